/*
 * Callbacks a web view host gets on show, hide, refresh and error.
 */
package app.listener

import common.ui.web.WebViewHost

interface StatusListener : WebViewHost{
fun onShow()
fun onHide()
fun onRefresh()
fun onError(message:String)
}
