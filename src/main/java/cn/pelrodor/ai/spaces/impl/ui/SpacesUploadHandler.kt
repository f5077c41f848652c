package cn.pelrodor.ai.spaces.impl.ui

import app.registry.ServiceRegistry
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.spaces.impl.R
import cn.pelrodor.ai.spaces.impl.model.SimpleSpaceInfo
import cn.pelrodor.ai.spaces.impl.ui.binder.IUploadItem
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter
import cn.pelrodor.ai.spaces.impl.ui.util.buildFileJson
import cn.pelrodor.ai.spaces.impl.viewmodel.SpacesViewModel
import com.facebook.imagepipeline.cache.w
import ui.webselection.DocumentHost

import functions.Callback1

/**
 * One callback whose behaviour is picked by mode: 0 handles a clicked file item, and any other
 * value handles a workspace upgrade status.
 */
class SpacesUploadHandler(private val fragment: SpacesFragment, private val mode: Int) : Callback1{
    override operator fun invoke(it: Any?) {
        when(mode) {
            0 -> {
                // Mode 0 requires a SpaceFileItem argument; any other type throws
                // ClassCastException here.
                val item: SpaceFileAdapter.SpaceFileItem = it as SpaceFileAdapter.SpaceFileItem
                // 埋点
                val event = TrackingEvent("content_click")
                event.addParam("content_id", item.contentId)
                event.report("spaces")
                // 打开文档查看界面
                if(item.uploadStatus.d() == IUploadItem.Status.UPLOAD_SUCCESS){
                    // Fallback order: a non-empty download URL opens the viewer directly, a paper
                    // is looked up by content id, and anything else gets the empty-URL toast.
                    if (item.fileBean?.extra?.downloadUrl.isNullOrEmpty().not()) {
                        // If the fragment has no activity, nothing opens and no toast shows.
                        fragment.activity?.let{
                            ServiceRegistry.firstOf(DocumentHost::class.java)
                                .openDocument(it,
                                    item.fileBean?.extra?.downloadUrl ?: "",
                                    item.fileType.w(),
                                    item.fileName,
                                    item.fileBean?.contentId ?: "",
                                    buildFileJson(item, (fragment.sharedViewModel.currentSpace.d() as SimpleSpaceInfo?)?.name ?: ""),
                                    fragment.sharedViewModel.currentSpace.d()?.sessionId ?: "", "")
                        }
                    }else if (item.fileBean?.isPaper() == true) {
                        fragment.sharedViewModel.getFileInfoFromScholar(item.fileBean?.contentId ?: "", SpaceFileActionHandler(fragment, item))
                    }
                    else{
                        ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.doc_download_url_empty)
                    }
                }else{
                    ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.doc_wait_upload_success)
                }
            }
            else -> { // 监听工作空间升级状态
                // A null status also lands in the else branch and hides the loading, just like
                // completion or failure.
                val status = it as SpacesViewModel.UpgradeStatus?
                if (status == SpacesViewModel.UpgradeStatus.START) { // 显示loading
                    fragment.binding.tipsContainer.setVisible()
                    fragment.binding.loadingView.setVisible()
                    fragment.binding.loadingView.startAnimation()
                    fragment.binding.manageTv.text = fragment.getString(R.string.spaces_upgrade_processing_label)
                    val progress = fragment.sharedViewModel.upgradeProgress.d() ?: ""
                    // A null progress becomes "" and hides createTv, the same as an empty one.
                    if (progress.isNotEmpty()) {
                        fragment.binding.createTv.setVisible()
                        fragment.binding.createTv.text = fragment.getString(R.string.spaces_upgrade_progress_format, progress)
                    } else {
                        fragment.binding.createTv.setGone()
                    }
                } else { // 升级完成或者失败,隐藏loading
                    val loadingView = fragment.binding.loadingView
                    loadingView.animator?.cancel()
                    loadingView.animator = null
                    fragment.binding.tipsContainer.setGone()
                }

            }
        }
    }
}
