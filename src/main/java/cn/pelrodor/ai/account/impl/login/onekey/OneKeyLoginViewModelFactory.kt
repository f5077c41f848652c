/*
 * Ignores modelClass and always builds OneKeyLoginViewModel with callback; the unchecked cast
 * fails for any other requested class.
 */
package cn.pelrodor.ai.account.impl.login.onekey

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import auth.AuthUiConfig

class OneKeyLoginViewModelFactory(val callback: AuthUiConfig?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return OneKeyLoginViewModel(callback = callback) as T
    }
}
