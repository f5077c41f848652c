/*
 * Sends like and favorite actions for a community document through NetworkManager's HTTP request
 * and parses the reply with Gson into ResponseData<Any>. Both functions follow the same steps:
 * build a JSON body, post it with empty headers and params, read the body or else the error body,
 * then deserialize. On any exception they print the trace and return null.
 */
package cn.pelrodor.ai.community.impl

import cn.pelrodor.ai.common.util.toJsonObject
import cn.pelrodor.ai.community.impl.bean.LikeDocArgs
import cn.pelrodor.ai.community.impl.bean.LikeDocRequest
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData

import com.google.gson.reflect.TypeToken

fun likeDoc(cancel: Int, docId: String): ResponseData<Any>? {
    val extra = emptyMap<String, Any>()
    val args =
        LikeDocRequest(listOf(LikeDocArgs(docId, cancel, extra)))

    // The body is {args: [{docId, cancel, extra: {}}]}, with the single item wrapped in a
    // one-element list under args.
    val json = toJsonObject("docId" to docId, "cancel" to cancel, "extra" to extra).let {
        toJsonObject("args" to listOf(it))
    }
    val headers = emptyMap<String, Any>()
    val paramsJson = emptyMap<String, String>()

    return try {
        val response =
            NetworkManager.getHttpRequest()
                .post(
                    "/api/gateway/call/community/likeDoc",
                    headers.mapValues { it.value.toString() },
                    json,
                    paramsJson
                )
                .execute()
        // 成功时取 body，否则回退到 errorBody
        val responseStr: String? = response.body() ?: response.errorBody()?.string()

        // A null responseStr makes Gson return null, so callers get null both for an empty reply
        // and on any exception.
        NetworkManager.getGson()
            .fromJson(responseStr, LikeDocResponseType().type)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

//收藏文档
fun favoriteDoc(cancel: Int, docId: String): ResponseData<Any>? {
    // Unlike likeDoc, this body is flat and goes to a path outside the gateway.
    val json = toJsonObject("docId" to docId, "cancel" to cancel)
    val headers = emptyMap<String, Any>()
    val paramsJson = emptyMap<String, String>()

    return try {
        val response =
            NetworkManager.getHttpRequest()
                .post(
                    "/api/community/favoriteDoc",
                    headers.mapValues { it.value.toString() },
                    json,
                    paramsJson
                )
                .execute()
        val responseStr: String? = response.body() ?: response.errorBody()?.string()

        NetworkManager.getGson()
            .fromJson(responseStr, object : TypeToken<ResponseData<Any>>() {}.type)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
