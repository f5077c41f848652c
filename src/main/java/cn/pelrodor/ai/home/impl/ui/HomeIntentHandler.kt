/*
 * Runs once login data is available for a share intent. It posts a SpaceStateEvent and switches
 * the home container to the Spaces tab. It then turns the shared content into an attachment passed
 * to AttachmentActions.removeAttachment. The loginData argument is not read.
 */
package cn.pelrodor.ai.home.impl.ui

import android.net.Uri
import chat.attachment.AttachmentActions
import cn.pelrodor.ai.chat.api.attachment.FileAttachment
import cn.pelrodor.ai.chat.api.attachment.RemoteFileAttachment
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.chat.api.attachment.getFileInfo
import org.greenrobot.eventbus.EventBus
import app.event.SpaceStateEvent
import ui.main.MainTab
import app.registry.ServiceRegistry

class HomeIntentHandler(private val activity: HomeActivity, private val action: String) : (LoginData?) -> Unit {

    override fun invoke(loginData: LoginData?) {
        val evt = SpaceStateEvent()
        EventBus.getDefault().post(evt)
        val fragRef = this.activity.fragmentRef
        run {
            // The tab switch happens only if the activity's fragment reference still yields a
            // HomeContainerFragment.
            val frag = fragRef.get() as HomeContainerFragment?
            if (frag != null) {
                frag.handleTabSelected(MainTab.SPACES)
            }
        }
        // This lookup runs before the action is checked, so it is fetched even for intents that
        // neither branch handles.
        val actions = ServiceRegistry.firstOf(AttachmentActions::class.java)
        if (this.action == "android.intent.action.SEND") {
            val intentType = this.activity.intent.type
            if (intentType == "text/plain") {
                val text = this.activity.intent.getStringExtra("android.intent.extra.TEXT")
                val url = if (text != null) {
                        val regex = Regex("https?://\\S+")
                        val match = regex.find(text)
                        if (match != null) match.value else null
                    } else null

                if (url != null) {
                    val attachment = RemoteFileAttachment(url)
                    actions.removeAttachment(attachment)
                }
            } else {
                // A null intent type counts as not an image, so such a SEND is ignored.
                val isImage = intentType?.let { it.startsWith("image/", false) } ?: false
                if (isImage) {
                    val uri = this.activity.intent.getParcelableExtra<Uri>("android.intent.extra.STREAM")
                    if (uri != null) {
                        val fileAttachment = FileAttachment(uri, getFileInfo(uri))
                        actions.removeAttachment(fileAttachment)
                    }
                }
            }
        } else if (this.action == "android.intent.action.SEND_MULTIPLE") {
            val list = this.activity.intent.getParcelableArrayListExtra<Uri>("android.intent.extra.STREAM")
            if (list != null) {
                // Only the first stream URI becomes an attachment; an empty list does nothing.
                val uri = list.firstOrNull()
                if (uri != null) {
                    val attachment = FileAttachment(uri, getFileInfo(uri))
                    actions.removeAttachment(attachment)
                }
            }
        }
    }
}
