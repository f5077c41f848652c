package notebook

import androidx.fragment.app.Fragment

/**
 * Registry key for the page that lists the user's notebooks (the knowledge base tab); the
 * registry's slot 0 is KnowledgeBaseFragmentProvider, which builds a new fragment on every call.
 */
interface NotebookKey {
    fun createFragment(): Fragment
}
