/*
 * Hosts a tabbed pager of the user's own content lists and keeps the chosen categories in a shared
 * view model. The insertion-ordered selected set feeds the pager adapter, while tab titles, page
 * fragments and page selection are looked up by position in the fixed default category list. A
 * LiveData holding the current category links page swipes to adapter updates and page jumps.
 * EventBus events for login and profile changes refresh or reseed the pages, an app-level
 * lifecycle hook resets the selection after a long pause, and a status filter popup applies only
 * to the first page.
 */
package cn.pelrodor.ai.content.impl

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import pager.ListPagerAdapter
import app.core.AppHolder
import app.core.LifecycleCallbacks
import app.common.callback.StringConsumer
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.setValueIfChanged
import cn.pelrodor.ai.common.util.R as UtilR
import cn.pelrodor.ai.content.api.ContentStatus
import com.google.android.material.tabs.TabLayoutMediator
import content.databinding.ContentContainerBinding
import app.event.LoginStatusChangedEvent
import app.event.MyContentRefreshEvent
import app.event.UserProfileReadyEvent
import app.home.config.HomeConfigStore
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import common.ui.web.PageListener
import app.registry.ServiceRegistry
import app.ui.widget.OptionModel
import app.ui.widget.SingleOptionView

/**
 * Registers itself with the application dispatcher when constructed (see init) and stays
 * registered until onDestroy, so start2 and stop receive app-wide lifecycle callbacks.
 */
class MyContentContainerFragment : BaseFragment(), PageListener, StringConsumer,
    LifecycleCallbacks {

    /**
     * lastPauseTime starts at 0, so with the default 21600 s interval (21,600,000 ms) the first
     * call after construction sees a far larger gap and resets the selection; a later gap of 3
     * hours (10,800,000 ms) keeps it.
     */
    override fun start2(owner: LifecycleOwner) {
        val config = ServiceRegistry.firstOf(HomeConfigStore::class.java)?.getDefaultConfig()
        val intervalSec = config?.discoverRefreshTimeInterval ?: 21600L //默认6小时
        val diff = System.currentTimeMillis() - lastPauseTime
        // 距上次暂停超过刷新间隔时，把已选分类重置为默认分类
        if (diff > intervalSec * 1000) {
            getSharedViewModel().selectedCategories.clear()
            getSharedViewModel().selectedCategories.addAll(getSharedViewModel().getDefaultCategories())
        }
    }

    /**
     * Milliseconds timestamp written by stop; 0 until the first stop callback.
     */
    private var lastPauseTime = 0L

    override fun onLoadingChanged(isLoading: Boolean) {

    }

    override fun createAnimator(v: View): ViewBinding {
        return ContentContainerBinding.bind(v).apply {
            setFragment(this@MyContentContainerFragment)
            // 提前创建共享 ViewModel
            getSharedViewModel()
            // Lets LiveData used by the layout's bindings follow the view's lifetime rather than
            // the fragment's.
            this.lifecycleOwner = viewLifecycleOwner
        }
    }

    override fun stop(owner: LifecycleOwner) {
        lastPauseTime = System.currentTimeMillis()
    }

    //==================Pager Start====================
    class CategoryPagerAdapter(
        val fragment: MyContentContainerFragment,
        it: ArrayList<TabItem>
    ) :
        ListPagerAdapter<TabItem>(
            fragment,
            it
        ) {
        /**
         * Page arguments come from the default category list by position, not from the adapter's
         * items; a position past that list gives an empty name.
         */
        override fun createFragment(position: Int): Fragment {
            val name =
                fragment.getSharedViewModel().getDefaultCategories().getOrNull(position)?.name ?: ""
            return MyContentListFragment().apply {
                arguments = bundleOf(
                    "list_category_name_bundle_key" to name,
                    "position" to position
                )
            }
        }
    }

    /**
     * Equality and hashCode are inherited from Any, so two items with the same name get different
     * ids; lookups elsewhere therefore compare by name.
     */
    class TabItem(val name: String) : Unique {
        override val id: Long
            get() = hashCode().toLong()
    }

    class MyContentViewModel : FragmentViewModel() {
        /**
         * Unique by item identity, not by name, so duplicate names are kept out only by the name
         * check in onUpdateCategory.
         */
        val selectedCategories = LinkedHashSet<TabItem>()

        /**
         * Builds new TabItem instances with localized titles on every call, so results of two
         * calls never equal each other.
         */
        fun getDefaultCategories(): List<TabItem> {
            return arrayListOf(
                TabItem(AppUtils.getStringFormatted(UtilR.string.publish)),
                TabItem(AppUtils.getStringFormatted(UtilR.string.collection)),
                TabItem(AppUtils.getStringFormatted(UtilR.string.my_like))
            )
        }

        /**
         * Starts at the first default category, so the observer can seed an empty selection as
         * soon as the view observes it.
         */
        val categoriesLiveData = MutableLiveData(getDefaultCategories().firstOrNull())
    }

    override fun getLayoutResId(): Int {
        return R.layout.content_view_custom_tab_list
    }

    /**
     * Built on first access from a snapshot of the selected set at that moment; later set changes
     * reach the pager only through submit calls.
     */
    internal val pagerAdapter by lazy {
        CategoryPagerAdapter(
            fragment = this,
            it = getSharedViewModel().selectedCategories.toMutableList() as ArrayList<TabItem>
        )
    }

    override fun getSharedViewModel(): MyContentViewModel {
        return viewModel
    }

    private val viewModel: MyContentViewModel by viewModels()
    override fun onRetry() {

    }

    //on custom category item deleted callback
    override fun accept(categoryName: String) {
        val find = getSharedViewModel().selectedCategories.find {
            it.name == categoryName
        }
        // Names that are not selected are ignored.
        if (find == null) return
        getSharedViewModel().selectedCategories.remove(find)
        // indexOfFirst gives -1 when the name is not in the adapter list, and the coercion then
        // targets page 0.
        val positionInPager =
            pagerAdapter.items.indexOfFirst { it.name == categoryName }.coerceAtLeast(0)

        try {
            // Refreshes the page fragment tagged "f" plus its item id if it has been created; any
            // exception from the lookup or refresh is swallowed.
            childFragmentManagerOrNull?.findFragmentByTag("f" + pagerAdapter.getItemId(positionInPager))?.let {
                (it as? MyContentListFragment)?.getSharedViewModel()?.refresh(true)
            }
        } catch (ignored: Exception) {
        }
    }

    override fun setupKeyboardHelper(root: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(root, savedInstanceState)
        val binding = binding as ContentContainerBinding
        // The adapter must be set before TabLayoutMediator.attach below, which requires a pager
        // with an adapter.
        binding.viewPager.adapter = pagerAdapter
        // With the three default categories, a limit of 2 keeps every page alive on either side of
        // the current one.
        binding.viewPager.offscreenPageLimit = 2
        try {
            // ViewPager2 holds its pages in an internal RecyclerView as its first child; turning
            // off its over-scroll effect is cosmetic, so any failure is ignored.
            val v: View = binding.viewPager.getChildAt(0)
            if (v is RecyclerView) {
                v.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            }
        } catch (ignored: Throwable) {
        }

        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { tab, position ->
            tab.text =
                getSharedViewModel().getDefaultCategories().getOrNull(position)?.name ?: ""
        }.attach()

        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Clamps to the last default index: with three defaults, position 4 becomes 2.
                val positionInner = if (position <= getSharedViewModel().getDefaultCategories()
                        .size - 1
                ) position else getSharedViewModel().getDefaultCategories().size - 1
                val newItemName =
                    getSharedViewModel().getDefaultCategories().getOrNull(positionInner)?.name
                val oldItemName = getSharedViewModel().categoriesLiveData.value?.name
                // Compared by name because the default list is rebuilt on each call, so its items
                // never equal the current value.
                if (newItemName != oldItemName) {
                    getSharedViewModel().categoriesLiveData.setValueIfChanged(
                        getSharedViewModel().getDefaultCategories().getOrNull(positionInner)
                    )
                }
            }
        })
        // Empty selection with no value waits; empty selection with a value seeds the set with it
        // and submits; otherwise the whole selection is resubmitted and the pager jumps to the new
        // value.
        getSharedViewModel().categoriesLiveData.observe(viewLifecycleOwner) { newValue ->
            if (newValue == null && getSharedViewModel().selectedCategories.isEmpty()) {
                //content not loaded yet!
            } else if (newValue != null && getSharedViewModel().selectedCategories.isEmpty()) {
                getSharedViewModel().selectedCategories.add(newValue)
                pagerAdapter.submit(getSharedViewModel().selectedCategories.toList())
            } else {
                pagerAdapter.submit(getSharedViewModel().selectedCategories.toList()) {
                    // If the new category is not among the submitted items, the current page
                    // stays.
                    if (pagerAdapter.items.indexOfFirst { newValue?.name == it.name } == -1) {
                        return@submit
                    }
                    binding.viewPager.setCurrentItem(
                        pagerAdapter.items.indexOfFirst { newValue?.name == it.name },
                        false
                    )
                }
            }
        }
    }

    // Its @Subscribe handlers below need the fragment on the bus.
    override fun usesEventBus(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetParentBottom(event: UserProfileReadyEvent) {
        (binding as ContentContainerBinding).viewPager.let {
            // Posted to the pager's message queue so the update runs after the current event
            // dispatch finishes.
            it?.post {
                if (ServiceRegistry.firstOf(AccountApi::class.java).getUserProfile() == null) {
                    // Without a profile the selection is emptied, so the observer takes its
                    // seeding branch and the pager ends up with only the first default category.
                    getSharedViewModel().selectedCategories.clear()
                    getSharedViewModel().categoriesLiveData.value =
                        getSharedViewModel().getDefaultCategories().firstOrNull()
                } else {
                    // With a profile, existing list pages are refreshed first through the login
                    // handler, then the current category is reset to the first default.
                    onLoginStatusChangedEvent(LoginStatusChangedEvent(true))
                    getSharedViewModel().categoriesLiveData.value =
                        getSharedViewModel().getDefaultCategories().firstOrNull()
                }
            }
        }
    }

    /**
     * Ignores the event's flag and force-refreshes each created page fragment, found by the "f"
     * plus item id tag for every adapter position; pages not yet created are skipped and
     * exceptions are swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStatusChangedEvent(event: LoginStatusChangedEvent) {
        try {
            repeat(pagerAdapter.items.size) {
                val adapterPageFragment = childFragmentManagerOrNull?.findFragmentByTag(
                    "f" + pagerAdapter.getItemId(
                        it
                    )
                )
                (adapterPageFragment as? MyContentListFragment)?.getSharedViewModel()
                    ?.refresh(true)
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * Non-null while a popup is showing; showFilterPopup returns early until the selection
     * callback clears it.
     */
    var filterPopup: SingleOptionView? = null
    /**
     * Last option picked in the popup; null makes the first option show as chosen.
     */
    var selectedFilter: OptionModel? = null

    fun getLazyLoadEnabled(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateCategory(event: MyContentRefreshEvent) {
        val find =
            getSharedViewModel().selectedCategories.find {
                it.name == event.categoryName
            }
        if (find != null) return
        getSharedViewModel().selectedCategories.add(TabItem(event.categoryName))
    }

    /**
     * Index 0 must stay the all-statuses option because showFilterPopup marks it chosen when
     * nothing has been picked.
     */
    private val filterItems = arrayListOf(
        OptionModel(
            AppUtils.getStringFormatted(UtilR.string.filter_all),
            ContentStatus.ALL.code,
            isChosen = true,
            colorLight = UtilR.color.light_8
        ),
        OptionModel(
            AppUtils.getStringFormatted(UtilR.string.filter_published),
            ContentStatus.PUBLISHED.code,
            isChosen = false,
            colorLight = UtilR.color.light_8
        ),
        OptionModel(
            AppUtils.getStringFormatted(UtilR.string.filter_reviewing),
            ContentStatus.REVIEWING.code,
            isChosen = false,
            colorLight = UtilR.color.light_8
        ),
        OptionModel(
            AppUtils.getStringFormatted(UtilR.string.filter_rejected),
            ContentStatus.REJECTED.code,
            isChosen = false,
            colorLight = UtilR.color.light_8
        ),
        OptionModel(
            AppUtils.getStringFormatted(UtilR.string.filter_offline),
            ContentStatus.OFFLINE.code,
            isChosen = false,
            colorLight = UtilR.color.light_8
        )
    )

    init {
        // 注册应用级生命周期回调
        (AppHolder.getInstance() as FlowApplication).dispatcher.observers.add(this)
    }

    override fun onDestroy() {
        (AppHolder.getInstance() as FlowApplication).dispatcher.observers.remove(this)
        super.onDestroy()
    }

    /**
     * Shows at most one popup at a time, marks the current choice, and on selection stores it and
     * filters the first page.
     */
    fun showFilterPopup() {
        if (filterPopup != null) {
            return
        }
        val context = activity ?: return
        val popup = SingleOptionView(context)
        val isEmptyChosen = selectedFilter == null
        if (isEmptyChosen) {
            filterItems.forEach { it.isChosen = false }
            filterItems[0].isChosen = true
        } else {
            filterItems.forEach {
                // Marks only the options whose tag matches the stored selection.
                it.isChosen = it.tag == selectedFilter?.tag
            }
        }
        popup.show(
            filterItems,
            false,
            (binding as ContentContainerBinding).tvFilter
        ) {
            // Clearing filterPopup here is what allows the popup to be opened again.
            filterPopup = null
            selectedFilter = it
            applyStatusFilter(it?.tag ?: "")
        }
        filterPopup = popup
        // The popup view goes into the activity's content root rather than this fragment's layout.
        val container = (context as? Activity)?.findViewById<ViewGroup>(android.R.id.content)
        container?.addView(filterPopup)
    }

    fun applyStatusFilter(status: String) {
        // Only the first page is filtered; if its fragment has not been created yet, the call does
        // nothing.
        val fragment = childFragmentManagerOrNull?.findFragmentByTag(
            "f" + pagerAdapter.getItemId(0)
        ) as? MyContentListFragment ?: return
        // Empty, the ALL code or the literal "ALL" clear the filter; any other code, such as
        // REVIEWING's, is stored as the status with filtering on, and the list reloads either way.
        if (status.isNotEmpty() && status != ContentStatus.ALL.code && status != "ALL") {
            fragment.getSharedViewModel().apply {
                this.status = status
                this.filterByStatus = status.isNotEmpty()
            }.refreshList()
        } else {
            fragment.getSharedViewModel().apply {
                this.status = null
                this.filterByStatus = false
            }.refreshList()
        }
    }
}
