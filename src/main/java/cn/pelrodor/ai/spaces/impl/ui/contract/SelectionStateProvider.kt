package cn.pelrodor.ai.spaces.impl.ui.contract

import androidx.lifecycle.MediatorLiveData

/**
 * Supplies the selection LiveData the bottom action bar binds to.
 */
interface SelectionStateProvider {
    fun getSelectedState(): MediatorLiveData<Boolean>
}
