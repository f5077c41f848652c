/*
 * Implements the share service by routing each call to a helper. URL sharing goes through
 * ShareRegistry on the "more" channel. The share and hot dialogs are fragments that get their
 * input from an argument bundle. The answer counter is read and incremented directly on
 * RatingHelper's persisted property, so it shares state with the rating dialog, which resets it to
 * 0 on dismiss.
 */
package cn.pelrodor.ai.share.impl

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import b6.ShareData
import b6.ShareService2
import cn.pelrodor.ai.common.loginawarecontext.ILoginAwareContext
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.share.api.ability.NativeShareParams
import cn.pelrodor.ai.share.api.ability.ShareAbility
import cn.pelrodor.ai.share.impl.ability.HotDialog
import cn.pelrodor.ai.share.impl.ability.ShareDelegate
import cn.pelrodor.ai.share.impl.ability.ShareDialog
import cn.pelrodor.ai.share.impl.rating.RatingHelper
import app.registry.ServiceRegistry
import v4.DisclaimProvider

class ShareImpl : ShareService2 {
    override fun shareUrl(url: String) {
        // The completion lambda is empty, so the outcome of the dispatch is ignored.
        ShareRegistry.dispatch(ShareData(url = url, channel = "more")) {
        }
    }

    override fun showShareDialog(activity: BaseActivity?, params: NativeShareParams) {
        // A null activity makes this a silent no-op, and no dialog is built.
        if (activity == null) return
        val dialog = ShareDialog()
        val args = Bundle()
        args.putParcelable("shareParams", params)
        dialog.arguments = args
        dialog.showDialog(activity, "ShareDialog", false)
    }

    override fun incrementAnswerNumber() {
        // Writes through RatingHelper's MMKV-backed delegate, so the count lasts across launches
        // until a rating dialog dismissal sets it back to 0.
        RatingHelper.answerNumber++
    }

    override fun createShareAbility(
        activity: FragmentActivity,
        params: NativeShareParams,
        callback: (Any?) -> Unit
    ): ShareAbility {
        return ShareDelegate(activity, params, callback)
    }

    override fun showHotDialog(query: String, activity: BaseActivity) {
        val disclaimProvider = ServiceRegistry.firstOf(DisclaimProvider::class.java)
        // The hot dialog is offered only once the disclaimer has been accepted.
        if (!disclaimProvider.isAccepted()) {
            return
        }
        (activity as? ILoginAwareContext)?.doAfterLogin {
            // Runs only through doAfterLogin; if the activity is not an ILoginAwareContext, the
            // safe cast yields null and nothing is shown.
            val dialog = HotDialog()
            dialog.arguments = bundleOf("hotQuery" to query, "hotType" to "hot")
            dialog.showDialog(activity, "HotDialog", false)
        }
    }

    override fun getAnswerNumber(): Int {
        return RatingHelper.answerNumber
    }

    override fun showRatingDialog(activity: BaseActivity, source: String) {
        RatingHelper.showRatingDialog(activity, source)
    }

}
