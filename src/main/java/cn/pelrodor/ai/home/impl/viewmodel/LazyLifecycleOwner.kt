package cn.pelrodor.ai.home.impl.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * Lifecycle owner whose registry is created on first access.
 */
class LazyLifecycleOwner : LifecycleOwner {
    /**
     * Built on the first read of lifecycle, not at construction. A new registry starts in the
     * INITIALIZED state.
     */
    val lifecycleRegistry: LifecycleRegistry by lazy {
        LifecycleRegistry(
            this@LazyLifecycleOwner
        )
    }
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry
}
