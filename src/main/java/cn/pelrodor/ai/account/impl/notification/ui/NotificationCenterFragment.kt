/*
 * Hosts the notification tabs in a ViewPager2 with swiping turned off, so pages change only
 * through selectTab. NotificationViewModel keeps the selected tab and a map of unread counts by
 * category. The fragment observes that map to show or hide each tab's red dot. Counts are loaded
 * from the server when the view is created, set to zero for a tab marked read, and lowered by one
 * for each unread item clicked, which arrives as an event-bus event.
 */
package cn.pelrodor.ai.account.impl.notification.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.databinding.NotificationCenterBinding
import app.event.NotificationItemClickEvent
import app.supplier.LazySupplier
import app.task.SwitchTask
import cn.pelrodor.ai.account.impl.ActionCallback
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.account.impl.notification.NotificationTab
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.network.model.isSuccess
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The notification centre (NotificationCenterActivity, argument "type" = a tab category): the
 * audit, system, comment and like tabs, one NotificationListFragment each, with a red dot per tab
 * while it has unread items.
 */
class NotificationCenterFragment : BaseFragment() {

    /**
     * loadUnreadCounts writes unreadCounts with .value only after withContext returns, back on
     * viewModelScope's main dispatcher, because setValue must run on the main thread.
     */
    class NotificationViewModel : FragmentViewModel() {
        @JvmField
        val selectedTab = MutableLiveData<NotificationTab>()

        /** Unread items seen per tab (category), shown as the tab's red dot. */
        val unreadCounts = MutableLiveData<Map<String, Int>>(emptyMap())

        fun markTabRead(tab: NotificationTab) {
            // Adding a pair to a map builds a new map with that key replaced, so observers receive
            // a new value; for example, {audit:3, like:2} with like marked read becomes {audit:3,
            // like:0}.
            unreadCounts.value = (unreadCounts.value ?: emptyMap()) + (tab.category to 0)
        }

        fun clearAll() {
            unreadCounts.value = emptyMap()
        }

        /**
         * The unread items the server holds per tab; the tab on show counts as read unless it is
         * Audit, whose items are read one by one (ActionCallback 4, onItemClick).
         */
        fun loadUnreadCounts() {
            viewModelScope.launch {
                // A failed request yields null and leaves the current counts unchanged.
                val counts = withContext(Dispatchers.IO) { queryUnreadCounts() } ?: return@launch
                val shown = selectedTab.value
                unreadCounts.value =
                    if (shown != null && shown != NotificationTab.Audit) counts + (shown.category to 0) else counts
            }
        }

        // Fetches {category: unread count}; null when the request fails.
        private fun queryUnreadCounts(): Map<String, Int>? {
            return try {
                val response = NetworkManager.getHttpRequest().get(UNREAD_COUNT_PATH, emptyMap()).execute()
                val data: ResponseData<Map<String, Int>>? = NetworkManager.getGson()
                    .fromJson(response.body(), object : TypeToken<ResponseData<Map<String, Int>>>() {}.type)
                // The payload is returned only when isSuccess reports success; otherwise the
                // result is null.
                if (data.isSuccess()) data?.data else null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        companion object {
            const val UNREAD_COUNT_PATH = "/api/notification/unreadCount"
        }
    }

    object Page {
        /**
         * Returns a new NotificationViewModel whatever class is requested.
         */
        class ViewModelFactory : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = NotificationViewModel() as T
        }
    }

    class TabPagerAdapter(fragment: Fragment, val tabItems: List<TabItem>) : FragmentStateAdapter(fragment) {
        class TabItem(val tab: NotificationTab)

        override fun getItemCount(): Int = tabItems.size

        /**
         * Each page is a new NotificationListFragment that gets its category through the bundle
         * key; FragmentStateAdapter may recreate pages, so the category has to travel in the
         * arguments.
         */
        override fun createFragment(position: Int): Fragment = NotificationListFragment().apply {
            arguments = bundleOf("list_category_bundle_key" to tabItems[position].tab.category)
        }
    }

    val tabs: List<NotificationTab> = listOf(NotificationTab.Audit, NotificationTab.System, NotificationTab.Comment, NotificationTab.Like)

    val tabItems = ArrayList<TabPagerAdapter.TabItem>()

    /**
     * Built on first access from onViewCreated; the result of SwitchTask(this, 2) is cast to
     * TabPagerAdapter, so any other result throws ClassCastException.
     */
    val pagerAdapter: TabPagerAdapter by lazy { SwitchTask(this, 2).invoke() as TabPagerAdapter }

    private val viewModel: NotificationViewModel by viewModels {
        LazySupplier(1).invoke() as ViewModelProvider.Factory
    }

    override fun getSharedViewModel(): NotificationViewModel = viewModel

    override fun getLayoutResId(): Int = R.layout.notification_center_fragment

    override fun usesEventBus(): Boolean = true

    override fun createAnimator(view: View): ViewBinding =
        NotificationCenterBinding.bind(view).also {
            it.setViewModel(viewModel)
            it.setFragment(this)
            it.lifecycleOwner = viewLifecycleOwner
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding as NotificationCenterBinding
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.isUserInputEnabled = false
        viewModel.unreadCounts.observe(viewLifecycleOwner) { counts ->
            binding.reviewRedDot.visibility = redDot(counts, NotificationTab.Audit)
            binding.remindRedDot.visibility = redDot(counts, NotificationTab.System)
            binding.commentRedDot.visibility = redDot(counts, NotificationTab.Comment)
            binding.likeRedDot.visibility = redDot(counts, NotificationTab.Like)
        }
        val type = arguments?.getString("type").orEmpty()
        // The "type" argument is matched to a category ignoring case; a missing or unknown type
        // falls back to the first tab, Audit.
        selectTab(tabs.firstOrNull { it.category.equals(type, ignoreCase = true) } ?: tabs.first())
        // Called after selectTab, so the selected tab is already set when the counts arrive and
        // can be zeroed.
        viewModel.loadUnreadCounts()
    }

    /**
     * A category missing from the map counts as 0, so its dot is hidden.
     */
    private fun redDot(counts: Map<String, Int>, tab: NotificationTab): Int =
        if ((counts[tab.category] ?: 0) > 0) View.VISIBLE else View.GONE

    fun selectTab(tab: NotificationTab) {
        viewModel.selectedTab.value = tab
        ActionCallback(this, 4).invoke(tab)
    }

    fun clearAllUnreadCounts() {
        viewModel.clearAll()
    }

    /**
     * An unread item was opened: its tab has one unread item fewer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onItemClick(event: NotificationItemClickEvent) {
        if (!event.isUnread) return
        val counts = viewModel.unreadCounts.value ?: emptyMap()
        // coerceAtLeast keeps the count from going negative: a category at 0 or absent stays at 0,
        // and one at 3 becomes 2.
        val left = ((counts[event.category] ?: 0) - 1).coerceAtLeast(0)
        viewModel.unreadCounts.value = counts + (event.category to left)
    }
}
