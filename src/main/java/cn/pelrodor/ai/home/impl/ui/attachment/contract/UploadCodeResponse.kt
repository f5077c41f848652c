/*
 * Uploads an attachment as code through the repository, off the main thread.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.contract

import cn.pelrodor.ai.home.impl.HomeRepository
import cn.pelrodor.ai.home.impl.bean.CodeUploadFileBean
import cn.pelrodor.ai.network.model.ResponseData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import attachment.AttachmentItem

/**
 * Returns the repository's response unchanged, computed on Dispatchers.IO. It may be null, as the
 * return type allows.
 */
internal suspend fun uploadCodeResponse(
    item: AttachmentItem,
): ResponseData<CodeUploadFileBean>? {
    return withContext(Dispatchers.IO) {
        HomeRepository.codeUploadFile(item.attachment)
    }
}
