/*
 * Connects attachment actions to the spaces screens, using whatever activity is currently on top
 * of the stack and a fragment manager supplied by the caller.
 */
package cn.pelrodor.ai.spaces.impl

import android.app.Activity

import androidx.fragment.app.FragmentManager

import chat.attachment.AttachmentActions

import cn.pelrodor.ai.chat.api.attachment.Attachment
import cn.pelrodor.ai.chat.api.attachment.SpaceFileAttachment
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.spaces.impl.ui.fileselector.SpacesSelectorListDialogFragment
import cn.pelrodor.ai.spaces.impl.ui.savetolist.SpacesSaveToListActivity
import cn.pelrodor.ai.spaces.impl.ui.util.extractContentIds

class SpacesNavigator : AttachmentActions {

    override fun removeAttachment(vm: Attachment) {

        // With no activity on the stack, the call returns silently and nothing is launched.
        val topActivity: Activity = ActivityStack.getTopActivity() ?: return
        SpacesSaveToListActivity.Launcher.start(topActivity, vm)
    }

    override fun showLogin(
        fragmentManager: FragmentManager,
        maxCount: Int,
        doLogin: (List<SpaceFileAttachment>) -> Unit
    ) {
        // The dialog stores doLogin as its accountManager callback, which receives a list of
        // SpaceFileAttachment, and stores maxCount as maxItemCount.
        SpacesSelectorListDialogFragment().apply {
            show(fragmentManager, "SpacesSelectorListDialogFragment")
            accountManager = doLogin
            maxItemCount = maxCount
        }
    }

    override fun resolveName(attachmentId: String): String {
        // Returns whatever extractContentIds derives from the id string, unchanged.
        return extractContentIds(attachmentId)
    }
}
