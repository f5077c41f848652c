/*
 * Sends a non-empty query through the input view and drops empty strings.
 */
package cn.pelrodor.ai.doc.impl

internal class OnFieldInitQueryCallback(private val view: DocInputView) : (String) -> Unit {
    override fun invoke(q: String) {
        if (q.isNotEmpty()) {
            view.sendText(q)
        }
    }
}
