/*
 * PageListener that also exposes a content view, a loading toggle and a release call.
 */
package ui.main

import android.view.View
import common.ui.web.PageListener

interface PlayerPageHost : PageListener {
    fun getContentView(): View?

    fun release()

    fun setLoading(loading: Boolean)
}
