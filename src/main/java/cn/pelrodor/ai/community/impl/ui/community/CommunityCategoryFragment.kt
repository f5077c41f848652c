/*
 * Shows a paged list of community articles for one category and lets the user open an article,
 * like it, favorite it or play its podcast. The fragment reads its category name from saved state
 * or arguments, and a nested ViewModel, built by a factory, fetches pages from CommunityRepository
 * using a page number and a server cursor, then maps each DiscoverArticleBean to an ArticleItem. A
 * like or favorite tap goes to the ViewModel, which calls the server, flips the item's flag on
 * success and posts a MyContentRefreshEvent; the fragment then redraws that row with the
 * "update_status" payload. HandleReportEvent messages from the EventBus update matching rows the
 * same way, and the event receiver stays on the application dispatcher's observer list from view
 * setup until onDestroy.
 */
package cn.pelrodor.ai.community.impl.ui.community

import account.LoginController
import account.LoginContextProvider
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.community.list.CommunityArticleAdapter
import cn.pelrodor.ai.account.impl.login.verifycode.DeferredAction
import app.community.list.CommunityArticleAdapter.ArticleItem
import app.core.AppHolder
import app.discover.DiscoverRefreshObserver
import app.event.HandleReportEvent
import app.event.MyContentRefreshEvent
import community.DocKey
import app.registry.ServiceRegistry
import app.threading.MainDispatchers
import app.ui.base.BaseActivity
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.bean.PodcastMediaData
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.player.MediaData
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.list.ListData
import cn.pelrodor.ai.common.ui.list.ListFragment
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.community.impl.CommunityRepository
import cn.pelrodor.ai.community.impl.R
import cn.pelrodor.ai.community.impl.bean.DiscoverArticleBean
import cn.pelrodor.ai.community.impl.favoriteDoc
import cn.pelrodor.ai.community.impl.likeDoc
import cn.pelrodor.ai.network.model.isSuccess
import com.drakeet.multitype.MultiTypeAdapter
import app.community.databinding.CategoryFragmentBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.main.PodcastPlayerListener
import web.bridge.WebNavigator

/**
 * Serves as its own LoginContextProvider by handing every login call to loginHelper, which is
 * bound to this fragment during view setup.
 */
class CommunityCategoryFragment : ListFragment(), LoginContextProvider {
    private val loginHelper = LoginController()
    /**
     * This is added to the application dispatcher's shared observer list in setupKeyboardHelper
     * and removed in onDestroy.
     */
    val eventReceiver = DiscoverRefreshObserver()
    override fun getLayoutResId(): Int = R.layout.community_category_fragment
    override fun usesEventBus(): Boolean = true
    /**
     * The factory reads the category from the arguments (DeferredAction kind 6) when the ViewModel
     * is first created, which is in onAttach, before onCreate sets categoryName.
     */
    private val pageViewModel: ViewModel by viewModels {
        DeferredAction(this, 6).invoke() as ViewModel.ViewModelFactory
    }

    /**
     * getSharedViewModel and getViewModel return the same pageViewModel, so the base list code and
     * this fragment work on one paging state.
     */
    override fun getSharedViewModel(): ViewModel = pageViewModel

    /**
     * Set in onCreate from saved state first and from arguments otherwise, and empty when neither
     * holds the key; onSaveInstanceState writes it back so the heading survives recreation.
     */
    var categoryName = ""
    var refreshPending = true
    private val emptyItems = emptyList<Any>()
    override fun getViewModel(): ListViewModel = pageViewModel

    /**
     * Binds the inflated layout to CategoryFragmentBinding and hands it this fragment, the
     * ViewModel and the view's lifecycle owner, so binding expressions observe LiveData only while
     * the view exists.
     */
    override fun createAnimator(view: View): ViewBinding {
        return CategoryFragmentBinding.bind(view).apply {
            setFragment(this@CommunityCategoryFragment)
            setViewModel(pageViewModel)
            lifecycleOwner = viewLifecycleOwner
        }
    }

    /**
     * Runs once the view and its binding exist, so the cast below depends on createAnimator having
     * produced a CategoryFragmentBinding.
     */
    override fun setupKeyboardHelper(root: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(root, savedInstanceState)
        (binding as CategoryFragmentBinding).apply {
            // The binding exposes this view as nullable, so the title is set only when it is
            // present.
            tvCategoryName?.text = categoryName
        }
        refreshPending = true

        (activity as? BaseActivity)?.showLoadingView(false)
        // A kind 0 CategoryFragmentTask runs on the main thread DELAY_MILLIS (5000 ms) later;
        // onStart posts a kind 1 task after 500 ms.
        MainThread.mainHandler.postDelayed(CategoryFragmentTask(this, 0), DELAY_MILLIS)

        // Observe refresh status
        getSharedViewModel().loadStatus?.observe(viewLifecycleOwner) { }

        // Register event receiver
        (AppHolder.getInstance() as FlowApplication).dispatcher.observers.add(eventReceiver)
        // Binding here means later doAfterLogin, startLogin and getLoginContext calls are resolved
        // against this fragment.
        loginHelper.bindFragment(this)
    }

    /**
     * The one-argument overload below funnels into this one with no cancel callback and isBack set
     * to true.
     */
    override fun doAfterLogin(action: ((LoginData?) -> Unit)?, cancel: ((Int) -> Unit)?, isBack: Boolean) {
        loginHelper.doAfterLogin(action, cancel, isBack)
    }

    /** The one-argument form the Java listeners call; the action's result is not used. */
    fun doAfterLogin(action: ((LoginData?) -> Any?)?) =
        doAfterLogin(action?.let { run -> { data: LoginData? -> run(data); Unit } }, null, true)

    /**
     * The two extension overrides bind the helper to whichever receiver calls them, a fragment or
     * an activity.
     */
    override fun BaseFragment.registerLoginAwareContext() = loginHelper.bindFragment(this)

    override fun BaseActivity.registerLoginAwareContext() = loginHelper.bindActivity(this)

    override fun getLoginContext(): Context {
        return loginHelper.getLoginContext()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over arguments, so a restored fragment keeps the name it last saved
        // rather than the one it was created with.
        categoryName = if (savedInstanceState != null) {
            savedInstanceState.getString("categoryName") ?: ""
        } else {
            arguments?.getString("categoryName") ?: ""
        }
    }

    /**
     * Takes the receiver off the application-wide list so that list stops holding this fragment
     * once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        (AppHolder.getInstance() as FlowApplication).dispatcher.observers.remove(eventReceiver)
    }

    /**
     * Type 0 updates the like flag and type 1 the favorite flag, other types change nothing;
     * toggleLike or toggleFavorite gets true only when action is 1. Every row with a matching
     * docId is updated, not only the first, and rows that are not ArticleItem are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleReport(event: HandleReportEvent) {
        // Returns early when the adapter has not been created yet.
        val items = getSharedViewModel().adapter?.items ?: return
        for (i in items.indices) {
            val item = items[i] as? ArticleItem ?: continue
            if (item.bean?.docId == event.docId) {
                if (event.type == 0) {
                    item.toggleLike(event.action == 1)
                    // The "update_status" payload redraws just that row, found by item.position
                    // rather than by the loop index.
                    getSharedViewModel().adapter?.notifyItemRangeChanged(
                        item.position, 1, "update_status")
                } else if (event.type == 1) {
                    item.toggleFavorite(event.action == 1)
                    getSharedViewModel().adapter?.notifyItemRangeChanged(
                        item.position, 1, "update_status")
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("categoryName", categoryName)
    }

    override fun onStart() {
        super.onStart()
        // Each start posts a fresh kind 1 CategoryFragmentTask half a second later.
        MainThread.mainHandler.postDelayed(CategoryFragmentTask(this, 1), 500L)
    }

    /**
     * Looks the RecyclerView up by id at call time and does nothing when the view or its layout
     * manager is missing.
     */
    private fun smoothScrollTo(position: Int) {
                val recyclerView = view?.findViewById<RecyclerView>(R.id.category_recycler_view)
                if (recyclerView != null) {
                    val scroller = SlowSmoothScroller(recyclerView.context)
                    scroller.targetPosition = position
                    recyclerView.layoutManager?.startSmoothScroll(scroller)
                }
    }

    /**
     * Plays an article's podcast in the player sheet, with the title, cover and text the
     * podcast service has for it.
     */
    fun playPodcast(podcastId: String, podcastTitle: String, imageUrl: String, podcastUrl: String) {
                // Launched in the fragment's lifecycleScope, so the load is cancelled when that
                // lifecycle is destroyed.
                lifecycleScope.launch {
                    val contentResp = withContext(MainDispatchers.ioDispatcher) {
                        ServiceRegistry.firstOf(PodcastPlayerListener::class.java).loadPodcastContent(podcastId)
                    }
                    // Built from the caller's arguments first, so playback still starts with them
                    // when the content request fails or returns no data.
                    var podcastMediaData = PodcastMediaData(
                        podcastId, podcastTitle, imageUrl, mediaData = MediaData(podcastId, podcastUrl)
                    )
                    withContext(MainDispatchers.mainDispatcher) {
                        if (contentResp.isSuccess()) {
                            // Title, cover and text are replaced only on a successful response
                            // with data; a null title becomes an empty string.
                            contentResp?.data?.let { content ->
                                podcastMediaData = podcastMediaData.copy(
                                    title = content.title ?: "",
                                    coverUrl = content.coverUrl,
                                    textContent = content.textContent
                                )
                            }
                        }
                        // Current playback is paused before the player sheet opens, and the lambda
                        // given to showPodcastPlayer sets the new media data on the player
                        // service.
                        ServiceRegistry.firstOf(PodcastPlayerListener::class.java).onPause()
                        ServiceRegistry.firstOf(DocKey::class.java).showPodcastPlayer({
                            ServiceRegistry.firstOf(PodcastPlayerListener::class.java).setMediaData(podcastMediaData)
                        }, childFragmentManager, podcastMediaData)
                    }
                }
    }

    /**
     * The adapter passed in must be a LoadMoreAdapter or the cast throws; the like and favorite
     * callbacks close over it to redraw one row after a successful server call.
     */
    override fun bindAdapter(adapter: MultiTypeAdapter) {
        val loadMoreAdapter = adapter as LoadMoreAdapter
        // The two openArticle lambdas differ only in scrollToComment: false for the item click,
        // true for the third argument.
        val articleAdapter = CommunityArticleAdapter(
            { item -> openArticle(requireContext(), item.bean.docId, false) },
            CommunityItemPopup(this),
            { item -> openArticle(requireContext(), item.bean.docId, true) },
            { item: ArticleItem ->
                getSharedViewModel().toggleLike(item) {
                    loadMoreAdapter.notifyItemRangeChanged(item.position, 1, "update_status")
                }
            },
            { item: ArticleItem ->
                getSharedViewModel().toggleFavorite(item) {
                    loadMoreAdapter.notifyItemRangeChanged(item.position, 1, "update_status")
                }
            },
            CommunityClickHandler(this, 0)
        )
        adapter.register(ArticleItem::class.java as Class<Any>, articleAdapter)
    }

    override fun startLogin(
        requestCode: Boolean,
        callback: ((LoginData?) -> Unit)?,
        failCallback: ((Int) -> Unit)?
    ) {
        loginHelper.startLogin(requestCode, callback, failCallback)
    }

    /**
     * For base URL B and id 42 the result is B/articles/42?version=2.0, and with scrollToComment
     * it becomes B/articles/42?version=2.0&scrollToComment; the page opens with an empty title and
     * no top padding.
     */
    fun openArticle(context: Context, id: String, scrollToComment: Boolean) {
        val url = ServiceRegistry.firstOf(WebNavigator::class.java).getBaseUrl() + "/articles/" + id + "?version=2.0"
        val targetUrl = if (scrollToComment) "$url&scrollToComment" else url
        ServiceRegistry.firstOf(WebNavigator::class.java).openWebPage(
            context, targetUrl, "", false, bundleOf("hasPaddingTop" to false)
        )
    }

    /**
     * Pages through one category: pageIndex starts at 1 and advances after each successful page,
     * while nextCursor carries the lastId the server returned into the next request.
     */
    class ViewModel(private val category: String) : ListViewModel() {
        private var pageIndex = 1
        private val pageSize = 20
        private val pagingEnabled = true
        private var nextCursor: String? = null

        override fun canLoadMore(): Boolean {
            return pagingEnabled
        }

        /**
         * A refresh resets both paging values before loading. A failed response or an exception
         * returns an empty, unsuccessful page with no next page and leaves pageIndex and
         * nextCursor as they were, so the next attempt asks for the same page again.
         */
        override suspend fun requestPage(refresh: Boolean): ListData {
            if (refresh) {
                pageIndex = 1
                nextCursor = null
            }
            return try {
                val response = withContext(MainDispatchers.ioDispatcher) {
                    CommunityRepository.getArticles(pageIndex, nextCursor, category)
                }
                if (response != null && response.isSuccess()) {
                    pageIndex++
                    nextCursor = response.extra?.last?.lastId
                    val items = response.data ?: emptyList()
                    // More pages are assumed only when this one came back full: 20 items gives
                    // hasNext true, 19 gives false.
                    val hasNext = items.size >= pageSize
                    ListData(items, true, hasNext)
                } else {
                    ListData(emptyList<Any>(), false, false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ListData(emptyList<Any>(), false, false)
            }
        }

        /**
         * Elements that are not DiscoverArticleBean are dropped; liked and favorited are true only
         * when the server value is exactly 1.
         */
        override fun transformResponse(data: ListData, refresh: Boolean): MutableList<Unique> {
            return data.items.mapNotNull { element ->
                (element as? DiscoverArticleBean)?.let { bean ->
                    val isFavorite = bean.extra?.userFavorite == 1L
                    val isLiked = bean.extra?.userLike == 1L
                    ArticleItem(bean, isLiked, isFavorite)
                }
            }.toMutableList()
        }

        /**
         * Sends cancel 1 when the item is already favorited and 0 otherwise, so each tap asks for
         * the opposite state. Only on a successful response does the local flag flip, the refresh
         * event with the collection string get posted, and onSuccess receive the new value;
         * failures and exceptions leave the item unchanged.
         */
        fun toggleFavorite(item: ArticleItem, onSuccess: ((Boolean) -> Unit)?) {
            viewModelScope.launch {
                try {
                    val cancel = if (item.favorited) 1 else 0
                    val response = withContext(MainDispatchers.ioDispatcher) {
                        favoriteDoc(cancel, item.bean.docId)
                    }
                    if (response != null && response.isSuccess()) {
                        item.favorited = !item.favorited
                        val refreshEvent = MyContentRefreshEvent(
                            AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.collection))
                        EventBus.getDefault().post(refreshEvent)
                        onSuccess?.invoke(item.favorited)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Same flow as toggleFavorite, applied to the liked flag and posting the my_like string.
         */
        fun toggleLike(item: ArticleItem, onSuccess: ((Boolean) -> Unit)?) {
            viewModelScope.launch {
                try {
                    val cancel = if (item.liked) 1 else 0
                    val response = withContext(MainDispatchers.ioDispatcher) {
                        likeDoc(cancel, item.bean.docId)
                    }
                    if (response != null && response.isSuccess()) {
                        item.liked = !item.liked
                        val refreshEvent = MyContentRefreshEvent(
                            AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.my_like))
                        EventBus.getDefault().post(refreshEvent)
                        onSuccess?.invoke(item.liked)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Returns a ViewModel for the given category whatever modelClass is requested, so callers
         * must ask for this ViewModel type.
         */
        class ViewModelFactory(private val category: String) : ViewModelProvider.Factory {
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
                return ViewModel(category) as T
            }
        }
    }

    companion object {
        const val DELAY_MILLIS = 5000L

        /**
         * These pixel sizes are converted from 2, -5, 14 and 6 dp once, when the companion is
         * first loaded.
         */
        @JvmField
        val SMALL_GAP = AndroidUtils.dpIntToPx(2)
        @JvmField
        val NEGATIVE_MARGIN = AndroidUtils.dpIntToPx(-5)
        @JvmField
        val PADDING = AndroidUtils.dpIntToPx(14)
        @JvmField
        val MARGIN = AndroidUtils.dpIntToPx(6)
    }

    /**
     * The result is milliseconds per pixel. LinearSmoothScroller's default is 25 / densityDpi, so
     * 0.05 / densityDpi scrolls 500 times faster: at 480 dpi, 1000 px takes about 0.1 ms. When
     * metrics are null, the default applies.
     */
    class SlowSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            return if (displayMetrics != null) {
                0.05f / displayMetrics.densityDpi.toFloat()
            } else {
                super.calculateSpeedPerPixel(displayMetrics)
            }
        }
    }
}
