/*
 * Holds two selection flags: a writable one, starting false, that getSelectionMode returns, and a
 * read-only one derived from pageMode; the two are not linked.
 */
package cn.pelrodor.ai.spaces.impl.ui.binder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import cn.pelrodor.ai.spaces.impl.model.PageMode

class SelectableItem(pageMode: MutableLiveData<PageMode>) : SelectionAware {
    /**
     * 初始值为 false。
     */
    val inSelectionModeState = MutableLiveData(false)
    
    /**
     * 是否为多选页面
     */
    
    val isInSelectionMode: LiveData<Boolean> = pageMode.map {
        // True only for MULTI_SELECT.
        it == PageMode.MULTI_SELECT
    }

    override fun getSelectionMode(): MutableLiveData<Boolean> = inSelectionModeState
}
