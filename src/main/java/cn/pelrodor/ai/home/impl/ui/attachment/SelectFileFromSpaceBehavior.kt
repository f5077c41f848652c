/*
 * Opens the space file picker from the service registry, limited to the accepted item count, and
 * forwards the picked files to the result callback. The callback given to the constructor is cast
 * once to a callback of space file lists, so each pick result passes straight through it.
 */
package cn.pelrodor.ai.home.impl.ui.attachment

import androidx.fragment.app.Fragment
import cn.pelrodor.ai.chat.api.attachment.AcceptFileTypes
import cn.pelrodor.ai.chat.api.attachment.SpaceFileAttachment
import cn.pelrodor.ai.chat.api.attachment.behavior.AttachmentBehavior
import cn.pelrodor.ai.home.impl.ui.attachment.contract.ResultCallback
import app.registry.ServiceRegistry
import spacepicker.SpaceFilePicker

/**
 * 从空间选择文件的行为。
 */
internal class SelectFileFromSpaceBehavior(
    private val fragment: Fragment,
    resultCallback: ResultCallback,
) : AttachmentBehavior<SpaceFileAttachment> {
    // 传入的回调按空间文件列表的结果回调使用
    @Suppress("UNCHECKED_CAST")
    private val resultCallback =
        resultCallback as AttachmentBehavior.Callback<List<SpaceFileAttachment>>

    override fun invokeBehavior(types: AcceptFileTypes) {
        val picker = ServiceRegistry.firstOf(SpaceFilePicker::class.java)
        // The picker is shown on the parent fragment manager, and the list it returns is passed on
        // unchanged.
        picker.pick(fragment.parentFragmentManager, maxCount = types.maxItemCount) { files ->
            resultCallback.onResult(files)
        }
    }
}
