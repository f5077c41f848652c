/*
 * Adapts a Config callback to a LiveData observer that skips null values; with removeAfterCall it
 * detaches from configImpl.configLiveData after the first non-null delivery.
 */
package cn.pelrodor.ai.config.impl

import androidx.lifecycle.Observer
import cn.pelrodor.ai.config.api.model.Config

internal class ConfigObserver(
    val callback: (Config) -> Unit,
    val removeAfterCall: Boolean,
    val configImpl: ConfigImpl
): Observer<Config?> {
    override fun onChanged(value: Config?) {
        value?.let {
            callback.invoke(it)
            if (removeAfterCall) {
                configImpl.configLiveData.removeObserver(this@ConfigObserver)
            }
        }
    }
}
