/*
 * Wraps the knowledge-collection HTTP endpoints behind the spaces feature and keeps a small MMKV
 * store of space state. Most request methods work the same way. They build query params, a Gson
 * JSON body or multipart parts, wait on execute(), and parse the success body (or else the error
 * body text) into a typed ResponseData. Any exception is printed and turned into null.
 * getAllSpaces is the only coroutine entry point: it fetches the space list on the IO dispatcher,
 * then on the main dispatcher it rewrites the persisted default and last-selected spaces and
 * records, once only, the ids pending upgrade. The list-cache and pending-upgrade accessors read
 * the same repo store by key, so they see what getAllSpaces and cacheSpacesList last wrote.
 */
package cn.pelrodor.ai.spaces.impl

import cn.pelrodor.ai.chat.api.attachment.FileInfo
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.spaces.api.util.SpaceFileType
import cn.pelrodor.ai.spaces.impl.model.SimpleSpaceInfo
import cn.pelrodor.ai.spaces.impl.model.SpaceBean
import cn.pelrodor.ai.spaces.impl.model.SpacesFileSearchResultBean
import cn.pelrodor.ai.spaces.impl.model.SpaceChatHistoryBean
import cn.pelrodor.ai.spaces.impl.model.file.NewSpaceFileResponse
import cn.pelrodor.ai.spaces.impl.model.file.SpaceScholarFileBean
import cn.pelrodor.ai.spaces.impl.model.file.SpaceCoverPhotoBean
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileOssBean
import cn.pelrodor.ai.spaces.impl.model.file.SpaceUpdateFileBean
import cn.pelrodor.ai.spaces.impl.model.file.SpaceUpdateFileExtra
import cn.pelrodor.ai.spaces.impl.model.file.SpaceUploadStatusBean
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.threading.MainDispatchers
import app.flags.ViewFlags
import preference.ObjectPreferenceProperty

object SpacesRepository {
    /**
     * MMKV store opened under the ID "spaces_repo" in multi-process mode, so processes opening the
     * same ID share its keys. It holds default_space, last_selected_space,
     * has_marked_pending_upgrade, pending_upgrade_space_ids and spaces_list_cache.
     */
    val repo: MMKV = MMKV.mmkvWithID("spaces_repo", MMKV.MULTI_PROCESS_MODE)

    // Both spaces are persisted in MMKV
    var defaultSpace: SimpleSpaceInfo? by ObjectPreferenceProperty(SimpleSpaceInfo::class, repo, "default_space")
    /**
     * getAllSpaces overwrites both properties after each successful, non-empty fetch. It reads
     * lastSelectedSpace before overwriting it, to decide which space stays selected.
     */
    var lastSelectedSpace: SimpleSpaceInfo? by ObjectPreferenceProperty(SimpleSpaceInfo::class, repo, "last_selected_space")

    /**
     * Creates a space from a name and description, with type always sent as "PUBLISH". Returns the
     * parsed reply, or null when the call or the parse throws.
     */
    fun createCollection(
        name: String,
        description: String
    ): ResponseData<String>? {
        val jsonBody = JsonUtils.toJsonObject(
            "collectionName" to name,
            "description" to description,
            "type" to "PUBLISH"
        )

        // Empty params and headers only fill the post signature. mapValues on an empty map gives
        // an empty map, so no query string is added.
        val params = emptyMap<String, Any>()
        val extraParams: Map<String, String> = emptyMap()

        return try {
            val response = NetworkManager.getHttpRequest().post(
                "/api/chat/knowledge/saveCollection",
                params.mapValues { it.value.toString() },
                jsonBody,
                headers = extraParams
            ).execute()

            // When there is no success body, the error body text is parsed instead. A non-2xx
            // reply carrying JSON therefore still yields a ResponseData, and callers must check
            // isSuccess rather than only testing for null.
            val responseBody = response.body() ?: response.errorBody()?.string()
            NetworkManager.getGson().fromJson(
                responseBody,
                object : TypeToken<ResponseData<String>>() {}.type
            )
        } catch (e: Exception) {
            // Network, IO and JSON errors all end here as null. Null means there was no usable
            // reply, while a non-null result may still be a failure reply.
            e.printStackTrace()
            null
        }
    }

    /**
     * Removes one item from a space. All fields go as query params with removeFlag true, the same
     * field that updateFileInCollection sends as false.
     */
    fun removeContentFromCollection(
        spaceId: String,
        contentId: String?,
        contentType: String?
    ): ResponseData<String>? {
        // mapValues turns every value into text: removeFlag becomes "true", and a null contentType
        // or contentId is sent as the text "null", because Kotlin's toString on null gives "null".
        val params =
            mapOf("contentType" to contentType, "collectionId" to spaceId, "contentId" to contentId, "removeFlag" to true)
        val jsonBody = JsonObject()
        val extraParams: Map<String, String> = emptyMap()

        return try {
            val response = NetworkManager.getHttpRequest().post(
                "/api/chat/knowledge/deleteContent2Collection",
                params.mapValues { it.value.toString() },
                jsonBody,
                headers = extraParams
            ).execute()

            val responseBody = response.body() ?: response.errorBody()?.string()
            NetworkManager.getGson().fromJson(
                responseBody,
                object : TypeToken<ResponseData<String>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Removes several items in one call. Unlike the single removal, the ids go in the JSON body as
     * an array; an empty fileIds list sends an empty array.
     */
    fun batchRemoveContents(
        spaceId: String,
        fileIds: List<String>
    ): ResponseData<Boolean>? {
        val jsonBody = JsonUtils.toJsonObject(
            "collectionId" to spaceId,
            "contentIds" to JsonUtils.toJsonArray(fileIds)
        )

        val params = emptyMap<String, Any>()
        val extraParams: Map<String, String> = emptyMap()

        return try {
            val response = NetworkManager.getHttpRequest().post(
                "/api/chat/knowledge/batchDeleteCollectionContent",
                params.mapValues { it.value.toString() },
                jsonBody,
                headers = extraParams
            ).execute()

            val responseBody = response.body() ?: response.errorBody()?.string()
            NetworkManager.getGson().fromJson(
                responseBody,
                object : TypeToken<ResponseData<Boolean>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun queryCollectionPage(
        pageNum: Int,
        pageSize: Int
    ): ResponseData<List<SpaceBean>>? {
        // Both page numbers go as query params and are turned into strings by mapValues below. The
        // JSON body stays empty.
        val queryParams = mapOf("pageNum" to pageNum, "pageSize" to pageSize)
        val jsonBody = JsonObject()
        val extraParams: Map<String, String> = emptyMap()

        return try {
            val response = NetworkManager.getHttpRequest().post(
                "/api/chat/knowledge/pageQueryCollections",
                queryParams.mapValues { it.value.toString() },
                jsonBody,
                headers = extraParams
            ).execute()

            val responseBody = response.body() ?: response.errorBody()?.string()
            NetworkManager.getGson().fromJson(
                responseBody,
                object : TypeToken<ResponseData<List<SpaceBean>>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Launches on the main dispatcher and returns at once. onResult runs on the main dispatcher
     * only when the reply is non-null and successful, including when the list is empty. On a
     * failed or null reply neither onResult nor any persisted state is touched.
     */
    fun getAllSpaces(onResult: () -> Unit) {
        CoroutineScope(MainDispatchers.mainDispatcher).launch {
            // Asks for page 1 with pageSize 10000, so a single request is meant to return every
            // space; with more than 10000 spaces, the rest would not be read here.
            val resp = withContext(MainDispatchers.ioDispatcher) { queryCollectionPage(1, 10000) }
            if (resp != null && resp.isSuccess()) {
                val spaces = resp.data ?: emptyList()
                // An empty list leaves defaultSpace, lastSelectedSpace and the pending-upgrade
                // keys exactly as they were.
                if (spaces.isNotEmpty()) {
                    // 设置 default_space
                    val defaultSpaceBean = spaces.find { it.isDefaultSpace }
                    // If no space is flagged as default, defaultSpace is set to null rather than
                    // kept.
                    defaultSpace = defaultSpaceBean?.toSimpleSpaceInfo()

                    // 设置 last_selected_space
                    val lastSpaceId = lastSelectedSpace?.spaceId
                    // Example: the stored last id is "b" and the list holds "a" and "b", so "b" is
                    // kept, refreshed with its current data. If "b" is no longer listed, the
                    // selection falls back to defaultSpace, which may be null. This step must
                    // follow the defaultSpace update so the fallback uses the fresh default.
                    val targetSpace = spaces.find { it.spaceId == lastSpaceId }
                    lastSelectedSpace = if (targetSpace == null) defaultSpace else targetSpace.toSimpleSpaceInfo()
                    // The flag makes this a one-time snapshot: the ids of the first successful
                    // non-empty load are stored, and later loads never change them. toSet drops
                    // duplicate ids before the set is written as JSON.
                    if (!repo.decodeBool("has_marked_pending_upgrade", false)) {
                        repo.encode("has_marked_pending_upgrade", true)
                        val spaceIds = spaces.map { it.spaceId }.toSet()
                        repo.encode("pending_upgrade_space_ids", JsonUtils.toJson(spaceIds))
                    }
                }
                onResult()
            }
        }
    }

    /**
     * Fetches the cover photo of one item by GET with both ids as query params.
     */
    fun getCoverPhoto(collectionId: String, contentId: String): ResponseData<SpaceCoverPhotoBean>? {
        val params = mapOf("collectionId" to collectionId, "contentId" to contentId)

        return try {
            val response = NetworkManager.getHttpRequest().get(
                "/api/chat/knowledge/queryCoverPhoto",
                params.mapValues { it.value.toString() }
            ).execute()

            // Only the success body is parsed here; unlike the other calls, there is no error-body
            // fallback.
            val responseBody = response.body()
            NetworkManager.getGson().fromJson(
                responseBody,
                object : TypeToken<ResponseData<SpaceCoverPhotoBean>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Pages through spaces, each with up to contentPageSize of its contents. contentType is always
     * sent as an empty string.
     */
    fun getFilesAcrossSpaces(
        pageNum: Int,
        pageSize: Int,
        collectionId: String?,
        contentPageSize: Int
    ): ResponseData<List<SpacesFileSearchResultBean>>? {
        // 构建 conditionMap
        val conditionMap = JsonObject().apply {
            // A null or empty collectionId leaves conditionMap empty, so the query is not limited
            // to one space; otherwise only that space is asked for.
            if (!collectionId.isNullOrEmpty()) {
                addProperty("collectionId", collectionId)
            }
        }

        // 构建请求体
        val jsonBody = JsonUtils.toJsonObject(
            "conditionMap" to conditionMap,
            "pageNum" to pageNum,
            "pageSize" to pageSize,
            "contentType" to "",
            "contentPageSize" to contentPageSize
        )

        val params = emptyMap<String, Any>()
        val extraParams: Map<String, String> = emptyMap()

        return try {
            val response = NetworkManager.getHttpRequest().post(
                "/api/chat/knowledge/pageQueryCollectionsWithContents",
                params.mapValues { it.value.toString() },
                jsonBody,
                headers = extraParams
            ).execute()

            val responseBody = response.body() ?: response.errorBody()?.string()
            NetworkManager.getGson().fromJson(
                responseBody,
                object : TypeToken<ResponseData<List<SpacesFileSearchResultBean>>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Reads the id snapshot written once by getAllSpaces. Before that snapshot exists, or whenever
     * the parse gives null, the result is an empty set.
     */
    fun getPendingUpgradeSpaceIds(): Set<String> {
        val json = repo.decodeString("pending_upgrade_space_ids") ?: ""
        return JsonUtils.gson.fromJson<Set<String>>(json, object : TypeToken<Set<String>>() {}.type) ?: emptySet()
    }

    /**
     * Reads the list last written by cacheSpacesList; it makes no network call. A null parse gives
     * an empty list.
     */
    fun getCachedSpacesList(): List<SimpleSpaceInfo> {
        val json = repo.decodeString("spaces_list_cache") ?: ""
        return JsonUtils.gson.fromJson<List<SimpleSpaceInfo>>(json, object : TypeToken<List<SimpleSpaceInfo>>() {}.type)
            ?: emptyList()
    }

    /**
     * Rewrites one item's metadata in a space and returns the server's updated item, or null on
     * any exception.
     */
    fun updateFileInCollection(
        spaceId: String,
        contentId: String,
        inputContentType: String?,
        extra: SpaceUpdateFileExtra?
    ): ResponseData<SpaceUpdateFileBean>? {
        // A missing content type defaults to "UPLOADV2", the same value syncUploadFile always
        // sends.
        val contentType = inputContentType ?: "UPLOADV2"
        val requestData = JsonUtils.toJsonObject(
            "contentType" to contentType,
            "collectionId" to spaceId,
            "contentId" to contentId,
            "extra" to JsonUtils.toJsonObject(
                "fileName" to (extra?.fileName ?: "")
            ).apply {
                // Example: fileName "notes.pdf" gives extension "pdf", which
                // SpaceFileType.fromExtension maps to a type string; a name without a dot passes
                // an empty extension. A non-empty derived type always wins, and extra.fileType is
                // used only when the derived type is empty.
                val fileType = SpaceFileType.fromExtension(extra?.fileName?.substringAfterLast('.', "") ?: "").type
                if (fileType.isNotEmpty()) {
                    addProperty("fileType", fileType)
                } else {
                    extra?.fileType?.takeIf { it.isNotEmpty() }?.let { addProperty("fileType", it) }
                }
                // These optional keys are added only when non-empty, so null and empty values both
                // leave the key out. fileName is always sent, as an empty string when extra or its
                // name is null.
                extra?.ossPath?.takeIf { it.isNotEmpty() }?.let { addProperty("ossPath", it) }
                extra?.downloadUrl?.takeIf { it.isNotEmpty() }?.let { addProperty("downloadUrl", it) }
                extra?.downloadPath?.takeIf { it.isNotEmpty() }?.let { addProperty("downloadPath", it) }
                extra?.sourceUrl?.takeIf { it.isNotEmpty() }?.let { addProperty("sourceUrl", it) }
            },
            "removeFlag" to false
        )

        return try {
            val params = emptyMap<String, Any>()
            val extraParams: Map<String, String> = emptyMap()
            val response = NetworkManager.getHttpRequest().post(
                "/api/chat/knowledge/updateContent2Collection",
                params.mapValues { it.value.toString() },
                requestData,
                headers = extraParams
            ).execute()

            val responseBody = response.body() ?: response.errorBody()?.string()
            NetworkManager.getGson().fromJson(
                responseBody,
                object : TypeToken<ResponseData<SpaceUpdateFileBean>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Uploads a local file into a space as multipart. A null uri returns null before any request
     * is made, which callers cannot tell apart from a failed call.
     */
    fun uploadFileToOss(spaceId: String, fileInfo: FileInfo): ResponseData<SpaceFileOssBean>? {
        val uri = fileInfo.uri ?: return null

        // Two plain-text form fields: the space id and a type derived from the file extension, in
        // the same way as in updateFileInCollection.
        val fieldParams = mutableMapOf(
            "collectionId" to spaceId.toRequestBody("text/plain".toMediaType()),
            "type" to SpaceFileType.fromExtension(fileInfo.fileName.substringAfterLast('.', "")).type
                .toRequestBody("text/plain".toMediaType())
        )
        // One part named "file", carrying the file name. Its content comes from UriRequestBody,
        // built from the uri and the fileInfo.
        val files = arrayOf(
            MultipartBody.Part.createFormData(
                "file",
                fileInfo.fileName,
                UriRequestBody(uri, fileInfo)
            )
        )
        val extraParams: Map<String, String> = emptyMap()

        return try {
            // Empty query params and extraParams headers, a default ViewFlags, then the text
            // fields and the single file part spread as varargs.
            val response = NetworkManager.getHttpRequest().postMultiPart(
                "/api/chat/knowledge/upload",
                emptyMap(),
                extraParams,
                ViewFlags(),
                fieldParams,
                *files
            ).execute()

            val responseBody = response.body() ?: response.errorBody()?.string()
            NetworkManager.getGson().fromJson(
                responseBody,
                object : TypeToken<ResponseData<SpaceFileOssBean>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Sends contentId and fileId as query params with contentType fixed to "UPLOADV2", and an
     * empty JSON body. Returns the parsed status reply, or null on any exception.
     */
    fun syncUploadFile(contentId: String, fileId: String): ResponseData<SpaceUploadStatusBean>? {
        val params = mapOf(
            "contentType" to "UPLOADV2",
            "contentId" to contentId,
            "fileId" to fileId
        )

        val jsonBody = JsonObject()
        val extraParams: Map<String, String> = emptyMap()

        return try {
            val response = NetworkManager.getHttpRequest().post(
                "/api/chat/knowledge/uploadSync",
                params.mapValues { it.value.toString() },
                jsonBody,
                headers = extraParams
            ).execute()

            val responseBody = response.body() ?: response.errorBody()?.string()
            NetworkManager.getGson().fromJson(
                responseBody,
                object : TypeToken<ResponseData<SpaceUploadStatusBean>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Uses the same upload endpoint as uploadFileToOss but sends no file part. The url goes in the
     * "content" field with type fixed to "HTML", and the reply is parsed as a list rather than as
     * a single item.
     */
    fun uploadManusHtmlToOss(
        url: String,
        spaceId: String,
        htmlContent: String?
    ): ResponseData<List<SpaceFileOssBean>>? {
        val fieldParams = mutableMapOf(
            "collectionId" to spaceId.toRequestBody("text/plain".toMediaType()),
            "content" to url.toRequestBody("text/plain".toMediaType()),
            "type" to "HTML".toRequestBody("text/plain".toMediaType())
        )

        // A null or blank htmlContent leaves the field out entirely, so the request then carries
        // only the url.
        if (!htmlContent.isNullOrBlank()) {
            fieldParams["htmlContent"] = htmlContent.toRequestBody("text/plain".toMediaType())
        }

        // An empty parts array, spread into the varargs, makes the request contain only text
        // fields.
        val emptyFiles = emptyArray<MultipartBody.Part>()
        val extraParams: Map<String, String> = emptyMap()

        return try {
            val response = NetworkManager.getHttpRequest().postMultiPart(
                "/api/chat/knowledge/upload",
                emptyMap(),
                extraParams,
                ViewFlags(),
                fieldParams,
                *emptyFiles
            ).execute()
            val responseBody = response.body() ?: response.errorBody()?.string()
            NetworkManager.getGson().fromJson(
                responseBody,
                object : TypeToken<ResponseData<List<SpaceFileOssBean>>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The saved space info of [spaceId]: name, description, type and extra (upgrade state).
     */
    fun queryCollection(spaceId: String): ResponseData<SpaceBean>? {
        val params = mapOf("collectionId" to spaceId)

        return try {
            val response = NetworkManager.getHttpRequest().get(
                "/api/chat/knowledge/queryCollection",
                params
            ).execute()

            val responseBody = response.body() ?: response.errorBody()?.string()
            NetworkManager.getGson().fromJson(
                responseBody,
                object : TypeToken<ResponseData<SpaceBean>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Every file of the space [spaceId] in one reply (fileCount, fileList).
     */
    fun getFilesFromSpaceAll(spaceId: String): ResponseData<NewSpaceFileResponse>? {
        val params = mapOf("collectionId" to spaceId)

        return try {
            val response = NetworkManager.getHttpRequest().get(
                "/api/chat/knowledge/queryAllContents",
                params
            ).execute()

            val responseBody = response.body() ?: response.errorBody()?.string()
            NetworkManager.getGson().fromJson(
                responseBody,
                object : TypeToken<ResponseData<NewSpaceFileResponse>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Renames a space and sets its description; the id, the name and the description are always
     * sent together in the JSON body.
     */
    fun editSpaceInfo(
        spaceId: String,
        name: String,
        description: String
    ): ResponseData<String>? {
        val jsonBody = JsonUtils.toJsonObject(
            "collectionId" to spaceId,
            "collectionName" to name,
            "description" to description
        )
        val params = emptyMap<String, Any>()
        val extraParams: Map<String, String> = emptyMap()

        return try {
            val response = NetworkManager.getHttpRequest().post(
                "/api/chat/knowledge/modifyCollections",
                params.mapValues { it.value.toString() },
                jsonBody,
                headers = extraParams
            ).execute()

            val responseBody = response.body() ?: response.errorBody()?.string()
            NetworkManager.getGson().fromJson(
                responseBody,
                object : TypeToken<ResponseData<String>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Deletes a whole space by id. The params are already strings, so they are passed without
     * mapValues.
     */
    fun deleteSpace(spaceId: String): ResponseData<Boolean>? {
        val params = mapOf("collectionId" to spaceId)
        val jsonBody = JsonObject()
        val extraParams: Map<String, String> = emptyMap()

        return try {
            val response = NetworkManager.getHttpRequest().post(
                "/api/chat/knowledge/clearCollection",
                params,
                jsonBody,
                headers = extraParams
            ).execute()

            val responseBody = response.body() ?: response.errorBody()?.string()
            NetworkManager.getGson().fromJson(
                responseBody,
                object : TypeToken<ResponseData<Boolean>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Spaces with the files that match [keyword], [pageNum] of 50 spaces, through the same
     * collections-with-contents query as getFilesAcrossSpaces, the keyword in conditionMap.
     */
    fun searchFilesAcrossSpaces(keyword: String, pageNum: Int): ResponseData<List<SpacesFileSearchResultBean>>? {
        // The keyword is added even when it is empty, so an empty search still sends the key.
        val conditionMap = JsonObject().apply {
            addProperty("keyword", keyword)
        }
        val jsonBody = JsonUtils.toJsonObject(
            "conditionMap" to conditionMap,
            "pageNum" to pageNum,
            "pageSize" to 50,
            "contentType" to "",
            "contentPageSize" to 50
        )
        val params = emptyMap<String, Any>()
        val extraParams: Map<String, String> = emptyMap()

        return try {
            val response = NetworkManager.getHttpRequest().post(
                "/api/chat/knowledge/pageQueryCollectionsWithContents",
                params.mapValues { it.value.toString() },
                jsonBody,
                headers = extraParams
            ).execute()

            val responseBody = response.body() ?: response.errorBody()?.string()
            NetworkManager.getGson().fromJson(
                responseBody,
                object : TypeToken<ResponseData<List<SpacesFileSearchResultBean>>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The URL of a paper (scholar) file of a space, by its content id (papers carry no download
     * URL of their own).
     */
    fun getFileInfoFromScholar(contentId: String): ResponseData<SpaceScholarFileBean>? {
        val params = mapOf("contentId" to contentId)

        return try {
            val response = NetworkManager.getHttpRequest().get(
                "/api/chat/knowledge/queryScholarFileInfo",
                params
            ).execute()

            val responseBody = response.body() ?: response.errorBody()?.string()
            NetworkManager.getGson().fromJson(
                responseBody,
                object : TypeToken<ResponseData<SpaceScholarFileBean>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The chats asked in the space [spaceId] (its session's rounds), in one reply.
     */
    fun getChatHistoryForSpace(spaceId: String): ResponseData<List<SpaceChatHistoryBean>>? {
        val params = mapOf("collectionId" to spaceId)

        return try {
            val response = NetworkManager.getHttpRequest().get(
                "/api/chat/knowledge/querySpaceChatHistory",
                params
            ).execute()

            val responseBody = response.body() ?: response.errorBody()?.string()
            NetworkManager.getGson().fromJson(
                responseBody,
                object : TypeToken<ResponseData<List<SpaceChatHistoryBean>>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Overwrites the whole cached list as JSON under the key that getCachedSpacesList reads.
     * Nothing in this object fetches that list from the network.
     */
    fun cacheSpacesList(value: List<SimpleSpaceInfo>) {
        repo.encode("spaces_list_cache", JsonUtils.toJson(value))
    }
}
