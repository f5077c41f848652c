/*
 * Adapts one ActivityResultContract to two launch styles chosen by kind. Kind 0 sends LoginParams
 * to OneKeyLoginActivity and reads back LoginResultParams; every other kind passes a Bundle
 * through CommonUtils.attachmentContract and returns the result extras.
 */
package cn.pelrodor.ai.account.impl.login.onekey

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import cn.pelrodor.ai.common.loginawarecontext.LoginParams
import cn.pelrodor.ai.common.loginawarecontext.LoginResultParams
import utils.CommonUtils
import cn.pelrodor.ai.account.login.onekey.OneKeyLoginActivity

/**
 * Kind 0 takes LoginParams and opens OneKeyLoginActivity. Any other kind takes a Bundle and leaves
 * building the intent to CommonUtils.attachmentContract.
 */
class OneKeyLoginContract(val kind: Int): ActivityResultContract<Any?, Any?>() {

    override fun createIntent(context: Context, input: Any?): Intent {
        return when(kind) {
            0 -> {
                // The cast throws ClassCastException if a kind-0 caller passes anything but
                // LoginParams, just as the other branch needs a Bundle.
                val l = input as LoginParams<*>
                Intent(
                    context,
                    OneKeyLoginActivity::class.java
                ).also {
                    // The params are nested twice under the key "extras", first in a Bundle and
                    // then that Bundle in the intent, so the receiving activity must read the
                    // Bundle first.
                    val bundle = Bundle()
                    bundle.putParcelable("extras", l)
                    it.putExtra("extras", bundle)
                }
            }
            else -> {
                val extras = input as Bundle
                // A null attachmentContract or a null return from it falls back to an empty
                // Intent.
                CommonUtils.attachmentContract?.invoke(context, extras) as Intent? ?: Intent()
            }
        }
    }

    /**
     * resultCode is not consulted, and a missing intent or extra yields an empty LoginResultParams
     * or Bundle rather than null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Any? {
        return when(kind) {
            0 -> {
                intent?.getParcelableExtra<LoginResultParams<*>>("login_result") ?: LoginResultParams<Parcelable>()
            }
            else -> {
                intent?.extras ?: Bundle()
            }
        }

    }
}
