package loading

/**
 * Host of a local-file web page (DocWebFragment's parent, e.g. the publish preview dialog): shows
 * its back/close control while the page has history to go back through.
 */
interface LoadingVisibilityController {
    fun setLoadingVisible(visible: Boolean)
}
