/*
 * Picks the view-model factory: the owner's default factory when the lazily resolved owner
 * provides one, and otherwise the fragment's own default factory, so owners without defaults still
 * get a factory.
 */
package cn.pelrodor.ai.home.impl.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

// Factory producer for the fragment's viewModels() delegate
internal class ViewModelFactoryProducer(private val fragment: Fragment, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return (
                ownerDelegate.value as? HasDefaultViewModelProviderFactory
            )?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
