/*
 * Routes a back-invocation to one of two handlers: opcode 0 casts target to NoArgFunction and
 * invokes it, and any other opcode calls BackDispatcher.handleBackInvoked.
 */
package androidx.activity

import android.window.OnBackInvokedCallback
import back.BackDispatcher
import functions.NoArgFunction

class ActivityHolder(val target: Any, val opcode: Int) : OnBackInvokedCallback {
    override fun onBackInvoked() {
        when(opcode) {
            0 -> {
                (target as NoArgFunction).invoke()
            }
            else -> {
                (target as BackDispatcher).handleBackInvoked()
            }
        }
    }
}
