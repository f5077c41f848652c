/*
 * A function object that passes a non-null owner to block and ignores null.
 */
package cn.pelrodor.ai.common.util

import androidx.lifecycle.LifecycleOwner

class WhenViewCreated(private val block: (LifecycleOwner) -> Unit) : (LifecycleOwner?) -> Unit {
    override fun invoke(owner: LifecycleOwner?) {
        if (owner != null) block(owner)
    }
}
