/*
 * Event that carries a list of HotItem entries to its subscribers.
 */
package app.event2

import cn.pelrodor.ai.config.api.model.HotItem

data class RecommendEvent(
    val data: List<HotItem>
)
