package cn.pelrodor.ai.common.ui.dialog

/**
 * Default submit listener that ignores the submitted input.
 */
class NoOpSubmitListener : (InputDialog, Boolean, String) -> Unit {
    /**
     * Lets submit run without a listener being set.
     */
    override operator fun invoke(inputDialog: InputDialog, confirmed: Boolean, input: String) {}
}
