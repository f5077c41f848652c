/*
 * Groups static helpers that build strings or log messages by appending their arguments in order.
 * Alongside them sit small wrappers for a property reference, a read-only map copy, a JSON scanner
 * read, a tracking property and a file check. As an activity-result callback, the instance ignores
 * whatever result arrives and fires one updateFont event through the navigator returned by the
 * registry.
 */
package android.support.v4.media

import android.util.Log
import androidx.activity.result.ActivityResultCallback
import app.registry.ServiceRegistry
import cn.pelrodor.ai.account.impl.profile.ui.ProfileFunction
import com.alibaba.fastjson.parser.JSONScanner
import com.google.gson.JsonObject
import com.ut.mini.UTHitBuilders
import java.io.File
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.ReflectionFactory
import kotlin.reflect.KMutableProperty1
import web.bridge.WebNavigator

/**
 * Outlined string-builder helpers, plus an activity-result callback that tells the web pages to
 * update their font.
 */
class StringHelpers(@JvmField val kind: Int) : ActivityResultCallback<Any?> {

    companion object {
        @JvmStatic
        fun mutablePropertyRef(c: Class<*>, s: String, s2: String, i: Int, k: ReflectionFactory): KMutableProperty1<*, *> {
            // Builds the reference from a class, two strings and an int flag, then has the factory
            // wrap it as a typed mutable property.
            return k.mutableProperty1(MutablePropertyReference1Impl(c, s, s2, i))
        }

        @JvmStatic
        fun formatTwoInts(i: Int, i2: Int, s: String, s2: String, s3: String): String {
            // For example, formatTwoInts(3, 7, "a=", ", b=", ";") returns "a=3, b=7;".
            return StringBuilder(s).append(i).append(s2).append(i2).append(s3).toString()
        }

        @JvmStatic
        fun logWarnInt(i: Int, i2: Int, s: String, s2: String) {
            // StringBuilder(i) takes i as the initial capacity only, so i never appears in the
            // text; with i=16, s="n=", i2=5 the warning reads "n=5".
            val sb = StringBuilder(i).append(s).append(i2)
            Log.w(s2, sb.toString())
        }

        @JvmStatic
        fun builderWithInt(i: Int, s: String, s2: String): StringBuilder {
            // For example, i=2, s="[", s2="]" gives a builder holding "[2]", still open for
            // further appends.
            return StringBuilder(s).append(i).append(s2)
        }

        @JvmStatic
        fun builderWithIntAndStrings(i: Int, s: String, s2: String, s3: String, s4: String): StringBuilder {
            return StringBuilder(s).append(i).append(s2).append(s3).append(s4)
        }

        @JvmStatic
        fun appendAndGet(sb: StringBuilder, prefix: String, suffix: String, cache: java.util.HashMap<String, Any>, key: String): Any? {
            // The append and the lookup are independent; a missing key returns null while the
            // builder is still extended.
            sb.append(prefix).append(suffix)
            return cache[key]
        }

        @JvmStatic
        fun unmodifiableCopy(map: java.util.HashMap<Any, Any>): Map<Any, Any> {
            // Copies first, so later edits to the passed map do not show through the read-only
            // view.
            return java.util.Collections.unmodifiableMap(java.util.HashMap(map))
        }

        @JvmStatic
        fun builderOfTwo(s1: String, s2: String): StringBuilder {
            return StringBuilder().append(s1).append(s2)
        }

        @JvmStatic
        fun builderOfThree(s1: String, s2: String, s3: String): StringBuilder {
            return StringBuilder(s1).append(s2).append(s3)
        }

        @JvmStatic
        fun concatTwo(s1: String, s2: String): String {
            return StringBuilder(s1).append(s2).toString()
        }

        @JvmStatic
        fun appendBooleanAndBuild(sb: StringBuilder, z: Boolean, s: String): String {
            // A Boolean appends as "true" or "false" before the trailing text.
            sb.append(z)
            sb.append(s)
            return sb.toString()
        }

        @JvmStatic
        fun appendObjectAndBuild(sb: StringBuilder, o: Any?, s: String): String {
            sb.append(o)
            sb.append(s)
            return sb.toString()
        }

        @JvmStatic
        fun concatThree(s1: String?, s2: String?, s3: String?): String {
            // A null argument becomes the text "null", so concatThree(null, "a", null) gives
            // "nullanull".
            return s1 + s2 + s3
        }

        @JvmStatic
        fun addLength(acc: Int, s: String?): Int {
            // A null string counts as "null" and adds 4; addLength(3, "ab") returns 5.
            return acc + s.toString().length
        }

        @JvmStatic
        fun charAtSum(i: Int, i2: Int, i3: Int, scanner: JSONScanner): Char {
            // Reads at the summed offset, so charAtSum(1, 2, 3, scanner) reads index 6.
            return scanner.charAt(i + i2 + i3)
        }



        @JvmStatic
        fun appendThree(sb: StringBuilder, s1: String, s2: String, s3: String) {
            sb.append(s1)
            sb.append(s2)
            sb.append(s3)
        }

        @JvmStatic
        fun logDebugStackTrace(e: Throwable, sb: StringBuilder, tag: String) {
            // The stack trace goes after whatever the builder already holds, so the caller's
            // message comes first in the debug line.
            sb.append(Log.getStackTraceString(e))
            Log.d(tag, sb.toString())
        }

        @JvmStatic
        fun setPropertyFromEntry(entry: Map.Entry<*, *>, tracker: UTHitBuilders.UTControlHitBuilder, prefix: String) {
            // The entry's key is ignored and prefix is used as the property name; a null value
            // throws before anything is set.
            tracker.setProperty(prefix, entry.value!!.toString())
        }

        @JvmStatic
        fun fileExists(path: String): Boolean {
            val file = File(path)
            return file.exists()
        }
    }

    override fun onActivityResult(o: Any?) {
        // Sends an empty JSON payload with a ProfileFunction(0) callback to the navigator.
        val navigator = ServiceRegistry.firstOf(WebNavigator::class.java)
        navigator.sendJsEvent("updateFont", JsonObject(), ProfileFunction(0), false)
    }
}
