/*
 * Turns a knowledge-space file item into a one-element JSON attachment array, and reads such
 * arrays back to collect each entry's content id. Both functions rely on the same layout, where
 * "contentId" sits inside each entry's "extraInfo" object.
 */
@file:JvmName("SpaceToolKt")

package cn.pelrodor.ai.spaces.impl.ui.util

import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

/**
 * Missing ids, type and collection fields become empty strings, while sourceUrl and collectionName
 * are written as given, even when null.
 */
fun SpaceFileAdapter.SpaceFileItem.buildFileJson(collectionName: String?): String {
    val arr = JsonArray()
    arr.add(JsonObject().apply {
        addProperty("fileType", fileType.type ?: "")
        addProperty("fileId", fileBean?.extra?.fileId ?: "")
        addProperty("fileName", fileName)
        addProperty("source", "KNOWLEDGE")
        addProperty("sourceUrl", fileBean?.extra?.sourceUrl)
        add("extraInfo", JsonObject().apply {
            addProperty("collectionCode", fileBean?.collectionId ?: "")
            addProperty("contentId", fileBean?.contentId ?: "")
            addProperty("contentType", fileBean?.contentType ?: "")
            addProperty("collectionName", collectionName)
        })
    })
    return arr.toString()
}

fun extractContentIds(attachment: String): String {
    val contentIds = JsonArray()
    try {
        // A null parse result skips the loop, so the output stays an empty array.
        val attachmentArray: JsonArray? = JsonUtils.getGson().fromJson(attachment, object : TypeToken<JsonArray>() {}.type)
        if (attachmentArray != null) {
            // Stops at the first malformed entry and keeps the ids collected so far
            attachmentArray.forEach { element ->
                contentIds.add((element.asJsonObject.get("extraInfo") as JsonObject).get("contentId").asString)
            }
        }
    } catch (_: Exception) {
    }
    // Unparseable input yields "[]", and one entry with contentId "c1" yields ["c1"].
    return contentIds.toString()
}
