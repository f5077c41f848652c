/*
 * Handles clicks for the full search screen, with the behaviour chosen by the action code fixed at
 * construction; any other code does nothing. Every branch acts only when the binding's searchView
 * is non-null.
 */
package app.knowledgesearch.ui

import android.view.View
import cn.pelrodor.ai.common.util.fadeOutAndHide
import cn.pelrodor.ai.common.util.postOrSetValue
import discover.databinding.KnowledgeSearchFullBinding
import app.ui.base.BaseActivity

class KnowledgeSearchActionListener(
    @JvmField val presenter: KnowledgeSearchFullBinding,
    @JvmField val action: Int
) : View.OnClickListener {

    override fun onClick(caller: View) {
        when (action) {
            // clear the query text
            1 -> presenter.searchView?.let { view ->
                view.binding.etSearch.setText("")
            }

            // leave the search state, or close the screen
            2 -> presenter.searchView?.let { view ->
                val searchActive = view.searching
                // Going back takes two steps. While searching is true, the click only clears that
                // flag. Otherwise it finishes a BaseActivity host, or fades the view out when the
                // context is anything else.
                if (searchActive.value == true) {
                    searchActive.postOrSetValue(false)
                } else {
                    val activity = view.context as? BaseActivity
                    if (activity != null) {
                        activity.finish()
                    } else {
                        view.fadeOutAndHide()
                    }
                }
            }

            // enter edit mode
            3 -> presenter.searchView?.let { view ->
                view.editMode.set(true)
                // The tags are re-rendered after each edit-mode change so they reflect the new
                // mode.
                view.renderTags(null)
            }

            // clear the history
            4 -> presenter.searchView?.let { view ->
                view.history.clear()
                // saveHistory runs after clear, so it sees the emptied history, and the tags are
                // redrawn last.
                view.saveHistory()
                view.renderTags(null)
            }

            // leave edit mode
            5 -> presenter.searchView?.let { view ->
                view.editMode.set(false)
                view.renderTags(null)
            }
        }
    }

}
