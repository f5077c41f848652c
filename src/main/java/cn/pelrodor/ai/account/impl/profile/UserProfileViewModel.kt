/*
 * Loads the user profile from ProfileRepository on the IO dispatcher and reports the outcome
 * through optional callbacks, which run on the main thread. The coroutine lives in viewModelScope.
 */
package cn.pelrodor.ai.account.impl.profile

import androidx.lifecycle.viewModelScope
import cn.pelrodor.ai.account.api.bean.UserProfileBean
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.network.model.isSuccess
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class UserProfileViewModel: FragmentViewModel() {

    fun fetchProfile(onSuccess: ((UserProfileBean?) -> Any?)?, onFailure: (() -> Any?)?) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val result = ProfileRepository.queryUserInfo()
                    withContext(Dispatchers.Main) {
                        // A null result and a non-success result both go to onFailure; on success
                        // the data is cast to a nullable UserProfileBean, so onSuccess may receive
                        // null.
                        if (result != null && result.isSuccess()) {
                            onSuccess?.invoke(result.data as UserProfileBean?)
                        } else {
                            onFailure?.invoke()
                        }
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that clearing the scope stops the work instead
                    // of reporting a failure.
                    throw e
                } catch (_: Exception) {
                    // This also catches exceptions thrown inside onSuccess, which then trigger
                    // onFailure.
                    withContext(Dispatchers.Main) {
                        onFailure?.invoke()
                    }
                }
            }
        }
    }
}
