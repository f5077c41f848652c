/*
 * Event that carries a Config, which may be null, to its subscribers.
 */
package app.event2

import cn.pelrodor.ai.config.api.model.Config

data class ConfigEvent(
    val data: Config?
)
