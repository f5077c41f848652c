/*
 * Shows one space's chat history as a list grouped by day, newest first. The fragment hands the
 * layout, binding, state config and adapters to the ListFragment base. Its nested ViewModel
 * fetches the history on the IO dispatcher, sets the list state from the result, and turns the
 * items into day headers, each followed by that day's entries. The space id goes from the fragment
 * arguments into the ViewModel through its Factory.
 */
package cn.pelrodor.ai.spaces.impl.ui.history

import spaces.adapter.ChatHistoryHeaderAdapter
import spaces.adapter.ChatHistoryItemAdapter
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import cn.pelrodor.ai.account.impl.ActionCallback
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.common.ui.list.EmptyState
import cn.pelrodor.ai.common.ui.list.ListData
import cn.pelrodor.ai.common.ui.list.ListFragment
import cn.pelrodor.ai.common.ui.list.ListState
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.common.ui.list.LoadingState
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.RelativeTimeFormat
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.home.impl.ui.attachment.contract.PanelFunction
import androidx.viewbinding.ViewBinding
import app.binding2.SpacesChatHistoryBinding
import app.threading.MainDispatchers
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.spaces.impl.R
import cn.pelrodor.ai.spaces.impl.SpacesRepository
import cn.pelrodor.ai.spaces.impl.model.SpaceChatHistoryBean
import com.drakeet.multitype.MultiTypeAdapter
import kotlinx.coroutines.withContext
import app.core.AppHolder
import androidx.lifecycle.ViewModel as LifecycleViewModel

class SpacesChatHistoryFragment: ListFragment() {

    override fun getLayoutResId(): Int = R.layout.spaces_chat_history_fragment

    /**
     * The first value is a third of the screen height minus the status bar and 54dp; for a 2400px
     * screen, a 100px status bar and 3x density that is 800 - 100 - 162 = 538px.
     */
    private val listConfig = ListState.StateConfig(
        Resources.getSystem().displayMetrics.heightPixels / 3 -
                AppUtils.getStatusBarHeight(AppHolder.getInstance() as FlowApplication) -
                AndroidUtils.dpIntToPx(54),
        cn.pelrodor.ai.common.util.R.color.transparent
    )

    private val refreshEnabled = true

    private val historyViewModel: ViewModel by viewModels {
        // The !! throws if the fragment was created without this argument, so callers must set it,
        // as the activity does.
        val spaceId = arguments?.getString("space_id_bundle_key")!!
        ViewModel.Factory(spaceId)
    }

    /**
     * Built on first read; requireContext throws if that read happens before the fragment is
     * attached.
     */
    private val emptyViewLazy: Lazy<View> = lazy {
        View(requireContext())
    }

    override fun getSharedViewModel(): FragmentViewModel = historyViewModel

    /**
     * Setting the lifecycle owner lets the binding observe the view model's LiveData for as long
     * as the fragment lives.
     */
    override fun createAnimator(view: View): ViewBinding {
        return SpacesChatHistoryBinding.bind(view).also {
            it.setFragment(this)
            it.setViewModel(historyViewModel)
            it.lifecycleOwner = this
        }
    }

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)

        // Sent after the base setup, once per call of this method.
        TrackingEvent("spaces_history_show").sendOriginalHit("spaces")
    }

    override fun getLoadingView(): View {
        return emptyViewLazy.value
    }

    /**
     * 配置
     */
    override val stateConfig: ListState.StateConfig
        get() = listConfig

    override val shouldLoadFirst: Boolean
        get() = refreshEnabled

    override fun getViewModel(): ListViewModel {
        return historyViewModel
    }

    override fun bindAdapter(adapter: MultiTypeAdapter) {
        // Clicks on a history item go to ActionCallback with index 23, and the adapter's second
        // callback goes to PanelFunction(2).
        adapter.register(
            ChatHistoryItemAdapter.ChatHistoryItem2::class.java,
            ChatHistoryItemAdapter({ ActionCallback(this, 23).invoke(it) }, { a, b -> PanelFunction(2).invoke(a, b) })
        )
        adapter.register(ChatHistoryHeaderAdapter.ChatHistoryHeaderItem::class.java, ChatHistoryHeaderAdapter())
    }

    class ViewModel(private val spaceId: String): ListViewModel() {

        override fun transformResponse(data: ListData, refresh: Boolean): MutableList<Unique> {
            // Keeps only SpaceChatHistoryBean items and sorts them ascending by gmtCreate; the
            // reversed view then gives newest first. groupBy keeps the order in which keys first
            // appear, so days come newest first and entries stay newest first within a day. E.g.
            // two entries on one day and one on an earlier day give: header, newer, older, header,
            // entry.
            val sorted = data.items.filterIsInstance<SpaceChatHistoryBean>()
                    .map { ChatHistoryItemAdapter.ChatHistoryItem2(it) }.sortedBy { it.chatHistoryBean.gmtCreate }
            // Newest first, grouped under a header per day label
            val groups = sorted.asReversed().groupBy {
                RelativeTimeFormat.formatDayLabel(it.chatHistoryBean.gmtCreate)
            }
            val result = ArrayList<Unique>()
            // Each group adds its header and then its entries.
            for ((day, events) in groups) {
                if (result.isEmpty()) {
                    AndroidUtils.dpIntToPx(8)
                    result.add(ChatHistoryHeaderAdapter.ChatHistoryHeaderItem(day))
                } else {
                    AndroidUtils.dpIntToPx(18)
                    result.add(ChatHistoryHeaderAdapter.ChatHistoryHeaderItem(day))
                }
                for (event in events) {
                    result.add(event)
                }
            }
            return result
        }

        override suspend fun requestPage(refresh: Boolean): ListData {
            // Only the repository call leaves the caller's context; the state updates below run
            // back on it.
            val resp = withContext(MainDispatchers.ioDispatcher) {
                SpacesRepository.getChatHistoryForSpace(spaceId)
            }
            // A null response and null data both lead to the else branch.
            val result = resp?.data
            return if (resp.isSuccess() && result != null) {
                // On success the list state becomes LoadingState and the fetched data is returned;
                // otherwise it becomes EmptyState and an empty list is returned.
                listState.postOrSetValue(LoadingState())
                ListData(result, true, false)
            } else {
                listState.postOrSetValue(EmptyState())
                ListData(emptyList(), false, false)
            }
        }

        class Factory(
            private val spaceId: String,
        ): ViewModelProvider.Factory {
            /**
             * Returns this ViewModel whatever class is requested, so the unchecked cast holds only
             * when callers ask for ViewModel.
             */
            override fun <T : LifecycleViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return ViewModel(spaceId) as T
            }
        }
    }
}
