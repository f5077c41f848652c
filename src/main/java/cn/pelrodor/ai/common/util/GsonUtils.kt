/*
 * Gson helpers that build JsonObjects from key-value pairs, serialize values into JSON text or
 * trees, and parse strings. Parsing failures give back an empty object or null. Both shared Gson
 * instances write null fields. JsonUtils forwards to the top-level functions for callers that use
 * object syntax.
 */
package cn.pelrodor.ai.common.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.internal.bind.JsonTreeWriter
import com.google.gson.reflect.TypeToken

val GSON: Gson by lazy { GsonBuilder().serializeNulls().create() }
/**
 * Same as GSON, but characters such as <, > and & are written as they are instead of as escape
 * sequences.
 */
val GSON_DISABLE_HTML_ESCAPE: Gson by lazy { GsonBuilder().serializeNulls().disableHtmlEscaping().create() }

fun <T> toJsonObject(vararg params: Pair<String, T>): JsonObject {
    val jsonObject = JsonObject()
    params.forEach {
        val key = it.first
        // Values of any other type, including null, are skipped without error; lists become arrays
        // through toJsonArray.
        it.second.let { any ->
            when(any) {
                is JsonElement -> jsonObject.add(key, any)
                is Boolean -> jsonObject.addProperty(key, any)
                is Char -> jsonObject.addProperty(key, any)
                is String -> jsonObject.addProperty(key, any)
                is Number -> jsonObject.addProperty(key, any)
                is List<*> -> jsonObject.add(key, any.toJsonArray())
                else -> { }
            }
        }
    }
    return jsonObject
}

fun Any.toJsonArray(): JsonArray {
    val jsonTreeWriter = JsonTreeWriter()
    GSON.toJson(this, this::class.java, jsonTreeWriter)
    // The cast only holds when the receiver serializes to an array, such as a List; any other
    // value makes it throw ClassCastException.
    return jsonTreeWriter.get() as JsonArray
}

/**
 * The string a serializes to "a" and comes back as "\"a\"", with the inner quotes escaped and the
 * whole text quoted again.
 */
fun Any?.toJsonString(disableHtmlEscaping: Boolean = false): String {
    val json = if (disableHtmlEscaping) GSON_DISABLE_HTML_ESCAPE.toJson(this)
    else GSON.toJson(this)

    // Escape the JSON text and wrap it in quotes so it can be embedded as a string literal
    return json.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\b", "\\b").replace("\u000C", "\\f").replace("\t", "\\t").let { a -> "\"$a\"" }
}

/**
 * Invalid JSON, or valid JSON that is not an object, gives an empty JsonObject instead of an
 * exception.
 */
fun parseJsonObject(jsonStr: String) = try {
    JsonParser.parseString(jsonStr).asJsonObject
} catch (e: Exception) {
    JsonObject()
}

inline fun <reified T: Any?> String.fromJson(): T? = try {
    // Uses a new default Gson, not GSON, and returns null on any error; the anonymous TypeToken
    // keeps generic arguments such as List<Foo>.
    Gson().fromJson<T>(this, object: TypeToken<T>() {}.type)
} catch (ignore: Exception) { null }

fun Any.toJson(): String = GSON.run { toJson(this@toJson) }

/**
 * The functions above in the object form that callers use (JsonUtils.x(...)).
 */
object JsonUtils {
    /**
     * The JVM getter is renamed so that it does not clash with getGson() below.
     */
    @get:JvmName("gsonValue")
    val gson: Gson get() = GSON
    fun getGson(): Gson = GSON
    fun gson(): Gson = GSON
    fun toJson(value: Any): String = value.toJson()
    fun toJsonArray(value: Any): JsonArray = value.toJsonArray()
    fun parseJsonObject(jsonStr: String): JsonObject = cn.pelrodor.ai.common.util.parseJsonObject(jsonStr)
    fun <T> toJsonObject(vararg params: Pair<String, T>): JsonObject = cn.pelrodor.ai.common.util.toJsonObject(*params)
    fun <T> jsonObjectOf(vararg params: Pair<String, T>): JsonObject = cn.pelrodor.ai.common.util.toJsonObject(*params)
    inline fun <reified T : Any?> fromJson(json: String): T? = json.fromJson<T>()
}
