/*
 * Gives a drawer its own Lifecycle, backed by a LifecycleRegistry that is built the first time
 * lifecycle is read.
 */
package cn.pelrodor.ai.home.impl.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

class DrawerLifecycleOwner : LifecycleOwner {

    private val _lifecycleRegistry by lazy {
        LifecycleRegistry(this)
    }

    override val lifecycle: Lifecycle
        get() {
            return _lifecycleRegistry
        }
}
