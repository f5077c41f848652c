package utils

/**
 * Two functions that the start installs (startup.PrivacyInitTask, selector 0).
 */
object CommonUtils {
    var viewModel: ((Any?, Any?) -> Any?)? = null
    var attachmentContract: ((Any?, Any?) -> Any?)? = null
}
