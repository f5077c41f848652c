/*
 * Builds intents for an activity-result contract whose behaviour is fixed by the constructor mode:
 * a document picker limited to given MIME types, or a WebActivity launch that repacks a caller
 * bundle. Input is untyped and cast per mode, so callers must pass an Array<String> for mode 0 and
 * a Bundle otherwise. Only mode 0 produces a result.
 */
package cn.pelrodor.ai.notebook.impl

import androidx.core.os.bundleOf
import cn.pelrodor.ai.web.impl.ui.WebActivity

// Mode 0 opens the document picker; any other mode opens WebActivity with the given arguments.
internal class DocumentOrWebContract(private val mode: Int) :
    androidx.activity.result.contract.ActivityResultContract<Any, Any?>() {
    override fun createIntent(context: android.content.Context, input: Any): android.content.Intent {
        return if (mode == 0) {
            val mimes = input as Array<String>
            android.content.Intent(android.content.Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(android.content.Intent.CATEGORY_OPENABLE)
                // A wildcard type with EXTRA_MIME_TYPES lets the picker accept several listed
                // types at once.
                type = "*/*"
                putExtra(android.content.Intent.EXTRA_MIME_TYPES, mimes)
            }
        } else {
            val arg = input as android.os.Bundle
            val intent = android.content.Intent(context, WebActivity::class.java)
            // Only these six keys are copied; absent booleans become false.
            val args = bundleOf(
                "title" to arg.getString("title"),
                "url" to arg.getString("url"),
                "hasTitle" to arg.getBoolean("hasTitle"),
                "extras" to arg.getBundle("extras"),
                "hasPb" to arg.getBoolean("hasPb"),
                "showLoading" to arg.getBoolean("showLoading")
            )
            intent.putExtra("key_arguments", args)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) {
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent
        }
    }

    override fun parseResult(resultCode: Int, intent: android.content.Intent?): Any? {
        return when (mode) {
            // Cancellation or a missing intent yields null; other modes always yield null.
            0 -> if (resultCode == android.app.Activity.RESULT_OK && intent != null) intent.data else null
            else -> null
        }
    }
}
