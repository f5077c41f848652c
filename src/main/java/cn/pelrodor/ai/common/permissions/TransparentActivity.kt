/*
 * Bridges permission and activity-result callbacks through PendingCallbackRegistry. The activity
 * is started with an "action" extra, hands itself and that action to completeRequest, and
 * remembers the action. When a result with its request code arrives, it looks up the callback
 * stored under the action, invokes it, removes it and finishes. Every read or change of the
 * registry map happens while holding the registry's lock. onDestroy drops the entry so an
 * unanswered request does not stay registered.
 */
package cn.pelrodor.ai.common.permissions

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.permission.callback.PendingCallbackRegistry

/**
 * 透明的Activity 用来桥接权限请求回调
 */
class TransparentActivity : AppCompatActivity() {
    /**
     * Only results carrying this code reach the registered callback; results with any other code
     * just finish the activity.
     */
    private val requestCode = 1
    private var pendingAction: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 若传入的Intent是空的则直接finish
        if (intent == null) {
            finish()
            return
        }
        window.setBackgroundDrawable(null)
        // 初始化pendingAction
        val action = intent.getStringExtra("action")
        action?.let {
            PendingCallbackRegistry.completeRequest(this, it)
        }
        // Remembered for the result handlers; a null action leaves them nothing to dispatch.
        pendingAction = action
    }

    /**
     * A relaunch of the same instance replaces the pending action, so a later result resolves the
     * newer entry.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val action = intent.getStringExtra("action")
        action?.let {
            PendingCallbackRegistry.completeRequest(this, it)
        }
        pendingAction = action
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == this.requestCode) {
            // With no stored action the method returns here without reaching finish().
            val action = pendingAction ?: return
            synchronized(PendingCallbackRegistry) {
                val callback = PendingCallbackRegistry.pendingCallbacks[action]
                callback?.onRequestPermissionsResult()
                PendingCallbackRegistry.pendingCallbacks.remove(action)
            }
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val action = pendingAction
        if (requestCode == this.requestCode && action != null) {
            synchronized(PendingCallbackRegistry) {
                val callback = PendingCallbackRegistry.pendingCallbacks[action]
                callback?.onActivityResult()
                PendingCallbackRegistry.pendingCallbacks.remove(action)
            }
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        val action = pendingAction
        // Removing on destroy drops a callback that was never dispatched rather than leaving it in
        // the registry.
        if (action != null) {
            synchronized(PendingCallbackRegistry) {
                PendingCallbackRegistry.pendingCallbacks.remove(action)
            }
        }
    }


}
