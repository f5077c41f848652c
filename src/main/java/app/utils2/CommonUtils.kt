/*
 * CommonUtils is a SharingStarted policy that emits START once, with a helper that launches an
 * Activity or Service from a class name. Its companion holds unrelated static helpers: gzip
 * compress and decompress, incremental UTF-8 validation, overflow and range checks, capture-flag
 * formatting, and package version lookup. The companion also joins and splits two strings around
 * "##": joinWithDoubleHash passes "##" as the middle piece, and splitKeyPair accepts only input
 * that splits into exactly two parts on it. Besides these helpers, the companion shares three
 * mutable static slots that start as null.
 */
package app.utils2

import android.app.Activity
import android.app.Service
import android.content.ContextWrapper
import android.content.Intent
import android.support.v4.media.StringHelpers
import android.support.v4.media.StringMapHelpers
import android.text.TextUtils
import app.core.AppHolder
import cn.pelrodor.ai.home.impl.ui.attachment.contract.PanelFunction
import cn.pelrodor.ai.home.impl.viewmodel.VoiceModeOrBundleFunction
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlin.random.Random
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf

class CommonUtils(@JvmField val mode: Int) : SharingStarted {
    /**
     * A single START is emitted whatever subscriptionCount reports, so sharing starts at once and
     * no STOP is ever sent.
     */
    override fun command(subscriptionCount: StateFlow<Int>): Flow<SharingCommand> = flowOf(SharingCommand.START)

    /**
     * The "SharingStarted.Eagerly" label is used only when mode is 9; any other mode falls back to
     * the default Object toString.
     */
    override fun toString() = if (mode!=9) super.toString() else "SharingStarted.Eagerly"

    /**
     * Returns false for null input, for names without a dot, or when anything throws, since every
     * Throwable is swallowed. It returns true once an Intent was built, even if the class is
     * neither an Activity nor a Service and nothing was started.
     */
    fun startComponentByName(str: String?): Boolean {
        if (str != null) {
            if (str.contains(".")){
                try {
                    val className: Class<*> = Class.forName(str)
                    val intent = Intent(AppHolder.getInstance(), className)
                    if (Activity::class.java.isAssignableFrom(className)){
                        // Only activities get FLAG_ACTIVITY_NEW_TASK; services receive the intent
                        // unchanged.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        AppHolder.getInstance().startActivity(intent)
                    } else if (Service::class.java.isAssignableFrom(className)) {
                        AppHolder.getInstance().startService(intent)
                    }
                    return true
                } catch (th : Throwable){
                }
            }
        }
        return false
    }

    companion object{
        @JvmField
        var instance : CommonUtils? = null

        @JvmField
        var voiceModeFunction : VoiceModeOrBundleFunction? = null

        @JvmField
        var panelFunction : PanelFunction? = null

        @JvmStatic
        fun randomRangeMessage(num1:Number?, num2:Number?) = "Random range is empty: [${num1}, ${num2})."

        @JvmStatic
        fun checkOverflow(first:Int, second:Int, condition: Boolean, methodName: String?) {
            if (!condition) {
                throw ArithmeticException("overflow: $methodName($first, $second)")
            }
        }

        @JvmStatic
        fun checkMultiplyOverflow(value:Long, condition: Boolean) {
            if (!condition) {
                throw ArithmeticException("overflow: checkedMultiply(${value}, 64)")
            }
        }

        @JvmStatic
        fun joinWithDoubleHash(first: String?, second: String?) = StringHelpers.concatThree(first, "##", second)

        @JvmStatic
        fun describeCaptureFlags(flags: Int): String {
            val arrayList = ArrayList<String>()
            if ((flags and 4) != 0) {
                arrayList.add("IMAGE_CAPTURE")
            }
            if ((flags and 1) != 0) {
                arrayList.add("PREVIEW")
            }
            if ((flags and 2) != 0) {
                arrayList.add("VIDEO_CAPTURE")
            }
            val stringBuilder = StringBuilder()
            val it = arrayList.iterator()
            if (it.hasNext()) {
                // "|" is appended only when another item follows, so there is never a trailing
                // separator.
                while (true) {
                    stringBuilder.append(it.next())
                    if (!it.hasNext()) {
                        break
                    }
                    stringBuilder.append("|")
                }
            }
            return stringBuilder.toString()
        }

        @JvmStatic
        fun getVersionCode(context: ContextWrapper): Int {
            // Looks up this app's own package with flags 0. Any failure is logged under the
            // "CodeLocator" tag and yields 0, so callers cannot tell a failure from a real code of
            // 0.
            return try {
                val packageManager = context.packageManager
                val packageName: String = context.packageName
                val packageInfo = packageManager.getPackageInfo(packageName, 0)
                packageInfo.versionCode
            } catch (e: Throwable) {
                StringHelpers.logDebugStackTrace(e, StringBuilder("getVersionName error "), "CodeLocator")
                0
            }
        }

        @JvmStatic
        fun getVersionName(context: ContextWrapper): String? {
            // On failure this returns null, which looks the same as a package that declares no
            // versionName.
            return try {
                val packageManager = context.packageManager
                val packageName = context.packageName
                val packageInfo = packageManager.getPackageInfo(packageName, 0)
                packageInfo.versionName
            } catch (e: Throwable) {
                StringHelpers.logDebugStackTrace(e, StringBuilder("getVersionName error "), "CodeLocator")
                null
            }
        }

        @JvmStatic
        fun gzipCompress(data: ByteArray?): ByteArray? {
            // Null and empty arrays are returned as they are, without compression, so an empty
            // input never gets a gzip header.
            if (data == null || data.size == 0)
                return data
            var out: ByteArrayOutputStream? = null
            var gzip: GZIPOutputStream? = null
            try {
                out = ByteArrayOutputStream()
                gzip = GZIPOutputStream(out, data.size)
                gzip.write(data)
                // finish() flushes the deflater and writes the gzip trailer; calling toByteArray
                // before it would return truncated data.
                gzip.finish()
                return out.toByteArray()
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            } finally {
                try {
                    gzip?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                try {
                    out?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun encodeTwoByteUtf8(first: Int, second: Int): Int {
            // Returns -1 if either byte is above its threshold; otherwise it packs first into the
            // low byte and second shifted by 8. For example, first=-30 and second=-100 give -30
            // xor -25600 = 40162.
            return if (first > -12 || second > -65) {
                -1
            } else first xor (second shl 8)
        }

        @JvmStatic
        fun decodeUtf8Partial(start: Int, limit: Int, bytes: ByteArray): Int {
            // start is the index just after the lead byte, so limit-start counts the trailing
            // bytes present. Callers only pass 0 to 2, and any other count throws AssertionError.
            val first: Byte = bytes[start - 1]
            val second: Byte
            val third: Byte
            return when (limit - start) {
                0 -> if (first > -12) -1 else first.toInt()
                1 -> encodeTwoByteUtf8(first.toInt(), bytes[start].toInt())
                2 -> {
                    second = bytes[start]
                    third = bytes[start + 1]
                    // All three bytes go into one int: lead in bits 0-7, second shifted by 8,
                    // third shifted by 16. Any byte above its threshold gives -1.
                    if (first > -12 || second > -65 || third > -65) -1 else (second.toInt() shl 8) xor first.toInt() xor (third.toInt() shl 16)
                }
                else -> throw AssertionError()
            }
        }

        // Returns 0 for well-formed UTF-8, -1 for malformed input, otherwise the state of a trailing incomplete sequence
        @JvmStatic
        fun validateUtf8(start: Int, limit: Int, bytes: ByteArray): Int {
            var index = start
            // Non-negative bytes are skipped in a fast loop; if the whole slice is such bytes, the
            // result is 0.
            while (index < limit && bytes[index] >= 0) {
                index++
            }
            if (index >= limit) {
                return 0
            }
            while (index < limit) {
                val next = index + 1
                val first = bytes[index].toInt()
                if (first < 0) {
                    if (first < -32) {
                        // A two-byte lead with nothing after it returns the lead itself. That
                        // value is below -32, so it can never be confused with 0 or -1.
                        if (next >= limit) {
                            return first
                        }
                        if (first >= -62) {
                            // index moves on before the second byte is checked; if that check
                            // fails, control falls to the -1 return below.
                            index += 2
                            if (bytes[next] <= -65) {
                                continue
                            }
                        }
                    } else if (first < -16) {
                        // When fewer than two bytes follow, the partial state comes from
                        // decodeUtf8Partial instead of being rejected.
                        if (next >= limit - 1) {
                            return decodeUtf8Partial(next, limit, bytes)
                        }
                        val thirdIndex = index + 2
                        val second = bytes[next].toInt()
                        // The second byte is held to a narrower range when the lead is -32 or -19;
                        // a failed check falls through to -1.
                        if (second <= -65 && (first != -32 || second >= -96) && (first != -19 || second < -96)) {
                            index += 3
                            if (bytes[thirdIndex] <= -65) {
                                continue
                            }
                        }
                    } else {
                        if (next >= limit - 2) {
                            return decodeUtf8Partial(next, limit, bytes)
                        }
                        val thirdIndex = index + 2
                        var second = bytes[next].toInt()
                        if (second <= -65) {
                            // Adding 112 and then folding in the lead shifted left 28 puts both
                            // range checks into one arithmetic shift, which must be 0.
                            second += 112
                            if ((second + (first shl 28)) shr 30 == 0) {
                                val fourthIndex = index + 3
                                if (bytes[thirdIndex] <= -65) {
                                    index += 4
                                    if (bytes[fourthIndex] <= -65) {
                                        continue
                                    }
                                }
                            }
                        }
                    }
                    // This is reached only when a range check above failed, because each valid
                    // sequence jumps back with continue.
                    return -1
                }
                // A non-negative byte found after the first lead byte advances by one.
                index = next
            }
            return 0
        }

        @JvmStatic
        fun buildMd5Key(id: String?, key: String?, algorithm: String?): String? {
            // When algorithm equals the literal "motu_md5", key comes before id; any other value,
            // including null, puts id first.
            return if ("motu_md5" == algorithm) StringMapHelpers.concatTwo(key, id) else StringMapHelpers.concatTwo(id, key)
        }

        @JvmStatic
        fun gzipDecompress(data: ByteArray?): ByteArray? {
            var byteArrayInputStream: ByteArrayInputStream? = null
            var byteArrayOutputStream: ByteArrayOutputStream? = null
            var gZIPInputStream:GZIPInputStream? = null

            try {
                // A null input throws here and, like a bad header, truncated data or an empty
                // array, is silently turned into null.
                byteArrayInputStream = ByteArrayInputStream(data!!)
                gZIPInputStream = GZIPInputStream(byteArrayInputStream)
                byteArrayOutputStream = ByteArrayOutputStream()
                val buffer = ByteArray(1024)

                // Reads 1024-byte chunks until read returns -1. The return inside try still runs
                // the finally block, which closes all three streams.
                while (true) {
                    val read = gZIPInputStream.read(buffer, 0, buffer.size)
                    if (read != -1) {
                        byteArrayOutputStream.write(buffer, 0, read)
                    } else {
                        byteArrayOutputStream.flush()
                        return byteArrayOutputStream.toByteArray()
                    }
                }
            } catch (e: Exception) {
            } finally {
                try {
                    byteArrayOutputStream?.close()
                } catch (e: Exception) {
                }
                try {
                    gZIPInputStream?.close()
                } catch (e: IOException) {
                }
                try {
                    byteArrayInputStream?.close()
                } catch (e: IOException) {
                }
            }
            return null
        }

        @JvmStatic
        fun equalsNullSafe(first: Any?, second: Any?): Boolean {
            // The same reference, including both null, is true; otherwise first must be non-null
            // and equal() decides, so (null, "a") is false.
            return if (first !== second) first != null && first == second else true
        }

        @JvmStatic
        fun nextIntInRange(random: Random.Default, range: IntRange): Int {
            when {
                range.isEmpty() -> throw IllegalArgumentException("Cannot get random in empty range: ${range}")
                // nextInt(from, until) excludes until, so last+1 is used when that cannot
                // overflow.
                range.last < Int.MAX_VALUE -> return random.nextInt(range.first, range.last + 1)
                // When last is Int.MAX_VALUE, the range shifts down by one and back up. For
                // example, 5..MAX_VALUE draws nextInt(4, MAX_VALUE)+1, which lands in
                // 5..MAX_VALUE.
                range.first > Int.MIN_VALUE -> return random.nextInt(range.first - 1, range.last) + 1
                else -> return random.nextInt()
            }
        }

        @JvmStatic
        fun splitKeyPair(str: String?): Array<String>? {
            if (TextUtils.isEmpty(str)) {
                return null
            }
            val split = TextUtils.split(str, "##") ?: return null
            if (split.size != 2) {
                return null
            }
            return split
        }

    }
}
