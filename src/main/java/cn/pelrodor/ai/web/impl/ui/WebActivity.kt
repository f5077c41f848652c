/*
 * Hosts a WebPageFragment whose status bar, keyboard and swipe-back settings come from the
 * "extras" bundle nested in the "key_arguments" intent extra. Launcher builds that intent and
 * parks an optional resume callback in a shared weak map under a generated id that travels in the
 * intent. onCreate removes the entry for that id and keeps a strong reference until onDestroy. The
 * callback runs on every resume and on each JsReadyEvent. Login calls go to a LoginController
 * bound to this activity.
 */
package cn.pelrodor.ai.web.impl.ui

import account.LoginContextProvider
import account.LoginController
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import app.ui.base.SingleFragmentActivity
import web.bridge.PageLoadListener
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.AndroidUtils
import app.ui.base.BaseActivity
import browser.WebFragment
import cn.pelrodor.ai.web.impl.jsb.EnableGestureJsbHandler
import app.event.JsReadyEvent
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class WebActivity : SingleFragmentActivity<BaseFragment>(), LoginContextProvider {
    companion object {
        // Weakly held objects handed over to a new instance by the id passed in its intent
        @JvmField
        val pageLoadListeners = LinkedHashMap<String, WeakReference<PageLoadListener>>()
        /**
         * Launcher.launch fills this map and prunes collected entries; onCreate removes the entry
         * for its id, so each id is handed over at most once.
         */
        @JvmField
        val pageResumeCallbacks = LinkedHashMap<String, WeakReference<(Context) -> Unit>>()
    }

    /**
     * Backs getLoginContext, startLogin, doAfterLogin and both registerLoginAwareContext
     * overrides; onCreate binds it to this activity after super.onCreate.
     */
    private val loginController = LoginController()
    /**
     * Taken from pageLoadListeners in onCreate; createFragment passes it to the fragment as
     * errorCallback only if it is already set when createFragment runs.
     */
    private var pageLoadListener: PageLoadListener? = null
    /**
     * Strong reference that keeps the callback alive while the shared map holds it only weakly;
     * invoked from onResume and onJsReadyEvent, cleared in onDestroy.
     */
    private var resumeCallback: ((Context) -> Unit)? = null

    override fun getLoginContext(): Context = loginController.getLoginContext()

    /**
     * Transparent only when neither statusLightColor nor statusDarkColor is a non-empty string;
     * for example, extras with statusDarkColor "#000000" make this return false.
     */
    override fun isStatusBarTransparent(): Boolean {
        val bundle = intent?.getBundleExtra("key_arguments")?.getBundle("extras")

        val lightColor = bundle?.getString("statusLightColor")
        if (!lightColor.isNullOrEmpty()) {
            return false
        }

        val darkColor = intent?.getBundleExtra("key_arguments")?.getBundle("extras")?.getString("statusDarkColor")
        return darkColor.isNullOrEmpty()
    }

    /**
     * For a top-level WebPageFragment, the fixed height is converted from px to dp and appended to
     * its user agent as a token.
     */
    override fun onLayoutResourceChanged(fixedHeight: Int) {
        if (fragment == null) {
            return
        }

        if (fragment?.parentFragment == null) {
            (fragment as? WebPageFragment)?.appendUserAgentToken(AndroidUtils.pxToDp(fixedHeight.toFloat()).toString(), false)
        }
    }

    /**
     * Returns null when the extras lack isStatusBarLight, so an absent setting stays
     * distinguishable from an explicit false.
     */
    override fun getStatusBarIconLight(): Boolean? {
        val bundle = intent?.getBundleExtra("key_arguments")?.getBundle("extras")

        return if (bundle == null || !bundle.containsKey("isStatusBarLight"))
            null
        else
            bundle.getBoolean("isStatusBarLight")
    }

    override fun onFragmentSetup(arguments: Bundle?) {
        val intent = Intent()
        intent.putExtras(arguments)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Follows the WebFragment's statusBarPaddingTop flag and defaults to true when the fragment is
     * null or not a WebFragment.
     */
    override fun isStatusBarTintEnabled(): Boolean = (fragment as? WebFragment)?.statusBarPaddingTop ?: true

    /**
     * Keyboard handling defaults to on; only an explicit needHandleKB set to false in the extras
     * turns it off.
     */
    override fun isKeyboardFixEnabled(): Boolean {
        val bundle = intent?.getBundleExtra("key_arguments")?.getBundle("extras")
        return if (bundle == null || !bundle.containsKey("needHandleKB"))
            true
        else
            bundle.getBoolean("needHandleKB")
    }

    /**
     * Swipe-back needs enableSwipeExit (default true) and no non-empty custom status color; for
     * example, enableSwipeExit true with statusLightColor "#FFFFFF" returns false.
     */
    override fun usesSwipeBack(): Boolean {
        val enableSwipeExit = intent?.getBundleExtra("key_arguments")?.getBundle("extras")
            ?.getBoolean("enableSwipeExit", true) ?: true
        if (!enableSwipeExit) {
            return false
        }

        val lightColor = intent?.getBundleExtra("key_arguments")?.getBundle("extras")?.getString("statusLightColor")
        if (lightColor.isNullOrEmpty()) {
            val darkColor = intent?.getBundleExtra("key_arguments")?.getBundle("extras")?.getString("statusDarkColor")
            if (darkColor.isNullOrEmpty()) {
                return true
            }
        }
        return false
    }

    override fun onBeforeDecorSetup() {
        val darkColor = intent?.getBundleExtra("key_arguments")?.getBundle("extras")?.getString("statusDarkColor")
        if (darkColor != null) {
            Color.parseColor(darkColor)
        }
    }

    /**
     * Returns 0 when no light color is given; Color.parseColor throws IllegalArgumentException for
     * a string it cannot parse.
     */
    override fun getStatusBarColor(): Int {
        val lightColor = intent?.getBundleExtra("key_arguments")?.getBundle("extras")?.getString("statusLightColor")
        return if (lightColor != null) Color.parseColor(lightColor) else 0
    }

    override fun createFragment(): BaseFragment {
        val args = intent.getBundleExtra("key_arguments")
        val fragment = WebPageFragment()
        fragment.arguments = args
        val listener = pageLoadListener
        if (listener != null) {
            fragment.errorCallback = listener
        }
        return fragment
    }

    override fun onFragmentReady() {
        (fragmentRef.get() as WebPageFragment?)?.reportPageClose()
    }

    override fun startLogin(forceLogin: Boolean, onSuccess: ((LoginData?) -> Unit)?, onError: ((Int) -> Unit)?) {
        loginController.startLogin(forceLogin, onSuccess, onError)
    }

    override fun doAfterLogin(action: ((LoginData?) -> Unit)?, cancel: ((Int) -> Unit)?, isBack: Boolean) {
        loginController.doAfterLogin(action, cancel, isBack)
    }

    override fun BaseFragment.registerLoginAwareContext() = loginController.bindFragment(this)

    override fun BaseActivity.registerLoginAwareContext() = loginController.bindActivity(this)

    /**
     * While EnableGestureJsbHandler.gestureEnabled is set, back navigates inside the web page
     * instead of going through the default back handling.
     */
    override fun onBackPressed() {
        if (EnableGestureJsbHandler.gestureEnabled) {
            (fragmentRef.get() as WebPageFragment?)?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun isEventBusEnabled(): Boolean = true

    override fun isLoginProxy(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it already applies to any views the base
        // class inflates there.
        setTheme(R.style.CommonTheme)
        super.onCreate(savedInstanceState)
        loginController.bindActivity(this)

        intent.getStringExtra("key_page_load_listener_id")?.let {
            // Locked because Launcher mutates the same map; remove makes the handoff one-shot, and
            // a listener that was already collected leaves pageLoadListener null.
            synchronized(pageLoadListeners) {
                val weakRef = pageLoadListeners.remove(it)
                pageLoadListener = weakRef?.get()
            }
        }
        intent.getStringExtra("key_page_resume_callback_id")?.let {
            synchronized(pageResumeCallbacks) {
                val weakRef = pageResumeCallbacks.remove(it)
                resumeCallback = weakRef?.get()
            }
        }

        // Portrait is locked on every API level except 26 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Above API 27 both enter and exit transitions use the no_anim resource.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            overridePendingTransition(cn.pelrodor.ai.R.anim.no_anim, cn.pelrodor.ai.R.anim.no_anim)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        pageLoadListener = null
        resumeCallback = null
    }

    /**
     * Delivered on the main thread, this re-runs the resume callback when the page reports JS
     * readiness, in addition to the call from onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJsReadyEvent(event: JsReadyEvent) {
        resumeCallback?.invoke(this)
    }

    override fun onResume() {
        super.onResume()
        resumeCallback?.invoke(this)
    }

    object Launcher {
        /**
         * Packs the arguments into the "key_arguments" bundle that the activity and its fragment
         * read back. A non-Activity context gets FLAG_ACTIVITY_NEW_TASK, which Android requires
         * when starting an activity from outside an activity.
         */
        fun launch(context: Context, url: String, title: String?, hasTitle: Boolean, extras: Bundle?, hasPb: Boolean,
                   showLoading: Boolean = false, resumeCallback: ((Context) -> Unit)? = null) {
            var callbackId: String? = null
            if (resumeCallback != null) {
                // The id has the form callback_<millis>_<nanos>, which makes a collision between
                // rapid launches unlikely.
                val timestamp = System.currentTimeMillis()
                val nanoTime = System.nanoTime()
                callbackId = "callback_${timestamp}${'_'}$nanoTime"
                synchronized(pageResumeCallbacks) {
                    pageResumeCallbacks[callbackId] = WeakReference(resumeCallback)

                    // Prunes every entry whose callback has been garbage-collected; the new entry
                    // survives because resumeCallback is still strongly reachable from this call.
                    val iterator = pageResumeCallbacks.iterator()
                    while (iterator.hasNext()) {
                        val entry = iterator.next()
                        val listener = entry.value.get()
                        if (listener == null) {
                            iterator.remove()
                        }
                    }
                }
            }

            val intent = Intent(context, WebActivity::class.java)

            intent.putExtra("key_arguments", Bundle().apply {
                putString("title", title)
                putString("url", url)
                putBoolean("hasTitle", hasTitle)
                putBundle("extras", extras)
                putBoolean("hasPb", hasPb)
                putBoolean("showLoading", showLoading)
            })
            callbackId?.let {
                intent.putExtra("key_page_resume_callback_id", it)
            }

            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
