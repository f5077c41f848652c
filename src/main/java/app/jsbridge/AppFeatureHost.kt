/*
 * Implements ShareProvider by sending share requests to a login-gated dispatch, a configured share
 * delegate, a share dialog fragment or a registered JS bridge handler, and by gating a rating
 * prompt. RatingPreferences is the state these methods share. shareFile reads rated and
 * installTime to enforce a cooldown. The rating dialog's show callback restarts installTime and
 * zeroes launchCount, reset increments launchCount, and getChannelType returns it. Services are
 * looked up from ServiceRegistry and MPFramework on each call, since the class holds no fields.
 * handleUrl needs JsBridgeDispatcher.handlers to already hold an entry for the url share type.
 */
package app.jsbridge

import app.supplier.LazySupplier
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import cn.pelrodor.ai.account.impl.login.CallbackHandler
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.loginawarecontext.ILoginAwareContext
import cn.pelrodor.ai.common.ui.dialog.CommonBigDialog
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.config.impl.version.DispatchingLambda
import cn.pelrodor.ai.share.api.ability.NativeShareParams
import cn.pelrodor.ai.share.api.ability.ShareAbility
import cn.pelrodor.ai.share.impl.ability.ShareDelegate
import cn.pelrodor.ai.share.impl.ability.ShareDialogFragment
import cn.pelrodor.ai.share.impl.ability.ShareListenerAdapter
import com.alipay.mobile.framework.service.ShareService
import cn.pelrodor.ai.share.api.ShareType
import com.mpaas.framework.adapter.api.MPFramework
import app.battery.ui.BatteryOptClickAction
import share.ShareParams
import share.ShareProvider
import app.listener.RatingPreferences
import app.registry.ServiceRegistry
import functions.Callback1
import app.core.AppHolder
import app.ui.base.BaseActivity
import app.home.config.HomeConfigStore
import cn.pelrodor.ai.account.api.AccountApi
import app.compat.AppUtils
import app.web.bridge.JsCallResult
import cn.pelrodor.ai.logging.TrackingEvent
import java.lang.ref.WeakReference

class AppFeatureHost : ShareProvider {

    /**
     * Returns at once when no account is logged in. Otherwise, and only when activity implements
     * ILoginAwareContext, it queues a DispatchingLambda for the url (an empty string if null)
     * through doAfterLogin. activity cannot be null inside the lambda, because the safe cast to
     * ILoginAwareContext succeeded.
     */
    override fun shareLink(url: String?, activity: BaseActivity?) {
        val loginInfo: AccountApi = ServiceRegistry.firstOf(AccountApi::class.java)
        val isLoggedIn: Boolean = loginInfo.isLoggedIn()
        if (!isLoggedIn) return
        val contextIdentifier: ILoginAwareContext? = activity as? ILoginAwareContext
        contextIdentifier?.doAfterLogin({ DispatchingLambda(url ?: "", activity!!).invoke(it) })
    }

    /**
     * The delegate holds host only through a WeakReference, so it does not keep the activity
     * alive. It also gets the params, the listener, the external ShareService and a listener
     * adapter wrapping a CallbackHandler built around the delegate itself.
     */
    override fun createShareAbility(host: FragmentActivity?, params: NativeShareParams, listener: Callback1<Any?, Any?>?): ShareAbility {
        val shareAbility = ShareDelegate()
        shareAbility.activityRef = WeakReference(host)
        shareAbility.shareParams = params
        shareAbility.callback = listener
        shareAbility.shareService = MPFramework.getExternalService(ShareService::class.java.name)
        shareAbility.shareListener = ShareListenerAdapter(CallbackHandler(shareAbility, 17))
        // The SDK helper is attached only when the named package is installed; otherwise douyinApi
        // is not assigned here.
        if (AndroidUtils.isPackageInstalled("com.ss.android.ugc.aweme")) {
            shareAbility.douyinApi = AppUtils.createSdkHelper(host)
        }
        return shareAbility
    }

    /**
     * A null activity makes this a no-op. A null params is still stored under the "shareParams"
     * argument key, and the fixed "ShareDialog" tag is what showIfAbsent receives.
     */
    override fun shareNative(activity: BaseActivity?, params: NativeShareParams?) {
        activity ?: return
        val fragment = ShareDialogFragment().apply {
            arguments = Bundle().apply { putParcelable("shareParams", params) }
        }
        val tag = "ShareDialog"
        fragment.showIfAbsent(activity, tag, false)
    }

    override fun shareFile(source: String?, activity: BaseActivity?) {
        // 当前时间
        val now = System.currentTimeMillis()
        // The cooldown is measured from RatingPreferences.installTime. A configured yesCold or
        // noCold value in ms overrides the default. A null config or rating uses 90 days
        // (7,776,000,000 ms) once rated, otherwise 30 days (2,592,000,000 ms).
        if (RatingPreferences.rated) {
            // yesCold 冷却时间，未配置时默认90天
            val days = 86_400_000L

            // Example: if installTime was 100 days ago, elapsed is 8,640,000,000 ms, which is not
            // below the 90-day default, so the prompt proceeds.
            val elapsed = now - RatingPreferences.installTime
            val config = ServiceRegistry.firstOf(HomeConfigStore::class.java).getConfig()
            if (elapsed < (config?.rating?.yesCold ?: (days * 90))) return // 未超过冷却时间,不进行评分弹窗操作.
        } else {
            // noCold 冷却时间，未配置时默认30天
            val days = 86_400_000L

            // Example: if installTime was 10 days ago, elapsed is 864,000,000 ms, which is below
            // the 30-day default, so the method returns.
            val elapsed = now - RatingPreferences.installTime
            val config = ServiceRegistry.firstOf(HomeConfigStore::class.java).getConfig()
            if (elapsed < (config?.rating?.noCold ?: (days * 30))) return // 未超过冷却时间,不进行评分弹窗操作.
        }

        // This is stored before the dialog is built because showCallback reads ratingSource when
        // the dialog appears.
        RatingPreferences.ratingSource = source ?: ""

        val text = (AppHolder.getInstance() as FlowApplication).getString(R.string.rating_title)

        val config = CommonBigDialog.Config2().apply {
            title = text
            backgroundRes = R.drawable.bg_rating_dialog
            // activity is force-unwrapped, so a null activity throws only once the cooldown check
            // has passed.
            confirmCallback = BatteryOptClickAction(activity!!, 1)
            cancelCallback = { LazySupplier(16).invoke() }
            // The cooldown starts and the answer count resets when the prompt is shown.
            showCallback = {
                RatingPreferences.installTime = System.currentTimeMillis()
                RatingPreferences.launchCount = 0
                TrackingEvent("rating_dialog_show").apply { addParam("source", RatingPreferences.ratingSource) }.sendOriginalHit("rating")
            }
        }

        CommonBigDialog().apply {
            this.config = config
        }.showIfAbsent(activity!!, "RatingDialog", false)
    }

    /**
     * Returns the counter that reset increments and that the rating dialog's show callback sets
     * back to zero.
     */
    override fun getChannelType(): Int = RatingPreferences.launchCount

    override fun reset() {
        RatingPreferences.launchCount++
    }

    override fun handleUrl(url: String) {
        val params = ShareParams(url = url, type = "url", channel = "more")
        // The type "url" with channel "more" selects the handler, which receives the url through
        // onFailure. If no handler is registered for that share type, the !! throws a
        // NullPointerException.
        JsBridgeDispatcher.handlers[params.getShareType()]!!.onFailure(params.url)
    }
}
