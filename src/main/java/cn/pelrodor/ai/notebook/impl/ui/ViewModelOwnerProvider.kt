/*
 * Wraps an owner-producing function, and each invoke calls that producer again.
 */
package cn.pelrodor.ai.notebook.impl.ui

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer()
}
