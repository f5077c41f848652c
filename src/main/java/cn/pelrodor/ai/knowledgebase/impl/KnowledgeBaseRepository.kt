/*
 * Wraps the knowledge-base HTTP endpoints in a singleton whose methods return null instead of
 * throwing on any exception. Three methods use NetworkManager's typed helpers. getCreationList
 * instead runs the request with execute(), takes the raw body and parses it with NetworkManager's
 * Gson, so an empty body and a parse failure are logged separately.
 */
package cn.pelrodor.ai.knowledgebase.impl

import android.util.Log
import cn.pelrodor.ai.knowledgebase.impl.model.CreationBean
import cn.pelrodor.ai.knowledgebase.impl.model.FeaturedNotebookBean
import cn.pelrodor.ai.knowledgebase.impl.model.FrontendConfigBean
import cn.pelrodor.ai.knowledgebase.impl.model.KnowledgeBaseBean
import cn.pelrodor.ai.knowledgebase.impl.model.TodayBriefingResponse
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.network.model.isSuccess
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

object KnowledgeBaseRepository {

    fun fetchTodayBriefing(): ResponseData<TodayBriefingResponse>? {
        return try {
            NetworkManager.httpGet<TodayBriefingResponse>(
                "/api/notebook/briefing/queryTodayBriefingList"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun fetchCollections(
        pageNum: Int,
        pageSize: Int,
        keyword: String?
    ): ResponseData<List<KnowledgeBaseBean>>? {
        return try {
            // A mutable LinkedHashMap keeps pageNum, pageSize and then keyword in insertion order,
            // and lets keyword be added afterwards.
            val params = linkedMapOf<String, Any?>(
                "pageNum" to pageNum,
                "pageSize" to pageSize
            )
            // A null or empty keyword is left out of the request entirely.
            if (!keyword.isNullOrEmpty()) {
                params["keyword"] = keyword
            }
            NetworkManager.post<List<KnowledgeBaseBean>>(
                "/api/chat/knowledge/pageQueryCollections",
                params,
                JsonObject()
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The featured notebooks of the front-end configuration (FrontendConfigBean.notebookFeatured);
     * null on a failed request, which keeps the featured list the view model already has.
     */
    fun getFeaturedNotebooks(): List<FeaturedNotebookBean>? {
        return try {
            val resp = NetworkManager.httpGet<FrontendConfigBean>("/api/chat/knowledge/queryFrontendConfig")
            // A successful response with no featured list yields an empty list, while an
            // unsuccessful one yields null, so callers can tell "nothing featured" apart from
            // "request failed".
            if (resp.isSuccess()) resp?.data?.notebookFeatured ?: emptyList() else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getCreationList(
        pageNum: Int,
        pageSize: Int
    ): ResponseData<List<CreationBean>>? {
        val params = mapOf(
            "pageNum" to pageNum,
            "pageSize" to pageSize
        )
        // A network error becomes null here and is then caught by the empty check below.
        val raw: String? = try {
            NetworkManager.getHttpRequest()
                .get("/api/chat/knowledge/pageQueryUserCreation", NetworkManager.toQuery(params))
                .execute().body()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // This covers both a failed request and an empty body, logging a warning instead of
        // handing either to Gson.
        if (raw.isNullOrEmpty()) {
            Log.w("KbRepository", "getCreationList raw empty/null")
            return null
        }
        return try {
            // The TypeToken keeps the generic List<CreationBean> type, so Gson builds CreationBean
            // items rather than untyped maps.
            val type = object : TypeToken<ResponseData<List<CreationBean>>>() {}.type
            NetworkManager.getGson().fromJson<ResponseData<List<CreationBean>>>(raw, type)
        } catch (e: Exception) {
            // At most the first 800 characters of the body are logged with the parse error.
            Log.e("KbRepository", "getCreationList parse failed: ${e.message} | raw=${raw.take(800)}", e)
            null
        }
    }
}
