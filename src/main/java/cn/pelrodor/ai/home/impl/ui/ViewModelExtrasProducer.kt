/*
 * Supplies creation extras in priority order: first the caller's producer, if it returns non-null;
 * then the owner's default extras, when the owner provides defaults; otherwise
 * CreationExtras.Empty. Reading ownerDelegate.value resolves the lazy owner.
 */
package cn.pelrodor.ai.home.impl.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

// Extras producer for the fragment's viewModels() delegate
internal class ViewModelExtrasProducer(private val extrasProducer: Function0<CreationExtras?>?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
