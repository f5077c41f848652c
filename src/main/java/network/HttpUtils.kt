package network

import cn.pelrodor.ai.discover.impl.data.model.DiscoverConfigBean
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.isSuccess

/**
 * The front-end configuration the discover page and the knowledge search read their featured
 * notebooks from (DiscoverConfigBean.notebookFeatured): the knowledge service's front-end config,
 * as KnowledgeBaseRepository.getFeaturedNotebooks reads it. A failed request answers null, which
 * both callers treat as "no featured notebooks".
 */
object HttpUtils {
    fun getDiscoverConfig(): DiscoverConfigBean? {
        return try {
            val resp = NetworkManager.httpGet<DiscoverConfigBean>("/api/chat/knowledge/queryFrontendConfig")
            if (resp.isSuccess()) resp?.data else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
