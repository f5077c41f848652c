package app.attachment.picker

import cn.pelrodor.ai.chat.api.attachment.AcceptFileTypes

/**
 * The panel's entry for the call types: a call is started through AttachmentActions, not picked,
 * so pick does nothing.
 */
class CallPicker : AttachmentPicker<Unit> {
    override fun pick(acceptTypes: AcceptFileTypes) {}
}
