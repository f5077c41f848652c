/*
 * Hosts a single HomeContainerFragment and routes activity-level input into it. Touches outside
 * the focused text field close the keyboard. Back presses step through the history drawer's nested
 * states before retrying the current page. Intent extras read in onResume pick a tab or open the
 * drawer. Login calls go to one LoginController bound in onCreate, and a MagicSelector registered
 * on EventBus between onCreate and onDestroy carries a pending share choice that onRestart turns
 * into a ShareProvider call.
 */
package cn.pelrodor.ai.home.impl.ui

import account.LoginContextProvider
import account.LoginController
import app.ui.misc.ActionDispatcher
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import androidx.core.app.Person
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.lifecycleScope
import app.ui.base.SingleFragmentActivity
import app.battery.ui.showBatteryOptDialog
import app.binding.HomeBinding
import web.bridge.WebNavigator
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.BatteryOptimizationHelper
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.UiConfig
import cn.pelrodor.ai.common.util.fadeOutAndHide
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.network.download.HttpUtil
import com.ut.mini.UTAnalytics
import app.home.config.HomeConfigStore
import app.core.AppHolder
import org.greenrobot.eventbus.EventBus
import app.event.KeyboardStatusChangeEvent
import kotlinx.coroutines.launch
import magic.MagicSelector
import ui.main.MainTab
import ui.main.PodcastPlayerListener
import ui.main.WebViewHolder
import common.ui.web.PageListener
import app.registry.ServiceRegistry
import share.ShareProvider
import app.task.ActivityCallback

class HomeActivity : SingleFragmentActivity<BaseFragment>(), WebViewHolder, LoginContextProvider {

    /**
     * Gates the cleanup in onDestroy: while false, calls stored in HttpUtil.callsByContext under
     * this activity are neither removed nor cancelled here.
     */
    var hasHttpCalls = false
    private val loginDelegate = LoginController()
    /**
     * selectedValue is reset to empty in init, in onCreate and after each share, so one choice
     * triggers at most one share in onRestart.
     */
    val shareData = MagicSelector()
    private val backEnabled = true
    /**
     * Lazy because resolving a color needs the activity as a context, which is not usable at
     * construction time.
     */
    private val whiteColor by lazy { AppUtils.getColorFromContext(this, R.color.white) }

    fun getBackEnabled(): Boolean = backEnabled

    init {
        shareData.selectedValue = ""
    }

    override fun getStatusBarColor(): Int = whiteColor

    /**
     * The Bundle under "key_arguments" becomes the fragment's arguments; if the extra is absent,
     * the fragment gets null arguments.
     */
    override fun createFragment(): BaseFragment {
        val intent = getIntent()
        val args = intent.getBundleExtra("key_arguments")
        val homeContainerFragment = HomeContainerFragment()
        homeContainerFragment.setArguments(args)
        return homeContainerFragment
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN is checked, so each gesture is judged once at its start; every event
        // still reaches super.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val currentFocus = currentFocus
            if (currentFocus is EditText) {
                // If any of the three parents is missing or not a View, outRect stays empty and
                // contains no point, so any tap outside the player area clears focus.
                val outRect = Rect()
                // The input's visible area is taken from its third ancestor
                (((currentFocus.parent as? View)?.parent as? View)?.parent as? View)?.apply {
                    getGlobalVisibleRect(outRect)
                }
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    // Taps inside the podcast player's visibleRect keep focus and the keyboard,
                    // even though they fall outside the input's area.
                    val podcastPlayerListener = ServiceRegistry.firstOf(PodcastPlayerListener::class.java)
                    val rect = podcastPlayerListener.visibleRect
                    if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                        currentFocus.clearFocus()
                        val inputMethodManager = getSystemService("input_method") as InputMethodManager
                        inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun doAfterLogin(callback: ((LoginData?) -> Unit)?, cancel: ((Int) -> Unit)?, isBack: Boolean) {
        loginDelegate.doAfterLogin(callback, cancel, isBack)
    }

    /**
     * Uses with so the controller's own extension function runs with this fragment as its
     * receiver.
     */
    override fun BaseFragment.registerLoginAwareContext() = with(loginDelegate) { registerLoginAwareContext() }

    override fun app.ui.base.BaseActivity.registerLoginAwareContext() = with(loginDelegate) { registerLoginAwareContext() }

    override fun getLoginContext(): Context = loginDelegate.getLoginContext()

    /**
     * Null when the fragment reference is cleared, is not a HomeContainerFragment, or its page has
     * no WebView.
     */
    override val webView: WebView?
        get() = (fragmentRef.get() as? HomeContainerFragment)?.pageState?.getWebView()

    override fun onLayoutResourceChanged(resId: Int) {
        (fragment as? HomeContainerFragment)?.updateUnreadBadge(resId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For result code 1233 the battery dialog is shown again whenever the app is still not
        // ignoring battery optimizations.
        if (requestCode == 1233) {
            if (!BatteryOptimizationHelper.isIgnoringBatteryOptimizations()) {
                showBatteryOptDialog(this@HomeActivity)
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // Order matters: registered back handlers first; then, with the history drawer open, the
        // search overlay, then popup and selection mode, then the drawer itself; only with the
        // drawer closed does the current page get onRetry.
        if (!dispatchBackPressed()) {
            val ref = fragmentRef.get() as? HomeContainerFragment ?: return
            val binding = ref.binding as HomeBinding
            val historyView = binding.historyView
            if (historyView != null) {
                val drawerLayout = (ref.binding as HomeBinding).drawerLayout
                if (drawerLayout?.isDrawerOpen(historyView) == true) {
                    val searchHistoryView = historyView.searchHistoryView
                    if (searchHistoryView != null && searchHistoryView.visibility == View.VISIBLE) {
                        val liveData = searchHistoryView.inputLiveData
                        // Two steps: with input active (true) the first back sets it to false; the
                        // next back, with value false, fades the search view out.
                        if (liveData.value == true) {
                            liveData.postOrSetValue(false)
                        } else {
                            searchHistoryView.fadeOutAndHide()
                        }
                        return
                    }
                    // The popup is dropped before choosing between leaving selection mode
                    // (checkVisible) and closing the drawer, so neither path leaves it showing.
                    historyView.popupWindow?.dismiss()
                    historyView.popupWindow = null
                    if (historyView.checkVisible) {
                        historyView.resetItemStates(false)
                        historyView.setBottomBarVisible(false, true)
                    } else {
                        val drawerLayout2 = (ref.binding as HomeBinding).drawerLayout
                        drawerLayout2?.closeDrawer(historyView)
                    }
                    return
                }
            }
            val childFragmentManagerOrNull = ref.childFragmentManagerOrNull
            // The page fragment is found by the tag "f" plus the adapter's item id for the current
            // pager position; a miss, or a fragment that is not a PageListener, yields null and
            // the press does nothing.
            val safeFindFragment = childFragmentManagerOrNull?.findFragmentByTag("f" + ref.pagerAdapter
                .getItemId((ref.binding as HomeBinding).viewPager.currentItem)) as? PageListener
            safeFindFragment?.onRetry()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UTAnalytics.getInstance().defaultTracker.skipPage(this)
        // Runs on lifecycleScope, so it is cancelled with the activity; the no-op transition
        // applies only on API levels above O_MR1.
        lifecycleScope.launch {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                overridePendingTransition(cn.pelrodor.ai.home.impl.R.anim.no_anim, cn.pelrodor.ai.home.impl.R.anim.no_anim)
            }
            // Keyboard height changes drive updateLoadingState, which hides the bottom tabs and
            // informs the current page.
            keyboardFixer.heightCallback = { isLoading: Boolean -> updateLoadingState(isLoading) }
            ServiceRegistry.firstOf(WebNavigator::class.java).clearCache()
        }
        ServiceRegistry.firstOf(HomeConfigStore::class.java).bindToActivity(this, ActionDispatcher(this, 10))
        val provider = ActivityCallback(this, 12)
        val data = shareData
        data.selectedValue = ""
        // The same instance is unregistered in onDestroy; registering it twice would fail, so it
        // is done once per onCreate.
        EventBus.getDefault().register(data)
        data.allowedValues = arrayListOf("comment")
        data.host = provider
        loginDelegate.bindActivity(this)
        // Runs on every onCreate; the fixed shortcut id means the same dynamic shortcut is updated
        // rather than duplicated.
        shareToiFLow()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (hasHttpCalls) {
            val map = HttpUtil.callsByContext
            // The entry is removed before its calls are cancelled, so the map keeps no reference
            // to the destroyed activity.
            map[this]?.let {
                map.remove(this)
                for (call in it) {
                    call.cancel()
                }
            }
        }
        EventBus.getDefault().unregister(shareData)
        // Emptying allowedValues leaves no accepted value for any later event delivered to this
        // instance.
        shareData.allowedValues?.clear()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the intent lets onResume read the new action and extras instead of the launch
        // intent's.
        setIntent(intent)
    }

    override fun onRestart() {
        super.onRestart()
        val data = shareData
        val host = data.host
        // Shares only when the host callback returns true and a value is pending; "hot" maps to
        // "1", "comment" to "2", other values to an empty code.
        if (host != null && host() == true && !data.selectedValue.isNullOrEmpty()) {
            val provider = ServiceRegistry.firstOf(ShareProvider::class.java)
            val value = data.selectedValue
            provider.shareFile(
                if (value == "hot") {
                    "1"
                } else if (value == "comment") {
                    "2"
                } else {
                    ""
                }, this
            )
            data.selectedValue = ""
        }
        val fragment = fragment as? HomeContainerFragment
        // The flag is cleared before posting, so a second restart with no new teardown posts
        // nothing.
        if (fragment != null && fragment.viewDestroyed) {
            fragment.viewDestroyed = false
            fragment.view?.post(androidx.activity.UiTask(fragment, 17))
        }
    }

    override fun onResume() {
        super.onResume()
        val action = getIntent()?.action
        if (action != null && (action == "android.intent.action.SEND"
                        || action == "android.intent.action.SEND_MULTIPLE")
        ) {
            // The action is cleared first so a later resume with the same intent does not handle
            // the share again; handling waits for login.
            getIntent()?.setAction(null)
            doAfterLogin(HomeIntentHandler(this, action))
        }
        // Each extra is consumed: open_drawer takes precedence, then go_home (selects MINE and
        // releases the home tab), then key_tab_name; each flag is reset after use so a plain
        // resume changes nothing.
        if (getIntent()?.getBooleanExtra("key_open_drawer", false) != true) {
            if (getIntent()?.getBooleanExtra("key_go_home", false) == true) {
                (this.fragmentRef.get() as? HomeContainerFragment)?.let { ref ->
                    ref.selectTabByName(MainTab.MINE.name)
                    ref.findHomeTabFragment()?.release()
                }
                getIntent()?.putExtra("key_go_home", false)
                return
            }
            // An empty name means no tab was requested, so selection is skipped.
            val newTab = getIntent()?.getStringExtra("key_tab_name") ?: ""
            if (newTab.isNotEmpty()) {
                (this.fragmentRef.get() as? HomeContainerFragment)?.selectTabByName(newTab)
            }
            getIntent()?.putExtra("key_tab_name", "")
            return
        }
        (this.fragmentRef.get() as? HomeContainerFragment)?.let { ref ->
            val historyView = (ref.binding as HomeBinding).historyView
            // Opens the drawer only when it is not already open.
            if (historyView != null
                && (ref.binding as HomeBinding).drawerLayout?.isDrawerOpen(historyView) != true
            ) {
                val drawerLayout = (ref.binding as HomeBinding).drawerLayout
                drawerLayout?.openDrawer(historyView)
            }
        }
        getIntent()?.putExtra("key_open_drawer", false)
    }

    override fun onStop() {
        super.onStop()
        (this.fragmentRef.get() as? HomeContainerFragment)?.findHomeTabFragment()
    }

    override fun startLogin(
        force: Boolean,
        onSuccess: ((LoginData?) -> Unit)?,
        onError: ((Int) -> Unit)?
    ) {
        loginDelegate.startLogin(force, onSuccess, onError)
    }

    override fun getContentView(): View? {
        // Null when the fragment is gone or its binding is not set.
        return ((this.fragmentRef.get() as? HomeContainerFragment)?.binding as HomeBinding?)?.rootLayout
    }

    override fun isStatusBarTintEnabled(): Boolean = false

    // Publishes the app's dynamic shortcut used as an image share target
    private fun shareToiFLow() {
        val appIconId = this.applicationInfo.icon
        // Marked long-lived, with a Person and a share-target category, which lets the launcher
        // offer it as an image sharing shortcut.
        val shortcut = ShortcutInfoCompat.Builder(this, "share_to_iflow")
            .setShortLabel(this.getString(R.string.app_name))
            .setIcon(IconCompat.createWithResource(this.resources, this.packageName, appIconId))
            .setIntent(Intent("android.intent.action.VIEW"))
            .setLongLived(true)
            .setCategories(setOf("cn.pelrodor.ai.category.IMAGE_SHARE_TARGET"))
            .setPerson(Person.Builder().setName(this.getString(R.string.app_name)).build())
            .build()
        ShortcutManagerCompat.addDynamicShortcuts(this, listOf(shortcut))
    }

    /**
     * Hides the bottom tabs while loading and forwards the state to the current page, found by the
     * same tag lookup as onBackPressed.
     */
    fun updateLoadingState(isLoading: Boolean) {
        val ref = this.fragmentRef.get() as? HomeContainerFragment
        if (ref != null) {
            val binding = ref.binding as HomeBinding
            binding.bottomTabContainer.visibility = if (isLoading) View.GONE else View.VISIBLE
            val childFragmentManagerOrNull = ref.childFragmentManagerOrNull
            val safeFindFragment = childFragmentManagerOrNull?.findFragmentByTag("f" + ref.pagerAdapter
                .getItemId(binding.viewPager.currentItem)) as? PageListener
            safeFindFragment?.onLoadingChanged(isLoading)
        }
        // UiConfig.configFlag holds the previous state, so the keyboard-closed event fires only on
        // a true-to-false change: true then false posts once, false then false posts nothing.
        if (UiConfig.configFlag && !isLoading) {
            val keyboardStatusChangeEvent = KeyboardStatusChangeEvent(false)
            EventBus.getDefault().post(keyboardStatusChangeEvent)
        }
        UiConfig.configFlag = isLoading
    }

    companion object {
        const val NO_REQUEST = 0
    }
}
