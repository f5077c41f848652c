/*
 * Self-typed config contract: observers receive the concrete config type, and values are set from
 * strings.
 */
package cn.pelrodor.ai.configs.core.setting

import androidx.lifecycle.LifecycleOwner

import functions.Callback1

interface IConfig<T : IConfig<T>> {

    fun observe(owner: LifecycleOwner, observer: Callback1<T, Unit>, isSticky: Boolean)

    fun setValue(value: String)
}
