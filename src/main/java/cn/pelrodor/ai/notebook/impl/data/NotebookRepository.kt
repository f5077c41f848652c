/*
 * Wraps the notebook knowledge HTTP endpoints. Each method builds query parameters, a JSON body or
 * multipart text parts, sends them through NetworkManager's request client, and parses the reply
 * with NetworkManager's Gson. The methods share no state and need no call order. Every POST and
 * multipart method falls back to the error body text when the success body is null, so a server
 * error reply in the ResponseData layout still gets parsed. The GET methods have no such fallback.
 * Non-string query values are turned to strings with toString before they are sent.
 */
package cn.pelrodor.ai.notebook.impl.data

import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.data.model.CollectionDetailBean
import cn.pelrodor.ai.notebook.impl.data.model.ExtendedAccessStatusBean
import cn.pelrodor.ai.notebook.impl.data.model.NotebookCreationBean
import cn.pelrodor.ai.notebook.impl.data.model.SearchResultBean
import cn.pelrodor.ai.notebook.impl.data.model.UpdateContentBean
import cn.pelrodor.ai.notebook.impl.data.model.UploadResultBean

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.flags.ViewFlags

/**
 * Every method blocks on execute() and reads the finished response right away, then parses it into
 * ResponseData. The TypeToken in each method fixes the payload type, and the declared return carries
 * the same type. Any exception, whether from the network, the String cast
 * or parsing, is printed and becomes null.
 */
object NotebookRepository {

    /**
     * Clears the given collection. The id travels only as a query parameter, and the posted JSON
     * body is empty.
     */
    fun clearCollection(collectionId: String): ResponseData<Boolean>? {
        val params: Map<String, String> = mapOf(
            "collectionId" to collectionId
        )

        val body = JsonObject()
        val headers = mapOf<String, String>()

        return try {
            val response = NetworkManager.getHttpRequest()
                .post(
                    "/api/chat/knowledge/clearCollection",
                    data = body,
                    headers = headers,
                    queries = params
                )
                .execute()

            // When the success body is null, the raw error body text is parsed instead, so a
            // server error that uses the ResponseData layout still reaches the caller. If both are
            // null, Gson returns null for the null string, and so does this method.
            val responseBody = response.body()
                ?: response.errorBody()?.string()

            // The anonymous TypeToken subclass keeps the generic arguments past erasure, so Gson
            // builds data as a Boolean rather than an untyped value.
            val responseType = object : TypeToken<ResponseData<Boolean>>() {}.type
            NetworkManager.getGson().fromJson(responseBody, responseType)
        } catch (e: Exception) {
            // Callers get null for any failure and cannot tell a network error from a parse error;
            // only the printed stack trace records which one happened.
            e.printStackTrace()
            null
        }
    }

    /**
     * Sends the rating for one creation: creationId and action go as query parameters, and the
     * body lists the creation id under "_list" as the feedback query does.
     */
    fun creationFeedback(creationId: String, action: String): ResponseData<Map<String, String>>? {
        val params: Map<String, Any> = mapOf(
            "creationId" to creationId,
            "action" to action
        )
        val body = JsonUtils.toJsonObject("_list" to JsonUtils.toJsonArray(listOf(creationId)))
        val headers = mapOf<String, String>()

        return try {
            val response = NetworkManager.getHttpRequest()
                .post(
                    "/api/chat/knowledge/batchQueryCreationFeedback",
                    data = body,
                    headers = headers,
                    queries = params.mapValues { it.value.toString() }
                )
                .execute()

            val responseBody = response.body()
                ?: response.errorBody()?.string()

            // The reply is read as a string-to-string map, the same shape
            // BatchQueryCreationFeedbackResponseTypeToken declares.
            val responseType = object : TypeToken<ResponseData<Map<String, String>>>() {}.type
            NetworkManager.getGson().fromJson(responseBody, responseType)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Fetches the first page of creations for a collection. pageNum is fixed at 1, so callers only
     * choose how many items come back; for pageSize 20 the query is collectionId, pageNum=1 and
     * pageSize=20.
     */
    fun getCreationList(pageSize: Int, collectionId: String): ResponseData<List<NotebookCreationBean>>? {
        val params: Map<String, Any> = mapOf(
            "collectionId" to collectionId,
            "pageNum" to 1,
            "pageSize" to pageSize
        )

        return try {
            val response = NetworkManager.getHttpRequest()
                .get(
                    "/api/chat/knowledge/creationList",
                    queries = params.mapValues { it.value.toString() }
                )
                .execute()

            // This GET reads only body(), with no error-body fallback, so a reply without a
            // success body parses to null and the method returns null.
            val responseBody = response.body()
            val responseType = object : TypeToken<ResponseData<List<NotebookCreationBean>>>() {}.type
            NetworkManager.getGson().fromJson(responseBody, responseType)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Reads the extended access status with no parameters; the empty map passes through mapValues
     * unchanged.
     */
    fun getExtendedAccessStatus(): ResponseData<ExtendedAccessStatusBean>? {
        val params: Map<String, String> = mapOf()

        return try {
            val response = NetworkManager.getHttpRequest()
                .get(
                    "/api/chat/knowledge/getExtendedAccessStatus",
                    queries = params.mapValues { it.value.toString() }
                )
                .execute()

            val responseBody = response.body()
            val responseType = object : TypeToken<ResponseData<ExtendedAccessStatusBean>>() {}.type
            NetworkManager.getGson().fromJson(responseBody, responseType)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * encode is always sent, as the string "true" after mapValues. id is added only when it is
     * given, so a null id leaves that key out of the query entirely.
     */
    fun getSearchResult(notebookId: String, id: String?): ResponseData<SearchResultBean>? {
        val params: MutableMap<String, Any> = mutableMapOf("notebookId" to notebookId, "encode" to true)
        if (id != null) {
            params["id"] = id
        }

        return try {
            val response = NetworkManager.getHttpRequest()
                .get(
                    "/api/chat/knowledge/getSearchResult",
                    queries = params.mapValues { it.value.toString() }
                )
                .execute()

            val responseBody = response.body()
            val responseType = object : TypeToken<ResponseData<SearchResultBean>>() {}.type
            NetworkManager.getGson().fromJson(responseBody, responseType)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * A null collectionId sends the request with no query parameters at all, rather than an empty
     * collectionId value.
     */
    fun queryCollectionDetail(collectionId: String?): ResponseData<CollectionDetailBean>? {
        val params: MutableMap<String, Any> = mutableMapOf()
        if (collectionId != null) {
            params["collectionId"] = collectionId
        }

        return try {
            val response = NetworkManager.getHttpRequest()
                .get(
                    "/api/chat/knowledge/queryCollection",
                    queries = params.mapValues { it.value.toString() }
                )
                .execute()

            val responseBody = response.body()
            val responseType = object : TypeToken<ResponseData<CollectionDetailBean>>() {}.type
            NetworkManager.getGson().fromJson(responseBody, responseType)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Renames a collection by posting a fresh body. description is always an empty string and type
     * is always "PUBLISH", whatever the caller holds; nothing goes in the query.
     */
    fun modifyCollection(collectionId: String, name: String): ResponseData<String>? {
        val body = JsonUtils.toJsonObject(
            "collectionId" to collectionId,
            "collectionName" to name,
            "description" to "",
            "type" to "PUBLISH"
        )

        val params = mapOf<String, Any>()
        val headers = mapOf<String, String>()

        return try {
            val response = NetworkManager.getHttpRequest()
                .post(
                    "/api/chat/knowledge/modifyCollections",
                    data = body,
                    headers = headers,
                    queries = params.mapValues { it.value.toString() }
                )
                .execute()

            val responseBody = response.body()
                ?: response.errorBody()?.string()

            val responseType = object : TypeToken<ResponseData<String>>() {}.type
            NetworkManager.getGson().fromJson(responseBody, responseType)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Name and description are always in the body, while collectionId and type are added only when
     * non-null. For saveCollection("Notes", "d") the body is
     * {"collectionName":"Notes","description":"d"}, and passing collectionId "c1" adds
     * "collectionId":"c1".
     */
    fun saveCollection(
        collectionName: String,
        description: String,
        collectionId: String? = null,
        type: String? = null
    ): ResponseData<String>? {
        val body = JsonUtils.toJsonObject(
            "collectionName" to collectionName,
            "description" to description
        )
        // addProperty runs only for non-null values, so absent optional fields never appear as
        // keys in the posted JSON.
        collectionId?.let { body.addProperty("collectionId", it) }
        type?.let { body.addProperty("type", it) }

        val params = mapOf<String, Any>()
        val headers = mapOf<String, String>()

        return try {
            val response = NetworkManager.getHttpRequest()
                .post(
                    "/api/chat/knowledge/saveCollection",
                    data = body,
                    headers = headers,
                    queries = params.mapValues { it.value.toString() }
                )
                .execute()

            val responseBody = response.body()
                ?: response.errorBody()?.string()

            val responseType = object : TypeToken<ResponseData<String>>() {}.type
            NetworkManager.getGson().fromJson(responseBody, responseType)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Posts only the collection id in the body and returns the String payload found in data.
     */
    fun shareNotebook(collectionId: String): ResponseData<String>? {
        val body = JsonUtils.toJsonObject(
            "collectionId" to collectionId,
        )

        val params = mapOf<String, Any>()
        val headers = mapOf<String, String>()

        return try {
            val response = NetworkManager.getHttpRequest()
                .post(
                    "/api/chat/knowledge/shareNotebook",
                    data = body,
                    headers = headers,
                    queries = params.mapValues { it.value.toString() }
                )
                .execute()

            val responseBody = response.body()
                ?: response.errorBody()?.string()

            val responseType = object : TypeToken<ResponseData<String>>() {}.type
            NetworkManager.getGson().fromJson(responseBody, responseType)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * All five arguments go in a single JSON body and none go in the query. extra is nested whole
     * under the "extra" key, and the reply is parsed as one UpdateContentBean.
     */
    fun updateContentToCollection(
        collectionId: String,
        contentType: String?,
        contentId: String,
        removeFlag: Boolean,
        extra: JsonObject
    ): ResponseData<UpdateContentBean>? {
        val body = JsonUtils.toJsonObject(
            "collectionId" to collectionId,
            "contentType" to contentType,
            "contentId" to contentId,
            "removeFlag" to removeFlag,
            "extra" to extra
        )

        val params = mapOf<String, Any>()
        val headers = mapOf<String, String>()

        return try {
            val response = NetworkManager.getHttpRequest()
                .post(
                    "/api/chat/knowledge/updateContent2Collection",
                    data = body,
                    headers = headers,
                    queries = params.mapValues { it.value.toString() }
                )
                .execute()

            val responseBody = response.body()
                ?: response.errorBody()?.string()

            val responseType = object : TypeToken<ResponseData<UpdateContentBean>>() {}.type
            NetworkManager.getGson().fromJson(responseBody, responseType)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun updateCreationExtra(collectionId: String, creationId: String, extra: JsonObject?): ResponseData<Any>? {
        val body = JsonUtils.toJsonObject(
            "collectionId" to collectionId,
            "creationId" to creationId,
            "extra" to extra
        )

        val params = mapOf<String, Any>()
        val headers = mapOf<String, String>()

        return try {
            val response = NetworkManager.getHttpRequest()
                .post(
                    "/api/chat/knowledge/updateCreationExtra",
                    data = body,
                    headers = headers,
                    queries = params.mapValues { it.value.toString() }
                )
                .execute()

            val responseBody = response.body()
                ?: response.errorBody()?.string()

            // The payload is typed Any, so callers get Gson's generic values (maps, lists,
            // strings, doubles, booleans) rather than a model class.
            val responseType = object : TypeToken<ResponseData<Any>>() {}.type
            NetworkManager.getGson().fromJson(responseBody, responseType)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Uploads through the multipart endpoint. type is always a text part, and collectionId and
     * fileUrl are added only when non-null. The file part itself is optional, so a call with part
     * null and a fileUrl sends only text parts.
     */
    fun uploadFile(
        part: MultipartBody.Part?,
        type: String,
        collectionId: String?,
        fileUrl: String? = null
    ): ResponseData<UploadResultBean>? {
        // Each text field is wrapped as a text/plain RequestBody, matching the Map<String,
        // RequestBody> that postMultiPart takes for its named parts.
        val params: MutableMap<String, RequestBody> = mutableMapOf("type" to type.toRequestBody("text/plain".toMediaType()))
        if (collectionId != null) {
            params["collectionId"] = collectionId.toRequestBody("text/plain".toMediaType())
        }
        if (fileUrl != null) {
            params["fileUrl"] = fileUrl.toRequestBody("text/plain".toMediaType())
        }

        // The array holds zero or one part and is spread into postMultiPart's vararg, so a null
        // part adds no file section to the request.
        val parts = if (part != null) arrayOf(part) else emptyArray()
        val headers = mapOf<String, String>()
        // takeIf on an empty map yields null, so the header2 ?: emptyMap() argument below always
        // passes an empty map.
        val header2 = mapOf<String, String>().takeIf { it.isNotEmpty() }

        return try {
            val response = NetworkManager.getHttpRequest()
                .postMultiPart(
                    "/api/chat/knowledge/upload",
                    headers,
                    header2 ?: emptyMap(),
                    ViewFlags(),
                    params,
                    *parts
                )
                .execute()

            val responseBody = response.body()
                ?: response.errorBody()?.string()

            val responseType = object : TypeToken<ResponseData<UploadResultBean>>() {}.type
            NetworkManager.getGson().fromJson(responseBody, responseType)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Sends a web page to the same upload endpoint as uploadFile, with type "HTML" and the page
     * URL in the "content" field. Unlike uploadFile, the reply is parsed as a list of
     * UploadResultBean rather than a single one.
     */
    fun uploadHtml(url: String, collectionId: String, htmlContent: String?): ResponseData<List<UploadResultBean>>? {
        val params = mutableMapOf<String, RequestBody>(
            "type" to "HTML".toRequestBody("text/plain".toMediaType()),
            "collectionId" to collectionId.toRequestBody("text/plain".toMediaType()),
            "content" to url.toRequestBody("text/plain".toMediaType())
        )
        // Page HTML is attached only when it has non-whitespace text, so null, "" and "   " all
        // leave the htmlContent field out.
        htmlContent?.takeIf { it.isNotBlank() }?.let {
            params["htmlContent"] = it.toRequestBody("text/plain".toMediaType())
        }

        // The empty array spreads to no file parts, so the request carries only the text fields
        // above.
        val parts = emptyArray<MultipartBody.Part>()
        val headers = mapOf<String, String>()
        val header2 = mapOf<String, String>().takeIf { it.isNotEmpty() }

        return try {
            val response = NetworkManager.getHttpRequest()
                .postMultiPart(
                    "/api/chat/knowledge/upload",
                    headers,
                    header2 ?: emptyMap(),
                    ViewFlags(),
                    params,
                    *parts
                )
                .execute()

            val responseBody = response.body()
                ?: response.errorBody()?.string()

            val responseType = object : TypeToken<ResponseData<List<UploadResultBean>>>() {}.type
            NetworkManager.getGson().fromJson(responseBody, responseType)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Everything goes in the query and the JSON body is empty: contentType is fixed to "UPLOADV2",
     * next to the given contentId and fileId, and each value is turned to a string by mapValues.
     */
    fun uploadSync(contentId: String, fileId: String): ResponseData<Map<String, String>>? {
        val params: Map<String, Any> = mapOf(
            "contentType" to "UPLOADV2",
            "contentId" to contentId,
            "fileId" to fileId
        )

        val body = JsonObject()
        val headers = mapOf<String, String>()

        return try {
            val response = NetworkManager.getHttpRequest()
                .post(
                    "/api/chat/knowledge/uploadSync",
                    data = body,
                    headers = headers,
                    queries = params.mapValues { it.value.toString() }
                )
                .execute()

            val responseBody = response.body()
                ?: response.errorBody()?.string()

            val responseType = object : TypeToken<ResponseData<Map<String, String>>>() {}.type
            NetworkManager.getGson().fromJson(responseBody, responseType)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
