/*
 * Text watcher for the history search box that hides the clear control when the text is empty and
 * shows it otherwise. Only afterTextChanged does any work.
 */
package app.home.drawer

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import cn.pelrodor.ai.home.impl.ui.drawer.SearchHistoryView

class SearchHistoryWatcher(
    private val searchHistoryView: SearchHistoryView,
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // A null Editable counts as non-empty, so the clear control stays visible in that case.
        searchHistoryView.binding.clearContainer?.visibility = if (s != null && s.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
