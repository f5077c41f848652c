package cn.pelrodor.ai.spaces.impl.ui

import cn.pelrodor.ai.account.impl.login.CallbackDispatcher
import cn.pelrodor.ai.chat.api.attachment.UrlAttachment
import cn.pelrodor.ai.common.ui.list.LoadingState
import cn.pelrodor.ai.config.impl.version.DispatchingLambda
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileBean
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter
import spacelist.SpaceListItems

import functions.Callback1

/**
 * Mode 0 retries uploading an existing item. Mode 1 adds and uploads a new file from a path
 * string. Any other value collects a non-null SpaceFileBean.
 */
class SpacesAttachmentHandler(private val fragment: SpacesFragment, private val mode: Int) : Callback1{
    override operator fun invoke(it: Any?) {
        when(mode) {
            0 -> {
                val item: SpaceFileAdapter.SpaceFileItem = it as SpaceFileAdapter.SpaceFileItem
                // With no current space, an empty space id is passed.
                fragment.uploadContract.retryUploadFile(item, fragment.sharedViewModel.currentSpace.d()?.spaceId ?: "")
            }
            1 -> {
                    var path: String = it as String
                    val uriAttachment = UrlAttachment(path)
                    val item = SpaceFileAdapter.SpaceFileItem(
                        fragment.sharedViewModel.pageMode,
                        uriAttachment
                    )
                    // The item goes to the top of the list before the upload starts.
                    fragment.sharedViewModel.addItemToTop(item)
                    fragment.binding.recyclerView.f0(0)
                    fragment.uploadContract.uploadFile(
                        fragment.sharedViewModel.currentSpace.d()?.spaceId ?: "", item,
                        DispatchingLambda(item, 7, CallbackDispatcher(fragment, 18))
                    )
                    fragment.sharedViewModel.listState.k(LoadingState())
                    // adapterConfig.value must be an EmptySpaceItem here, or the cast throws.
                    fragment.sharedViewModel.removeItem(fragment.sharedViewModel.adapterConfig.value as SpaceListItems.EmptySpaceItem)
            }
            else -> {
                val bean = it as SpaceFileBean?
                if (bean != null) {
                    // A null bean is ignored.
                    fragment.sharedViewModel.files.add(bean)
                }
            }
        }
    }
}
