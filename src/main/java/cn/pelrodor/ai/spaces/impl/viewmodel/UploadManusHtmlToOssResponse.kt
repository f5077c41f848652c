/*
 * Posts a URL, a space id and optional HTML text as a multipart form to the knowledge upload
 * endpoint, then parses the reply into a ResponseData list of OSS beans, or returns null if
 * anything throws.
 */
package cn.pelrodor.ai.spaces.impl.viewmodel

import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileOssBean
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

private class UploadManusHtmlToOssResponse(
    private val fileUrl: String,
    private val spaceId: String,
    private val htmlContent: String?,
) : suspend CoroutineScope.() -> ResponseData<List<SpaceFileOssBean>>? {
    override suspend fun invoke(scope: CoroutineScope): ResponseData<List<SpaceFileOssBean>>? {

        // Every form field below is sent as a text/plain part.
        val textPlayLoad = "text/plain".toMediaType()
        val url = fileUrl.toRequestBody(textPlayLoad)
        val htmlType = "HTML".toRequestBody(textPlayLoad)
        val formData = mutableMapOf<String, RequestBody>().apply {
            put("collectionId", spaceId.toRequestBody(textPlayLoad))//空间 id
            put("content", url)
            put("type", htmlType)//文件类型
            // The field is added only when the text has non-whitespace characters, so null, "" and
            // "   " all leave it out.
            if (htmlContent != null && htmlContent.isNotBlank()) {
                put("htmlContent", htmlContent.toRequestBody(textPlayLoad))
            }
        }

        try {
            val request = NetworkManager.getHttpRequest()
            var queryMapping = mapOf<String, String>()
            // The header and query maps are empty and no file parts are passed, so the form fields
            // above make up the whole request.
            val postMultiPart =
                request.postMultiPart(
                    "/api/chat/knowledge/upload",
                    mapOf<String, String>(),
                    queryMapping, null, formData, *emptyArray<MultipartBody.Part>()
                )
            val result = postMultiPart.execute()

            // On a non-success reply the error body text goes through the same parse, so a server
            // error in the same JSON shape still becomes a ResponseData.
            val resultUpload = if (result.body() != null) {
                result.body()
            } else {
                result.errorBody()?.string()
            }
            return NetworkManager.getGson().fromJson<ResponseData<List<SpaceFileOssBean>>>(
                resultUpload,
                object : TypeToken<ResponseData<List<SpaceFileOssBean>>>() {}.type
            )
        } catch (e: Exception) {
            // Any exception, whether from the network or from parsing, is printed and turned into
            // null, so callers must handle null apart from an error ResponseData.
            e.printStackTrace()
            return null
        }
    }
}
