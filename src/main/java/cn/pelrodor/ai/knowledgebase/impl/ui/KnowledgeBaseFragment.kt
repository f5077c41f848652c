/*
 * Drives the knowledge base screen: a card list run through the ListFragment base, a horizontal
 * row of recent creation cards, a briefing and two tabs. setupKeyboardHelper wires everything once
 * the binding exists: login helper, buttons, spacing, the recent-card adapter, observers on the
 * view model's briefing and creationItems, then the tabs. The selected tab lives in the shared
 * view model's tab field. setupTabs, KnowledgeTabListener and the login event each change it and
 * then rebuild the list with submitList(buildKnowledgeItems()).
 */
package cn.pelrodor.ai.knowledgebase.impl.ui

import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import app.registry.ServiceRegistry
import app.event.LoginStatusChangedEvent

import account.LoginController
import account.LoginContextProvider

import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.ui.list.ListFragment
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.knowledgebase.impl.R

import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.tabs.TabLayout

import common.ui.web.PageListener

import binding.KnowledgeBaseBinding

import binder.KnowledgeBaseAdapter
import binder.KnowledgeItemBinder
import cards.CreationCard
import cards.KnowledgeBaseCard
import android.content.Context
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

import org.greenrobot.eventbus.ThreadMode

import adapter.NotebookTaskAdapter
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher
import cn.pelrodor.ai.account.impl.login.verifycode.ClickDispatcher2
import cn.pelrodor.ai.account.impl.profile.ui.DispatchingClickListener

class KnowledgeBaseFragment : ListFragment(), PageListener, LoginContextProvider {
    /**
     * Bound to this fragment in setupKeyboardHelper; every login member below forwards to it.
     */
    private val loginHelper = LoginController()

    private var hasResumed = false

    override fun getLayoutResId(): Int = R.layout.kb_fragment

    val isTopLevel = true

    /**
     * Created lazily and scoped to this fragment, so getSharedViewModel, getViewModel, the binding
     * and KnowledgeTabListener all share one instance.
     */
    private val viewModelLazy = viewModels<KnowledgeBaseViewModel>()

    // State
    internal val adapter = KnowledgeBaseAdapter().apply {
        items = emptyList()
    }

    /**
     * Giving the binding the view model and this fragment as lifecycle owner lets layout
     * expressions follow the view model's LiveData.
     */
    override fun createAnimator(view: View): ViewBinding {
        return KnowledgeBaseBinding.bind(view).apply {
            setViewModel(getSharedViewModel())
            this.lifecycleOwner = this@KnowledgeBaseFragment
        }
    }

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        loginHelper.bindFragment(this)


        val searchButton = (binding as KnowledgeBaseBinding).searchButton
        searchButton.setOnClickListener(ClickDispatcher2(this, 2))

        val createButton = (binding as KnowledgeBaseBinding).createButton
        createButton.setOnClickListener(cn.pelrodor.ai.account.impl.login.onekey.ClickDispatcher(this, 3))

        // RecyclerView item spacing: page margin 16dp, column gap 11dp.
        val density = resources.displayMetrics.density
        // toInt truncates: at density 2.625 the margin is 16*2.625 = 42 px and the gap 11*2.625 =
        // 28.875, so 28 px.
        val pageMarginH = (16 * density).toInt()
        val columnGap = (11 * density).toInt()
        (binding as KnowledgeBaseBinding).recentTasks.addItemDecoration(
            GridSpacingItemDecoration(pageMarginH, columnGap)
        )

        // Disable item animations
        (binding as KnowledgeBaseBinding).recentTasks.itemAnimator = null

        val view = requireView().findViewById<RecyclerView>(R.id.rvRecentTasks)
        view.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        view.adapter = adapter

        adapter.enabled = true
        adapter.initialize()

        // A tapped recent card is copied field by field into a NotebookTaskAdapter.Item and handed
        // to DispatchingClickListener with a view holder built on the root view.
        adapter.itemCallback = {
            // A recent card opens as a task row does: the viewer once done, the processing dialog
            // while it runs (the viewer's arguments in ViewerParams order).
            val task = NotebookTaskAdapter.Item(it.typeTag, it.title, it.ossPath, it.preview, it.coverUrl, it.duration,
                it.contentId, it.notebookName, it.collectionId, it.quizResult, it.typeLabel, it.status)
            DispatchingClickListener(task, 7, NotebookTaskAdapter.ViewHolder(requireView())).onClick(requireView())
        }

        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, so a
        // recreated view does not collect duplicates.
        getSharedViewModel().briefing.observe(
            viewLifecycleOwner,
            Observer(this::onBriefingChanged)
        )

        getSharedViewModel().creationItems.observe(
            viewLifecycleOwner,
            Observer(this::onCreationItemsChanged)
        )

        setupTabs()
    }

    /**
     * A member starts on tab 0, anyone else on tab 1. The listener is added only after addTab, so
     * these first selections never reach KnowledgeTabListener, and the view model is synced by
     * hand below.
     */
    private fun setupTabs() {
        val tabLayout = (binding as KnowledgeBaseBinding).tabLayout
        val tabs = listOf(getString(R.string.kb_tab_my), getString(R.string.kb_tab_official))
        val defaultTab = if (ServiceRegistry.firstOf(AccountApi::class.java).isMemberUser()) {
            0
        } else {
            1  // 用户默认选中"官方知识库"
        }
        for ((index, title) in tabs.withIndex()) {
            val tab = tabLayout.newTab()
            val customView = LayoutInflater.from(requireContext())
                .inflate(R.layout.kb_tab_item, tabLayout, false)
            customView.findViewById<TextView>(R.id.tvTabTitle).text = title
            applyTabStyle(customView, index == defaultTab)
            tab.customView = customView
            tabLayout.addTab(tab, index == defaultTab)
        }
        tabLayout.addOnTabSelectedListener(KnowledgeTabListener(tabLayout, this))

        val vm = getSharedViewModel()
        // Rebuilds only on a change, e.g. a non-member whose view model holds 0 is moved to 1 and
        // gets a new list.
        if (defaultTab != vm.tab) {
            vm.tab = defaultTab
            vm.submitList(vm.buildKnowledgeItems())
        }
    }

    /**
     * Shared with KnowledgeTabListener; a tab without a custom view is skipped, and the unselected
     * brush is GONE so it takes no space.
     */
    fun applyTabStyle(customView: View?, selected: Boolean) {
        if (customView == null) return
        val tv = customView.findViewById<TextView>(R.id.tvTabTitle)
        val brush = customView.findViewById<ImageView>(R.id.ivTabBrush)
        if (selected) {
            tv.setTextColor(requireContext().getColor(R.color.kb_ink_1))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            tv.setTypeface(Typeface.DEFAULT_BOLD)
            brush.setVisibility(View.VISIBLE)
        } else {
            tv.setTextColor(requireContext().getColor(R.color.kb_card_subtitle))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tv.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL))
            brush.setVisibility(View.GONE)
        }
    }

    // Consume
    private fun onBriefingChanged(briefing: KnowledgeBaseViewModel.BriefingData?) {
        CallbackDispatcher(this, 13).invoke(briefing)
    }

    /**
     * The whole list is replaced, so notifyDataSetChanged redraws every recent card rather than
     * computing a diff.
     */
    private fun onCreationItemsChanged(items: List<CreationCard.Item>) {
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    // Its @Subscribe handlers below need the fragment on the bus.
    override fun usesEventBus(): Boolean = true

    // App.Event
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStatusChanged(event: LoginStatusChangedEvent) {
        // Runs on the main thread. On login, tab 0 is selected through KnowledgeTabListener and
        // data refreshed with false. On logout, vm.tab is set to 1 before tab 1 is selected, so
        // the listener sees no change and does not rebuild the list a second time.
        val tabLayout = (binding as KnowledgeBaseBinding).tabLayout
        if (event.isLogin) {
            tabLayout.selectTab(tabLayout.getTabAt(0), true)
            getSharedViewModel().refresh(false)
        } else {
            val vm = getSharedViewModel()
            vm.creations = emptyList()
            vm.todayBriefing = null
            vm.knowledgeBases = emptyList()
            vm.tab = 1
            // postValue delivers null and an empty list to the observers above, so
            // onCreationItemsChanged empties the recent row.
            vm._briefing.postValue(null)
            vm._creationItems.postValue(emptyList())
            vm.submitList(vm.buildKnowledgeItems())
            tabLayout.selectTab(tabLayout.getTabAt(1), true)
        }
    }

    // LifeCycle
    override fun onResume() {
        super.onResume()
        // The first resume passes true and every later one false, because hasResumed is set only
        // after the call.
        getSharedViewModel().refresh(!hasResumed)
        hasResumed = true
    }

    override val autoLoad: Boolean
        get() = false

    // Login
    override fun getLoginContext(): Context = loginHelper.getLoginContext()

    override fun startLogin(
        force: Boolean,
        onAddedToBackStack: ((LoginData?) -> Unit)?,
        onDismissed: ((Int) -> Unit)?
    ) = loginHelper.startLogin(force, onAddedToBackStack, onDismissed)

    override fun doAfterLogin(action: ((LoginData?) -> Unit)?, cancel: ((Int) -> Unit)?, isBack: Boolean) =
        loginHelper.doAfterLogin(action, cancel, isBack)

    override fun BaseFragment.registerLoginAwareContext() = loginHelper.bindFragment(this)

    override fun BaseActivity.registerLoginAwareContext() = loginHelper.bindActivity(this)

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onRetry() {
    }

    override fun getViewModel(): ListViewModel = getSharedViewModel()

    override fun getSharedViewModel(): KnowledgeBaseViewModel {
        return viewModelLazy.value
    }

    /**
     * Registers the binder for the main list's KnowledgeBaseCard items; the recent row uses its
     * own KnowledgeBaseAdapter instead.
     */
    override fun bindAdapter(adapter: MultiTypeAdapter) {
        adapter.register(KnowledgeBaseCard.Item::class.java, KnowledgeItemBinder())
    }

    /**
     * Two-column spacing: with edgeSpacing 42 and innerSpacing 28, position 0 gets left 42 and
     * right 14, position 1 left 14 and right 42, and every item gets top 28.
     */
    class GridSpacingItemDecoration(
        private val edgeSpacing: Int,
        private val innerSpacing: Int
    ) : RecyclerView.ItemDecoration() {

        private val spanCount = 2

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return
            val column = position % spanCount
            val halfGap = innerSpacing / 2
            outRect.left = if (column == 0) edgeSpacing else halfGap
            outRect.right = if (column == spanCount - 1) edgeSpacing else halfGap
            outRect.top = innerSpacing
        }
    }
}
