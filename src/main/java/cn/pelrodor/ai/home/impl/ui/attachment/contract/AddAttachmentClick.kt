/*
 * Handles two attachment-panel clicks chosen by selector: 0 removes a tapped image preview from
 * the panel. Any other value logs a home add_attachment control hit for the chosen AttachmentType,
 * then defers the attachment action until the user is logged in.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.contract

import cn.pelrodor.ai.chat.api.attachment.AttachmentType
import cn.pelrodor.ai.common.loginawarecontext.ILoginAwareContext
import cn.pelrodor.ai.config.impl.version.DispatchingLambda
import cn.pelrodor.ai.home.impl.ui.attachment.preview.ImagePreviewAdapter
import cn.pelrodor.ai.logging.TrackingEvent

import com.ut.mini.UTAnalytics

import tracking.TrackingHelper

class AddAttachmentClick(val panel: AttachmentPanelViewDelegate, val selector: Int): (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (selector) {
            0 -> {
                val item = p1 as ImagePreviewAdapter.ImageItem2
                panel.removeItem(item)
            }
            else -> {
                val type = p1 as AttachmentType
                // Types not listed here, such as SPACE_FILE, are logged with an empty type value.
                val typeValue = when (type) {
                    AttachmentType.FILE -> "file"
                    AttachmentType.PHOTO -> "img"
                    AttachmentType.CAMERA -> "cam"
                    AttachmentType.VIDEO_CALL -> "video"
                    else -> ""
                }
                // Map plus lets the right side win, so a "type" key among the common params would
                // replace the one set here.
                val controlParamsMap = mapOf("type" to typeValue) + TrackingEvent.buildCommonParams()
                val controlEvent = TrackingHelper.buildControlHit(controlParamsMap, "home", "add_attachment")
                controlParamsMap.forEach { (k, v) -> controlEvent.setProperty(k, v) }

                // The hit is sent before the login check, so the click is logged even if the
                // deferred action never runs.
                UTAnalytics.getInstance().defaultTracker.send(controlEvent.build())
                // Throws ClassCastException unless the panel's fragment implements
                // ILoginAwareContext.
                val i = panel.requireFragment() as ILoginAwareContext
                i.doAfterLogin({ DispatchingLambda(panel, 1, type).invoke(it) })
            }
        }
    }
}
