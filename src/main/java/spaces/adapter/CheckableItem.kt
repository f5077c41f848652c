package spaces.adapter

import androidx.lifecycle.MutableLiveData

/**
 * 可选中状态的接口
 */
interface CheckableItem {
    /**
     * 表示选中状态的 LiveData 对象
     */
    val checkedState: MutableLiveData<Boolean>
}
