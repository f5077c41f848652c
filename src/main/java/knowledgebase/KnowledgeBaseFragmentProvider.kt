/*
 * Implements NotebookKey by creating a new KnowledgeBaseFragment each time createFragment is
 * called.
 */
package knowledgebase

import androidx.fragment.app.Fragment
import cn.pelrodor.ai.knowledgebase.impl.ui.KnowledgeBaseFragment
import notebook.NotebookKey

class KnowledgeBaseFragmentProvider: NotebookKey {
    override fun createFragment(): Fragment {
        return KnowledgeBaseFragment()
    }
}
