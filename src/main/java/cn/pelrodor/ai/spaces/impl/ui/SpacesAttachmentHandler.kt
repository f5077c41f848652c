/*
 * Callback for upload events on the spaces screen, where mode sets the type of its input. Mode 0
 * retries uploading a SpaceFileItem. Mode 1 turns a file path into a new item, shows it at the top
 * of the list and starts its upload. Any other mode collects a SpaceFileBean into the view model's
 * fileBeans. Each branch casts the argument directly, so a value of the wrong type throws.
 */
package cn.pelrodor.ai.spaces.impl.ui

import cn.pelrodor.ai.account.impl.login.CallbackDispatcher
import cn.pelrodor.ai.chat.api.attachment.UrlAttachment
import cn.pelrodor.ai.common.ui.list.LoadingState
import cn.pelrodor.ai.config.impl.version.DispatchingLambda
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileBean
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter
import app.binding2.BaseSpacesFragmentBinding

import functions.Callback1

class SpacesAttachmentHandler(private val fragment: SpacesFragment, private val mode: Int) : Callback1<Any?, Unit> {
    override operator fun invoke(it: Any?) {
        when(mode) {
            0 -> {
                val item: SpaceFileAdapter.SpaceFileItem = it as SpaceFileAdapter.SpaceFileItem
                // Without a current space, the space id falls back to an empty string.
                fragment.uploadContract.retryUploadFile(item, fragment.getSharedViewModel().currentSpace.value?.spaceId ?: "")
            }
            1 -> {
                    var path: String = it as String
                    val uriAttachment = UrlAttachment(path)
                    val item = SpaceFileAdapter.SpaceFileItem(
                        fragment.getSharedViewModel().pageMode,
                        uriAttachment
                    )
                    fragment.getSharedViewModel().addItemToTop(item)
                    (fragment.binding as BaseSpacesFragmentBinding).recyclerView.scrollToPosition(0)
                    fragment.uploadContract.uploadFile(
                        fragment.getSharedViewModel().currentSpace.value?.spaceId ?: "", item,
                        DispatchingLambda(item, 7, CallbackDispatcher(fragment, 18))
                    )
                    // Once a real item exists, the list state is set to loading and the empty
                    // placeholder item is removed.
                    fragment.getSharedViewModel().listState.value = LoadingState()
                    fragment.getSharedViewModel().removeItem(fragment.getSharedViewModel().emptyItem.value)
            }
            else -> {
                val bean = it as SpaceFileBean?
                if (bean != null) {
                    fragment.getSharedViewModel().fileBeans.add(bean)
                }
            }
        }
    }
}
