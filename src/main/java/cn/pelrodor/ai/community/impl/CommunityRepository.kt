package cn.pelrodor.ai.community.impl

import cn.pelrodor.ai.community.impl.bean.CommunityReportsPageBean
import cn.pelrodor.ai.community.impl.bean.DiscoverArticleBean
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.JsonObject

/**
 * The community feed calls (carousel, feed pages, category articles, publishing a report), next
 * to the community service's other paths (/api/community/listMyReports, queryMyReport, takeDown).
 * Each parses the body, or the error body, with its response type; any exception gives null,
 * which the callers treat as a failed request (empty carousel, load failure, publish failure
 * toast).
 */
object CommunityRepository {

    /**
     * Recommended reports for the carousel.
     */
    fun getRecommendations(pageIndex: Int, pageSize: Int): ResponseData<CommunityReportsPageBean>? {
        val params = mapOf("pageIndex" to pageIndex, "pageSize" to pageSize)
        return try {
            val response = NetworkManager.getHttpRequest()
                .get("/api/community/queryRecommendReports", params.mapValues { it.value.toString() })
                .execute()
            NetworkManager.parse(response, GetRecommendationsResponseType().type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * One page of the published reports of the community feed.
     */
    fun queryReports(pageIndex: Int, pageSize: Int): ResponseData<CommunityReportsPageBean>? {
        val params = mapOf("pageIndex" to pageIndex, "pageSize" to pageSize)
        return try {
            val response = NetworkManager.getHttpRequest()
                .get("/api/community/queryReports", params.mapValues { it.value.toString() })
                .execute()
            NetworkManager.parse(response, QueryReportsResponseType().type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * One page of a category's articles; lastId is the cursor the previous page returned (none for
     * the first page), sent only when there is one.
     */
    fun getArticles(pageIndex: Int, lastId: String?, category: String): ResponseData<List<DiscoverArticleBean>>? {
        val params = mutableMapOf("pageIndex" to pageIndex.toString(), "category" to category)
        if (!lastId.isNullOrEmpty()) {
            params["lastId"] = lastId
        }
        return try {
            val response = NetworkManager.getHttpRequest()
                .get("/api/community/queryArticles", params)
                .execute()
            NetworkManager.parse(response, GetArticlesResponseType().type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Publishes one of the user's reports to the community under the given title.
     */
    fun publishReport(manusUrl: String, sessionId: String, title: String): ResponseData<Any>? {
        val params = mapOf("manusUrl" to manusUrl, "sessionId" to sessionId, "title" to title)
        val headers = emptyMap<String, String>()
        return try {
            val response = NetworkManager.getHttpRequest()
                .post("/api/community/publish", params, JsonObject(), headers)
                .execute()
            NetworkManager.parse(response, PublishReportResponseType().type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
