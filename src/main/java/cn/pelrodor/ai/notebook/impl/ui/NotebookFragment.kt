/*
 * Hosts one notebook screen: a header, three pill tabs (sources, chat, studio) backed by a
 * non-swipeable ViewPager2, and a plus button that appears only on the sources tab of a personal
 * notebook. NotebookParams, read from saved state or arguments, decides whether the notebook is
 * shared. A shared notebook gets a save-to-mine button in place of share and more, and its plus
 * button stays hidden. Each tab selection goes through updateTabColors, which recolours the tabs
 * and animates the tab bar's end margin as the plus button appears or disappears. Add-source
 * choices, the file picker, gallery picks and the more menu hand their results to upload, rename
 * or delete helpers.
 */
package cn.pelrodor.ai.notebook.impl.ui

import account.LoginContextProvider
import account.LoginController
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.notebook.api.NotebookParams
import cn.pelrodor.ai.notebook.api.NotebookSource
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcesTabFragment
import cn.pelrodor.ai.notebook.impl.viewmodel.SourcesViewModel
import app.databinding2.NotebookBinding
import java.io.File
import kotlinx.coroutines.launch
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.withContext
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.threading.MainDispatchers
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.common.util.PhotoUtils
import cn.pelrodor.ai.notebook.impl.DocumentOrWebContract
import cn.pelrodor.ai.notebook.impl.ui.sources.AddSourceSheet
import cn.pelrodor.ai.notebook.impl.ui.sources.InputSheet
import cn.pelrodor.ai.notebook.impl.viewmodel.deleteCollectionAwait
import cn.pelrodor.ai.notebook.impl.viewmodel.renameCollectionRemoteAwait
import android.view.ViewGroup
import android.widget.PopupWindow
import cn.pelrodor.ai.common.util.DispatchClickListener
import cn.pelrodor.ai.content.impl.ActionClickListener
import cn.pelrodor.ai.notebook.impl.ui.share.NotebookShareHelper

/**
 * Acts as its own LoginContextProvider by forwarding every login method to loginHelper, which
 * setupKeyboardHelper binds to this fragment.
 */
class NotebookFragment : BaseFragment(), LoginContextProvider {

    // ── 共享 ViewModel ──────────────────────────
    class NotebookViewModel : FragmentViewModel() {
        /** 复制分享的知识库到我的知识库；结果 true/false 交给 callback。 */
        fun cloneSharedNotebook(callback: (Any?) -> Unit, shareId: String) {
            // The coroutine belongs to viewModelScope, so it ends when the view model is cleared
            // rather than when the fragment's view goes away.
            viewModelScope.launch {
                // The blocking request runs on the IO dispatcher, and only the Boolean from
                // isSuccess reaches the callback, not the response data or message.
                val resp = withContext(MainDispatchers.ioDispatcher) { cloneSharedNotebookResponse(shareId) }
                callback(resp.isSuccess())
            }
        }

        /**
         * Rename and delete both wrap the callback and delegate to suspend helpers, each launched
         * in the view model's scope.
         */
        fun deleteCollection(callback: (Any?) -> Unit, collectionId: String) {
            viewModelScope.launch { deleteCollectionAwait({ callback(it) }, collectionId) }
        }

        fun renameCollection(callback: (Any?) -> Any?, collectionId: String, newName: String) {
            viewModelScope.launch { renameCollectionRemoteAwait({ callback(it) }, collectionId, newName) }
        }
    }

    // ── 子 Tab ──────────────────────────────────────────────────────────
    class TabItem(label: String, val index: Int) : Unique {
        /**
         * The tab's position doubles as its stable id, and the label is not kept as a property.
         */
        override val id: Long get() = index.toLong()
    }


    // ── 成员变量 ────────────────
    private val loginHelper = LoginController()
    /**
     * Assigned in onCreate, before any view setup reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var params: NotebookParams
    internal val viewModel: NotebookViewModel by viewModels()

    /**
     * The list order matches the pager page indices used by setCurrentItem, findSourcesTab and
     * updateTabColors.
     */
    internal val tabs = arrayListOf(
        TabItem("sources", 0),
        TabItem("chat", 1),
        TabItem("studio", 2),
    )
    private val pagerAdapter by lazy { TabPagerAdapter(this) }
    private val layoutId = R.layout.nb_fragment_notebook
    /**
     * Remembers whether the plus button is shown, so updateTabColors animates only on an actual
     * change.
     */
    private var fabShown = true

    // FAB 位移动画
    private var animator: android.animation.ValueAnimator? = null

    override fun getLayoutResId(): Int = layoutId
    override fun getSharedViewModel(): FragmentViewModel = viewModel
    /**
     * The data binding gets the view's lifecycle owner, so its observed values stop updating once
     * the view is destroyed.
     */
    override fun createAnimator(view: View): ViewBinding = NotebookBinding.bind(view).apply {
        lifecycleOwner = viewLifecycleOwner
    }

    private val viewBinding: NotebookBinding
        get() = binding as NotebookBinding

    /**
     * loginHelper must be bound before any header click can reach doAfterLogin, so the binding
     * comes first.
     */
    override fun setupKeyboardHelper(rootView: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(rootView, savedInstanceState)
        loginHelper.bindFragment(this)

        // ── Header ──
        viewBinding.nbHeaderTitle.text = getNotebookName()
        viewBinding.nbHeaderBack.setOnClickListener { requireActivity().finish() }

        if (isSharedNotebook()) {
            viewBinding.nbHeaderShare.visibility = View.GONE
            viewBinding.nbHeaderMore.visibility = View.GONE
            viewBinding.nbHeaderSaveToMine.visibility = View.VISIBLE
            // Saving a shared notebook needs a login first.
            viewBinding.nbHeaderSaveToMine.setOnClickListener { doAfterLogin(CloneSharedAction(this)) }
        } else {
            viewBinding.nbHeaderShare.visibility = View.VISIBLE
            viewBinding.nbHeaderMore.visibility = View.VISIBLE
            viewBinding.nbHeaderSaveToMine.visibility = View.GONE
            viewBinding.nbHeaderShare.setOnClickListener { NotebookShareHelper.share(requireActivity() as BaseActivity, params) }
            viewBinding.nbHeaderMore.setOnClickListener { showMoreMenu(it) }
        }

        // ── 顶部 Pill Tab ──
        viewBinding.viewPager.adapter = pagerAdapter
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs does not recreate pages and the sources page can be looked up even while chat is
        // showing.
        viewBinding.viewPager.offscreenPageLimit = 2
        viewBinding.viewPager.isUserInputEnabled = false // 禁止滑动切换 Tab

        // Maps the requested tab name to a page index. A null defaultTab and an unknown name both
        // land on chat: for example, "notes" gives 1.
        val initTab = params.defaultTab?.let {
            when (it) {
                "sources" -> 0
                "chat" -> 1
                "studio" -> 2
                else -> 1
            }
        } ?: 1 // 默认聊天页

        // The switch is made without animation and before the page callback is registered; the
        // explicit updateTabColors call further down colours this first tab.
        viewBinding.viewPager.setCurrentItem(initTab, false)

        // ── 页面切换回调 ──
        viewBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateTabColors(position)
            }
        })

        // Tab 点击切换页面
        viewBinding.tabSources.setOnClickListener {
            viewBinding.viewPager.setCurrentItem(0, true)
        }
        viewBinding.tabChat.setOnClickListener {
            viewBinding.viewPager.setCurrentItem(1, true)
        }
        viewBinding.tabStudio.setOnClickListener {
            viewBinding.viewPager.setCurrentItem(2, true)
        }

        // ── 加号按钮 ──
        viewBinding.plusPill.setOnClickListener { showAddSourceSheet() }

        // Shared notebooks start with the plus button collapsed to zero scale and alpha and not
        // clickable. updateTabColors never changes it for them.
        if (isSharedNotebook()) {
            fabShown = false
            viewBinding.plusPill.scaleX = 0f
            viewBinding.plusPill.scaleY = 0f
            viewBinding.plusPill.alpha = 0f
            viewBinding.plusPill.isClickable = false
            setFabMarginEnd(12, animated = false)
        } else {
            // The tab bar's end margin is 77dp while the plus button is visible and 12dp
            // otherwise. For example, opening on chat (index 1) hides the button and leaves a 12dp
            // margin.
            val sourcesActive = viewBinding.viewPager.currentItem == 0
            // Setting fabShown to the current state means the later updateTabColors call finds no
            // change and skips the animation.
            fabShown = sourcesActive
            setFabMarginEnd(if (sourcesActive) 77 else 12, animated = false)
            viewBinding.plusPill.scaleX = if (sourcesActive) 1f else 0f
            viewBinding.plusPill.scaleY = if (sourcesActive) 1f else 0f
            viewBinding.plusPill.alpha = if (sourcesActive) 1f else 0f
            viewBinding.plusPill.isClickable = sourcesActive
        }

        // 初始更新 Tab 颜色和标签显色
        updateTabColors(viewBinding.viewPager.currentItem)

        // ── 自动调研 ──
        val personalSrc = (params.source as? NotebookSource.Personal)
        // Only personal notebooks with an autoResearch request start research. Posting to the
        // pager defers the call until after the current frame, giving the child sources page a
        // chance to exist for findSourcesTab.
        personalSrc?.autoResearch?.let { auto ->
            viewBinding.viewPager.post { startResearch(auto.query, auto.source, auto.type, false) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 优先从 savedInstanceState 恢复，否则从 arguments
        val argBundle = savedInstanceState ?: arguments
        // A missing or wrong-typed value leaves parsed null, and the fallback is a personal
        // notebook with an empty collection id and name.
        val parsed = argBundle?.getSerializable("notebook_params") as? NotebookParams
        params = parsed ?: NotebookParams(
            source = NotebookSource.Personal(collectionId = "", name = "")
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving under the same key lets onCreate prefer this copy over the arguments after
        // recreation.
        outState.putSerializable("notebook_params", params)
    }

    override fun onDestroyView() {
        // The margin animation is stopped here, so its listener gets no further frames once the
        // view is gone.
        animator?.cancel()
        super.onDestroyView()
    }

    fun findSourcesTab(): SourcesTabFragment? {
        // The lookup tries the tag "f0" first, then scans all child fragments for any
        // SourcesTabFragment, and returns null when neither finds one.
        val primary = childFragmentManager.findFragmentByTag("f0") as? SourcesTabFragment
        if (primary != null) return primary
        childFragmentManager.fragments.forEach { fragment ->
            if (fragment is SourcesTabFragment) return fragment
        }
        return null
    }

    /**
     * Both source kinds carry a collection id. Because the when is used as an expression, it must
     * cover every NotebookSource kind, so a new kind will not compile here until it is handled.
     */
    fun getCollectionId2(): String = when (val s = params.source) {
        is NotebookSource.Personal -> s.collectionId
        is NotebookSource.Shared -> s.collectionId
    }

    fun isSharedNotebook(): Boolean = params.source is NotebookSource.Shared

    /**
     * Does nothing when no sources page is found. Otherwise the SourcesViewModel scoped to that
     * child fragment runs the search, and the toast is shown only after the search has started.
     */
    fun startResearch(query: String, searchMode: String, sourceType: String, isImmediate: Boolean) {
        val sourcesTab = findSourcesTab() ?: return
        val viewModel = ViewModelProvider(sourcesTab)[SourcesViewModel::class.java]
        // startSearch takes sourceType before searchMode, the reverse of this method's parameter
        // order.
        viewModel.startSearch(query, sourceType, searchMode, getCollectionId2(), isImmediate)
        ToastUtils.showToastText("AI 调研已启动")
    }

    fun getNotebookName(): String = when (val s = params.source) {
        is NotebookSource.Personal -> s.name
        is NotebookSource.Shared -> s.name
    }

    // ── 内部 ──

    /** 设置子 Tab 栏右边距：animated 为 false 时 toDp 按 dp 换算为 px，否则直接作为 px */
    fun setFabMarginEnd(toDp: Int, animated: Boolean) {
        val targetDp = toDp
        // For example, at density 2.75 an unanimated 77 becomes 211 px after truncation, while an
        // animated 77 is applied as 77 px.
        val targetPx = if (!animated) (targetDp * resources.displayMetrics.density).toInt() else targetDp
        val lp = viewBinding.subTabBar.layoutParams as ConstraintLayout.LayoutParams
        // Reassigning layoutParams makes the view lay out again, so the new margin takes effect.
        lp.marginEnd = targetPx
        viewBinding.subTabBar.layoutParams = lp
    }

    /** 更新顶部 Tab 绑定图标及文字颜色 */
    fun updateTabColors(activeIndex: Int) {
        val activeColor = requireContext().getColor(R.color.nb_tab_active)
        val inactiveColor = requireContext().getColor(R.color.nb_tab_inactive)

        // Icons and labels are listed in tab order, so forEachIndexed compares positions directly
        // with activeIndex. An index outside 0..2 leaves every tab inactive.
        listOf(viewBinding.tabSourcesIcon, viewBinding.tabChatIcon, viewBinding.tabStudioIcon).forEachIndexed { index, imageView ->
            imageView.setColorFilter(if (index == activeIndex) activeColor else inactiveColor)
        }

        listOf(viewBinding.tabSourcesLabel, viewBinding.tabChatLabel, viewBinding.tabStudioLabel).forEachIndexed { index, textView ->
            textView.setTextColor(if (index == activeIndex) activeColor else inactiveColor)
        }

        // 添加源 Tab 下显示加号按钮，其他隐藏
        if (!isSharedNotebook()) {
            val shouldShow = activeIndex == 0
            // Only a change of visibility starts an animation; selecting another tab on the same
            // side does nothing here.
            if (shouldShow != fabShown) {
                fabShown = shouldShow
                // Cancelling any running animation before starting the reverse one keeps only one
                // animator running.
                animator?.cancel()
                // 控制点击
                viewBinding.plusPill.isClickable = shouldShow

                // Both ends are converted from dp up front. For example, showing the button at
                // density 3 animates from 36 px to 231 px.
                val fromDp = if (shouldShow) 12 else 77
                val toDp = if (shouldShow) 77 else 12
                val fromPx = (fromDp * resources.displayMetrics.density).toInt()
                val toPx = (toDp * resources.displayMetrics.density).toInt()

                // The animator produces only a 0..1 fraction over 400 ms, and the overshoot
                // interpolator lets it pass 1 briefly. The listener receives both pixel ends and
                // the direction to act on each frame.
                animator = android.animation.ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = 400L
                    interpolator = android.view.animation.OvershootInterpolator(1.20f)
                    addUpdateListener(
                        NotebookAnimatorUpdateListener(
                            fromPx = fromPx,
                            toPx = toPx,
                            target = this@NotebookFragment,
                            shouldShow = shouldShow
                        )
                    )
                }
                animator?.start()
            }
        }
    }

    // ── 文件选择 ──

    // The picked document is copied into the cache and uploaded (handleFileUriTask).
    private val filePickerLauncher = registerForActivityResult(DocumentOrWebContract(0)) { result ->
        val uri = result as? Uri ?: return@registerForActivityResult
        // The upload runs in lifecycleScope, so destroying the fragment cancels it.
        lifecycleScope.launch { handleFileUriTask(requireContext(), uri, this@NotebookFragment) }
    }

    /** 添加来源：拍照、相册、链接、文本、文件、AI 调研 */
    private fun showAddSourceSheet() {
        val sheet = AddSourceSheet()
        sheet.arguments = Bundle().apply { putString("sheet_ctx", "notebook") }
        sheet.onCameraClick = NotebookFragmentAction(this, 0)
        // The bitmap callback is registered before the picker launches; screenshotCallback removes
        // itself on its first delivery.
        sheet.onGalleryClick = {
            (activity as? BaseActivity)?.let {
                it.addBitmapCallback(screenshotCallback)
                PhotoUtils.checkPermissionsAndLaunch(it, 1)
            }
        }
        sheet.onLinkClick = CollectionMenuAction(this, 1)
        sheet.onTextClick = {
            InputSheet().apply {
                arguments = Bundle().apply { putString(InputSheet.ARG_KIND, "text") }
                onSubmit = TextUploadAction(this@NotebookFragment)
            }.show(childFragmentManager, "input_text")
        }
        // The picker offers only PDF, Word documents, plain text, Markdown, JPEG and PNG.
        sheet.onFileClick = {
            filePickerLauncher.launch(arrayOf(
                "application/pdf",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "text/plain", "text/markdown", "image/jpeg", "image/png"
            ))
        }
        sheet.onResearchClick = NotebookFragmentAction(this, 1)
        sheet.show(childFragmentManager, "add_source")
    }

    /** The header's more menu: rename (content ActionClickListener 2) and delete after a confirm (DispatchClickListener 1). */
    private fun showMoreMenu(anchor: View) {
        val menu = layoutInflater.inflate(R.layout.nb_popup_more_menu, null)
        // The popup is created focusable and handed to both item listeners together with this
        // fragment.
        val popup = PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        menu.findViewById<View>(R.id.menuEdit).setOnClickListener(ActionClickListener(popup, 2, this))
        menu.findViewById<View>(R.id.menuDelete).setOnClickListener(DispatchClickListener(popup, 1, this))
        popup.showAsDropDown(anchor)
    }

    /** The delete the more menu's confirm sheet runs: clears this notebook and closes it. */
    fun deleteSelectedItems() = CollectionMenuAction(this, 0).invoke()

    // ── 登录 ──
    override fun doAfterLogin(action: ((LoginData?) -> Unit)?, cancel: ((Int) -> Unit)?, isBack: Boolean) =
        loginHelper.doAfterLogin(action, cancel, isBack)

    override fun getLoginContext(): Context = loginHelper.getLoginContext()

    override fun startLogin(
        allowBack: Boolean,
        loginCallback: ((LoginData?) -> Unit)?,
        errorCallback: ((Int) -> Unit)?
    ) = loginHelper.startLogin(allowBack, loginCallback, errorCallback)

    override fun BaseFragment.registerLoginAwareContext() = with(loginHelper) { registerLoginAwareContext() }

    override fun BaseActivity.registerLoginAwareContext() = with(loginHelper) { registerLoginAwareContext() }

    /**
     * Removes itself from the activity on every delivery, so one gallery pick uploads at most
     * once. A file is uploaded only when both a bitmap and a non-empty path arrive.
     */
    internal val screenshotCallback = object : (Bitmap?, String?) -> Unit {
        override fun invoke(bitmap: Bitmap?, src: String?) {
            val activity = activity as? BaseActivity
            activity?.removeBitmapCallback(this)
            if (bitmap != null && src != null && src.isNotEmpty()) {
                uploadLocalFile(File(src))
            }
        }
    }
    private fun uploadLocalFile(file: File) {
        // A path with no file behind it shows a toast and uploads nothing.
        if (!file.exists()) {
            ToastUtils.showToastText("文件不存在")
            return
        }
        // The upload coroutine is tied to the fragment's lifecycle, like the document-picker
        // upload.
        lifecycleScope.launch { runUploadLocalFile(file) }
    }


    /** Uploads typed text as a source of this notebook; a null or empty text does nothing. */
    fun handleTextUpload(payload: String?) {
        if (payload.isNullOrEmpty()) return
        TextUploadAction(this).invoke(payload)
    }
}
