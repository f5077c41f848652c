package cn.pelrodor.ai.home.impl.ui

import androidx.lifecycle.ViewModelStoreOwner

// Owner producer for the fragment's viewModels() delegate
internal class ViewModelsOwnerProducer(private val ownerProducer: Function0<Any?>) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        // Throws ClassCastException if the produced object is not a ViewModelStoreOwner.
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
