/*
 * Hosts the discover page: a ViewPager2 with one DiscoverArticleListFragment per configured
 * category, linked to a tab strip and a go-to-top button. DiscoverViewModel builds the category
 * list from DiscoverCategoryConfig, holds the current category in categoriesLiveData and keeps
 * selectedCategories, the categories still waiting for a refresh. Swiping writes the new category
 * into the LiveData, and its observer moves the pager, restyles the tabs and calls selectCategory,
 * which posts one CategorySelectedEvent per pending category. The fragment reaches its pages by
 * posting EventBus events that carry a pager index, and refreshCategoriesIfExpired refills the
 * pending set once the configured interval has passed.
 */
package cn.pelrodor.ai.discover.impl.ui

import adapter.BasePagerAdapter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import appconfig.ConfigService
import appstate.AppStateListener
import appstate.AppStateManager
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.BaseViewModel
import cn.pelrodor.ai.common.util.DarkModeHelper
import cn.pelrodor.ai.common.util.LiveDataUtils
import cn.pelrodor.ai.common.util.ResUtils
import cn.pelrodor.ai.common.util.TextViewUtils
import cn.pelrodor.ai.common.util.ThreadUtils
import cn.pelrodor.ai.discover.impl.R
import cn.pelrodor.ai.discover.impl.databinding.DiscoverContainerFragmentBinding
import cn.pelrodor.ai.logging.LoginLogEvent
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayoutMediator
import com.ut.mini.UTAnalytics
import discoverconfig.DiscoverCategoryConfig
import event.CategoriesReadyEvent
import event.CategorySelectedEvent
import event.CategoryToTopEvent
import event.RefreshEvent
import model.Identifiable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import page.CategoryPageHost
import scroll.GoBackTopHost
import app.registry.ServiceRegistry
import tracking.PageName

class DiscoverContainerFragment : BaseFragment(),
    GoBackTopHost, CategoryPageHost, AppStateListener {

    init {
        // Registration happens at construction, before any view exists; the matching removal is in
        // onDestroy, so the listener stays registered for the whole fragment lifetime.
        AppStateManager.getInstance().observerRegistry.listeners.add(this)
    }

    override val layoutId: Int = R.layout.discover_container_fragment
    override val isAutoLoad: Boolean = true
    /**
     * Starts at -1 so that no position is reported until a caller sets one through
     * setCurrentPosition.
     */
    private var currentPosition = -1
    override val viewModel: DiscoverViewModel by viewModels()

    val binding: DiscoverContainerFragmentBinding
        get() = viewBinding as DiscoverContainerFragmentBinding

    private var currentCategoryName: String = ""

    /**
     * Built once, from the category list as it is on first use; later config changes reach it only
     * through the getOrObserve callback in initViews.
     */
    private val pagerAdapter by lazy {
        object : BasePagerAdapter<CategoryItem>(this, viewModel.loadCategories()) {
            override fun createFragment(position: Int): Fragment {
                // The category list is read again here rather than taken from the adapter's items,
                // so a position past the end gives an empty category name instead of throwing.
                val categoryName = viewModel.loadCategories().getOrNull(position)?.categoryName ?: ""
                val args = bundleOf(
                    "list_category_name_bundle_key" to categoryName,
                    "position" to position
                )
                return DiscoverArticleListFragment().apply {
                    arguments = args
                }
            }
        }
    }

    override fun bindView(view: View): ViewBinding {
        val viewDataBinding = DiscoverContainerFragmentBinding.bind(view)
        viewDataBinding.fragment = this
        viewDataBinding.viewModel = viewModel
        // The view lifecycle owner lets bound LiveData stop updating when the view is destroyed,
        // even if the fragment itself lives on.
        viewDataBinding.lifecycleOwner = viewLifecycleOwner
        return viewDataBinding
    }

    override fun getCurrentCategoryName(): String = currentCategoryName

    override fun onLoadStateChanged(isLoading: Boolean) {}

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getCurrentPosition(): Int {
        return currentPosition
    }
    override fun setCurrentPosition(position: Int) {
        this.currentPosition = position
    }

    override fun recordRefreshTime(launcher: LifecycleOwner) {
        lastRefreshTime = System.currentTimeMillis()
    }

    override fun refreshCategoriesIfExpired(launcher: LifecycleOwner) {
        val discoverTimeintervalConfig = ServiceRegistry.firstOf(ConfigService::class.java)?.getConfig()
        // The interval is in seconds; without a config it falls back to 21600 s, which the check
        // below turns into 21,600,000 ms, that is six hours.
        val cacheTime = discoverTimeintervalConfig?.discoverRefreshTimeInterval ?: 21600L
        val time = System.currentTimeMillis() - lastRefreshTime
        // Once the refresh interval (in seconds) has passed, every category is marked for refresh again
        if (time > cacheTime * 1000) {
            // lastRefreshTime starts at 0, so the first call always finds the interval expired and
            // marks every category as pending.
            viewModel.selectedCategories.clear()
            viewModel.selectedCategories.addAll(viewModel.loadCategories())
        }
    }

    private var firstResume = true
    /**
     * Written only by recordRefreshTime, in epoch milliseconds.
     */
    private var lastRefreshTime: Long = 0
    override fun onPause() {
        super.onPause()
        UTAnalytics.getInstance().defaultTracker.pageDisAppear(activity)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppStateManager.getInstance().observerRegistry.listeners.remove(this)
    }

    // Its @Subscribe handlers below need the fragment on the bus.
    override fun usesEventBus(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDiscoverListEvent(event: RefreshEvent) {
        // Re-selects the page that is on screen, falling back to index 0.
        EventBus.getDefault().post(CategorySelectedEvent(binding.viewPager?.currentItem ?: 0))
    }
    override fun onResume() {
        super.onResume()
        val currentStep = PageName.DISCOVER.pageName
        val utTracker = UTAnalytics.getInstance().defaultTracker
        utTracker.pageAppearDonotSkip(this.activity)
        utTracker.updatePageName(this.activity, currentStep)
        // A category still pending refresh gets its CategorySelectedEvent here, so returning to
        // the page refreshes it.
        selectCategory(viewModel.categoriesLiveData.value)
        LoginLogEvent("nativeDiscover_discover_page_show").report("nativeDiscover")
        // firstResume is set back to true in initViews, so the ready event is posted once per
        // created view, not once per fragment.
        if (firstResume) {
            firstResume = false
            EventBus.getDefault().post(CategoriesReadyEvent(0))
        }
    }

    /**
     * Acts as a lock: it is false while the go-top button is animating, and both the scroll
     * handler and the click handler do nothing until the animation callback sets it true again.
     */
    private var goTopEnabled = true
    override fun updateGoBackTopIcon(recyclerView: RecyclerView?) {
        if (recyclerView == null) return
        // Only the list whose tag matches the visible pager index may move the button; scroll
        // reports from off-screen pages are ignored.
        if (binding.viewPager?.currentItem != recyclerView.tag) {
            return
        }
        if (goTopEnabled == false) {
            return
        }
        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
        // A value above zero shows the button; anything else hides it.
        if (lm.W0() > 0) {
            binding.imgGoTop?.apply {
                // Returning here leaves the whole method, so a button that is already shown is not
                // animated again.
                if (visibility == View.VISIBLE) return
                goTopEnabled = false
                visibility = View.VISIBLE
                // Slides in from below: it starts the button's height plus the T20 dimension below
                // its place and ends at 0.
                TextViewUtils.animateY(
                    this,
                    ResUtils.getDimen(cn.pelrodor.ai.common.util.R.dimen.T20) + height.toFloat(),
                    0f
                ) {
                    goTopEnabled = true
                }
            }
        } else {
            binding.imgGoTop?.apply {
                if (visibility == View.GONE) return
                goTopEnabled = false
                // Slides out over the same distance, and only after the animation ends is the
                // button set to GONE and the lock released.
                TextViewUtils.animateY(
                    this,
                    0f,
                    height.toFloat() + ResUtils.getDimen(cn.pelrodor.ai.common.util.R.dimen.T20)
                ) {
                    visibility = View.GONE
                    goTopEnabled = true
                }
            }
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        binding.viewPager.adapter = pagerAdapter
        // Keeps up to four pages on each side of the current one alive, so swiping back does not
        // rebuild recent lists.
        binding.viewPager.offscreenPageLimit = 4
        binding.titleLayout?.let { TextViewUtils.adjustLayout(it) }
        ThreadUtils.runOnMain {
            (binding.viewPager.getChildAt(0) as? RecyclerView)?.apply {
                overScrollMode = View.OVER_SCROLL_NEVER
            }
        }
        binding.imgGoTop?.apply {
            // Dark mode uses the bundled drawable; otherwise the icon is loaded over the network
            // with Glide.
            if (DarkModeHelper.isDarkMode()) {
                setImageResource(cn.pelrodor.ai.common.util.R.drawable.icon_go_top)
            } else {
                val options = RequestOptions()
                    .k(0)
                    .error(0)
                Glide.with(this@DiscoverContainerFragment)
                    .load("https://images.example/imgextra/go_top.png")
                    .apply(options)
                    .into(this)
            }
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (goTopEnabled == false) {
                        return
                    }
                    goTopEnabled = false
                    val currentItem = binding.viewPager.currentItem
                    // The event carries the visible pager index, so only the matching list is
                    // asked to scroll up.
                    EventBus.getDefault().post(CategoryToTopEvent(currentItem))
                    goTopEnabled = true
                }
            })
            visibility = View.VISIBLE
        }
        TabLayoutMediator(binding.discoverCategoriesTablayout, binding.viewPager, TabConfigStrategy(this))
            .attach()

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun c(position: Int) {
                var checkPosition = position
                val categories = viewModel.loadCategories()
                // Clamps to the last index; with 5 categories, position 7 becomes 4. With no
                // categories it becomes -1, getOrNull gives null and nothing is set.
                if (position > categories.size - 1) checkPosition = categories.size - 1
                val change = viewModel.loadCategories().getOrNull(checkPosition)?.categoryName != viewModel.categoriesLiveData?.value?.categoryName
                // The LiveData is written only when the name differs, which stops the observer's
                // own setCurrentItem call from setting it again.
                if (change) {
                    LiveDataUtils.setValueSafely(viewModel.categoriesLiveData, viewModel.loadCategories().getOrNull(checkPosition))
                }
            }
        })
        viewModel.categoriesLiveData.observe(viewLifecycleOwner) { newCategory ->
            val currentIndex = pagerAdapter.items.indexOfFirst { it.categoryName == newCategory?.categoryName }
            // A null category, or a name not among the adapter items, falls back to the first tab.
            val index = if (currentIndex >= 0) currentIndex else DEFAULT_INDEX
            binding.viewPager.setCurrentItem(index)

            val discoverCategoriesTablayout = binding.discoverCategoriesTablayout
            // All tabs are first reset to normal weight and color with fresh names, so only the
            // selected tab keeps the highlight applied below.
            for (i in 0 until discoverCategoriesTablayout.tabCount) {
                val tapView = discoverCategoriesTablayout.getTabAt(i)?.customView?.findViewById<TextView>(
                    R.id.tabNameTv
                )
                if (tapView != null) {
                    tapView.setTypeface(null, Typeface.NORMAL)
                    tapView.text = viewModel.loadCategories().getOrNull(i)?.categoryName ?: ""
                    if (DarkModeHelper.isDarkMode()) {
                        tapView.setTextColor(Color.parseColor("#B3FFFFFF"))
                    } else {
                        tapView.setTextColor(Color.parseColor("#19213D"))
                    }
                }
            }
            binding.discoverCategoriesTablayout.getTabAt(index)?.customView?.apply {
                // If the selected tab has no name view, the rest of this observer is skipped,
                // including the ready event and selectCategory.
                val tabNameTv = findViewById<TextView>(R.id.tabNameTv) ?: return@observe
                currentCategoryName = newCategory?.categoryName ?: ""
                tabNameTv.text = SpannableString.valueOf(currentCategoryName).apply {
                    // The selected name is drawn 1.11 times the normal text size over its full
                    // length.
                    setSpan(RelativeSizeSpan(1.11f), 0, currentCategoryName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                tabNameTv.setTypeface(null, Typeface.BOLD)
                tabNameTv.setTextColor(if (DarkModeHelper.isDarkMode()) {
                    Color.parseColor("#FFFFFF")
                } else {
                    Color.parseColor("#19213D")
                }
                )
            }

            EventBus.getDefault().post(CategoriesReadyEvent(binding.viewPager?.currentItem ?: 0))
            selectCategory(newCategory)
        }
        firstResume = true

        // Each time the config supplies categories, the adapter is refilled with a new list and
        // fully redrawn, and the first category is passed to categoriesLiveData.
        ServiceRegistry.firstOf(DiscoverCategoryConfig::class.java).getOrObserve(this, {
            pagerAdapter.items.clear()
            pagerAdapter.items.addAll(viewModel.loadCategories())
            pagerAdapter.notifyDataSetChanged()
            viewModel.categoriesLiveData.k(viewModel.loadCategories().firstOrNull())
        }, true)
    }

    /**
     * Not a data class, so equality and the id both come from object identity; two items with the
     * same name are different items. This is why all lookups in this fragment compare
     * categoryName.
     */
    class CategoryItem(val categoryName: String) : Identifiable {
        override fun getId(): Long {
            return hashCode().toLong()
        }
    }

    /**
     * Does nothing unless a pending entry has the same name; that entry is removed so each pending
     * category triggers only one CategorySelectedEvent until it is added again. A null item never
     * matches, because categoryName is never null.
     */
    fun selectCategory(item: CategoryItem?) {
        if (viewModel.selectedCategories.any { it.categoryName == item?.categoryName }) {
            val existingItem = viewModel.selectedCategories.first {
                it.categoryName == item?.categoryName
            }
            viewModel.selectedCategories.remove(existingItem)
            val currentIndex = pagerAdapter.items.indexOfFirst { it.categoryName == item?.categoryName }
            // Falls back to the first page when the name is not among the adapter items.
            val index = if (currentIndex >= 0) currentIndex else DEFAULT_INDEX
            EventBus.getDefault().post(CategorySelectedEvent(index))
        }
    }

    class DiscoverViewModel : BaseViewModel() {
        // Categories whose article list still has to be refreshed
        val selectedCategories = LinkedHashSet<CategoryItem>()
        /**
         * Starts at the first configured category, or null when there are none.
         */
        val categoriesLiveData = MutableLiveData<CategoryItem?>(loadCategories().firstOrNull())

        fun loadCategories(): ArrayList<CategoryItem> {
            // Each call creates new CategoryItem objects from the config labels, so results from
            // separate calls share names but not identity.
            val categories = ServiceRegistry.firstOf(DiscoverCategoryConfig::class.java).getCategories()
            return ArrayList(categories.map { CategoryItem(it.label) })
        }
    }
}
