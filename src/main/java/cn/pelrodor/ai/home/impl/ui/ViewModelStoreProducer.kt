/*
 * Returns the view-model store of the owner, resolving the lazy owner on first use.
 */
package cn.pelrodor.ai.home.impl.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

// Store producer for the fragment's viewModels() delegate
internal class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
