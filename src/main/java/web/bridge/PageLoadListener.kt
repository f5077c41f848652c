package web.bridge

/**
 * Told by a web page (browser.WebFragment.errorCallback) when its main frame failed to load or
 * finished loading.
 */
interface PageLoadListener {
    fun onLoadError()

    fun onPageLoaded()
}
