/*
 * Supplies an observable selected flag that MultiSelectActions hands to its layout binding.
 */
package cn.pelrodor.ai.spaces.impl.ui.contract

import androidx.lifecycle.LiveData

interface SelectionStateProvider {
    fun getSelectedState(): LiveData<Boolean>
}
