/*
 * Passes the query, source, type and stream flag chosen in ResearchFormDialog unchanged to the
 * fragment's startResearch.
 */
package cn.pelrodor.ai.notebook.impl.ui

class SearchCallback(
    private val fragment: NotebookFragment,
) : (String, String, String, Boolean) -> Unit {
    override fun invoke(
        query: String,
        source: String,
        type: String,
        needStream: Boolean,
    ) {
        fragment.startResearch(query, source, type, needStream)
    }
}
