/*
 * Forwards each non-empty URL it observes to CodeFragment.setCancelAction after a debug log; empty
 * strings are ignored.
 */
package cn.pelrodor.ai.home.impl.ui

import android.util.Log
import androidx.lifecycle.Observer

class UrlObserver(private val fragment: CodeFragment) : Observer<String> {

    override fun onChanged(url: String) {
        val currentPageUrl = url
        if (currentPageUrl.length == 0) {
            return
        }
        Log.d("HIPK", "监听到了url 更新")
        fragment.setCancelAction(currentPageUrl)
    }
}
