package watcher

import android.text.Editable
import android.text.TextWatcher
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.discover.impl.ui.knowledgesearch.KnowledgeSearchView

/**
 * The knowledge search box's text watcher (the view passes kind 1): once the query is cleared the
 * view leaves the search state and shows the history again instead of the results.
 */
class SearchTextWatcher(private val view: KnowledgeSearchView, private val kind: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (kind == 1 && s.isNullOrEmpty() && view.searching.value == true) {
            view.searching.postOrSetValue(false)
            view.binding.rvResult.setGone()
            view.binding.llHistory.setVisible()
        }
    }
}
