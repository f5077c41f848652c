/*
 * Resolves the lazy owner on first call and returns that owner's ViewModelStore every time.
 */
package cn.pelrodor.ai.notebook.impl.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke() = owner.value.viewModelStore
}
