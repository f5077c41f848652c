/*
 * Handles two events for the spaces screen, picked by mode. Mode 0 is a tap on a file item: it
 * always logs a content_click event with the item's content id. It then opens the document only
 * after the upload has succeeded, using a direct download URL, a scholar lookup for papers, or a
 * toast. Any other mode reacts to the view model's upgrade status. It shows a loading tip with
 * optional progress text while PROCESSING and tears it down for any other value, null included.
 */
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
import app.binding2.BaseSpacesFragmentBinding
import ui.webselection.DocumentHost

import functions.Callback1

class SpacesUploadHandler(private val fragment: SpacesFragment, private val mode: Int) : Callback1<Any?, Unit> {
    override operator fun invoke(it: Any?) {
        when(mode) {
            0 -> {
                val item: SpaceFileAdapter.SpaceFileItem = it as SpaceFileAdapter.SpaceFileItem
                // 埋点
                val event = TrackingEvent("content_click")
                event.addParam("content_id", item.fileBean?.contentId)
                event.sendControlHit("spaces")
                // 打开文档查看界面
                if(item.status.value == IUploadItem.Status.UPLOAD_SUCCESS){
                    // A non-empty download URL takes priority over the paper check. The viewer
                    // gets the URL, doc type, name, content id, a JSON built from the item and the
                    // current space's name, and the session id, with empty strings for missing
                    // values.
                    if (item.fileBean?.extra?.downloadUrl.isNullOrEmpty().not()) {
                        // This runs only while the fragment has an activity; otherwise the tap
                        // does nothing after logging.
                        fragment.activity?.let{
                            ServiceRegistry.firstOf(DocumentHost::class.java)
                                .openDocument(it,
                                    item.fileBean?.extra?.downloadUrl ?: "",
                                    item.fileType.toDocType(),
                                    item.fileName,
                                    item.fileBean?.contentId ?: "",
                                    item.buildFileJson((fragment.getSharedViewModel().currentSpace.value as SimpleSpaceInfo?)?.name ?: ""),
                                    fragment.getSharedViewModel().currentSpace.value?.sessionId ?: "", "")
                        }
                    }else if (item.fileBean?.isPaper() == true) {
                        // Papers without a URL are resolved through the view model first, and the
                        // result goes to SpaceFileActionHandler for this item.
                        fragment.getSharedViewModel().getFileInfoFromScholar(item.fileBean?.contentId ?: "") { SpaceFileActionHandler(fragment, item).invoke(it) }
                    }
                    else{
                        ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.doc_download_url_empty)
                    }
                }else{
                    ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.doc_wait_upload_success)
                }
            }
            else -> { // 监听工作空间升级状态
                val status = it as SpacesViewModel.UpgradeStatus?
                if (status == SpacesViewModel.UpgradeStatus.PROCESSING) { // 显示loading
                    (fragment.binding as BaseSpacesFragmentBinding).tipsContainer.setVisible()
                    (fragment.binding as BaseSpacesFragmentBinding).loadingView.setVisible()
                    (fragment.binding as BaseSpacesFragmentBinding).loadingView.startAnimation()
                    (fragment.binding as BaseSpacesFragmentBinding).manageTv.text = fragment.getString(R.string.spaces_upgrade_processing_label)
                    // Null and empty progress both hide createTv, since null becomes an empty
                    // string here.
                    val progress = fragment.getSharedViewModel().upgradeProgress.value ?: ""
                    if (progress.isNotEmpty()) {
                        (fragment.binding as BaseSpacesFragmentBinding).createTv.setVisible()
                        (fragment.binding as BaseSpacesFragmentBinding).createTv.text = fragment.getString(R.string.spaces_upgrade_progress_format, progress)
                    } else {
                        (fragment.binding as BaseSpacesFragmentBinding).createTv.setGone()
                    }
                } else { // 升级完成或者失败,隐藏loading
                    val loadingView = (fragment.binding as BaseSpacesFragmentBinding).loadingView
                    // The animator is cancelled and then dropped, so the loading view keeps no
                    // reference to the stopped animation.
                    loadingView.animator?.cancel()
                    loadingView.animator = null
                    (fragment.binding as BaseSpacesFragmentBinding).tipsContainer.setGone()
                }

            }
        }
    }
}
