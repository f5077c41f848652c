/*
 * Holds the attachment panel's LiveData state: the selectable type list, the current uploads, a
 * derived suggestion stream, and a loading flag that doubles as hasData.
 */
package cn.pelrodor.ai.home.impl.ui.attachment.contract

import androidx.lifecycle.map
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import app.attachment.ui.AttachmentTypeAdapter
import app.home.mode.ModeManager
import cn.pelrodor.ai.account.impl.SwitchFunction
import cn.pelrodor.ai.account.impl.profile.ui.MultiActionLambda
import cn.pelrodor.ai.common.util.combineLatest
import cn.pelrodor.ai.home.impl.bean.UploadManusResponse
import attachment.AttachmentItem
import attachmentconfig.AttachmentTypes

import java.util.concurrent.ConcurrentHashMap

/**
 * AttachmentPanelState 的实现
 */
class AttachmentPanelStateImpl : AttachmentPanelState {

    // 可选的附件类型列表
    override val attachmentItems: MutableLiveData<MutableList<AttachmentTypeAdapter.AttachmentTypeItem>> = MutableLiveData(AttachmentTypes.types.map {
        // Starts with one item per entry of AttachmentTypes.types, in the same order;
        // AttachmentTypeFilter can later clear and refill such a list in place.
        AttachmentTypeAdapter.AttachmentTypeItem(it)
    }.toMutableList())

    @JvmField
    val uploadItems = MutableLiveData(mutableListOf<AttachmentItem>())

    /**
     * PanelFunction(0) receives the upload list and ModeManager.currentMode, so the mediator
     * carries its suggestion list, which map then passes through SwitchFunction(7); the mapped
     * value only updates while it is observed.
     */
    @JvmField
    val filteredItems = MediatorLiveData<Any?>().also {
        @Suppress("UNCHECKED_CAST")
        combineLatest(it, uploadItems as MutableLiveData<Any?>, ModeManager.currentMode as MutableLiveData<Any?>, PanelFunction(0))
    }.map { SwitchFunction(7).invoke(it) }
    init {
        uploadItems.map { MultiActionLambda(6).invoke(it) }

    }
    // 使用字符串键
    val uploadResponses = ConcurrentHashMap<String, UploadManusResponse>()

    // 加载状态
    val loadingState = MutableLiveData(false)

    /**
     * Returns the same object as loadingState, so setting loadingState, as RefreshRunnable does,
     * is what hasData observers receive.
     */
    override val hasData: MutableLiveData<Boolean>
        get() = loadingState
}
