/*
 * Declares one accessor returning a MultiTypeAdapter; implementers choose the instance.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.contract

import com.drakeet.multitype.MultiTypeAdapter

interface AttachmentAdapterProvider {
    fun getAdapter(): MultiTypeAdapter
}
