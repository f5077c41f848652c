/*
 * Reduces six nullable values to one Boolean, with null counting as false; the first rule that
 * applies decides, ending with whether either send flag is set or the attachment list is
 * non-empty.
 */
package cn.pelrodor.ai.home.impl.viewmodel

class
FlagsCombineFunction : Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        sixth: Any?
    ): Any? {
        val isSendEnabled: Boolean? = first as Boolean?
        val isBusy: Boolean? = second as Boolean?
        val attachments: List<*>? = third as List<*>?
        val isUploading: Boolean? = fourth as Boolean?
        val hasQuickToolContent: Boolean? = fifth as Boolean?
        val isSendEnabled2: Boolean? = sixth as Boolean?
        if (isUploading == true && hasQuickToolContent == true) {
            return true
        }
        // With quick-tool content also set, the earlier rule has already returned true.
        if (isBusy == true && isUploading == true) {
            return false
        }
        return isSendEnabled == true ||
                (attachments != null && !attachments.isEmpty()) ||
                isSendEnabled2 == true
    }
}
