/*
 * Exposes page state for binding: checkedState returns the busy LiveData itself, so writing either
 * one changes both, and pageModeState follows the given pageMode.
 */
package spaces.adapter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import cn.pelrodor.ai.spaces.impl.model.PageMode

class PageModeHolder(pageMode: MutableLiveData<PageMode>) : SelectableItem {

    val busy = MutableLiveData(false)

    /**
     * True while the page is in multi-select mode.
     */
    val pageModeState: LiveData<Boolean> = pageMode.map { it == PageMode.MULTI_SELECT }

    override val checkedState: MutableLiveData<Boolean>
        get() = busy
}
