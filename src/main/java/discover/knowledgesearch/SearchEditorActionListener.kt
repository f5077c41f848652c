/*
 * Handles the keyboard's search action on the search box by submitting the entered text to the
 * search view and hiding the keyboard.
 */
package discover.knowledgesearch

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import cn.pelrodor.ai.common.util.hideKeyboard
import cn.pelrodor.ai.discover.impl.ui.knowledgesearch.KnowledgeSearchView

class SearchEditorActionListener(val keWidth: KnowledgeSearchView) :
    TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val text = keWidth.binding.etSearch.text.toString()
            keWidth.submitSearch(text)
            keWidth.binding.etSearch.hideKeyboard()
            return true
        }
        // Returning false for other actions leaves them to the default handling.
        return false
    }
}
