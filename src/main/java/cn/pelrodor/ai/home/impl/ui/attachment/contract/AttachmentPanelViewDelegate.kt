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
import callback.CallbackFactory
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
import cn.pelrodor.ai.home.impl.ui.attachment.preview.SpaceFileItemHolder
import cn.pelrodor.ai.home.impl.viewmodel.HomeChatViewModel
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.network.model.getSuccessData
import cn.pelrodor.ai.network.model.isSuccess
import com.drakeet.multitype.d
import com.ut.mini.UTAnalytics
import app.compat.AppUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lambdas.AdapterFactory
import lambdas.AttachmentListUpdate
import listener.SwitchListenerFactory
import app.attachment.picker.AttachmentPicker
import picker.CallPicker
import app.attachment.picker.CameraPicker
import picker.CodeCameraPicker
import picker.CodeFilePicker
import picker.CodePhotoPicker
import app.attachment.picker.FilePicker
import app.attachment.picker.PhotoPickerBehavior
import app.registry.ServiceRegistry
import app.ui.MainThreadTask
import app.threading.MainDispatchers
import tracking.TrackingHelper
import uploaditem.AttachmentItem
import java.util.concurrent.ConcurrentHashMap

internal class AttachmentPanelViewDelegate : AttachmentAdapterProvider {
    private lateinit var fragment: BaseFragment
    private lateinit var model: HomeChatViewModel
    private var addAttachmentView: ImageView? = null
    private lateinit var editText: FlowEditText
    private var attachmentContainer: ViewGroup? = null

    private val pickers = LinkedHashMap<AttachmentType, Any>()

    /**
     * The add button is disabled while it rotates, so a second tap cannot start an overlapping
     * rotation.
     */
    private val animatorListener = object : NoOpAnimatorListener() {
        override fun onAnimationStart(animation: Animator) {
            addAttachmentView?.isEnabled = false
        }

        override fun onAnimationEnd(animation: Animator) {
            addAttachmentView?.isEnabled = true
        }
    }
    private val videoCallItem = AttachmentTypeAdapter.AttachmentTypeItem(AttachmentType.VIDEO_CALL)
    private var checkingVideoCall = false
    private var isHandlingUpdate = false
    /**
     * Read once when the delegate is created; a missing config gives 0, and a limit of 0 makes
     * remainingUploadSlots() refuse every upload type.
     */
    private var maxUploadSize: Int = AppUtils.intOrZero(
        ModeManager.findMode(ModeManager).uploadConfig?.maxUploadSize
    )
    /**
     * Concurrent map keyed by item; it holds only uploads still in flight.
     */
    private val uploadJobs = ConcurrentHashMap<AttachmentItem, Job>()

    private val uploadRunnable = PanelRunnable(this, 1)

    private val mainThreadTask = MainThreadTask(1)

    private val adapterLazy = lazy(AdapterFactory(this, 12))

    private val callbackLazy = lazy(CallbackFactory(8))

    private val switchLazy = lazy(SwitchListenerFactory(this, 14))

    private fun removeFailedAttachment(item: AttachmentItem) {
        // Reposting the list lets observers redraw the failed status; non-photo items stay listed
        // in that state.
        postOrSetValue(item.uploadStatus(), IUploadItem.Status.UPLOAD_FAILED)
        repostValue(model.attachmentContract.attachments)

        val isApp = item.attachment().attachmentType == AttachmentType.PHOTO ||
                item.attachment().attachmentType == AttachmentType.CODE_PHOTO
        if (!isApp) return

        // Failed photos are also dropped from the attachment list.
        MainThread.handler.removeCallbacks(mainThreadTask)
        MainThread.handler.postDelayed(mainThreadTask, 500L)
        val attachments = model.attachmentContract.attachments
        // Removes from the current list in place and posts it back; if the value is null, null is
        // posted.
        val latest = attachments.value?.apply { remove(item) }
        postOrSetValue(attachments, latest)
    }

    override fun getAdapter(): d {
        return adapterLazy.value as d
    }

    fun refreshAttachmentOnAppCodeChange(
        appCode: String,
        item: AttachmentItem,
    ) {
        // Only the Manus app needs space files uploaded to its own storage.
        if (appCode != "MANUS_CHATBOT") return
        // At most one upload runs per item, and a file id already in manusUploads is never
        // uploaded again.
        if (uploadJobs.containsKey(item)) return
        if (model.attachmentContract.manusUploads.containsKey(item.attachment().fileId)) return
        val job = requireFragment().lifecycleScope.launch {
            val uploadResponse = withContext(MainDispatchers.ioDispatcher) {
                uploadManusFile(item)
            }
            // Dropped before the result is checked, so a later call can retry a failed upload.
            uploadJobs.remove(item)
            if (uploadResponse.isSuccess()) {
                val data = uploadResponse.getSuccessData()
                // Success needs an entry with this item's file id; any other outcome removes or
                // marks the item as failed.
                if (data.any { it.fileId == item.attachment().fileId }) {
                    val uploadInfo = uploadResponse.getSuccessData().firstOrNull { s -> s.fileId == item.attachment().fileId }
                    if (uploadInfo != null) {
                        model.attachmentContract.manusUploads[item.attachment().fileId] = uploadInfo
                        (item as? SpaceFileItemHolder.SpaceFileItem)?.fileSize?.let {
                            postOrSetValue(it, uploadInfo.fileSize)
                        }
                        postOrSetValue(item.uploadStatus(), IUploadItem.Status.UPLOAD_SUCCESS)
                    }
                    return@launch
                }
            }
            removeFailedAttachment(item)
        }
        // The coroutine suspends at withContext before it can reach the remove above, so this
        // entry is in place first.
        uploadJobs[item] = job
    }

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
        // Both casts throw if bind gets other types. bind must run before any other method, as
        // model, fragment and editText are lateinit.
        this.model = contract as HomeChatViewModel
        this.fragment = fragment as BaseFragment
        this.editText = editText
        this.addAttachmentView = addAttachmentView
        this.attachmentContainer = attachmentContainer

        attachmentTypePanelBinding.adapterProvider = this
        attachmentTypePanelBinding.listProvider = contract
        attachmentTypePanelBinding.lifecycleOwner = fragment.viewLifecycleOwner
        attachmentTypePanelBinding.recyclerView.itemAnimator = null

        panelBinding?.model = contract
        panelBinding?.callbacks = this
        panelBinding?.lifecycleOwner = fragment.viewLifecycleOwner
        panelBinding?.mAttachmentRecycler?.itemAnimator = null

        val fragment = this.fragment
        val pickers = this.pickers
        pickers[AttachmentType.FILE] =
            FilePicker(
                fragment,
                object : AttachmentPicker.AttachmentPickCallback<FileAttachment> {
                    override fun onResult(result: FileAttachment?) {
                        handleAttachment(result)
                    }
                },
            )
        pickers[AttachmentType.SPACE_FILE] =
            FileAttachmentPicker(
                fragment,
                object : AttachmentPicker.AttachmentPickCallback<List<SpaceFileAttachment>> {
                    override fun onResult(result: List<SpaceFileAttachment>?) {
                        result?.forEach { handleAttachment(it) }
                    }
                },
            )
        pickers[AttachmentType.PHOTO] =
            PhotoPickerBehavior(
                fragment,
                object : AttachmentPicker.AttachmentPickCallback<OnDeviceImageAttachment> {
                    override fun onResult(result: OnDeviceImageAttachment?) {
                        handleAttachment(result)
                    }
                },
                remainingUploadSlots(),
            )
        pickers[AttachmentType.CAMERA] =
            CameraPicker(
                fragment,
                object : AttachmentPicker.AttachmentPickCallback<CameraAttachment> {
                    override fun onResult(result: CameraAttachment?) {
                        handleAttachment(result)
                    }
                },
            )
        // Call types get a picker with no pick callback, so they never reach handleAttachment.
        pickers[AttachmentType.VIDEO_CALL] = CallPicker()
        pickers[AttachmentType.VOICE_CALL] = CallPicker()
        pickers[AttachmentType.CODE_FILE] =
            CodeFilePicker(
                fragment,
                object : AttachmentPicker.AttachmentPickCallback<CodeFileAttachment> {
                    override fun onResult(result: CodeFileAttachment?) {
                        handleAttachment(result)
                    }
                },
            )
        pickers[AttachmentType.CODE_PHOTO] =
            CodePhotoPicker(
                fragment,
                object : AttachmentPicker.AttachmentPickCallback<OnCodeDeviceImageAttachment> {
                    override fun onResult(result: OnCodeDeviceImageAttachment?) {
                        handleAttachment(result)
                    }
                },
                remainingUploadSlots(),
            )
        pickers[AttachmentType.CODE_CAMERA] =
            CodeCameraPicker(
                fragment,
                object : AttachmentPicker.AttachmentPickCallback<CodeCameraAttachment> {
                    override fun onResult(result: CodeCameraAttachment?) {
                        handleAttachment(result)
                    }
                },
            )

        checkVideoCallPermission()
    }

    private fun checkVideoCallPermission() {
        val config = ServiceRegistry.firstOf(HomeConfigStore::class.java).getConfig()
        // Nothing is checked unless the config switch is exactly true; a null config also skips
        // it.
        if (config?.videoModeSwitch != true) return
        // While a check is pending, later calls return early; the flag is set before the launch.
        if (checkingVideoCall) return
        checkingVideoCall = true
        CoroutineScope(MainDispatchers.ioDispatcher).launch {
            loadVideoCallPermission(this@AttachmentPanelViewDelegate)
        }
    }

    private fun handleAttachment(attachment: Attachment?) {
        val type = attachment?.attachmentType ?: return
        // Any pending refusal runnable is cancelled on each new pick, so only the latest one
        // fires.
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
                // Call types skip this limit check; upload types are dropped when no slot is left,
                // and uploadRunnable runs 500 ms later.
                if (remainingUploadSlots() <= 0) {
                    MainThread.handler.postDelayed(uploadRunnable, 500L)
                    return
                }
            }
            else -> {}
        }
        val pageMode = model.pageMode?.value
        // In text mode the keyboard is hidden first and the follow-up runnable waits 300 ms.
        if (pageMode == PageMode.TEXT_MESSAGE) {
            editText.hideKeyboard()
            MainThread.handler.postDelayed(PanelRunnable(this, 2), 300L)
        }
        val ref = Ref.ObjectRef<AttachmentItem>()
        modifyValue(model.attachmentContract.attachments, DispatchFunction(attachment, 4, ref))
        // If the list update leaves ref.element null, no status is set and no upload starts.
        val element = ref.element
        if (element != null) {
            // Space files always go through an upload; others only when they have neither id nor url.
            val needUpload = attachment is SpaceFileAttachment ||
                    (attachment.fileId.isEmpty() && attachment.fileUrl.isEmpty())
            if (!needUpload) {
                postOrSetValue(element.uploadStatus(), IUploadItem.Status.UPLOAD_SUCCESS)
                return
            }
            val isCodeType =
                attachment is CodeFileAttachment || attachment is OnCodeDeviceImageAttachment
            // Code attachments use their own upload path; space files go through the app-code
            // check.
            when {
                isCodeType || attachment is CodeCameraAttachment -> requireFragment().lifecycleScope.launch {
                    uploadCodeAttachment(element, this@AttachmentPanelViewDelegate)
                }

                // For apps other than the Manus one, refreshAttachmentOnAppCodeChange returns at
                // once and the item keeps its initial status.
                element.attachment() is SpaceFileAttachment -> {
                    refreshAttachmentOnAppCodeChange(ModeManager.appCode(), element)
                }

                else -> requireFragment().lifecycleScope.launch {
                    uploadAttachment(element, this@AttachmentPanelViewDelegate)
                }
            }
        }
    }

    /**
     * Returns 0 when no limit is set, so file and photo picks are then dropped. Otherwise it can
     * go negative: a limit of 9 with 11 attachments gives -2.
     */
    private fun remainingUploadSlots(): Int {
        if (maxUploadSize <= 0) return 0
        val current = model.attachmentContract.attachments.value?.size ?: 0
        return (maxUploadSize - current)
    }

    private fun requireFragment(): Fragment {
        return fragment
    }

    private fun toggleAttachmentMenu() {
        val params = LinkedHashMap<String, Any?>() + TrackingEvent.buildCommonParams()
        val builder = TrackingHelper.buildControlHit(params, "home", "add_attachment_ic_click")
        for (entry in params.entries) {
            builder.setProperty(entry.key, entry.value as String?)
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build())
        val isActive = model.attachmentContract.isPanelVisible.value == true
        val animationListener = animatorListener
        // Closing turns the icon back 45° and hides the panel; in text mode the keyboard comes
        // back.
        if (isActive) {
            addAttachmentView?.animate()?.cancel()
            addAttachmentView?.animate()?.setListener(animationListener)?.rotationBy(-45f)
            model.attachmentContract.isPanelVisible.k(false)
            if (model.pageMode?.value == PageMode.TEXT_MESSAGE) {
                editText.requestFocusAndShowKeyboard()
            }
            return
        }
        // Opening turns the icon 45° and hands the rest to PanelTask after 100 ms.
        addAttachmentView?.animate()?.cancel()
        addAttachmentView?.animate()?.setListener(animationListener)?.rotationBy(45f)
        MainThread.handler.postDelayed(PanelTask(this, 1), 100L)
    }

    private fun resetAddRotation() {
        // Only while the panel is shown: the icon snaps to 45° with no animation, the same angle
        // as the open state.
        if (model.attachmentContract.isPanelVisible.value != true) return
        addAttachmentView?.animate()?.cancel()
        addAttachmentView?.setRotation(45f)
    }

    private fun attachItem(item: AttachmentItem) {
        modifyValue(model.attachmentContract.attachments, AttachmentListUpdate(item, 5, this))
    }
}
