package page

import android.webkit.WebView
import ui.main.PlayerPageHost

/**
 * The home tab's chat page: it owns the answers WebView (null until the web page is added) and
 * switches between its start view and the chat view.
 */
interface ChatPage : PlayerPageHost {
    fun getWebView(): WebView?

    fun setRefreshing(refreshing: Boolean)
}
