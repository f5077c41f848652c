/*
 * Adapts a three-argument result callback to one of two receivers, chosen by type. A type of 0
 * fills and shares a magic-share dialog, and any other value opens a history chat with extra as a
 * list of strings.
 */
package cn.pelrodor.ai.share.impl.ability

import android.view.View
import android.widget.TextView
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.home.impl.ui.drawer.HistoryView

class ShareCallbackWrapper(
    private val type : Int,
    private val listener : View.OnClickListener
) : (String, String, Any?) -> Unit {
    override fun invoke(title: String, summary: String, extra: Any?) {
        when (type){
            0 -> {
                // For type 0, listener must be a MagicShareDialog and extra a non-null String, or
                // the casts throw.
                val image = extra as String
                (listener as MagicShareDialog).run {
                    // Each ASCII or full-width comma, period, colon, semicolon, exclamation mark
                    // or question mark becomes a line break. For example, "Hi, there!" shows as
                    // "Hi\n there\n".
                    coverView?.findViewById<TextView>(cn.pelrodor.ai.common.util.R.id.tv_text)?.text = title.replace("[,.:;!?，。：；！？]".toRegex(), "\n")
                    shareService?.shareText(title, summary)
                    // The preview task runs later on the main handler, after the cover text has
                    // been set.
                    MainThread.mainHandler.post(MagicSharePreviewTask(this, title, summary))
                }
            }
            else -> {
                (listener as HistoryView).openHistoryChat(title, summary, extra as List<String>)
            }
        }
    }
}
