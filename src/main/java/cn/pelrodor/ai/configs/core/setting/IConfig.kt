package cn.pelrodor.ai.configs.core.setting

import androidx.lifecycle.y_2

import functions.Callback1

interface IConfig<T : IConfig<T>> {

    fun observe(owner: y_2, observer: Callback1, isSticky: Boolean)

    fun setValue(value: String)
}
