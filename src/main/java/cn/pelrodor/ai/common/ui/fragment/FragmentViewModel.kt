package cn.pelrodor.ai.common.ui.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.greenrobot.eventbus.EventBus

open class FragmentViewModel : ViewModel() {
    open fun usesEventBus(): Boolean = false
    val items = ArrayList<Any>()

    val loadingState = MutableLiveData(true)
    val errorState = MutableLiveData(false)

    /** Login state shared by the activity's fragments (web pages reload when it changes). */
    val loginState = MutableLiveData<Boolean>()

    /**
     * Each collected item that is still registered is unregistered, so EventBus keeps no reference
     * after clearing. Unregistered items are skipped.
     */
    override fun onCleared() {
        items.forEach {
            if (EventBus.getDefault().isRegistered(it)) {
                EventBus.getDefault().unregister(it)
            }
        }
    }
}
