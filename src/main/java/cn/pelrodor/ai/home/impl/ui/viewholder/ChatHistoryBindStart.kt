/*
 * Wraps a view holder as a callback that calls startAutoScroll(true) on it.
 */
package cn.pelrodor.ai.home.impl.ui.viewholder

private class ChatHistoryBindStart(private val holder: ChatHistoryItemBinder.ViewHolder) : () -> Unit {
    override fun invoke() {
        holder.startAutoScroll(true)
    }
}
