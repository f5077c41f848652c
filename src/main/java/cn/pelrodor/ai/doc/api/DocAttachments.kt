package cn.pelrodor.ai.doc.api

import cn.pelrodor.ai.common.util.JsonUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Reads [key] from extraInfo of the first entry of a document's attachment JSON (the array
 * buildFileJson writes: [{..., extraInfo: {collectionCode, contentId, contentType,
 * collectionName}}]). Unparsable input or a missing value gives "".
 */
fun findValueFromDocAttachment(attachment: String?, key: String): String {
    return try {
        val array: JsonArray = JsonUtils.getGson().fromJson(attachment, FindValueFromDocAttachmentTypeToken().type)
        val extraInfo = array[0].asJsonObject["extraInfo"] as JsonObject
        extraInfo[key]?.takeIf { !it.isJsonNull }?.asString ?: ""
    } catch (e: Exception) {
        ""
    }
}

/**
 * The name of the space (collection) the document belongs to, from its attachment JSON.
 */
fun String.toCollectionName(): String = findValueFromDocAttachment(this, "collectionName")

/**
 * Attachment JSON helpers of the document pages.
 */
object AttachmentParser {
    /**
     * The id (code) of the space the document belongs to: the folder name its downloads are kept
     * under (Download/iflow/<id>/).
     */
    @JvmStatic
    fun getSpaceIdold(attachment: String?): String = findValueFromDocAttachment(attachment, "collectionCode")
}
