package knowledge

import androidx.fragment.app.Fragment
import notebook.NotebookKey

/**
 * The registry's fallback for NotebookKey (slot 1): an empty page, used only when the knowledge
 * base provider (slot 0) is not there.
 */
class NotebookServiceThree : NotebookKey {
    override fun createFragment(): Fragment = Fragment()
}
