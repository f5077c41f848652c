/*
 * Shows the files of the current space in one RecyclerView and lets the user add files from the
 * document picker or the camera and gallery, uploading each one that has no server id or URL. Each
 * new file follows the same path: it becomes a SpaceFileItem, is put at the top of the adapter,
 * and goes to uploadFile, whose completion calls refreshPageState and then applyLayoutForState.
 * The list state, page mode, selection, current space and upgrade job live in SpacesViewModel, and
 * the cached spaces live in SpacesRepository. The account listener, the LiveData observers and the
 * main-thread event handlers all change that shared state. onResume reloads the data and restarts
 * the upgrade check, and onPause cancels that check.
 */
package cn.pelrodor.ai.spaces.impl.ui

import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.PopupWindow
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.core.net.toUri
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.core.AppHolder
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.chat.api.attachment.FileAttachment
import cn.pelrodor.ai.chat.api.attachment.getFileInfo
import cn.pelrodor.ai.common.ui.list.EmptyState
import cn.pelrodor.ai.common.ui.list.ListFragment
import cn.pelrodor.ai.common.ui.list.ListState
import cn.pelrodor.ai.common.ui.list.LoadingState
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.LifecycleUtils
import cn.pelrodor.ai.common.util.PhotoUtils
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.common.util.setPaddingTop
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.spaces.impl.R
import cn.pelrodor.ai.spaces.impl.SpacesRepository
import cn.pelrodor.ai.spaces.impl.model.PageMode
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileBean
import cn.pelrodor.ai.spaces.impl.ui.binder.IUploadItem
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter
import cn.pelrodor.ai.spaces.impl.ui.contract.MultiSelectActions
import cn.pelrodor.ai.spaces.impl.ui.contract.SpaceUploadFileViewDelegate
import cn.pelrodor.ai.spaces.impl.viewmodel.SpacesViewModel
import com.drakeet.multitype.MultiTypeAdapter
import app.quanetor.GridSpacingItemDecoration
import java.io.File
import java.util.Locale
import app.ui.base.BaseActivity
import app.binding2.BaseSpacesFragmentBinding
import app.login.AccountListener
import accountstate.AccountStateRegistry
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.event.SpaceStateEvent
import app.attachment.picker.FilePickerBehavior
import ui.main.PodcastPlayerListener
import app.registry.ServiceRegistry
import app.event.SelectionChangedEvent
import app.event.SpaceDeletedEvent
import app.event.SpaceSwitchEvent
import app.event.SpaceUpdatedEvent
import spaces.adapter.EmptySpaceItem
import app.list.PageStateBinder

class SpacesFragment : ListFragment() {

    override fun getLayoutResId(): Int = R.layout.spaces_fragment

    /**
     * The shared view model and the list view model are the same instance, so ListFragment's list
     * handling and the spaces-specific calls read and write one state.
     */
    override fun getSharedViewModel(): SpacesViewModel = viewModel

    override fun getViewModel(): ListViewModel = viewModel

    /**
     * viewModels() scopes the instance to this fragment, so it survives configuration changes but
     * is not shared with the activity.
     */
    private val viewModel: SpacesViewModel by viewModels()

    var attachPopup: PopupWindow? = null
    var moreMenuPopup: PopupWindow? = null

    // 状态视图的偏移：屏幕高度的三分之一减去状态栏和顶部栏高度
    private val stateViewStyle = ListState.StateConfig(
        Resources.getSystem().displayMetrics.heightPixels / 3
                - AppUtils.getStatusBarHeight(AppHolder.getInstance() as FlowApplication)
                - AndroidUtils.dpIntToPx(54),
        cn.pelrodor.ai.common.util.R.color.transparent
    )

    /**
     * These are lazy because requireContext only works once the fragment is attached. Each is
     * built once and reused every time the layout switches.
     */
    internal val linearLayoutManager by lazy { LinearLayoutManager(requireContext()) }
    private val gridLayoutManager by lazy { GridLayoutManager(requireContext(), 2) }
    /**
     * A single decoration instance is kept so that removeItemDecoration in applyListLayout can
     * find and remove the exact object that was added. Its spacing is PANEL_PADDING pixels in both
     * directions.
     */
    private val itemDecoration by lazy { GridSpacingItemDecoration(PANEL_PADDING, PANEL_PADDING) }

    /**
     * Receives what the document picker returns.
     */
    fun interface FilePickCallback {
        fun onResult(result: Any?)
    }

    /**
     * A null result, for example when the picker is cancelled, does nothing. Any non-null result
     * must be a FileAttachment or the cast throws.
     */
    val filePickerBehavior = FilePickerBehavior(this, object : FilePickCallback {
        override fun onResult(result: Any?) {
            val attachment = result as FileAttachment?
            if (attachment != null) {
                // Lowercasing with Locale.ROOT lets types such as "IMAGE/PNG" match too. Only
                // image attachments pass their uri into the item; all other types pass null.
                val isImage = attachment.fileInfo.fileType.lowercase(Locale.ROOT).startsWith("image", false)
                val uri = if (isImage) attachment.fileInfo.uri else null
                val item = SpaceFileAdapter.SpaceFileItem(viewModel.pageMode, attachment, null, uri)
                // The new item goes first and the list scrolls to position 0, so the user sees it
                // at once.
                viewModel.addItemToTop(item)
                (binding as BaseSpacesFragmentBinding).recyclerView.scrollToPosition(0)
                // When there is no id and no URL the file is uploaded. When either one is present
                // the file is already on the server, so the item is marked successful at once and
                // its fileBean is recorded.
                if (attachment.fileId.isEmpty() && attachment.fileUrl.isEmpty()) {
                    uploadFile(viewModel.currentSpace.value?.spaceId.orEmpty(), item) { refreshPageState() }
                    viewModel.listState.value = LoadingState()
                } else {
                    item.status.value = IUploadItem.Status.UPLOAD_SUCCESS
                    item.fileBean?.let { viewModel.fileBeans.add(it) }
                }
                // The empty placeholder is removed, because the list now holds a real file.
                viewModel.removeItem(viewModel.emptyItem.value)
            }
        }
    })

    /**
     * registerForActivityResult has to run while the fragment is being constructed, which is why
     * this is a field initializer. The result callback does nothing.
     */
    private val pickImageLauncher: ActivityResultLauncher<Bundle> =
        registerForActivityResult(SpaceAnswerContract()) { }

    // 拍照或选图完成后回调一次，随后立即注销自身
    val uploadCallback = object : (Bitmap, String) -> Unit {
        override fun invoke(bitmap: Bitmap, path: String) {
            (activity as? BaseActivity)?.removeBitmapCallback(this)
            if (bitmap != null && path != null && path.isNotEmpty()) {
                val uri = File(path).toUri()
                val fileInfo = getFileInfo(uri)
                val attachment = FileAttachment(uri, fileInfo)
                val item = SpaceFileAdapter.SpaceFileItem(viewModel.pageMode, attachment, null, uri)
                viewModel.addItemToTop(item)
                (binding as BaseSpacesFragmentBinding).recyclerView.scrollToPosition(0)
                uploadFile(viewModel.currentSpace.value?.spaceId.orEmpty(), item) { refreshPageState() }
                viewModel.listState.value = LoadingState()
                viewModel.removeItem(viewModel.emptyItem.value)
            }
        }
    }

    /**
     * Sets the fragment and the view model as binding variables. The lifecycle owner lets LiveData
     * expressions in the layout update by themselves.
     */
    override fun createAnimator(view: View): ViewBinding {
        val spacesBinding = BaseSpacesFragmentBinding.bind(view)
        spacesBinding.setFragment(this)
        spacesBinding.setViewModel(viewModel)
        spacesBinding.lifecycleOwner = this
        return spacesBinding
    }

    fun onPageVisibilityChanged(visible: Boolean) {}

    fun hasTransparentStatusBar(): Boolean = true

    fun isLoadMoreEnabled(): Boolean = false

    override val stateConfig: ListState.StateConfig
        get() = stateViewStyle

    /**
     * In any mode other than NORMAL, back only returns to NORMAL and stays on the page.
     */
    fun onBackPressed() {
        if (viewModel.pageMode.value != PageMode.NORMAL) {
            switchToNormalMode()
            return
        }
        // Otherwise the activity handles back as usual.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    override fun setupKeyboardHelper(rootView: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(rootView, savedInstanceState)

        // 设置 RecyclerView 动画为 null，避免布局重置
        (binding as BaseSpacesFragmentBinding).recyclerView.itemAnimator = null
        // 调整内容紧跟StatusBar
        (binding as BaseSpacesFragmentBinding).errorLayout?.let {
            setPaddingTop(AppUtils.getStatusBarHeight(AppHolder.getInstance() as FlowApplication), it)
        }
        viewModelBinder.show(viewModel, this) {
        }

        uploadContract.init(viewModel, viewModel, this)

        // Spaces are loaded at once only for member users. The loading state stays until the
        // repository callback calls refreshPageState.
        if (ServiceRegistry.firstOf(AccountApi::class.java).isMemberUser()) {
            viewModel.listState.value = LoadingState()
            SpacesRepository.getAllSpaces { refreshPageState() }
        }
        ServiceRegistry.firstOf(AccountApi::class.java).registerListener(object : AccountListener {
            // On login the selection, the cached spaces in the repository and the file list are
            // cleared, so no data from the previous account stays on screen.
            override fun onLogin() {
                viewModel.run {
                    clearSelection()
                    SpacesRepository.lastSelectedSpace = null
                    SpacesRepository.defaultSpace = null
                    fileBeans.clear()
                    submitList(emptyList())
                }
            }

            override fun onLogout() {
                SpacesRepository.getAllSpaces { refreshPageState() }
            }
        }.also { listener ->
            // Released with this view, so a view made again leaves no old listener behind.
            LifecycleUtils.runOnDestroy(viewLifecycleOwner) { AccountStateRegistry.listeners.remove(listener) }
        })
        viewModel.loadingState.observe(viewLifecycleOwner) { }
        // A page state change only triggers a layout choice; the state value itself is not read
        // here.
        viewModel.listState.observe(viewLifecycleOwner, ::onPageStateChanged)
        viewModel.upgradeStatus.observe(viewLifecycleOwner, ::onUpgradeStatusChanged)
        viewModel.upgradeProgress.observe(viewLifecycleOwner, ::onUpgradeProgressChanged)
    }

    /**
     * The progress value is not read; only item 0 is redrawn. post runs the notify on a later
     * main-loop pass, outside any layout in progress.
     */
    private fun onUpgradeProgressChanged(progress: Any?) {
        val recyclerView = (binding as BaseSpacesFragmentBinding).recyclerView
        recyclerView.post {
            recyclerView.adapter?.notifyItemChanged(0)
        }
    }

    private fun onUpgradeStatusChanged(status: SpacesViewModel.UpgradeStatus?) {
        val recyclerView = (binding as BaseSpacesFragmentBinding).recyclerView
        // PROCESSING causes no redraw. Every other status, null included, redraws item 0.
        when (status) {
            SpacesViewModel.UpgradeStatus.PROCESSING -> Unit
            else -> recyclerView.post {
                recyclerView.adapter?.notifyItemChanged(0)
            }
        }
    }

    private fun onPageStateChanged(pageState: Any?) {
        applyLayoutForState()
    }

    internal val viewModelBinder = MultiSelectActions()
    val uploadContract = SpaceUploadFileViewDelegate()

    fun refreshPageState() {
        // The state is EmptyState only when the adapter is empty and nothing is uploading.
        // Otherwise it is LoadingState. The layout is then chosen again for the new items.
        if (viewModel.adapter.items.isEmpty() && !viewModel.hasUploadingItems()) {
            viewModel.listState.postOrSetValue(EmptyState())
        } else {
            viewModel.listState.postOrSetValue(LoadingState())
        }
        applyLayoutForState()
    }

    // 已有文件 ID 或 URL 的附件无需再次上传
    fun uploadFile(spaceId: String, item: SpaceFileAdapter.SpaceFileItem, onUploaded: (SpaceFileBean?) -> Any?) {
        // Both branches call onUploaded with item.fileBean. In the upload branch that happens only
        // after the delegate reports back, so the bean reflects the finished upload. The value
        // onUploaded returns is ignored.
        val attachment = item.attachment
        if (attachment.fileId.isEmpty() && attachment.fileUrl.isEmpty()) {
            uploadContract.uploadFile(spaceId, item) { onUploaded(item.fileBean) }
        } else {
            item.status.postOrSetValue(IUploadItem.Status.UPLOAD_SUCCESS)
            onUploaded(item.fileBean)
        }
    }

    /**
     * The single-column layout drops the grid spacing. If other decorations remain, they are asked
     * to recompute their offsets.
     */
    fun applyListLayout() {
        val recyclerView = (binding as BaseSpacesFragmentBinding).recyclerView
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.removeItemDecoration(itemDecoration)
        if (recyclerView.itemDecorationCount > 0) {
            recyclerView.invalidateItemDecorations()
        }
    }

    // 只有空占位项且处于普通模式时使用列表布局，其余情况使用网格布局
    fun applyLayoutForState() {
        // all() is true on an empty list, so an empty adapter in NORMAL mode also gets the list
        // layout. The grid decoration is added only when the RecyclerView has no decorations at
        // all, which prevents adding it twice.
        if (viewModel.adapter.items.all { it is EmptySpaceItem.EmptySpaceId } && viewModel.pageMode.value == PageMode.NORMAL) {
            applyListLayout()
            return
        }
        val recyclerView = (binding as BaseSpacesFragmentBinding).recyclerView
        recyclerView.layoutManager = gridLayoutManager
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(itemDecoration)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPageStateEvent(event: SpaceStateEvent) {
        // Another component can push a page state here, and it replaces the current listState
        // value.
        viewModel.listState.postOrSetValue(event.state)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchSpaceEvent(event: SpaceSwitchEvent) {
        val spaceInfo = event.space
        // Switching to the space already shown is ignored unless the event forces it. The list
        // layout is set before switchSpace, so the new space starts from the single-column layout.
        if (spaceInfo.spaceId == viewModel.currentSpace.value?.spaceId
            && !event.isForceSwitch)
            return
        applyListLayout()
        viewModel.switchSpace(spaceInfo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedMessageChanged(event: SelectionChangedEvent) {
        val fileId = event.id
        viewModel.selectedIds.run {
            // A new MutableSet is built each time, so observers receive a fresh instance. For
            // example, {a, b} with c selected gives {a, b, c}, and then deselecting b gives {a,
            // c}.
            value = (if (event.selected) {
                value?.plus(fileId)
            } else {
                value?.minus(fileId)
            }).orEmpty().toMutableSet()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpaceDeleted(event: SpaceDeletedEvent) {
        // Only the deletion of the space being shown matters; the view then falls back to the
        // repository's default space.
        if (event.id == viewModel.currentSpace.value?.spaceId) {
            viewModel.switchSpace(SpacesRepository.defaultSpace)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpaceUpdated(event: SpaceUpdatedEvent) {
        if (event.id == viewModel.currentSpace.value?.spaceId) {
            // copy keeps every other field of the space and changes only the name and description.
            viewModel.currentSpace.value?.run {
                viewModel.currentSpace.postOrSetValue(
                    copy(name = event.name, description = event.description)
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Setting the job to null lets onResume see that no upgrade check is running and start a
        // new one.
        viewModel.upgradeJob?.cancel()
        viewModel.upgradeJob = null
    }

    override fun onResume() {
        super.onResume()

        // A current space without a sessionId, or no current space at all, makes the page reload
        // every space from the repository.
        if (viewModel.currentSpace.value?.sessionId == null) {
            SpacesRepository.getAllSpaces { refreshPageState() }
        }
        if (viewModel.needRefresh) {
            viewModel.refresh(true)
        }
        viewModel.apply {
            currentSpace.value?.spaceId?.let { spaceId ->
                if (upgradeJob?.isActive != true) {
                    if (upgradeStatus.value == SpacesViewModel.UpgradeStatus.PROCESSING) {
                        checkUpgrade(spaceId)
                    } else {
                        if (SpacesRepository.getPendingUpgradeSpaceIds().contains(spaceId)) {
                            checkUpgrade(spaceId)
                        }
                    }
                }
            }
        }
        TrackingEvent("spaces_page_show").sendOriginalHit("spaces")
    }

    fun openImagePicker(type: Int) {
        val event = TrackingEvent("content_upload_click")
        // Type 1 is tracked as gallery and every other value as camera. The tracking hit is sent
        // even when the launch below does not happen.
        event.addParam("type", if (type == 1) "gallery" else "camera")
        event.sendControlHit("spaces")

        val launcher = (activity as? BaseActivity) ?: return
        // The bitmap callback has to be registered before the launch. It removes itself on its
        // first call.
        launcher.addBitmapCallback(uploadCallback)
        PhotoUtils.checkPermissionsAndLaunch(launcher, type)
    }

    override fun bindAdapter(adapter: MultiTypeAdapter) {
        // The second lambda sends the given item to uploadFile again. The third toggles the item's
        // selection through the view holder.
        adapter.register(SpaceFileAdapter.SpaceFileItem::class.java, SpaceFileAdapter({
            SpacesUploadHandler(this, 0).invoke(it)
        }, { item ->
            uploadFile(viewModel.currentSpace.value?.spaceId.orEmpty(), item) { refreshPageState() }
        }) { _, item ->
            SpaceFileAdapter.SpaceFileViewHolder.toggleSelection(item)
        })

        val emptyText = SpannableString(AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.spaces_no_file_in_space))
        val highlightStr = AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.spaces_no_file_in_space_highlight)
        val startIndex = emptyText.indexOf(highlightStr)
        // Any highlight found in the text gets colored. A missing highlight gives -1 and is
        // skipped.
        if (startIndex >= 0) {
            val endIndex = startIndex + highlightStr.length
            // This bounds check keeps setSpan from getting a range past the end of the text.
            if (endIndex <= emptyText.length) {
                emptyText.setSpan(
                    ForegroundColorSpan(AppUtils.getAppColor(cn.pelrodor.ai.common.util.R.color.c5057F6)),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // The placeholder class is cast to PageStateBinder.AdapterConfig so that register accepts
        // EmptySpaceItem as its binder.
        @Suppress("UNCHECKED_CAST")
        adapter.register(
            EmptySpaceItem.EmptySpaceId::class.java as Class<PageStateBinder.AdapterConfig>,
            EmptySpaceItem(0, emptyText)
        )
    }

    /**
     * Leaving any other mode clears the selection, turns pull-to-refresh back on and stops the
     * podcast player taken from ServiceRegistry.
     */
    fun switchToNormalMode() {
        viewModel.pageMode.value = PageMode.NORMAL
        viewModel.clearSelection()
        (binding as BaseSpacesFragmentBinding).refreshLayout.setEnableRefresh(true)
        ServiceRegistry.firstOf(PodcastPlayerListener::class.java).stop()
    }


    companion object {
        /**
         * These are dp sizes converted to pixels once, when the class is first initialized.
         */
        @JvmField val PANEL_HEIGHT = AndroidUtils.dpIntToPx(90)
        @JvmField val PANEL_PADDING = AndroidUtils.dpIntToPx(16)
        @JvmField val PANEL_MARGIN = AndroidUtils.dpIntToPx(20)
        @JvmField val PANEL_DIVIDER = AndroidUtils.dpIntToPx(2)
    }
}
