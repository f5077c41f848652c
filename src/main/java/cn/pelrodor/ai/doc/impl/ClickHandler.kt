/*
 * Click listener that branches on kind and casts target to the type that branch expects. Pairing a
 * kind with a target of the wrong type therefore throws ClassCastException at click time, not at
 * construction.
 */
package cn.pelrodor.ai.doc.impl

import android.view.View
import app.core.AppHolder
import app.registry.ServiceRegistry
import cn.pelrodor.ai.account.impl.profile.ui.MultiActionLambda
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.postOrSetValue
import com.google.gson.JsonObject
import web.bridge.WebNavigator

class ClickHandler (val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind){
            // Kind 0 copies the dialog's docUrl to the clipboard along with the localized "copied"
            // text, then dismisses the dialog.
            0 -> {
                val doc = target as DocDialog
                val copied = (AppHolder.getInstance() as FlowApplication).getString(R.string.comment_toast_copied)
                AndroidUtils.copyToClipboard(doc.docUrl, copied)
                doc.dismiss()
            }
            // Kind 1 asks the web navigator to run stopCurrentAnswer with an empty JSON argument
            // in the held web view; if no view is held, nothing happens.
            1 -> {
                val holder = target as DocInputView
                holder.webView?.get()?.let {
                    ServiceRegistry.firstOf(WebNavigator::class.java)
                        .evaluateScript(it, "stopCurrentAnswer", JsonObject(), MultiActionLambda(4), false)
                }
            }
            else -> {
                // Every other kind posts true to the item's observer; a null observer makes the
                // click a no-op.
                val holder = target as DocItemView
                val liveData = holder.bObserver
                if (liveData != null) {
                    liveData.postOrSetValue(true)
                }
            }
        }
    }
}
