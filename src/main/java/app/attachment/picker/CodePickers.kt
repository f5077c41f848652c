package app.attachment.picker

import cn.pelrodor.ai.chat.api.attachment.AcceptFileTypes
import cn.pelrodor.ai.chat.api.attachment.CameraAttachment
import cn.pelrodor.ai.chat.api.attachment.CodeCameraAttachment
import cn.pelrodor.ai.chat.api.attachment.CodeFileAttachment
import cn.pelrodor.ai.chat.api.attachment.FileAttachment
import cn.pelrodor.ai.chat.api.attachment.OnCodeDeviceImageAttachment
import cn.pelrodor.ai.chat.api.attachment.OnDeviceImageAttachment
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

/**
 * The file picker of the code screens: the picked file comes as a CodeFileAttachment.
 */
class CodeFilePicker(
    fragment: BaseFragment,
    callback: AttachmentPicker.AttachmentPickCallback,
) : AttachmentPicker<CodeFileAttachment> {
    private val picker = FilePicker(fragment) { result ->
        callback.onResult((result as FileAttachment?)?.let { CodeFileAttachment(it.fileUri, it.fileInfo) })
    }

    override fun pick(acceptTypes: AcceptFileTypes) = picker.pick(acceptTypes)
}

/**
 * The photo picker of the code screens: the picked photo comes as an OnCodeDeviceImageAttachment.
 */
class CodePhotoPicker(
    fragment: BaseFragment,
    callback: AttachmentPicker.AttachmentPickCallback,
    maxItems: Int,
) : AttachmentPicker<OnCodeDeviceImageAttachment> {
    private val picker = PhotoPickerBehavior(fragment, { result ->
        callback.onResult((result as OnDeviceImageAttachment?)?.let { OnCodeDeviceImageAttachment(it.uri, it.fileInfo) })
    }, maxItems)

    override fun pick(acceptTypes: AcceptFileTypes) = picker.pick(acceptTypes)
}

/**
 * The camera of the code screens: the photo comes as a CodeCameraAttachment.
 */
class CodeCameraPicker(
    fragment: BaseFragment,
    callback: AttachmentPicker.AttachmentPickCallback,
) : AttachmentPicker<CodeCameraAttachment> {
    private val picker = CameraPicker(fragment) { result ->
        callback.onResult((result as CameraAttachment?)?.let { CodeCameraAttachment(it.uri, it.fileInfo) })
    }

    override fun pick(acceptTypes: AcceptFileTypes) = picker.pick(acceptTypes)
}
