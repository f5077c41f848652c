/*
 * Supplies CreationExtras for ViewModel creation, trying the caller's producer first, then the
 * owner's default extras, and finally an empty set.
 */
package cn.pelrodor.ai.notebook.impl.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The lazy owner is touched only when there is no producer or it returns null, and the
        // owner's extras count only if it implements HasDefaultViewModelProviderFactory.
        return extrasProducer?.invoke()
            ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
