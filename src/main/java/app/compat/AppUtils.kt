/*
 * Groups static helpers for argument checks, array copying, progression alignment, ASCII case
 * changes and prefixed logging, together with an inter-process file lock kept in companion fields.
 * tryAcquireFileLock and releaseFileLock share lockFile, lockChannel and fileLock, and both
 * synchronize on the companion. A release clears the lock and channel so that the next acquire
 * reopens them. On the instance side, construct supplies Gson object factories with a fresh
 * ordered set, resolveKey reads an identifier from a content provider and caches it with an
 * expiry, and onCrashCaught logs a crash and returns an empty map.
 */
package app.compat

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.widget.EditText
import app.key.ContextStringProvider
import app.openapi.OpenApiHandler
import com.bytedance.sdk.open.aweme.init.DouYinSdkContext
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.gson.internal.ObjectConstructor
import com.ut.mini.crashhandler.IUTCrashCaughtListner
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.util.Locale
import openid.OpenIdManager
import ui.floating.FloatWindowManager

class AppUtils : ContextStringProvider, ObjectConstructor<Any>, IUTCrashCaughtListner {

    companion object {

        /**
         * Writes the elements into array from index 0 in iteration order. The caller must supply
         * an array at least as long as the collection, and slots past the last element keep their
         * old values.
         */
        fun copyToArray(
            collection: Collection<*>,
            array: Array<Any?>
        ) {
            val iterator =
                collection.iterator()

            var i = 0

            while (iterator.hasNext()) {
                array[i] =
                    iterator.next()

                i++
            }
        }

        /**
         * Returns the last value a progression from start by step reaches without passing end. It
         * does this by moving end back by the difference of the non-negative remainders of end and
         * start. For example, start 0, end 10 and step 3 give remainders 1 and 0, a difference of
         * 1, and a result of 9 (0, 3, 6, 9). If start is already past end in the step's direction,
         * end comes back unchanged.
         */
        fun coerceToStep(start: Int, end: Int, step: Int):Int {
            var end = end
            if (step > 0) {
                if (start < end) {
                    // Each remainder is lifted into 0 until step because Kotlin's % keeps the
                    // dividend's sign. For example, start -5, end 5 and step 3 give remainders 2
                    // and 1, a difference of 1, and a result of 4.
                    val mod1 = (end % step).let { if (it < 0) it + step else it }
                    val mod2 = (start % step).let { if (it < 0) it + step else it }
                    val diff = (mod1 - mod2).let { if (it < 0) it + step else it }
                    end -= diff
                }
            } else if (step < 0) {
                // A negative step mirrors the positive case with the remainder difference
                // reversed. For example, start 10, end 0 and step -3 give remainders 1 and 0, a
                // difference of 1, so end rises to 1 (10, 7, 4, 1).
                val absStep = -step
                if (start > end) {
                    val mod1 = (start % absStep).let { if (it < 0) it + absStep else it }
                    val mod2 = (end % absStep).let { if (it < 0) it + absStep else it }
                    val diff = (mod1 - mod2).let { if (it < 0) it + absStep else it }
                    end += diff
                }
            } else {
                // A zero step has no progression, so it is rejected before any remainder is taken.
                throw IllegalArgumentException("Step is zero.")
            }
            return end

        }

        /**
         * Reaches Looper.getMainLooper through reflection, so it returns false instead of failing
         * where that class or method is missing. It returns true only when the call yields a
         * non-null looper.
         */
        fun isMainLooperAvailable(): Boolean {
            var available = false

            try {
                val mainLooperClass = Class.forName("android.os.Looper")
                val getMainLooperMethod =
                    mainLooperClass.getDeclaredMethod(
                        "getMainLooper"
                    )

                getMainLooperMethod.invoke(null) ?: return available
                available = true
            } catch (_: ClassNotFoundException) {
                // Do nothing.
            } catch (_: NoSuchMethodException) {
                // Do nothing.
            } catch (_: IllegalAccessException) {
                // Do nothing.
            } catch (_: InvocationTargetException) {
                // Do nothing.
            }
            return available
        }

        /**
         * Zero is InputType.TYPE_NULL, so any other value means some input type is set.
         */
        fun hasInputType( text: EditText): Boolean {
            return text.inputType != 0
        }

        /**
         * Only the ASCII letters A to Z count, and index must lie within s.
         */
        fun isUpperCaseAt(index: Int, s: String): Boolean {
            return s[index] in 'A'..'Z'
        }

        /**
         * Takes an exclusive, non-blocking lock on Analytics.Lock in the app's files directory,
         * creating the file on first use. A null context returns true without locking.
         */
        @Synchronized
        fun tryAcquireFileLock(context: Context?): Boolean {
            if (context == null) {
                return true
            }

            var result: Boolean = true

            // The File is built once and reused for the life of the process. The channel is reused
            // until releaseFileLock clears it.
            if (lockFile == null) {
                lockFile =
                    File(context.filesDir.toString() + File.separator + "Analytics.Lock")
            }

            result = lockFile!!.exists()

            if (!result) {
                try {
                    result = lockFile!!.createNewFile()
                } catch (e: IOException) {
                    result = false
                }
            }

            if(!result){
                return true
            }

            if (lockChannel == null) {
                try {
                    lockChannel =
                        RandomAccessFile(lockFile, "rw").channel
                } catch (e: Exception) {
                    return false
                }
            }

            var lock: FileLock? = null

            try {
                // tryLock returns null when another process holds the lock. It throws when this
                // process already holds an overlapping lock, and the catch turns that into false.
                lock = lockChannel!!.tryLock()
                if (lock != null) {
                    // The lock is kept in fileLock so that releaseFileLock can free it later.
                    fileLock = lock
                    return true
                }
            } catch (e: Throwable) {
                lock = null
            }
            Log.d("TAG", "mLock:$lock")
            return false
        }

        fun intOrZero(
            value: Int?
        ): Int {
            return value ?: 0
        }

        /**
         * Frees the lock before closing its channel. Each field is nulled even if its step throws,
         * so the next tryAcquireFileLock opens a fresh channel. Calling this with nothing held
         * does nothing.
         */
        @Synchronized
        fun releaseFileLock() {
            if (fileLock != null) {
                try {
                    fileLock!!.release()
                } catch (e: IOException) {
                } finally {
                    fileLock = null
                }
            }

            if (lockChannel != null) {
                try {
                    lockChannel!!.close()
                } catch (e: Exception) {
                } finally {
                    lockChannel = null
                }
            }
        }

        /**
         * Maps rotation constants 0 to 3 to 0, 90, 180 and 270 degrees. For example, 1 gives 90.
         * Any other value throws IllegalArgumentException.
         */
        fun surfaceRotationToDegrees(
            surfaceRotation: Int
        ): Int {
            return when (surfaceRotation) {
                0 -> {
                    0
                }
                1 -> {
                    90
                }
                2 -> {
                    180
                }
                3 -> {
                    270
                }
                else -> {
                    throw IllegalArgumentException(
                        android.support.v4.media.StringConverter.prefixInt(
                            surfaceRotation,
                            "Unsupported surface rotation: "
                        )
                    )
                }
            }
        }

        /**
         * Follows the Collection.toArray(T[]) contract: an array that is large enough is filled in
         * place; otherwise a new array of exactly the collection's size is returned. For example,
         * 3 elements with an array of length 1 produce a new array of length 3.
         */
        fun toObjectArray(
            collection: Collection<*>,
            array: Array<Any?>
        ): Array<Any?> {
            val size =
                collection.size

            val result =
                if (array.size < size) {
                    var tmp = array

                    if (tmp.size != 0) {
                        tmp = tmp.copyOf(0)
                    }

                    tmp.copyOf(size)
                } else {
                    array
                }

            copyToArray(collection, result)

            // When the array is longer than the collection, only the slot right after the last
            // element is set to null. For example, with 3 elements and length 5, index 3 becomes
            // null and index 4 is left as it was.
            if (result.size > size) {
                result[size] = null
            }

            return result
        }

        /**
         * Lowers only A to Z and copies every other char unchanged, so the result does not depend
         * on the default locale. For example, "ÄBc" becomes "Äbc".
         */
        fun toLowerCaseAscii(string: String): String {
            val sb = StringBuilder(string.length)

            for (i in string.indices) {
                var c = string[i]
                if (isUpperCaseAt(i, string)) { // == uppercase
                    c = c.lowercaseChar()
                }
                sb.append(c)
            }

            return sb.toString()
        }

        /**
         * Prepends a fixed marker, so tags logged by logError and logInfo share a common prefix.
         */
        fun withLogPrefix(
            msg: String
        ): String{
            return "SecurityComp10200303: $msg"
        }

        fun logError(
            tag: String, msg: String
        ) {
            Log.e(
                withLogPrefix(tag), msg
            )
        }

        fun logInfo(
            tag: String, msg: String
        ) {
            Log.i(
                withLogPrefix(tag), msg
            )
        }

        /**
         * Uppercases the first char only when it is an ASCII lowercase letter, so "abc" becomes
         * "Abc". An empty string, or text starting with any other char, is returned as the same
         * instance.
         */
        @JvmStatic
        fun capitalizeFirst(text: String): String {
            if (text.isEmpty()) return text
            val firstChar = text[0]
            return if (firstChar in 'a'..'z') {
                StringBuilder(text.length)
                    .append(firstChar.uppercaseChar())
                    .append(text, 1, text.length)
                    .toString()
            } else {
                text
            }
        }

        /**
         * Throws IllegalArgumentException when expression is false. A null message turns into the
         * text "null" through toString.
         */
        fun checkArgument(
            errorMessage: String?,
            expression: Boolean
        ) {
            require(expression) { errorMessage.toString() }
        }

        fun requireTrue(const: Boolean) {
            if (!const) {
                throw IllegalArgumentException()
            }
        }

        /**
         * Both bounds are inclusive, so a value equal to min or max passes. For name "x", min 0,
         * max 10 and value 11, the message reads "x is out of range of [0, 10] (too high)".
         */
        inline fun checkInRange(value: Int, min: Int, name: String, max: Int) {
            if (value < min) {
                throw IllegalArgumentException(
                    String.format(
                        Locale.US,
                        "%s is out of range of [%d, %d] (too low)",
                        name,
                        min,
                        max
                    )
                )
            }
            if (value > max) {
                throw IllegalArgumentException(
                    String.format(
                        Locale.US,
                        "%s is out of range of [%d, %d] (too high)",
                        name,
                        min,
                        max
                    )
                )
            }
        }

        fun checkNonNegative(value: Int) {
            if (value < 0) {
                throw IllegalArgumentException()
            }
        }

        /**
         * Checks only the first count slots and reports the first null by its index. count must
         * not exceed the array length.
         */
        fun checkElementsNotNull(count: Int, array: Array<Any?>) {
            for (i in 0 until count) {
                if (array[i] == null) {
                    throw NullPointerException(android.support.v4.media.StringConverter.prefixInt(i, "at index "))
                }
            }
        }

        /**
         * Throws NullPointerException rather than IllegalArgumentException, and a null message
         * becomes "null".
         */
        fun checkNotNull(
            expression: Any?,
            errorMessage: String?
        ) {
            if (expression == null) {
                throw NullPointerException(errorMessage.toString())
            }
        }

        /**
         * Passes errorMessage through unchanged, so a null message yields an exception with no
         * message.
         */
        fun checkState(
            errorMessage: String?,
            expression: Boolean
        ) {
            if (!expression) {
                throw IllegalStateException(errorMessage)
            }
        }

        /**
         * Orders null before any non-null value and treats the same reference as equal without
         * calling compareTo. Otherwise the result comes from a's compareTo, which may throw when
         * the two types don't match.
         */
        fun compareNullable(a: Comparable<*>?, b: Comparable<*>?): Int {
            if (a === b) return 0
            if (a == null) return -1
            if (b == null) return 1

            @Suppress("UNCHECKED_CAST")
            a as Comparable<Any>

            return a.compareTo(b)
        }


        /**
         * Returns a handler only when sdkHelper is already set and an activity is given. It first
         * registers that activity as the SDK context and builds a new handler on every such call.
         */
        fun createSdkHelper(context: Activity?): OpenApiHandler?{
            if(sdkHelper != null && context != null) {
                DouYinSdkContext.inst().setContext(context)
                return OpenApiHandler(context)
            }
            return null
        }

        /**
         * Type 1 selects cut corners, and every other value, including 0 and negatives, selects
         * rounded corners.
         */
        fun createStrategyForType(type: Int): CornerTreatment {
            return if (type == 1) {
                CutCornerTreatment()
            } else RoundedCornerTreatment()
        }

        /**
         * This field, lockChannel and fileLock are shared by tryAcquireFileLock and
         * releaseFileLock. fileLock stays set from a successful acquire until the next release.
         */
        var lockFile: File? = null
        var lockChannel: FileChannel? = null
        var fileLock: FileLock? = null
        var sdkHelper: Any? = null
        /**
         * resolveKey caches its reflective lookup of ActivityThread.currentApplication here.
         */
        var currentApplicationMethod: Method? = null

        fun initDefaultConfig() {
            FloatWindowManager.animateWindow(null, false)
        }

        /**
         * Returns true only when both values are strings that are equal after trimming chars up to
         * and including space from both ends, so " 1.0 " matches "1.0". A null or non-string value
         * gives false.
         */
        fun isVersionEqual(v1: Any?, v2: Any?): Boolean {
            if (v1 is String && v2 is String) {
                val s1: String =
                    v1.trim { it <= ' ' }
                val s2: String =
                    v2.trim { it <= ' ' }
                Log.d(
                    "VersionUtils",
                    "version equal compare: $s1  $s2"
                )
                return TextUtils.equals(s1, s2)
            }
            return false
        }
    }

    /**
     * Each call returns a new empty LinkedHashSet, so the result keeps insertion order and is
     * never shared.
     */
    override fun construct(): Any {
        return LinkedHashSet<Any>()
    }

    /**
     * Returns a cached or freshly queried identifier. It returns null when context is null, the
     * current application cannot be obtained, support checks fail or the query yields nothing.
     */
    override fun resolveKey(context: Context?): String? {
        if (context == null) {
            return null
        }
        var mCurrentApplication: Context? = null

        try {
            // The reflective Method is looked up once and kept in currentApplicationMethod for later calls.
            if (currentApplicationMethod == null) {
                currentApplicationMethod =
                Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication")

                currentApplicationMethod!!.isAccessible = true
            }
            mCurrentApplication = currentApplicationMethod!!.invoke(null) as Context?
        } catch (e: Exception) {
            Log.e("OpenIdHelper", "ActivityThread:currentApplication --> " + e.toString())
            return null
        }

        if (mCurrentApplication == null || !OpenIdManager.getInstance().isSupported(
                mCurrentApplication,
                false
            )
        ) {
            return null
        }

        val manager = OpenIdManager.getInstance()
        val appContext = context.applicationContext
        val cache = manager.cache
        // A cached value whose expireTime is still in the future is returned without a query.
        // Otherwise the query result replaces both the cached value and its expiry.
        if (cache.expireTime > System.currentTimeMillis()) {
            return cache.value
        }
        if (!manager.isSupported(appContext, true)) {
            return null
        }

        val uri = Uri.parse("content://com.meizu.flyme.openidsdk/")
        var cursor: Cursor? = null
        var value: String? = null
        try {
            // The cache's queryName is passed as the only selection argument, and the projection,
            // selection and sort order are null.
            cursor = appContext.contentResolver.query(uri, null, null, arrayOf(cache.queryName), null)
            if (cursor != null) {
                val result = OpenIdManager.parseResult(cursor)
                value = result.value
                cache.value = value
                cache.expireTime = result.expireTime
                // Any result code other than 1000 makes the manager refresh its support state. The
                // parsed value is still cached and returned.
                if (result.code != 1000) {
                    manager.refreshSupport(appContext)
                    if (!manager.isSupported(appContext, false)) {
                        val forceSupported = manager.isSupported(appContext, true)
                        "not support, forceQuery isSupported: $forceSupported"
                    }
                }
            } else if (manager.isSupported(appContext, false)) {
                val forceSupported = manager.isSupported(appContext, true)
                "forceQuery isSupported : $forceSupported"
            }
        } catch (e: Exception) {
            // Query errors are swallowed, and value keeps whatever had been assigned before the
            // failure, which is null if nothing was parsed.
            e.message
        } finally {
            // The cursor is closed on every path, including after an exception.
            cursor?.close()
        }
        return value
    }

    /**
     * Logs the full stack trace, or null when ex is null. It then returns a new empty map, so this
     * callback adds no entries.
     */
    override fun onCrashCaught(thread: Thread?, ex: Throwable?): Map<*, *> {
        Log.e("CrashCaughtCallback", "捕捉到异常: ${if (ex != null) Log.getStackTraceString(ex) else null}")

        // 返回空数据
        return mutableMapOf<String, Any>().apply {

        }
    }

}
