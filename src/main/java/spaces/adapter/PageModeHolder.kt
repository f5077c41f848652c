package spaces.adapter

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import cn.pelrodor.ai.spaces.impl.model.PageMode

class PageModeHolder(pageMode: MutableLiveData<PageMode>) : SelectableItem {

    val busy = MutableLiveData(false)

    /**
     * Inverts the source mode: EXPANDED gives HALF_EXPANDED, and anything else, including null,
     * gives EXPANDED.
     */
    val pageModeState: MediatorLiveData<PageMode> = Transformations.a(pageMode) {
        when(it) {
            PageMode.EXPANDED -> PageMode.HALF_EXPANDED
            PageMode.HALF_EXPANDED -> PageMode.EXPANDED
            else -> PageMode.EXPANDED
        }
    }

    /**
     * The checked state is the busy LiveData itself, so a write through either name changes both.
     */
    override val checkedState: MutableLiveData<Boolean>
        get() = busy
}
