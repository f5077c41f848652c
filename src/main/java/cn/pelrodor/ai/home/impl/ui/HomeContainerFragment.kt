/*
 * Hosts the main tabbed screen: a tab bar, a pager of pages built from a configured subset of
 * tabs, and a side drawer holding a chat history list. A tab tap goes through handleTabSelected
 * into the shared HomeTabViewModel's selectedTab. That value's observer, onTabChanged, then moves
 * the pager and the tab bar. Login calls are forwarded to a LoginController, and podcast work goes
 * to a PodcastDelegate, which refresh binds to the activity's content frame. EventBus handlers
 * react to podcast play requests, publish-to-community requests and app-show events. Lookups
 * through tabItems find nothing until pagerAdapter is first used, because building the adapter is
 * what fills that list.
 */
package cn.pelrodor.ai.home.impl.ui

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import app.core.AppHolder
import app.supplier.LazySupplier
import appevent.AppShowEvent
import app.ui.base.BaseActivity
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.bean.PodcastMediaData
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.BatteryOptimizationHelper2
import cn.pelrodor.ai.common.util.PrivacyController
import cn.pelrodor.ai.common.util.R as CommonR
import cn.pelrodor.ai.common.util.RedDot
import cn.pelrodor.ai.common.util.ViewUtils
import cn.pelrodor.ai.common.util.setValueIfChanged
import cn.pelrodor.ai.home.impl.R
import cn.pelrodor.ai.home.impl.ui.podcast.PlayPodcastEvent
import cn.pelrodor.ai.home.impl.ui.podcast.PodcastDelegate
import cn.pelrodor.ai.home.impl.ui.podcast.PodcastPlaybackListener
import cn.pelrodor.ai.logging.LoggingManager
import cn.pelrodor.ai.logging.TrackingEvent
import community.DocKey
import app.binding.HomeBinding
import fragment.FragmentProvider
import app.home.drawer.DrawerToggleListener
import app.home.drawer.DrawerViews
import app.ui.misc.ActionDispatcher
import ui.flowtab.FlowTabView
import account.LoginContextProvider
import account.LoginController
import ui.main.MainPageHost
import ui.main.MainTab
import ui.main.PlayerPageHost
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import page.ChatPage
import pager.ListPagerAdapter
import event.manus.PublishManusToCommunityEvent
import app.registry.ServiceRegistry
import notebook.NotebookKey
import tabevent.CommunityTabEvent
import web.bridge.WebViewHost

class HomeContainerFragment : BaseFragment(), MainPageHost, PodcastPlaybackListener,
    LoginContextProvider {

    /**
     * Set in onAttach only when the attaching context is a ComponentActivity; for any other
     * context it stays null.
     */
    override var pageConfig: BatteryOptimizationHelper2? = null

    private val loginHelper = LoginController()
    private val drawerHelper = DrawerViews()
    private val podcastDelegate = PodcastDelegate()

    /**
     * Becomes true once onDestroyView runs; nothing in this class sets it back to false.
     */
    var viewDestroyed = false

    override fun getLayoutResId(): Int = R.layout.home_container_fragment

    override fun usesEventBus(): Boolean = true

    override fun getLoginContext(): Context = loginHelper.getLoginContext()

    override val pageState: ChatPage?
        get() {
            // Gives -1, and so a null page, while HOME is not among the configured tabs or while
            // tabItems is still empty because pagerAdapter has not been built yet.
            val home = tabItems.indexOfFirst { it.tab.name == MainTab.HOME.name }
            if (home < 0) return null

            // ViewPager2 tags its page fragments as "f" + item id
            val fragment = childFragmentManager.findFragmentByTag("f" + pagerAdapter.getItemId(home))
            // Also null when the pager has not created that page yet or the page is not a
            // ChatPage.
            return fragment as? ChatPage
        }

    override fun getSharedViewModel(): HomeTabViewModel = homeViewModel

    override fun startLogin(
        useSlideAnimation: Boolean,
        onSuccess: ((LoginData?) -> Unit)?,
        onFailure: ((Int) -> Unit)?
    ) {
        loginHelper.startLogin(useSlideAnimation, onSuccess, onFailure)
    }

    override fun doAfterLogin(callback: ((LoginData?) -> Unit)?, cancel: ((Int) -> Unit)?, isBack: Boolean) {
        loginHelper.doAfterLogin(callback, cancel, isBack)
    }

    override fun BaseFragment.registerLoginAwareContext() = with(loginHelper) { registerLoginAwareContext() }

    override fun BaseActivity.registerLoginAwareContext() = with(loginHelper) { registerLoginAwareContext() }

    /**
     * Keeps the ALL_TABS entries whose name equals an entry of DEFAULT_TABS, ordered as
     * DEFAULT_TABS lists them, and drops names with no match; the fallback filter keeps ALL_TABS
     * order instead.
     */
    val tabs = ALL_TABS.associateBy { it.name }.let { mapping ->
        DEFAULT_TABS.mapNotNull { mapping[it] }.let { tabs ->
            if (tabs.isNotEmpty()) ArrayList(tabs) else ArrayList(ALL_TABS.filter { DEFAULT_TABS.contains(it.name) })
        }
    }

    /**
     * The first access appends one TabItem per entry of tabs into tabItems, in the same order, so
     * index i means the same tab in both lists; lazy runs this once, so items are never appended
     * twice.
     */
    val pagerAdapter by lazy {
        TabPagerAdapter(this, tabs.mapTo(tabItems) { TabPagerAdapter.TabItem(it) })
    }
    val tabItems = ArrayList<TabPagerAdapter.TabItem>()

    private val homeViewModel: HomeTabViewModel by viewModels()

    /**
     * -1 means no selection yet; now minus -1 is far above 300 ms, so the first tap can never
     * count as a quick repeat.
     */
    private var lastSelectTimeMillis = -1L
    private var lastDoubleTapTimeMillis = -1L

    override fun createAnimator(view: View): ViewBinding {
        return HomeBinding.bind(view).apply {
            lifecycleOwner = viewLifecycleOwner
            viewPager.adapter = pagerAdapter
            // Swiping is off, so the page changes only through code that calls setCurrentItem.
            viewPager.isUserInputEnabled = false
            pagerAdapter.update()
        }
    }

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)

        loginHelper.bindFragment(this)

        (binding as HomeBinding).viewPager.offscreenPageLimit = 5
        (binding as HomeBinding).tabLayout.tabs = tabs

        // LiveData also delivers the current value when observation starts, so the initial tab is
        // applied here as well.
        homeViewModel.selectedTab.observe(viewLifecycleOwner, Observer(this::onTabChanged))

        // Applies only on API 30 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            (binding as HomeBinding).drawerLayout?.setScrimColor(Color.BLACK)
        }

        (binding as HomeBinding).historyView?.homeFragment = this
        (binding as HomeBinding).historyView?.drawerLifecycleOwner = this.viewLifecycleOwner
        (binding as HomeBinding).historyView?.drawerLayout = (binding as HomeBinding).drawerLayout

        (binding as HomeBinding).historyView?.run {
            // Pads the history view by the status bar height so its content starts below the
            // status bar.
            ViewUtils.setPaddingTop(AppUtils.getStatusBarHeight(AppHolder.getInstance() as FlowApplication), this)
        }

        // The history panel is the drawer's content
        val historyRoot = (binding as HomeBinding).historyView?.root
        drawerHelper.drawerLayout = (binding as HomeBinding).drawerLayout
        drawerHelper.contentView = historyRoot
        val hostActivity = activity
        if (hostActivity != null) {
            drawerHelper.drawerLayout?.let { drawerLayout ->
                drawerLayout.addDrawerListener(
                    DrawerToggleListener(
                        hostActivity,
                        {},
                        {
                            // Opening the drawer gives the history list a fresh lifecycle and
                            // (re)loads it.
                            (binding as HomeBinding).historyView?.toggleDrawerLifecycle(true)
                            ActionDispatcher(this, 11).invoke()
                        },
                        {
                            // Closing ends that lifecycle, and a chat picked from the list is
                            // requested once the drawer is shut.
                            (binding as HomeBinding).historyView?.let { historyView ->
                                historyView.toggleDrawerLifecycle(false)
                                // The history view stops receiving EventBus events once the drawer
                                // is shut.
                                EventBus.getDefault().unregister(historyView)
                                historyView.queryHistoryAction?.run()
                                historyView.queryHistoryAction = null
                            }
                        },
                        drawerLayout,
                        R.string.open_drawer,
                        R.string.close_drawer
                    )
                )
            }
        }
    }

    /**
     * Looks up the tab's index in tabs for the bar and in tabItems for the pager; both lists share
     * one order.
     */
    private fun onTabChanged(tab: MainTab) {
        val index = tabs.indexOfFirst { it.name == tab.name }
        // Skipped when the bar already shows this index, so the bar is not re-selected for
        // nothing.
        if (index != -1 && index != (binding as HomeBinding).tabLayout.getSelectedIndex()) {
            (binding as HomeBinding).tabLayout.selectTab(index, false, false)
        }

        val page = tabItems.indexOfFirst { it.tab.name == tab.name }
        if (page != -1) {
            (binding as HomeBinding).viewPager.setCurrentItem(page, false)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ComponentActivity) {
            // Passes the activity itself to the helper.
            pageConfig = BatteryOptimizationHelper2(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TrackingEvent("home").sendOriginalHit("home_home_page_show")
        // The delegate's registration flag starts cleared for each new fragment instance;
        // onDestroy unregisters the delegate.
        podcastDelegate.eventBusRegistered = false
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(podcastDelegate)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases podcast state tied to the view, then posts a refresh; if view is already null,
        // no refresh is posted.
        podcastDelegate.cleanup()
        viewDestroyed = true
        view?.post { refresh() }
    }

    /**
     * As a sticky subscriber this also receives the last AppShowEvent posted before subscription,
     * delivered on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(
        event: AppShowEvent,
    ) {
        LoggingManager.getOaid(
            AppHolder.getInstance() as FlowApplication,
            LazySupplier(5),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Deferred to a later main-thread message. refresh returns early when the home page or the
        // drawer content is missing, so an early run only binds the podcast delegate.
        view.post { refresh() }

        (binding as HomeBinding).tabLayout.setOnTabSelectedListener { index ->
            handleTabSelected(tabs[index])
        }

        // The red dot stays visible until handleTabSelected marks the tab as shown; a missing tab
        // view makes this a no-op.
        if (RedDot.SPACES.hasShown()) {
            findTabView(MainTab.SPACES)?.setRedDotVisible(false)
        } else {
            findTabView(MainTab.SPACES)?.setRedDotVisible(true)
        }

        if (RedDot.COMMUNITY.hasShown()) {
            findTabView(MainTab.COMMUNITY)?.setRedDotVisible(false)
        } else {
            findTabView(MainTab.COMMUNITY)?.setRedDotVisible(true)
        }

        view.post { (binding as HomeBinding).tabLayout.requestLayout() }

        (binding as HomeBinding).rootLayout?.let { rootLayout ->
            ViewCompat.setOnApplyWindowInsetsListener(rootLayout) { v, insets ->
                val padding = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                // The bottom margin matches the system bars' bottom inset: for example, a 48 px
                // navigation bar gives a 48 px margin. The insets are returned unconsumed, so
                // children still receive them.
                v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = padding.bottom
                }

                insets
            }
            // Triggers an inset pass now rather than waiting for the next inset change.
            ViewCompat.requestApplyInsets(rootLayout)
        }
    }

    override fun setSelectedTab(tab: Int) {
        val drawerLayout = (binding as HomeBinding).drawerLayout ?: return
        // Sets the drawer's intercept threshold; zero or negative values are ignored, so 40
        // becomes 40.0 and 0 leaves the threshold as it is.
        tab.takeIf { it > 0 }?.let { drawerLayout.interceptThreshold = it.toDouble() }
    }

    override fun onPodcastMediaReady(data: PodcastMediaData?) {
        podcastDelegate.onPodcastMediaReady(data)
    }

    override fun onPodcastDismissed() {
        podcastDelegate.onPodcastDismissed()
    }

    override fun refresh() {
        val decorView =
            activity?.window?.decorView?.findViewById<FrameLayout>(android.R.id.content)

        // Rebinds the podcast delegate on every call, but only when the activity's content frame
        // exists.
        decorView?.let { podcastDelegate.bind(childFragmentManager, getSharedViewModel(), viewLifecycleOwner, it) }

        val homeTabFragment = pageState as? PlayerPageHost ?: return
        val entryView = homeTabFragment.getContentView() ?: return
        val drawerContent = this.drawerHelper.contentView ?: return
        // Each call replaces the click listener, so repeated refreshes do not stack drawer
        // openings.
        entryView.setOnClickListener {
            this.drawerHelper.drawerLayout?.openDrawer(drawerContent)
        }
    }

    fun selectTabByName(tabName: String) {
        // Falls back to SPACES when no item matches, which includes the case where tabItems is
        // still empty.
        val targetTab = tabItems.firstOrNull { it.tab.name == tabName }?.tab ?: MainTab.SPACES
        handleTabSelected(targetTab)
    }

    fun updateUnreadBadge(unreadCount: Int) {
        // Every step is a safe cast, so a missing or different fragment anywhere in the chain
        // turns the call into a no-op.
        val homeFragment = pageState as? MainFragment
        val chatFragment = homeFragment?.webFragment as? ChatAnswersFragment
        val answersFragment = chatFragment?.answersFragment as? WebViewHost
        // The count is passed through pxToDp and its string form is handed to loadUrl.
        answersFragment?.loadUrl(AndroidUtils.pxToDp(unreadCount.toFloat()).toString())
    }

    fun findHomeTabFragment(): PlayerPageHost? {
        val home = tabItems.indexOfFirst { it.tab.name == MainTab.HOME.name }
        if (home < 0) return null
        // Unlike pageState, this tolerates a fragment manager that is unavailable and returns
        // null.
        val homeFragment =
            childFragmentManagerOrNull?.findFragmentByTag("f" + pagerAdapter.getItemId(home))

        return homeFragment as? PlayerPageHost
    }

    fun findTabView(tab: MainTab): FlowTabView? {
        val tabIndex = tabs.indexOfFirst { it.name == tab.name }
        val tabLayout = (binding as HomeBinding).tabLayout
        // Assumes the tab views are the bar's direct children in tabs order; an index outside the
        // child count, as before the bar is populated, gives null.
        if (tabIndex < 0 || tabIndex >= tabLayout.childCount) {
            return null
        }
        return tabLayout.getChildAt(tabIndex) as? FlowTabView
    }

    fun handleTabSelected(tab: MainTab) {
        val current = getSharedViewModel().selectedTab.value
        val now = System.currentTimeMillis()

        // Quick second tap on the already selected tab
        if (tab == current
            && (now - lastSelectTimeMillis) < 300
            && (now - lastDoubleTapTimeMillis) > 2000
        ) {
            // Example: MINE is already selected and is tapped at 10000 (normal path, stamps
            // lastSelect), then again at 10200. 200 < 300 and the last double tap was more than
            // 2000 ms ago, so this runs. A third tap at 10250 fails the 2000 ms check and takes
            // the normal path.
            lastDoubleTapTimeMillis = now
            when (tab) {
                MainTab.MINE -> {
                    // Any exception leaves an empty string to copy.
                    val utdid = try {
                        PrivacyController.getUtdid()
                    } catch (ignore: Exception) {
                        ""
                    }
                    val toast = ((AppHolder.getInstance() as FlowApplication).getString(CommonR.string.utdid_copied))
                    AndroidUtils.copyToClipboard(utdid, toast)
                }
                MainTab.COMMUNITY -> EventBus.getDefault().post(CommunityTabEvent())
                else -> {}
            }
            // Returns before the view-model update, so a double tap neither changes the tab nor
            // moves lastSelectTimeMillis.
            return
        }

        // Logged on each normal selection of MINE, including a re-selection that was too slow to
        // count as a double tap.
        if (tab == MainTab.MINE) {
            TrackingEvent("mine").sendOriginalHit("mine_me_page_show")
        }
        if (tab == MainTab.SPACES) {
            // Marking the tab as shown hides its red dot now, and onViewCreated hides it again on
            // later views.
            RedDot.SPACES.markAsShown()
            findTabView(MainTab.SPACES)?.setRedDotVisible(false)
        }
        if (tab == MainTab.COMMUNITY) {
            RedDot.COMMUNITY.markAsShown()
            findTabView(MainTab.COMMUNITY)?.setRedDotVisible(false)
        }

        // Stamps this selection for the next double-tap check.
        lastSelectTimeMillis = now
        // Compares against the tab held before the update below. Leaving HOME sets loading on the
        // home page to true, and returning to HOME sets it to false.
        if (current == MainTab.HOME && tab != MainTab.HOME) {
            findHomeTabFragment()?.setLoading(true)
        }
        if (current != MainTab.HOME && tab == MainTab.HOME) {
            findHomeTabFragment()?.setLoading(false)
        }
        // When the value changes, the observer runs onTabChanged, which moves the pager.
        getSharedViewModel().selectedTab.setValueIfChanged(tab)
        val tabIndex = tabs.indexOfFirst { it.name == tab.name }
        // Also syncs the bar directly, which still applies when the value was unchanged.
        if (tabIndex != -1 && tabIndex != (binding as HomeBinding).tabLayout.getSelectedIndex()) {
            (binding as HomeBinding).tabLayout.selectTab(tabIndex, false, false)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayPodcastEvent(event: PlayPodcastEvent) {
        val chatId = event.chatId
        // The permission check decides which callback runs; the two differ only in the flag passed
        // to playPodcast.
        PodcastDelegate.checkOverlayPermission(
            { podcastDelegate.playPodcast(chatId, true) },
            { podcastDelegate.playPodcast(chatId, false) }
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPublishManusToCommunityEvent(event: PublishManusToCommunityEvent) {
        // Ignored unless a COMMUNITY tab is configured.
        if (!tabs.any { it.name == MainTab.COMMUNITY.name }) {
            return
        }
        // The dialog is hosted on whichever activity is on top, not on this fragment's activity,
        // and only when that activity is a BaseActivity.
        val topActivity = ActivityStack.getTopActivity()
        if (topActivity is BaseActivity) {
            val fragmentManager = topActivity.getSupportFragmentManager()
            if (fragmentManager == null) {
                return
            }
            ServiceRegistry.firstOf(
                DocKey::class.java
            ).showConfirmDialog(
                fragmentManager,
                event.sessionId,
                event.manusUrl,
                event.title,
                false,
                {}
            )
        }
    }

    class TabPagerAdapter : ListPagerAdapter<TabPagerAdapter.TabItem> {

        constructor(fragmentManager: Fragment?, tabList: ArrayList<TabItem>?) : super(
            fragmentManager,
            tabList
        )

        override fun createFragment(index: Int): Fragment {
            // The page type is chosen by tab name; an unmatched name gets an empty Fragment, so
            // the pager always receives a page.
            return when (items[index].tab.name) {
                MainTab.HOME.name -> MainFragment().apply {
                    // The home page is created with no arguments.
                    arguments = null
                }

                MainTab.SPACES.name -> ServiceRegistry.firstOf(
                    NotebookKey::class.java
                ).createFragment()

                MainTab.DISCOVER.name -> ServiceRegistry.firstOf(
                    FragmentProvider::class.java
                ).createFragment()

                MainTab.COMMUNITY.name -> ServiceRegistry.firstOf(
                    DocKey::class.java
                ).createContainerFragment()

                MainTab.MINE.name -> ServiceRegistry.firstOf(
                    AccountApi::class.java
                ).getLoginFragment()

                else -> {
                    Fragment()
                }
            }
        }

        class TabItem(val tab: MainTab) : Unique {
            /**
             * TabItem keeps the default identity hashCode, so the id stays stable for one
             * instance, while two TabItems for the same tab get different ids.
             */
            override val id: Long get() = hashCode().toLong()
        }
    }

    class HomeTabViewModel : FragmentViewModel() {
        /**
         * Starts on SPACES if its name is listed, else DISCOVER if listed, else MINE; this model
         * is scoped to the fragment and shared with its pages through getSharedViewModel.
         */
        val selectedTab = MutableLiveData<MainTab>(
            if (DEFAULT_TABS.contains(MainTab.SPACES.name)) MainTab.SPACES
            else if (DEFAULT_TABS.contains(MainTab.DISCOVER.name)) MainTab.DISCOVER
            else MainTab.MINE
        )
    }

    companion object {
        /**
         * Matched against MainTab.name with case-sensitive equality.
         */
        val DEFAULT_TABS = listOf("spaces", "mine")

        /**
         * Defines both the candidate tabs and the fallback order used when building tabs.
         */
        val ALL_TABS = listOf(MainTab.HOME, MainTab.SPACES, MainTab.DISCOVER, MainTab.COMMUNITY, MainTab.MINE)
    }
}
