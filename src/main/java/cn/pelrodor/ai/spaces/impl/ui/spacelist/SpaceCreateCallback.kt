package cn.pelrodor.ai.spaces.impl.ui.spacelist

import app.event.SpacesCreatedEvent
import cn.pelrodor.ai.common.ui.dialog.InputDialog
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.spaces.impl.model.SimpleSpaceInfo
import org.greenrobot.eventbus.EventBus

/**
 * Result of creating a space from the space list's "new space" dialog: on success the dialog
 * closes and the new space is announced (the list reloads and checks it); otherwise the network
 * toast shows and the dialog stays open.
 */
class SpaceCreateCallback(
    private val dialog: InputDialog,
    private val spaceName: String,
) : (Boolean, String?) -> Unit {
    override fun invoke(success: Boolean, spaceId: String?) {
        if (success) {
            dialog.dismissAllowingStateLoss()
            EventBus.getDefault().post(SpacesCreatedEvent(SimpleSpaceInfo(spaceName, spaceId ?: "", "", 0)))
        } else {
            ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.network_not_available)
        }
    }
}
