/*
 * Runs the attachment panel of the home chat screen. It holds a picker for each listed attachment
 * type, adds picked attachments to the view model's shared uploadItems list, starts their uploads
 * and turns the add icon as the type panel opens and closes. bind must run first, because it sets
 * the view model, fragment and views that the other methods read, registers the pickers and starts
 * the video call check. A picked attachment enters through handleAttachment, which checks free
 * slots, updates uploadItems and sends the new item to a code upload task, a plain upload task or
 * refreshAttachmentOnAppCodeChange. The panel's open state lives in the model's loadingState,
 * which toggleAttachmentMenu, hidePanel and resetAddRotation read and change.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.contract

import android.animation.Animator
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.home.config.HomeConfigStore
import app.home.mode.ModeManager
import app.attachment.ui.AttachmentTypeAdapter
import app.attachment.ui.FileAttachmentPicker
import app.binding.AttachmentListBinding
import app.binding.AttachmentPanelBinding
import cn.pelrodor.ai.account.impl.login.verifycode.DispatchFunction
import cn.pelrodor.ai.chat.api.attachment.Attachment
import cn.pelrodor.ai.chat.api.attachment.AttachmentType
import cn.pelrodor.ai.chat.api.attachment.CameraAttachment
import cn.pelrodor.ai.chat.api.attachment.CodeCameraAttachment
import cn.pelrodor.ai.chat.api.attachment.CodeFileAttachment
import cn.pelrodor.ai.chat.api.attachment.FileAttachment
import cn.pelrodor.ai.chat.api.attachment.OnCodeDeviceImageAttachment
import cn.pelrodor.ai.chat.api.attachment.OnDeviceImageAttachment
import cn.pelrodor.ai.chat.api.attachment.SpaceFileAttachment
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.view.FlowEditText
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.NoOpAnimatorListener
import cn.pelrodor.ai.common.util.hideKeyboard
import cn.pelrodor.ai.common.util.modifyValue
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.common.util.repostValue
import cn.pelrodor.ai.common.util.requestFocusAndShowKeyboard
import cn.pelrodor.ai.home.api.model.PageMode
import cn.pelrodor.ai.home.impl.ui.attachment.preview.IUploadItem
import cn.pelrodor.ai.home.impl.ui.attachment.preview.CodeFilePreviewAdapter
import cn.pelrodor.ai.home.impl.ui.attachment.preview.FilePreviewAdapter
import cn.pelrodor.ai.home.impl.ui.attachment.preview.ImagePreviewAdapter
import cn.pelrodor.ai.home.impl.ui.attachment.preview.RemoteFilePreviewAdapter
import cn.pelrodor.ai.home.impl.ui.attachment.preview.RemoteImagePreviewAdapter
import cn.pelrodor.ai.home.impl.ui.attachment.preview.SpaceFileAdapter
import cn.pelrodor.ai.home.impl.viewmodel.HomeChatViewModel
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.network.model.successData
import cn.pelrodor.ai.network.model.isSuccess
import com.drakeet.multitype.MultiTypeAdapter
import com.ut.mini.UTAnalytics
import app.compat.AppUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.misc.ActionDispatcher
import app.ui.misc.ActionInvoker
import app.ui.misc.UploadAdapter
import app.zenrovan.ValueMapper
import app.attachment.picker.AttachmentPicker
import app.attachment.picker.CallPicker
import app.attachment.picker.CameraPicker
import app.attachment.picker.CodeCameraPicker
import app.attachment.picker.CodeFilePicker
import app.attachment.picker.CodePhotoPicker
import app.attachment.picker.FilePicker
import app.attachment.picker.PhotoPickerBehavior
import app.registry.ServiceRegistry
import app.ui.MainThreadTask
import app.threading.MainDispatchers
import tracking.TrackingHelper
import attachment.AttachmentItem
import java.util.concurrent.ConcurrentHashMap

/**
 * Implements AttachmentAdapterProvider so the type list binding can get its adapter from
 * getAdapter. All state below belongs to the fragment passed to the last bind, since bind
 * overwrites the fragment, model and views.
 */
class AttachmentPanelViewDelegate : AttachmentAdapterProvider {
    private lateinit var fragment: BaseFragment
    lateinit var model: HomeChatViewModel
    internal var addAttachmentView: ImageView? = null
    lateinit var editText: FlowEditText
    private var attachmentContainer: ViewGroup? = null

    /**
     * Filled by bind in insertion order with one picker per type. A second bind replaces each
     * entry.
     */
    internal val pickers = LinkedHashMap<AttachmentType, AttachmentPicker<*>>()

    /**
     * Disables the add icon while it rotates, so a tap can't start a second rotation during one
     * that is still running. The icon is enabled again when the animation ends.
     */
    private val animatorListener = object : NoOpAnimatorListener() {
        override fun onAnimationStart(animation: Animator) {
            addAttachmentView?.isEnabled = false
        }

        override fun onAnimationEnd(animation: Animator) {
            addAttachmentView?.isEnabled = true
        }
    }
    internal val videoCallItem = AttachmentTypeAdapter.AttachmentTypeItem(AttachmentType.VIDEO_CALL)
    /**
     * Set before the video call check starts, so a second check isn't launched while this flag is
     * true.
     */
    internal var checkingVideoCall = false
    internal var videoCallAllowed = false
    private var isHandlingUpdate = false
    /**
     * Read once from the current mode when the delegate is created. A missing config gives 0, and
     * remainingUploadSlots then reports no free slots.
     */
    var maxUploadSize: Int = AppUtils.intOrZero(
        ModeManager.findMode().uploadConfig?.maxUploadSize
    )
    /**
     * In-flight space file uploads keyed by item. refreshAttachmentOnAppCodeChange skips an item
     * that is already here, so the same item never gets two concurrent uploads.
     */
    internal val uploadJobs = ConcurrentHashMap<AttachmentItem, Job>()

    /**
     * Kept as one instance so handleAttachment can cancel a pending post with removeCallbacks
     * before posting again.
     */
    internal val uploadRunnable = UploadActionRunnable(this, 1)

    internal val mainThreadTask = MainThreadTask(1)

    private val adapterLazy = lazy(ActionDispatcher(this, 12))

    /**
     * Suggestion strings under the attachments (AttachmentPanelStateImpl.filteredItems).
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val previewAdapter = lazy {
        MultiTypeAdapter().apply { register(UploadAdapter.UploadItem::class.java as Class<Any>, UploadAdapter(ValueMapper(12))) }
    }

    /**
     * Previews of the picked attachments; each removes its item through this delegate.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val attachmentAdapter = lazy {
        MultiTypeAdapter().apply {
            register(ImagePreviewAdapter.ImageItem2::class.java as Class<Any>, ImagePreviewAdapter(AddAttachmentClick(this@AttachmentPanelViewDelegate, 0)))
            register(FilePreviewAdapter.FileItem2::class.java as Class<Any>, FilePreviewAdapter(PreviewItemClick(this@AttachmentPanelViewDelegate, 1)))
            register(CodeFilePreviewAdapter.CodeFileItem::class.java as Class<Any>, CodeFilePreviewAdapter(PreviewItemClick(this@AttachmentPanelViewDelegate, 0)))
            register(RemoteImagePreviewAdapter.RemoteImageItem::class.java as Class<Any>, RemoteImagePreviewAdapter(PreviewRemoveClick(this@AttachmentPanelViewDelegate, 0)))
            register(SpaceFileAdapter.SpaceFileItem::class.java, SpaceFileAdapter(PreviewRemoveClick(this@AttachmentPanelViewDelegate, 1)))
            register(RemoteFilePreviewAdapter.RemoteFileItem::class.java as Class<Any>, RemoteFilePreviewAdapter(AttachmentTypeFilter(this@AttachmentPanelViewDelegate, 0)))
        }
    }

    /**
     * Marks the item UPLOAD_FAILED and reposts uploadItems so observers redraw its status. Items
     * that are not PHOTO or CODE_PHOTO stay in the list in the failed state.
     */
    internal fun removeFailedAttachment(item: AttachmentItem) {
        item.status.postOrSetValue(IUploadItem.Status.UPLOAD_FAILED)
        model.attachmentContract.uploadItems.repostValue()

        val isApp = item.attachment.attachmentType == AttachmentType.PHOTO ||
                item.attachment.attachmentType == AttachmentType.CODE_PHOTO
        if (!isApp) return

        // Failed photos are also dropped from the attachment list.
        MainThread.handler.removeCallbacks(mainThreadTask)
        // Cancelling before reposting makes mainThreadTask run once, 500 ms after the last
        // failure. For example, three photo failures 100 ms apart give a single run.
        MainThread.handler.postDelayed(mainThreadTask, 500L)
        val attachments = model.attachmentContract.uploadItems
        // remove changes the list held by the LiveData in place, and that same list is then posted
        // back so observers are notified.
        val latest = attachments.value?.apply { remove(item) }
        attachments.postOrSetValue(latest)
    }

    override fun getAdapter(): MultiTypeAdapter {
        return adapterLazy.value as MultiTypeAdapter
    }

    /**
     * Skips the upload when one is already running for the item or a response for its file id is
     * stored. The upload runs on the IO dispatcher inside the fragment's lifecycleScope, so it
     * stops with that lifecycle. Success needs a successful response with an entry for the item's
     * file id. That entry is stored in uploadResponses, the item's size is updated and the item is
     * marked UPLOAD_SUCCESS. Any other outcome goes to removeFailedAttachment.
     */
    fun refreshAttachmentOnAppCodeChange(
        appCode: String,
        item: AttachmentItem,
    ) {
        // Only the Manus app needs space files uploaded to its own storage.
        if (appCode != "MANUS_CHATBOT") return
        if (uploadJobs.containsKey(item)) return
        if (model.attachmentContract.uploadResponses.containsKey(item.attachment.fileId)) return
        val job = requireFragment().lifecycleScope.launch {
            val uploadResponse = withContext(MainDispatchers.ioDispatcher) {
                uploadAttachmentToManus(item)
            }
            // Cleared before the result is checked, so the item no longer counts as in flight
            // whatever the outcome, and a later call can upload it again after a failure.
            uploadJobs.remove(item)
            if (uploadResponse.isSuccess()) {
                val data = uploadResponse.successData
                if (data.any { it.fileId == item.attachment.fileId }) {
                    val uploadInfo = uploadResponse.successData.firstOrNull { s -> s.fileId == item.attachment.fileId }
                    if (uploadInfo != null) {
                        model.attachmentContract.uploadResponses[item.attachment.fileId] = uploadInfo
                        (item as? SpaceFileAdapter.SpaceFileItem)?.sizeBytes?.let {
                            it.postOrSetValue(uploadInfo.fileSize)
                        }
                        item.status.postOrSetValue(IUploadItem.Status.UPLOAD_SUCCESS)
                    }
                    return@launch
                }
            }
            removeFailedAttachment(item)
        }
        uploadJobs[item] = job
    }

    /**
     * Must run before any other method, because model, fragment and editText are lateinit and are
     * read without checks. contract must be a HomeChatViewModel and fragment a BaseFragment, or
     * the casts throw ClassCastException.
     */
    fun bind(
        contract: AttachmentPanelState,
        fragment: Fragment,
        editText: FlowEditText,
        addAttachmentView: ImageView,
        attachmentTypePanelBinding: AttachmentListBinding,
        panelBinding: AttachmentPanelBinding?,
        attachmentContainer: ViewGroup?,
        attachmentPanel: ViewGroup?,
    ) {
        this.model = contract as HomeChatViewModel
        this.fragment = fragment as BaseFragment
        this.editText = editText
        this.addAttachmentView = addAttachmentView
        this.attachmentContainer = attachmentContainer

        attachmentTypePanelBinding.setAdapterProvider(this)
        attachmentTypePanelBinding.setListProvider(contract)
        attachmentTypePanelBinding.lifecycleOwner = fragment.viewLifecycleOwner
        // Item animators are off for both lists, so list updates redraw without change animations.
        attachmentTypePanelBinding.recyclerView.itemAnimator = null

        panelBinding?.setPanelState(contract)
        panelBinding?.setCallbacks(this)
        panelBinding?.lifecycleOwner = fragment.viewLifecycleOwner
        panelBinding?.mAttachmentRecycler?.itemAnimator = null

        // This local BaseFragment copy shadows the fragment parameter, and every picker below
        // receives it.
        val fragment = this.fragment
        val pickers = this.pickers
        pickers[AttachmentType.FILE] =
            FilePicker(
                fragment,
                AttachmentPicker.AttachmentPickCallback { result ->
                    handleAttachment(result as FileAttachment?)
                },
            )
        // This picker returns a list. Each space file goes through handleAttachment on its own, so
        // the slot check applies to each file.
        pickers[AttachmentType.SPACE_FILE] =
            FileAttachmentPicker(
                fragment,
                AttachmentPicker.AttachmentPickCallback { result ->
                    (result as List<SpaceFileAttachment>?)?.forEach { handleAttachment(it) }
                },
            )
        // remainingUploadSlots is read once here, so the photo picker gets the count at bind time,
        // not the count after later additions.
        pickers[AttachmentType.PHOTO] =
            PhotoPickerBehavior(
                fragment,
                AttachmentPicker.AttachmentPickCallback { result ->
                    handleAttachment(result as OnDeviceImageAttachment?)
                },
                remainingUploadSlots(),
            )
        pickers[AttachmentType.CAMERA] =
            CameraPicker(
                fragment,
                AttachmentPicker.AttachmentPickCallback { result ->
                    handleAttachment(result as CameraAttachment?)
                },
            )
        // Both call types get a CallPicker without a callback, so they never reach
        // handleAttachment through these entries.
        pickers[AttachmentType.VIDEO_CALL] = CallPicker()
        pickers[AttachmentType.VOICE_CALL] = CallPicker()
        pickers[AttachmentType.CODE_FILE] =
            CodeFilePicker(
                fragment,
                AttachmentPicker.AttachmentPickCallback { result ->
                    handleAttachment(result as CodeFileAttachment?)
                },
            )
        pickers[AttachmentType.CODE_PHOTO] =
            CodePhotoPicker(
                fragment,
                AttachmentPicker.AttachmentPickCallback { result ->
                    handleAttachment(result as OnCodeDeviceImageAttachment?)
                },
                remainingUploadSlots(),
            )
        pickers[AttachmentType.CODE_CAMERA] =
            CodeCameraPicker(
                fragment,
                AttachmentPicker.AttachmentPickCallback { result ->
                    handleAttachment(result as CodeCameraAttachment?)
                },
            )

        checkVideoCallPermission()
    }

    /**
     * Runs only when the home config's videoModeSwitch is true and no check is already flagged.
     * The load runs in a new CoroutineScope on the IO dispatcher, which is not cancelled with the
     * fragment's lifecycle.
     */
    private fun checkVideoCallPermission() {
        val config = ServiceRegistry.firstOf(HomeConfigStore::class.java).getConfig()
        if (config?.videoModeSwitch != true) return
        if (checkingVideoCall) return
        checkingVideoCall = true
        CoroutineScope(MainDispatchers.ioDispatcher).launch {
            this@AttachmentPanelViewDelegate.loadVideoCallPermission()
        }
    }

    /**
     * Adds one picked attachment to uploadItems and starts any upload it needs. A null attachment
     * does nothing. A pending uploadRunnable is cancelled before anything else.
     */
    internal fun handleAttachment(attachment: Attachment?) {
        val type = attachment?.attachmentType ?: return
        MainThread.handler.removeCallbacks(uploadRunnable)
        when (type) {
            AttachmentType.PHOTO,
            AttachmentType.CAMERA,
            AttachmentType.FILE,
            AttachmentType.SPACE_FILE,
            AttachmentType.CODE_PHOTO,
            AttachmentType.CODE_CAMERA,
            AttachmentType.CODE_FILE,
            -> {
                // With no free slot, the attachment is not added and uploadRunnable is posted for
                // 500 ms later. For example, maxUploadSize 9 with 9 items gives 0 slots.
                if (remainingUploadSlots() <= 0) {
                    MainThread.handler.postDelayed(uploadRunnable, 500L)
                    return
                }
            }
            else -> {}
        }
        val pageMode = model.pageMode?.value
        // In text message mode the keyboard is hidden and a separate UploadActionRunnable runs
        // after 300 ms. It is a new instance each time, so the removeCallbacks call above can't
        // cancel it.
        if (pageMode == PageMode.TEXT_MESSAGE) {
            editText.hideKeyboard()
            MainThread.handler.postDelayed(UploadActionRunnable(this, 2), 300L)
        }
        // The list update fills ref with the item it produced. If ref stays null, nothing is
        // uploaded.
        val ref = Ref.ObjectRef<AttachmentItem>()
        model.attachmentContract.uploadItems.modifyValue { DispatchFunction(attachment, 4, ref).invoke(it) }
        val element = ref.element
        if (element != null) {
            // Space files always go through an upload; others only when they have neither id nor url.
            val needUpload = attachment is SpaceFileAttachment ||
                    (attachment.fileId.isEmpty() && attachment.fileUrl.isEmpty())
            // An attachment that already has a file id or a url is marked UPLOAD_SUCCESS without
            // an upload. An example is an empty fileId with a non-empty fileUrl.
            if (!needUpload) {
                element.status.postOrSetValue(IUploadItem.Status.UPLOAD_SUCCESS)
                return
            }
            val isCodeType =
                attachment is CodeFileAttachment || attachment is OnCodeDeviceImageAttachment
            when {
                // Code file, code photo and code camera attachments use UploadCodeAttachmentTask.
                // Both task kinds run in the fragment's lifecycleScope.
                isCodeType || attachment is CodeCameraAttachment -> requireFragment().lifecycleScope.launch {
                    UploadCodeAttachmentTask(element, this@AttachmentPanelViewDelegate).run()
                }

                element.attachment is SpaceFileAttachment -> {
                    // Passes the current mode's app code. With any other app code than the one
                    // refreshAttachmentOnAppCodeChange accepts, the item stays in the list without
                    // an upload.
                    refreshAttachmentOnAppCodeChange(ModeManager.findMode().appCode, element)
                }

                else -> requireFragment().lifecycleScope.launch {
                    UploadAttachmentTask(element, this@AttachmentPanelViewDelegate).run()
                }
            }
        }
    }

    /**
     * Free slots are maxUploadSize minus the item count in uploadItems, so a max of 10 with 3
     * items gives 7. A max of 0 or less gives 0, which blocks every upload type. A list longer
     * than the max gives a negative number.
     */
    internal fun remainingUploadSlots(): Int {
        if (maxUploadSize <= 0) return 0
        val current = model.attachmentContract.uploadItems.value?.size ?: 0
        return (maxUploadSize - current)
    }

    /**
     * Throws UninitializedPropertyAccessException if bind hasn't run.
     */
    internal fun requireFragment(): Fragment {
        return fragment
    }

    /**
     * Sends the add-icon tap to the default analytics tracker first, then flips the panel.
     * loadingState true means open. Closing turns the icon back 45 degrees, clears the flag and,
     * in text message mode, refocuses the input with the keyboard. Opening turns the icon 45
     * degrees forward and posts RefreshRunnable after 100 ms. Each rotation is relative and starts
     * after cancel, which stops a running rotation at its current angle.
     */
    fun toggleAttachmentMenu() {
        val params = LinkedHashMap<String, Any?>() + TrackingEvent.buildCommonParams()
        val builder = TrackingHelper.buildControlHit(params, "home", "add_attachment_ic_click")
        for (entry in params.entries) {
            builder.setProperty(entry.key, entry.value as String?)
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build())
        val isActive = model.attachmentContract.loadingState.value == true
        val animationListener = animatorListener
        if (isActive) {
            addAttachmentView?.animate()?.cancel()
            addAttachmentView?.animate()?.setListener(animationListener)?.rotationBy(-45f)
            model.attachmentContract.loadingState.value = false
            if (model.pageMode?.value == PageMode.TEXT_MESSAGE) {
                editText.requestFocusAndShowKeyboard()
            }
            return
        }
        addAttachmentView?.animate()?.cancel()
        addAttachmentView?.animate()?.setListener(animationListener)?.rotationBy(45f)
        MainThread.handler.postDelayed(RefreshRunnable(this, 1), 100L)
    }

    /**
     * Closes the type panel without the tap's tracking or keyboard handling; the add icon turns
     * back to its closed angle.
     */
    fun hidePanel() {
        if (model.attachmentContract.loadingState.value != true) return
        addAttachmentView?.animate()?.cancel()
        // Sets the angle outright instead of animating, so the icon ends at 0 even when a rotation
        // was cut off.
        addAttachmentView?.rotation = 0f
        model.attachmentContract.loadingState.value = false
    }

    /**
     * While the panel is open, drops any running rotation and snaps the icon to the open angle of
     * 45 degrees. Does nothing while the panel is closed.
     */
    internal fun resetAddRotation() {
        if (model.attachmentContract.loadingState.value != true) return
        addAttachmentView?.animate()?.cancel()
        addAttachmentView?.setRotation(45f)
    }

    /**
     * Takes the item out of the list and cancels its upload.
     */
    internal fun removeItem(item: AttachmentItem) {
        model.attachmentContract.uploadItems.modifyValue { ActionInvoker(item, 5, this).invoke(it) }
    }

    /**
     * Both update methods launch in the fragment's lifecycleScope, so their work stops when that
     * lifecycle is destroyed.
     */
    internal fun updateAttachmentPreviewStatus(item: AttachmentItem) {
        requireFragment().lifecycleScope.launch { runUpdateAttachmentPreviewStatus(this@AttachmentPanelViewDelegate, item) }
    }

    internal fun updateAttachmentPreviewStatusOld(item: AttachmentItem) {
        requireFragment().lifecycleScope.launch { runUpdateAttachmentPreviewStatusOld(item, this@AttachmentPanelViewDelegate) }
    }
}
