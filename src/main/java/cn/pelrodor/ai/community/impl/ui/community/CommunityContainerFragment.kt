/*
 * Shows a paged community feed. Its ViewModel builds each first page from a cached recommendation
 * strip and the category tabs, then appends report pages fetched 20 at a time. transformResponse
 * turns the raw beans into adapter items, and filterResult drops reports that are already shown.
 * The fragment registers the item binders and click handlers on the MultiType adapter, hands login
 * flows to a LoginController, and keeps a refresh observer on the application dispatcher between
 * setupKeyboardHelper and onDestroy. EventBus events refresh the list or patch item state in
 * place, while like, favorite, redraw and delete actions call the network on the IO dispatcher and
 * then update LiveData state and the adapter.
 */
package cn.pelrodor.ai.community.impl.ui.community

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import app.core.AppHolder
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.account.api.bean.UserProfileBean
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher2
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.list.ListData
import cn.pelrodor.ai.common.ui.list.ListFragment
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.getStringFormatted
import cn.pelrodor.ai.common.util.observeSkippingFirst
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.community.impl.CommunityRepository
import cn.pelrodor.ai.community.impl.R
import cn.pelrodor.ai.community.impl.bean.CommunityCategoryContainerBean
import cn.pelrodor.ai.community.impl.bean.CommunityCategoryTab
import cn.pelrodor.ai.community.impl.bean.CommunityRecContainerBean
import cn.pelrodor.ai.community.impl.bean.CommunityReportDetailBean
import cn.pelrodor.ai.community.impl.favoriteDoc
import cn.pelrodor.ai.community.impl.likeDoc
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.network.model.successData
import cn.pelrodor.ai.network.model.isSuccess
import com.drakeet.multitype.MultiTypeAdapter
import com.google.gson.JsonObject
import com.ut.mini.UTAnalytics
import appconfig.AccountInfoService
import app.discover.DiscoverRefreshObserver
import app.threading.MainDispatchers
import events.DoubleClickTabEvent
import app.event.HandleReportEvent
import app.event.LoginStatusChangedEvent
import app.event.MyContentRefreshEvent
import app.community.list.CategoryContainerAdapter
import app.community.list.CommunityListAdapter
import app.community.list.CommunityListAdapter.CommunityReportItem
import app.community.list.RecContainerAdapter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max
import app.community.databinding.CommunityContainerBaseBinding
import account.LoginContextProvider
import account.LoginController
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import ui.main.MainTab
import app.ui.misc.ActionInvoker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import page.IFlowPageListener
import app.registry.ServiceRegistry
import community.DocKey
import web.bridge.WebNavigator

/**
 * Every login-related override (doAfterLogin, startLogin, getLoginContext,
 * registerLoginAwareContext) forwards to the single loginHelper, so login state lives in that
 * controller rather than in the fragment.
 */
class CommunityContainerFragment: ListFragment(), IFlowPageListener, LoginContextProvider {

    /**
     * Pixel sizes are converted from dp once, when the companion is first loaded, so they follow
     * the screen density at that moment; negativeOffset comes from -5 dp.
     */
    companion object {
        val mediumSpacing = AndroidUtils.dpIntToPx(14)
        val tinySpacing = AndroidUtils.dpIntToPx(6)
        @JvmField
        val smallSpacing = AndroidUtils.dpIntToPx(2)
        val negativeOffset = AndroidUtils.dpIntToPx(-5)
    }

    private val loginHelper = LoginController()

    /**
     * This one instance is added to the application dispatcher's observers in setupKeyboardHelper
     * and removed in onDestroy; if the two calls stop matching, the app-wide list keeps holding
     * this fragment's observer.
     */
    val eventSubscriber = DiscoverRefreshObserver()

    override fun getLayoutResId(): Int = R.layout.community_container_fragment

    override fun usesEventBus(): Boolean = true

    /**
     * One fragment-scoped instance serves as both the shared and the list ViewModel, so refresh()
     * and adapter items reached through either getter are the same objects.
     */
    private val pageViewModel: ViewModel by viewModels()

    override fun getSharedViewModel(): ViewModel = pageViewModel

    override fun getViewModel(): ListViewModel = pageViewModel

    override fun doAfterLogin(action: ((LoginData?) -> Unit)?, cancel: ((Int) -> Unit)?, isBack: Boolean) {
        loginHelper.doAfterLogin(action, cancel, isBack)
    }

    /** The one-argument form the Java listeners call; the action's result is not used. */
    fun doAfterLogin(action: ((LoginData?) -> Any?)?) =
        doAfterLogin(action?.let { run -> { data: LoginData? -> run(data); Unit } }, null, true)

    override fun BaseFragment.registerLoginAwareContext() = loginHelper.bindFragment(this)

    override fun BaseActivity.registerLoginAwareContext() = loginHelper.bindActivity(this)

    override fun getLoginContext(): Context = loginHelper.getLoginContext()

    /**
     * Loading changes are not handled here; setupKeyboardHelper observes loadingState instead.
     */
    override fun onLoadingChanged(isLoading: Boolean) {}
    override fun setupKeyboardHelper(viewType: View, bundle: Bundle?) {
        super.setupKeyboardHelper(viewType, bundle)
        // observeSkippingFirst ignores the value present at subscription, so
        // ContainerLoginObserver reacts only to later loading changes, and only while the view
        // lifecycle is active.
        getSharedViewModel().loadingState.observeSkippingFirst(viewLifecycleOwner, ContainerLoginObserver(this))
        (binding as CommunityContainerBaseBinding).listView.itemAnimator = null
        // The readiness callback builds a new CallbackDispatcher for this fragment each time it
        // fires.
        ServiceRegistry.firstOf(AccountInfoService::class.java).onReady(this, { CallbackDispatcher(this, 7).invoke(it) }, true)
        // This must be the same instance that onDestroy removes, which is why the field is read
        // rather than a new observer created.
        val eventSubscriber = eventSubscriber
        (AppHolder.getInstance() as FlowApplication).dispatcher.observers.add(eventSubscriber)
        loginHelper.bindFragment(this)
    }

    /**
     * Binds the inflated view and gives the layout the fragment and ViewModel; setting the
     * lifecycle owner lets LiveData expressions in the layout update, and stop updating, together
     * with the view.
     */
    override fun createAnimator(view: View): ViewBinding {
        val lDataBinding = CommunityContainerBaseBinding.bind(view)
        lDataBinding.setFragment(this)
        lDataBinding.setViewModel(pageViewModel)
        lDataBinding.setLifecycleOwner(viewLifecycleOwner)
        return lDataBinding
    }

    override fun onDestroy() {
        super.onDestroy()
        val eventSubscriber = eventSubscriber
        (AppHolder.getInstance() as FlowApplication).dispatcher.observers.remove(eventSubscriber)
    }

    /**
     * The paging state lives here: pageIndex starts at 1 and advances only after a successful
     * report page. recommendList and categoryList persist across refreshes and feed the header
     * rows of page 1.
     */
    class ViewModel : ListViewModel() {
        /**
         * Because this is constant, canLoadMore never returns false; the end of the list is
         * signalled only through the hasMore flag that requestPage returns.
         */
        private val isPaginationEnabled = true
        private var pageIndex = 1
        private val pageSize = 20
        private val recommendList = ArrayList<CommunityReportDetailBean>()
        /**
         * categoryList is only read in requestPage, and categoryTabs exposes this same list rather
         * than a copy, so callers that fill it change what the next first page shows.
         */
        private val categoryList = ArrayList<CommunityCategoryTab>()

        /** The category tabs the settings allow (filled when the settings arrive). */
        val categoryTabs: ArrayList<CommunityCategoryTab> get() = categoryList

        override fun canLoadMore(): Boolean = isPaginationEnabled

        /**
         * Maps each bean to its adapter item with mapNotNullTo, so beans of any other type are
         * dropped. Report beans first get their LIKE statistic reconciled with the likeUsers list.
         */
        override fun transformResponse(
            data: ListData,
            isFresh: Boolean,
        ): MutableList<Unique> {
            val all = mutableListOf<Unique>()
            data.items.mapNotNullTo(all) { item ->
                when (item) {
                    is CommunityRecContainerBean -> RecContainerAdapter.RecContainerItem(item)
                    is CommunityCategoryContainerBean -> CategoryContainerAdapter.CategoryContainerItem(item)
                    is CommunityReportDetailBean -> {
                        var likeCount = 0
                        try {
                            // A missing LIKE key reads as "0", and a non-numeric value leaves 0.
                            // The count is raised to the number of likeUsers when it is lower, for
                            // example LIKE "3" with 5 users is rewritten to "5". The write happens
                            // only if statistics is actually a MutableMap; otherwise the as? cast
                            // skips it silently.
                            likeCount = (item.statistics?.get("LIKE") ?: "0").toInt()
                        } catch (e: Exception) {
                            // 非数字时按0处理
                        }
                        // 点赞数小于点赞用户数时以用户数为准
                        if (likeCount < (item.extra?.likeUsers?.size ?: 0)) {
                            (item.statistics as? MutableMap<String, String>)?.put(
                                "LIKE",
                                (item.extra?.likeUsers?.size ?: 0).toString()
                            )
                        }
                        // Liked and favorited start true only when the server flag equals 1, so a
                        // missing extra gives false for both, and a missing nickname or cover
                        // becomes "".
                        CommunityReportItem(
                            item,
                            item.extra?.userLike == 1,
                            item.extra?.userFavorite == 1,
                            item.extra?.authorNickname?:"",
                            item.cover?:""
                        )
                    }
                    else -> null
                }
            }
            return all
        }

        /**
         * Drops new reports whose docId already appears in the current list, while items without a
         * docId (the header containers) always pass. Example: existing docIds {a, b} and a new
         * page [b, c, rec] give [c, rec].
         */
        override fun filterResult(
            data: MutableList<Unique>,
            originalList: List<Any>,
        ): MutableList<Unique> {
            val ids = originalList.mapNotNull { (it as? CommunityReportItem)?.report?.docId }.toSet()
            return data.filter { item ->
                val id = (item as? CommunityReportItem)?.report?.docId
                id?.let { !ids.contains(it) } ?: true
            }.toMutableList()
        }

        /**
         * intAction is 1 when the item is currently favorited (undo) and 0 otherwise. On a null or
         * unsuccessful response it returns without changing anything or calling onSuccess. Any
         * exception is printed and also skips onSuccess.
         */
        fun toggleFavorite(item: CommunityReportItem, onSuccess: (() -> Unit)?) {
            viewModelScope.launch {
                try {
                    var intAction: Int = if (item.favoritedState.value ==true) 1 else 0;
                    val response : ResponseData<Any>? = withContext(MainDispatchers.ioDispatcher) {
                        favoriteDoc(intAction,item.report.docId);
                    }
                    if (response ==null || !response.isSuccess())
                        return@launch

                    // State flips only after the server confirms, not optimistically. The count
                    // then moves by one: "5" with intAction 1 becomes "4", max keeps "0" at "0",
                    // and a null or non-numeric count becomes "0".
                    item.favoritedState.postOrSetValue(item.favoritedState.value != true)
                    val currentCountStr = item.favoriteCount.value
                    val count = currentCountStr?.toIntOrNull()?.let {
                        if (intAction == 1) max(it - 1, 0)
                        else it + 1
                    }?.toString()?: "0"
                    item.favoriteCount.postOrSetValue(count)
                    // Tells other screens listening for MyContentRefreshEvent that the collection
                    // content changed; the event runs before onSuccess.
                    EventBus.getDefault().post(MyContentRefreshEvent(getStringFormatted(cn.pelrodor.ai.common.util.R.string.collection)))
                    onSuccess?.invoke()
                } catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }

        /**
         * Mirrors toggleFavorite for likes, with intAction 1 meaning unlike. It also keeps the
         * report's likeUsers list and its like count consistent with the current user's action.
         */
        fun toggleLike(item: CommunityReportItem, onSuccess: (() -> Unit)?) {
            viewModelScope.launch {
                try {
                    var intAction: Int = if (item.likedState.value ==true) 1 else 0;
                    val response : ResponseData<Any>? = withContext(MainDispatchers.ioDispatcher) {
                        likeDoc(intAction,item.report.docId);
                    }
                    if (response ==null || !response.isSuccess())
                        return@launch

                    item.likedState.postOrSetValue(item.likedState.value != true)
                    // Works on a copy of likeUsers. Unliking removes the current user's entries.
                    // Liking first removes any existing entry for the user and then puts a fresh
                    // profile at the front, so the user appears only once.
                    val likeUsers = item.report.extra?.likeUsers?.toMutableList()?: mutableListOf()
                    if (intAction == 1){
                        val userId = ServiceRegistry.firstOf(AccountApi::class.java).getUserId()
                        if (userId != null) {
                            likeUsers.removeAll { it.userId == userId }
                        }
                    } else {
                        val userInfo = ServiceRegistry.firstOf(AccountApi::class.java).getUserProfile()
                        if (userInfo != null) {
                            likeUsers.removeAll { it.userId == userInfo.userId }
                            // The copy keeps only the nickname and avatar; its userId comes from
                            // getUserId and is "" when that returns null.
                            val userInfoCopy = UserProfileBean(
                                userInfo.nickname,
                                userInfo.avatarUrl,
                                userId = ServiceRegistry.firstOf(AccountApi::class.java).getUserId()?:""
                            )
                            likeUsers.add(0,userInfoCopy)
                        }
                    }
                    // The copy is stored back only when extra exists; with a null extra the edited
                    // list is discarded, and the size check below sees 0.
                    item.report.extra?.likeUsers = likeUsers

                    // Same ±1 rule as favorites, then raised to at least the number of likeUsers,
                    // matching transformResponse. Example: "2" liked gives 3, but if likeUsers now
                    // holds 4 the count shown is 4.
                    var currentCount = item.likeCount.value?.toIntOrNull()?.let {
                        if (intAction == 1) max(it - 1, 0)
                        else it + 1
                    } ?: 0

                    if (currentCount < (item.report?.extra?.likeUsers?.size ?: 0)) {
                        currentCount = item.report?.extra?.likeUsers?.size ?: 0
                    }

                    item.likeCount.postOrSetValue(currentCount.toString())
                    EventBus.getDefault().post(MyContentRefreshEvent(getStringFormatted(cn.pelrodor.ai.common.util.R.string.my_like)))
                    onSuccess?.invoke()
                } catch (e:java.lang.Exception){
                    e.printStackTrace()
                }
            }
        }

        /**
         * An initial load resets pageIndex and refetches up to 50 recommendations; if that call
         * fails, the previous recommendList is kept.
         */
        override suspend fun requestPage(isInitialLoad: Boolean): ListData {
            if (isInitialLoad){
                pageIndex = 1
                val response = withContext(MainDispatchers.ioDispatcher){
                    CommunityRepository.getRecommendations(1, 50)
                }
                if (response.isSuccess()){
                    recommendList.clear()
                    recommendList.addAll(response.successData.data?: emptyList())
                }
            }
            // The headers depend on pageIndex rather than isInitialLoad, so if the first report
            // request failed, the retry of page 1 still carries the recommendation and category
            // rows.
            val toAdd: List<Any> = if (pageIndex == 1){
                val list = mutableListOf<Any>()
                if (recommendList.isNotEmpty()) {
                    val recItem = CommunityRecContainerBean(recommendList)
                    list.add(recItem)
                }
                if (categoryList.isNotEmpty()) {
                    val recItem = CommunityCategoryContainerBean(categoryList)
                    list.add(recItem)
                }
                list
            } else {
                emptyList()
            }
            val response = withContext(MainDispatchers.ioDispatcher){
                CommunityRepository.queryReports(pageIndex, pageSize)
            }
            // On success pageIndex advances and the report page follows the headers. On failure
            // only the headers are returned with both flags false, and pageIndex stays put, so the
            // next request asks for the same page.
            if (response.isSuccess()){
                pageIndex++
                val data = response.successData.data?: emptyList()
                val hasMore = response.successData.hasMore == true
                return ListData(toAdd + data, true, hasMore)
            }

            return ListData(toAdd, false, false)
        }
    }

    /**
     * Registers binders for the three item types. The cast to LoadMoreAdapter requires the base
     * list to supply that adapter class, and it throws otherwise. The report binder receives its
     * five handlers by position, so their order must match CommunityListAdapter's constructor.
     */
    override fun bindAdapter(adapter: MultiTypeAdapter) {
        adapter.register(RecContainerAdapter.RecContainerItem::class.java, RecContainerAdapter())
        adapter.register(CategoryContainerAdapter.CategoryContainerItem::class.java as Class<Any>, CategoryContainerAdapter())
        val concreteAdapter = adapter as LoadMoreAdapter

        val holeCallback = CommunityNavigation(this, 0)
        val popupCallback = CommunityItemMenuPopup(this, concreteAdapter)
        val actionInvoker = ActionInvoker(this, 3, concreteAdapter)
        val holeCallback1 = CommunityActionHandler(this, 0, concreteAdapter)
        val holeCallback2 = CallbackDispatcher2(this, 3)
        val communityListAdapter = CommunityListAdapter(
            holeCallback,
            popupCallback,
            actionInvoker,
            holeCallback1,
            holeCallback2
        )
        adapter.register(CommunityReportItem::class.java as Class<Any>, communityListAdapter)
    }

    /**
     * Marks the page as appearing in the UT tracker under the COMMUNITY tab name and sends a
     * community_page_show hit; onPause closes the page with pageDisAppear, so the two must stay
     * paired.
     */
    override fun onResume() {
        super.onResume()
        val pageName = MainTab.COMMUNITY.name
        val tracker = UTAnalytics.getInstance().defaultTracker
        tracker.pageAppearDonotSkip(getActivity())
        tracker.updatePageName(getActivity(), pageName)
        val event = TrackingEvent("community_page_show")
        event.sendOriginalHit("community")
    }

    override fun onPause() {
        super.onPause()
        UTAnalytics.getInstance().defaultTracker.pageDisAppear(activity)
    }

    /**
     * The scroll is posted so it runs after pending layout, and it happens only when the list is
     * not already at the top; the refresh runs in either case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDoubleClickTab(event: DoubleClickTabEvent) {
        recyclerView?.post{
            val listView = (binding as CommunityContainerBaseBinding).listView
            if (listView.computeVerticalScrollOffset() > 0) {
                listView.smoothScrollToPosition(0)
            }
        }
        getSharedViewModel().refresh(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStatusChangedEvent(event: LoginStatusChangedEvent) {
        getSharedViewModel().refresh(true)
    }

    override fun startLogin(
        flag: Boolean,
        callback: ((LoginData?) -> Unit)?,
        retry: ((Int) -> Unit)?,
    ) {
        loginHelper.startLogin(flag, callback, retry)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleReport(event: HandleReportEvent) {
        getSharedViewModel().adapter.items.forEach {
            if (it is CommunityReportItem){
                if (it.report.docId == event.docId){
                    if (event.type == 0){
                        it.likedState?.postOrSetValue(event.action == 1)
                    }else if (event.type == 1){
                        it.favoritedState?.postOrSetValue(event.action == 1)
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Requests a layout of the root view 500 ms after start; if the view is gone by then,
        // nothing happens.
        MainThread.mainHandler.postDelayed( ({
            view?.requestLayout()
        }), 500)
    }

    /**
     * Builds the detail URL from the WebNavigator base URL plus /community/ and the path; with
     * scrollToComment a bare ?scrollToComment query is appended. The bundle turns off top padding
     * and swipe-to-exit and lets the page handle back presses.
     */
    fun openCommunityDetail(context: Context, path: String?, scrollToComment: Boolean) {
        val baseUrl = "${ServiceRegistry.firstOf(WebNavigator::class.java).getBaseUrl()}/community/$path"
        val targetUrl = if (scrollToComment) {
            "$baseUrl?scrollToComment"
        } else {
            baseUrl
        }
        ServiceRegistry.firstOf(WebNavigator::class.java).openWebPage(
            context, targetUrl, "", false, bundleOf(
                Pair("hasPaddingTop", false),
                Pair("enableSwipeExit", false),
                Pair("h5HandleBackPress", true),
            )
        )
    }

    /**
     * The takedown request runs on the IO dispatcher, then UI work switches to the main
     * dispatcher. A null contentId is sent as "". On success the item is removed from the list and
     * the adapter is notified at the item's layoutPosition. Other screens get a publish refresh
     * event, and the web layer gets the contentId with status taken_down. Failure only shows a
     * toast.
     */
    suspend fun redrawReport(report: CommunityReportItem, adapter: MultiTypeAdapter?) {
        withContext(MainDispatchers.ioDispatcher) {
            val res = ServiceRegistry.firstOf(DocKey::class.java).takeDownReport(report.report.contentId?:"");
            withContext(MainDispatchers.mainDispatcher) {
                if (res.isSuccess()) {
                    ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.redraw_success)
                    (getSharedViewModel().adapter.items as? MutableList<Any>)?.remove(report)
                    adapter?.notifyItemRemoved(report.layoutPosition)
                    EventBus.getDefault().post(MyContentRefreshEvent(getStringFormatted(cn.pelrodor.ai.common.util.R.string.publish)))
                    //通知h5报告状态变更
                    val redrawReportParam = JsonObject()
                    redrawReportParam.addProperty("sessionId", report.report.contentId)
                    redrawReportParam.addProperty("status", "taken_down")
                    ServiceRegistry.firstOf(WebNavigator::class.java).sendJsEvent("manusReportStatusUpdate", redrawReportParam, { }, false)
                } else {
                    ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.redraw_fail)
                }
            }
        }
    }

    /**
     * Same flow as redrawReport but calls deleteReport and reports status deleted. A null report
     * sends "" as the content id.
     */
    suspend fun deleteReport(report: CommunityReportItem?, adapter: MultiTypeAdapter?) {
        withContext(MainDispatchers.ioDispatcher) {
            val res = ServiceRegistry.firstOf(DocKey::class.java).deleteReport(report?.report?.contentId?:"");
            withContext(MainDispatchers.mainDispatcher) {
                if (res.isSuccess()) {
                    ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.delete_success)
                    (getSharedViewModel().adapter.items as? MutableList<Any?>)?.remove(report)
                    adapter?.notifyItemRemoved(report!!.layoutPosition)
                    EventBus.getDefault().post(MyContentRefreshEvent(getStringFormatted(cn.pelrodor.ai.common.util.R.string.publish)))
                    //通知h5报告状态变更
                    val deleteReportParam = JsonObject()
                    deleteReportParam.addProperty("sessionId", report!!.report.contentId)
                    deleteReportParam.addProperty("status", "deleted")
                    ServiceRegistry.firstOf(WebNavigator::class.java).sendJsEvent("manusReportStatusUpdate", deleteReportParam, { }, false)
                } else {
                    ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.delete_fail)
                }
            }
        }
    }

}
