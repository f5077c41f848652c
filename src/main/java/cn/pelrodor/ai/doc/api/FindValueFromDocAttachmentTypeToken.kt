/*
 * Gson type token that captures JsonArray so Gson can deserialize arrays.
 */
package cn.pelrodor.ai.doc.api

import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken

class FindValueFromDocAttachmentTypeToken : TypeToken<JsonArray>()
