/*
 * Wraps a view holder as a callback that calls startAutoScroll(false) on it.
 */
package cn.pelrodor.ai.home.impl.ui.viewholder

private class ChatHistoryBindStop(private val holder: ChatHistoryItemBinder.ViewHolder) : () -> Unit {
    override fun invoke() {
        holder.startAutoScroll(false)
    }
}
