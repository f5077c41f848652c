package network

import cn.pelrodor.ai.discover.impl.data.model.DiscoverConfigBean

/**
 * The front-end configuration the discover page and the knowledge search read their featured
 * notebooks from (DiscoverConfigBean.notebookFeatured). The app names no backend path for it, so
 * nothing is fetched: null, which both callers treat as "no featured notebooks".
 */
object HttpUtils {
    fun getDiscoverConfig(): DiscoverConfigBean? {
        return null
    }
}
