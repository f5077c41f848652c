package cn.pelrodor.ai.community.impl

import cn.pelrodor.ai.community.impl.bean.CommunityReportsPageBean
import cn.pelrodor.ai.community.impl.bean.DiscoverArticleBean
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.JsonObject
import java.lang.reflect.Type

/**
 * The community backend calls. Each returns the parsed response, or null when the request or the
 * parsing throws. The paths follow the backend method names the response types are named after
 * (getRecommendations, queryReports, getArticles, publishReport under /api/community/).
 */
object CommunityRepository {

    /**
     * Recommended reports for the carousel.
     */
    fun getRecommendations(pageIndex: Int, pageSize: Int): ResponseData<CommunityReportsPageBean>? {
        val params = mapOf("pageIndex" to pageIndex.toString(), "pageSize" to pageSize.toString())
        return get("/api/community/getRecommendations", params, GetRecommendationsResponseType().type)
    }

    /**
     * One page of the published reports of the community feed.
     */
    fun queryReports(pageIndex: Int, pageSize: Int): ResponseData<CommunityReportsPageBean>? {
        val params = mapOf("pageIndex" to pageIndex.toString(), "pageSize" to pageSize.toString())
        return get("/api/community/queryReports", params, QueryReportsResponseType().type)
    }

    /**
     * One page of a category's articles; lastId is the cursor the previous page returned (none for
     * the first page).
     */
    fun getArticles(pageIndex: Int, lastId: String?, category: String): ResponseData<List<DiscoverArticleBean>>? {
        val params = mutableMapOf("pageIndex" to pageIndex.toString(), "pageSize" to "20", "category" to category)
        if (lastId != null) params["lastId"] = lastId
        return get("/api/community/getArticles", params, GetArticlesResponseType().type)
    }

    /**
     * Publishes one of the user's reports to the community under the given title.
     */
    fun publishReport(manusUrl: String, sessionId: String, title: String): ResponseData<Any>? {
        val body = JsonObject().apply {
            addProperty("manusUrl", manusUrl)
            addProperty("sessionId", sessionId)
            addProperty("title", title)
        }
        return post("/api/community/publishReport", body, PublishReportResponseType().type)
    }

    private fun <T> get(path: String, params: Map<String, String>, type: Type): ResponseData<T>? {
        return try {
            val response = NetworkManager.getHttpRequest().get(path, params).execute()
            val json: String? = response.body() ?: response.errorBody()?.string()
            NetworkManager.getGson().fromJson<ResponseData<T>>(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun <T> post(path: String, body: JsonObject, type: Type): ResponseData<T>? {
        return try {
            val response = NetworkManager.getHttpRequest().post(path, emptyMap(), body, emptyMap()).execute()
            val json: String? = response.body() ?: response.errorBody()?.string()
            NetworkManager.getGson().fromJson<ResponseData<T>>(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
