/*
 * Holds the observable state for a detail screen: collection detail, user info, a message and a
 * loading flag. There are no methods, so other code sets these values.
 */
package cn.pelrodor.ai.notebook.impl.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.pelrodor.ai.notebook.impl.data.model.CollectionDetailBean
import cn.pelrodor.ai.notebook.impl.data.model.UserInfoBean

/**
 * Notebook页面的详情ViewModel
 */
class DetailViewModel : ViewModel() {

    // -----------------------------
    // LiveData区
    // -----------------------------

    val collectionDetail = MutableLiveData<CollectionDetailBean?>()

    val userInfo = MutableLiveData<UserInfoBean?>()

    val message = MutableLiveData<String?>()

    /**
     * Starts as false, while the other three start with no value.
     */
    val loading = MutableLiveData(false)

}
