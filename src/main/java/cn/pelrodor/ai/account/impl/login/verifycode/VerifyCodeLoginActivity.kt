/*
 * Hosts a single VerifyCodeLoginFragment, started with an empty argument bundle. When the user
 * backs out, it reports a cancelled result to the caller and then sends a login-cancel hit to
 * UTAnalytics.
 */
package cn.pelrodor.ai.account.impl.login.verifycode

import android.app.Activity
import android.os.Bundle

import android.support.v4.media.StringHelpers

import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.logging.TrackingEvent

import com.ut.mini.UTAnalytics

import tracking.TrackingHelper
import app.ui.base.SingleFragmentActivity

class VerifyCodeLoginActivity : SingleFragmentActivity<VerifyCodeLoginFragment>() {

    val finishOnBack: Boolean = true

    override fun createFragment(): VerifyCodeLoginFragment = VerifyCodeLoginFragment().apply {
        arguments = Bundle()
    }

    override fun onBackPressed() {
        // The result is set before super.onBackPressed(), because a result set after the activity
        // has finished is not delivered to the caller.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
        // Map.plus keeps the right-hand value for a duplicate key, so a "type" entry in the common
        // params would replace "1".
        val params = mapOf("type" to "1") + TrackingEvent.buildCommonParams()
        val builder = TrackingHelper.buildControlHit(params, "login", "login_cancel_click")
        // Copies every merged parameter onto the builder under its own key before the hit is
        // built.
        for (entry in params.entries) {
            StringHelpers.setPropertyFromEntry(entry, builder, entry.key)
        }
        UTAnalytics.getInstance().defaultTracker.send(builder.build())
    }

    override fun isLoginProxy(): Boolean = false
}
