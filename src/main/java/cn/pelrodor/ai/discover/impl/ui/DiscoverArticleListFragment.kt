/*
 * Shows one tab's snapping list of discover articles, opens an article as a web page or a podcast
 * in a player dialog, and reports clicks and exposures. The position read from the arguments or
 * the saved state tags the RecyclerView and filters bus events, so only the matching tab reacts to
 * refresh and tab-switch events. Each snap updates currentPosition, which the click logs, the
 * switch-tab exposure and the rating prompt all read. A refresh event scrolls to the top with the
 * shared fast scroller, then ScrollListener starts the pull-to-refresh once the first item is
 * fully visible.
 */
package cn.pelrodor.ai.discover.impl.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.core.AppHolder
import cn.pelrodor.ai.common.bean.PodcastMediaData
import cn.pelrodor.ai.common.player.MediaData
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.common.ui.list.ListFragment
import cn.pelrodor.ai.discover.impl.R
import cn.pelrodor.ai.discover.impl.ui.binder.DiscoverArticleItemBinder
import cn.pelrodor.ai.logging.LoginLogEvent
import com.drakeet.multitype.MultiTypeAdapter
import configservice.ConfigService
import coroutinedispatchers.DispatcherHolder
import discoverapi.PodcastDialogService
import discoverapi.TabHost
import discoverbinding.DiscoverArticleListFragmentBinding
import discoverevents.DiscoverRefreshEvent
import discoverevents.DiscoverSwitchTabEvent
import discoverviewmodel.DiscoverArticleListViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import podcastplayer.PlaybackSpeedStore
import ratingservice.RatingService
import responseutil.ResponseHelper
import servicelocator.Services
import snaphelper.ItemSnapHelper
import web.bridge.WebNavigator

class DiscoverArticleListFragment : ListFragment() {

    companion object {
        /**
         * Held in the companion, so one scroller serves every instance of this fragment, and
         * onRefreshDiscoverListEvent resets its target each time before starting it.
         */
        private val smoothScroller by lazy { SmoothScroller(AppHolder.getInstance().application) }
    }

    override val layoutId = R.layout.discover_article_list_fragment
    /**
     * The fragment must be created with a "list_category_name_bundle_key" string argument; without
     * it the `!!` throws when the view model is first read.
     */
    override val viewModel: DiscoverArticleListViewModel by viewModels {
        DiscoverArticleListViewModel.Factory(
            arguments?.getString("list_category_name_bundle_key")!!
        )
    }
    override val isAutoLoad = true

    /**
     * Index of this list's tab, restored in onCreate and saved in onSaveInstanceState; it is
     * compared against event positions and stored as the RecyclerView tag.
     */
    private var position: Int = 0

    /**
     * A single listener instance, added on each refresh event and removed by itself once the top
     * is reached.
     */
    private val scrollListener by lazy {
        ScrollListener(this)
    }

    override fun registerBinder(adapter: MultiTypeAdapter) {
        // Item clicks open "<baseUrl>/articles/<url>?version=2.0" without top padding. The logged
        // id and pos come from the item at currentPosition, the last snapped index, not from the
        // clicked item `it`.
        adapter.register(
            DiscoverArticleItemBinder.ArticleItem::class.java,
            DiscoverArticleItemBinder(itemClick = {
                Services.get(WebNavigator::class.java)
                    .openUrl(
                        requireContext(),
                        "${Services.get(WebNavigator::class.java).baseUrl()}/articles/${it.url}?version=2.0",
                        "",
                        false,
                        bundleOf("hasPaddingTop" to false)
                    )

                // 埋点
                val article =
                    (viewModel.state?.items?.getOrNull(currentPosition) as? DiscoverArticleItemBinder.ArticleItem)
                val tabName = (parentFragment as? TabHost)?.getTabName() ?: ""
                LoginLogEvent(
                    type = "discover_article_click",
                    params = linkedMapOf("id" to (article?.url ?: ""), "tab_name" to tabName, "pos" to currentPosition)
                ).report("nativeDiscover")
            }, podcastClick = {
                val podcastUrl = it.podcastUrl ?: ""
                val podcastTitle = it.podcastTitle ?: ""
                val podcastId = it.podcastId ?: ""
                val imageUrl = it.imageUrl
                viewModel.viewModelScope.launch(Dispatchers.Default) {
                    // The fetch runs on DispatcherHolder.dispatcher, and its result is read back
                    // on the main dispatcher below.
                    val contentResp = withContext(DispatcherHolder.dispatcher) {
                        Services.get(PlaybackSpeedStore::class.java).fetchPodcast(podcastId)
                    }
                    // The base media data uses the clicked item's fields, with empty strings for a
                    // missing URL, title or id, so the dialog can still open if the fetch fails.
                    var podcastMediaData = PodcastMediaData(
                        id = podcastId,
                        title = podcastTitle,
                        imageUrl = imageUrl,
                        media = MediaData(podcastId, podcastUrl)
                    )
                    withContext(DispatcherHolder.mainDispatcher) {
                        if (ResponseHelper.isSuccess(contentResp)) {
                            // Only a successful response with non-null data replaces the title,
                            // image and cover; a null fetched title becomes "".
                            contentResp?.data?.let { p ->
                                podcastMediaData = podcastMediaData.copy(
                                    title = p.title ?: "",
                                    imageUrl = p.imageUrl,
                                    cover = p.cover
                                )
                            }
                        }

                        // Current playback is stopped before the dialog opens, and playback starts
                        // only when the dialog invokes its callback.
                        Services.get(PlaybackSpeedStore::class.java).stop()
                        Services.get(PodcastDialogService::class.java)
                            .show({
                                Services.get(PlaybackSpeedStore::class.java)
                                    .play(podcastMediaData)
                            }, childFragmentManager, podcastMediaData)
                    }
                }

                // 埋点
                val article =
                    (viewModel.state?.items?.getOrNull(currentPosition) as? DiscoverArticleItemBinder.ArticleItem)
                val tabName = (parentFragment as? TabHost)?.getTabName() ?: ""
                LoginLogEvent(
                    type = "article_read_aloud_click",
                    params = linkedMapOf("id" to (article?.url ?: ""), "tab_name" to tabName)
                ).report("nativeDiscover")
            })
        )

        // The tag lets onRefreshDiscoverListEvent tell which tab's list an event targets.
        recyclerView?.tag = position
        // Every scroll delta is forwarded to the hosting TabHost, if the parent is one.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                (parentFragment as? TabHost)?.onListScrolled(recyclerView)
            }
        })
    }

    override fun bindView(view: View): ViewDataBinding {
        return DiscoverArticleListFragmentBinding.bind(view).apply {
            // The view model and the view lifecycle owner are bound, so layout expressions can
            // observe the view model's state.
            executePendingBindings()
            viewModel = this@DiscoverArticleListFragment.viewModel
            lifecycleOwner = viewLifecycleOwner
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is preferred over the arguments; if neither holds "position", the value is
        // 0.
        val bundle = savedInstanceState ?: arguments
        position = bundle?.getInt("position", 0) ?: 0
    }

    override fun onResume() {
        super.onResume()
        // An empty list is reset to the top and reloaded each time the fragment resumes, for
        // example after coming back with no items loaded.
        if (viewModel.state.items.isEmpty()) {
            recyclerView?.scrollToPosition(0)
            viewModel.refresh(true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("position", position)
    }

    // Its @Subscribe handlers below need the fragment on the bus.
    override fun usesEventBus(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDiscoverListEvent(event: DiscoverRefreshEvent) {
        // The tag set in registerBinder holds this list's position; for example, an event for
        // position 2 is ignored by the list tagged 1.
        if (recyclerView?.tag != event.position) {
            return
        }
        smoothScroller.targetPosition = 0
        recyclerView?.layoutManager?.startSmoothScroll(smoothScroller)
        // ScrollListener waits until the smooth scroll has settled on item 0, then triggers
        // autoRefresh and unregisters itself.
        recyclerView?.addOnScrollListener(scrollListener)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchTab(event: DiscoverSwitchTabEvent) {
        // Only the tab whose position matches reports; it then syncs the host with its scroll
        // state and logs an exposure of the current item.
        if (event.position != position) {
            return
        }
        (parentFragment as? TabHost)?.onListScrolled(recyclerView)

        // No exposure is sent when the item at currentPosition is missing or is not an
        // ArticleItem.
        val article =
            (viewModel.state?.items?.getOrNull(currentPosition) as? DiscoverArticleItemBinder.ArticleItem)
                ?: return
        val tabName = (parentFragment as? TabHost)?.getTabName() ?: ""
        LoginLogEvent(
            type = "nativeDiscover_discover_article_show",
            params = linkedMapOf("id" to article.url, "tab_name" to tabName, "pos" to currentPosition)
        ).reportExposure("nativeDiscover")
    }

    /**
     * Adapter index of the item the snap helper last settled on; it starts at 0 before any snap.
     */
    private var currentPosition: Int = 0
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)

        ItemSnapHelper().apply {
            attachToRecyclerView(recyclerView)
            // If the snapped index equals the host's getCurrentPosition, nothing is logged, so a
            // re-snap onto the same index sends no second exposure.
            onSnapped = { rv, vw ->
                currentPosition = rv.getPosition(vw)
                if (currentPosition == (parentFragment as? TabHost)?.getCurrentPosition()) {
                    // Do nothing
                } else {
                    val article =
                        (viewModel.state?.items?.getOrNull(currentPosition) as? DiscoverArticleItemBinder.ArticleItem)
                    // A non-article item is still reported, with an empty id.
                    val id = article?.url ?: ""
                    val tabName = (parentFragment as? TabHost)?.getTabName() ?: ""
                    LoginLogEvent(
                        type = "nativeDiscover_discover_article_show",
                        params = linkedMapOf("id" to id, "tab_name" to tabName, "pos" to currentPosition)
                    ).reportExposure("nativeDiscover")
                    (parentFragment as? TabHost)?.onArticleShown(currentPosition)

                    // Rating
                    val config = Services.get(ConfigService::class.java).getConfig()
                    // The rating threshold comes from the remote config, defaulting to 10; with
                    // 10, snapping to index 9 shows nothing and index 10 or later asks
                    // RatingService to show.
                    val pos = config?.rating?.discoverPos ?: 10

                    if (currentPosition >= pos) {
                        // The prompt needs a BaseActivity context; any other context skips it.
                        val activity = vw.context as? BaseActivity
                        activity?.let { bindingActivity ->
                            Services.get(RatingService::class.java).show(bindingActivity, "3")
                        }
                    }
                }
            }
        }
    }

}
