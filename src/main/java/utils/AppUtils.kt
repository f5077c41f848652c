/*
 * Collects static helpers used across the app: file reading, writing, copying and deletion,
 * argument and state checks that throw standard exceptions, Room-style cursor column lookup,
 * camera error conversion, view tagging, and choosing a device-ID supplier from the build's brand
 * and system properties. The helpers are independent apart from a few chains: ensureDirectory
 * calls deleteRecursively, which calls deleteFileSafely on each file, and checkArgumentFormat
 * builds its message with formatMessage. The class instance also serves as a DefaultProvider and
 * returns a fixed list of search modes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package utils

import android.content.Context
import android.database.Cursor
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat
import androidx.camera.core.CameraUnavailableException
import app.common.callback.DocStoreKey
import app.key.ContextStringProvider
import cn.pelrodor.ai.config.api.model.KeyValueModel
import cn.pelrodor.ai.configs.core.setting.DefaultProvider
import com.alibaba.openid.device.HonorDeviceIdSupplier
import com.alibaba.openid.device.HuaweiDeviceIdSupplier
import com.alibaba.openid.device.LenovoDeviceIdSupplier
import com.alibaba.openid.device.NubiaDeviceIdSupplier
import com.alibaba.openid.device.OppoDeviceIdSupplier
import com.alibaba.openid.device.SamsungDeviceIdSupplier
import com.alibaba.openid.device.VivoDeviceIdSupplier
import com.alibaba.openid.device.XiaomiDeviceIdSupplier
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.IOError
import java.io.IOException
import java.io.InputStreamReader
import java.util.Collections

open class AppUtils : DocStoreKey, DefaultProvider<List<KeyValueModel>> {
    companion object {
        @JvmField
        var instance: AppUtils? = null

        @JvmField
        var context: Context? = null

        @JvmStatic
        fun readFileToString(file: File): String? {
            // A missing file gives null, the same as a read failure, while an existing empty file
            // gives an empty string.
            if (!file.exists()) {
                return null
            }
            try {
                return FileReader(file).use { reader ->
                    val builder = StringBuilder()
                    val buffer = CharArray(1024)
                    while (true) {
                        // read returns -1 at end of stream, so the check for values of zero or
                        // less ends the loop.
                        val read = reader.read(buffer, 0, 1024)
                        if (read <= 0) {
                            break
                        }
                        builder.append(buffer, 0, read)
                    }
                    builder.toString()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: IOError) {
                e.printStackTrace()
            }
            return null
        }

        @JvmStatic
        fun clearArrayElement(index: Int, array: Array<Any?>) {
            // An index at or beyond the array size is ignored rather than thrown on.
            if (index < array.size) {
                array[index] = null
            }
        }

        @JvmStatic
        fun setViewTagRecursive(view: View, tag: String) {
            // Only views that have no tag under this key get one, so tags already set are kept,
            // but the walk still goes down into every child.
            if (view.getTag(2131204507) == null) {
                view.setTag(2131204507, tag)
            }
            if (view is ViewGroup) {
                var i = 0
                while (i < view.childCount) {
                    setViewTagRecursive(view.getChildAt(i), tag)
                    i++
                }
            }
        }

        @JvmStatic
        fun deleteFileSafely(file: File?): Boolean {
            try {
                // Returns false for a null file, a missing file, a failed delete or any exception,
                // so callers cannot tell these cases apart.
                if (file != null && file.exists()) {
                    return file.delete()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        @JvmStatic
        fun writeStringToFile(file: File, content: String) {
            try {
                // Passing false to FileWriter truncates the file first, so the old content is
                // replaced and not appended to; failures are only printed.
                FileWriter(file, false).use { writer ->
                    writer.write(content)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Throws the error for a null @NotNull argument (or a null @NotNull return value for index 4).
        @JvmStatic
        fun reportNull(i: Int) {
            // Index 4 selects the return-value message with two arguments, and every other index
            // selects the parameter message with three; for example, 2 gives "Argument for
            // @NotNull parameter 'newContainingDeclaration' of
            // kotlin/reflect/jvm/internal/impl/types/DescriptorSubstitutor.substituteTypeParameters
            // must not be null".
            val format = if (i != 4) "Argument for @NotNull parameter '%s' of %s.%s must not be null"
            else "@NotNull method %s.%s must not return null"
            val args = arrayOfNulls<Any>(if (i != 4) 3 else 2)
            when (i) {
                1, 6 -> args[0] = "originalSubstitution"
                2, 7 -> args[0] = "newContainingDeclaration"
                3, 8 -> args[0] = "result"
                4 -> args[0] = "kotlin/reflect/jvm/internal/impl/types/DescriptorSubstitutor"
                else -> args[0] = "typeParameters"
            }
            if (i != 4) {
                args[1] = "kotlin/reflect/jvm/internal/impl/types/DescriptorSubstitutor"
            } else {
                args[1] = "substituteTypeParameters"
            }
            if (i != 4) {
                args[2] = "substituteTypeParameters"
            }
            val message = String.format(format, *args)
            throw if (i != 4) IllegalArgumentException(message) else IllegalStateException(message)
        }

        @JvmStatic
        fun containsLetterOrNonAscii(s: String): Boolean {
            var found = false
            // An empty string returns false; otherwise the scan stops at the first character with
            // a code of 128 or more, or one that is a letter in any script.
            for (i in 0 until s.length) {
                val ch = s[i]
                if (ch.code >= 128 || Character.isLetter(ch)) {
                    found = true
                    break
                }
            }
            return found
        }

        @JvmStatic
        fun requireTrue(expression: Boolean?) {
            // A null argument fails at the !! with a NullPointerException, not with an
            // IllegalArgumentException.
            if (!expression!!) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun checkArgument(errorMessage: String?, expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException(errorMessage)
            }
        }

        @JvmStatic
        fun checkArgumentFormat(messageTemplate: String, messageArgs: Array<Any?>, expression: Boolean) {
            if (!expression) {
                // The message is built only when the check fails, so a passing check does no
                // formatting.
                throw IllegalArgumentException(formatMessage(messageTemplate, *messageArgs))
            }
        }

        @JvmStatic
        fun checkEntryNotNull(key: Any?, value: Any?) {
            if (key == null) {
                // For a key of "a" and a null value, the message reads "null value in entry:
                // a=null"; the key is checked first, so a null key wins when both are null.
                throw NullPointerException("null key in entry: null=" + value)
            }
            if (value == null) {
                throw NullPointerException("null value in entry: " + key + "=null")
            }
        }

        @JvmStatic
        fun checkNotNegative(value: Int, name: String) {
            if (value < 0) {
                throw IllegalArgumentException(name + " cannot be negative but was: " + value)
            }
        }

        @JvmStatic
        fun checkDistanceNotNegative(distance: Long) {
            if (distance < 0L) {
                throw IllegalArgumentException("distance cannot be negative but was: " + distance)
            }
        }

        @JvmStatic
        fun checkNotNull(reference: Any?, message: String?) {
            if (reference == null) {
                // A null message becomes the text "null" through toString, not a null exception
                // message.
                throw NullPointerException(message.toString())
            }
        }

        @JvmStatic
        fun checkPositive(value: Int, name: String) {
            // Zero fails here, unlike checkNotNegative, which accepts it.
            if (value <= 0) {
                throw IllegalArgumentException(name + " must be positive but was: " + value)
            }
        }

        @JvmStatic
        fun checkCanRemove(canRemove: Boolean) {
            if (!canRemove) {
                throw IllegalStateException("no calls to next() since the last call to remove()")
            }
        }

        @JvmStatic
        fun checkState(expression: Boolean) {
            if (!expression) {
                throw IllegalStateException()
            }
        }

        @JvmStatic
        fun toCameraUnavailableException(compat: CameraAccessExceptionCompat): CameraUnavailableException {
            // Reasons 1 to 5 pass through unchanged, 10001 becomes 6, and any other reason becomes
            // 0; the original exception is kept as the cause.
            val error = when (compat.reason) {
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                5 -> 5
                10001 -> 6
                else -> 0
            }
            return CameraUnavailableException(error, compat)
        }

        @JvmStatic
        fun ensureDirectory(dir: File) {
            // A path that already is a directory is left as it is; a regular file in its place is
            // deleted before the directories are created.
            if (!dir.isDirectory) {
                try {
                    deleteRecursively(dir)
                    dir.mkdirs()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun copyFile(source: File, target: File): Boolean {
            try {
                FileInputStream(source).use { input ->
                    FileOutputStream(target).use { output ->
                        val inChannel = input.channel
                        val outChannel = output.channel
                        var remaining = inChannel.size()
                        while (remaining > 0L) {
                            // The position is the size minus what remains, so the loop resumes
                            // after a partial transfer; for a 100-byte file, a first transfer of
                            // 60 leaves 40, and the next call starts at 60.
                            remaining -= inChannel.transferTo(inChannel.size() - remaining, remaining, outChannel)
                        }
                    }
                }
                return true
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            return false
        }

        @JvmStatic
        fun deleteRecursively(file: File) {
            if (file.isDirectory) {
                // Children are deleted first because a directory can only be removed once it is
                // empty; listFiles returns null for paths it cannot list, and those are skipped.
                val children = file.listFiles()
                if (children != null) {
                    for (child in children) {
                        deleteRecursively(child)
                    }
                }
            }
            deleteFileSafely(file)
        }

        // Replaces each "%s" in order; leftover arguments are appended in square brackets.
        @JvmStatic
        fun formatMessage(template: String, vararg args: Any?): String {
            // The capacity estimate allows about 16 characters per argument on top of the template
            // length.
            val builder = StringBuilder(args.size * 16 + template.length)
            var argIndex = 0
            var templateStart = 0
            while (argIndex < args.size) {
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template.substring(templateStart, placeholderStart))
                builder.append(args[argIndex])
                // Skipping the two placeholder characters keeps later searches from matching the
                // same "%s" again; for example, "a %s b" with the arguments 1 and 2 gives "a 1 b
                // [2]".
                templateStart = placeholderStart + 2
                argIndex++
            }
            builder.append(template.substring(templateStart))
            // Placeholders left over once the arguments run out stay as literal "%s" text in the
            // output.
            if (argIndex < args.size) {
                builder.append(" [")
                builder.append(args[argIndex])
                for (i in argIndex + 1 until args.size) {
                    builder.append(", ")
                    builder.append(args[i])
                }
                builder.append(']')
            }
            return builder.toString()
        }

        @JvmStatic
        fun getColumnIndexOrThrow(c: Cursor, name: String): Int {
            // The lookup tries the plain name, then the name wrapped in backticks, and on API 25
            // or lower looks for a column ending in ".name" or "`...name`"; for example, "id"
            // matches "user.id".
            var columnIndex = c.getColumnIndex(name)
            if (columnIndex < 0) {
                columnIndex = c.getColumnIndex("`" + name + "`")
                if (columnIndex < 0) {
                    columnIndex = -1
                    // Older platforms may report columns prefixed with a table name.
                    if (Build.VERSION.SDK_INT <= 25 && name.length != 0) {
                        val columnNames = c.columnNames
                        val suffix = "." + name
                        val quotedSuffix = "." + name + "`"
                        var index = 0
                        for (columnName in columnNames) {
                            // The length floor of name length plus 2 requires at least one
                            // character and a dot before the name, so the bare name cannot match
                            // on its own.
                            if (columnName.length >= name.length + 2 &&
                                (columnName.endsWith(suffix) || columnName[0] == '`' && columnName.endsWith(quotedSuffix))
                            ) {
                                columnIndex = index
                                break
                            }
                            index++
                        }
                    }
                }
            }
            if (columnIndex >= 0) {
                return columnIndex
            }
            // Column names are gathered only to build the error message, so a failure here is
            // logged and replaced with "unknown" and does not hide the missing-column error.
            val availableColumns = try {
                c.columnNames.joinToString()
            } catch (e: Exception) {
                Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
                "unknown"
            }
            throw IllegalArgumentException("column '" + name + "' does not exist. Available columns: " + availableColumns)
        }

        @JvmStatic
        fun createDeviceIdSupplier(): ContextStringProvider? {
            // An empty brand gives null before any other test runs, including the manufacturer
            // test.
            val brand = Build.BRAND
            if (TextUtils.isEmpty(brand)) {
                return null
            }
            // The manufacturer test comes before the brand groups, so a device that matches it
            // gets HonorDeviceIdSupplier even when its brand would also match the next group.
            if (Build.MANUFACTURER.equals("HONOR", ignoreCase = true)) {
                return HonorDeviceIdSupplier()
            }
            if (brand.equals("huawei", ignoreCase = true) || brand.equals("honor", ignoreCase = true) || brand.equals("华为", ignoreCase = true)) {
                return HuaweiDeviceIdSupplier()
            }
            // Devices whose brand is not in the list but that report either of these system
            // properties still get HuaweiDeviceIdSupplier.
            val emui = getSystemProperty("ro.build.version.emui")
            val harmonyOS = getSystemProperty("hw_sc.build.platform.version")
            if (!TextUtils.isEmpty(emui) || !TextUtils.isEmpty(harmonyOS)) {
                return HuaweiDeviceIdSupplier()
            }
            if (brand.equals("xiaomi", ignoreCase = true) || brand.equals("redmi", ignoreCase = true) || brand.equals("meitu", ignoreCase = true) ||
                brand.equals("小米", ignoreCase = true) || brand.equals("blackshark", ignoreCase = true)
            ) {
                return XiaomiDeviceIdSupplier()
            }
            if (brand.equals("vivo", ignoreCase = true)) {
                return VivoDeviceIdSupplier()
            }
            if (brand.equals("oppo", ignoreCase = true) || brand.equals("oneplus", ignoreCase = true) || brand.equals("realme", ignoreCase = true)) {
                return OppoDeviceIdSupplier()
            }
            if (brand.equals("lenovo", ignoreCase = true) || brand.equals("zuk", ignoreCase = true)) {
                return LenovoDeviceIdSupplier()
            }
            if (brand.equals("nubia", ignoreCase = true)) {
                return NubiaDeviceIdSupplier()
            }
            if (brand.equals("samsung", ignoreCase = true)) {
                return SamsungDeviceIdSupplier()
            }
            if (brand.equals("meizu", ignoreCase = true) || brand.equals("mblu", ignoreCase = true)) {
                return app.compat.AppUtils()
            }
            // The last fallback reads a property through the SystemProperties class by reflection;
            // any failure in that lookup leaves isFlyme false, so the method returns null.
            var isFlyme = false
            try {
                val clz = Class.forName("android.os.SystemProperties")
                isFlyme = !TextUtils.isEmpty(
                    clz.getMethod("get", String::class.java, String::class.java)
                        .invoke(clz, "ro.build.flyme.version", "") as String?
                )
            } catch (e: Exception) {
            }
            if (!isFlyme) {
                return null
            }
            return app.compat.AppUtils()
        }

        @JvmStatic
        fun getSystemProperty(propName: String): String? {
            var reader: BufferedReader? = null
            try {
                // Runs the getprop shell command and returns only the first line of its output;
                // any failure, such as an exec error, is logged and gives null.
                val process = Runtime.getRuntime().exec("getprop " + propName)
                reader = BufferedReader(InputStreamReader(process.inputStream), 1024)
                val line = reader.readLine()
                reader.close()
                return line
            } catch (e: Exception) {
                Log.e("RomUtils--->", "Unable to read sysprop " + propName, e)
                return null
            } finally {
                if (reader != null) {
                    try {
                        reader.close()
                    } catch (e: IOException) {
                        Log.e("RomUtils--->", "Exception while closing InputStream", e)
                    }
                }
            }
        }

        @JvmStatic
        fun <T> singletonListOf(element: T): List<T> {
            // Collections.singletonList returns an immutable one-element list, so add or remove
            // calls on it throw UnsupportedOperationException.
            val list = Collections.singletonList(element)
            return list
        }

        @JvmStatic
        fun packFloatPair(first: Float, second: Float): Long {
            // The raw bits of first fill the high 32 bits and those of second the low 32; the mask
            // stops a negative second value from sign-extending over the first.
            return (first.toRawBits().toLong() shl 32) or (second.toRawBits().toLong() and 0xFFFFFFFFL)
        }
    }

    /**
     * Returns a new list of key and label pairs on each call; the empty key and SEARCH_CHATBOT
     * share the same label.
     */
    fun getSearchModes(): List<KeyValueModel> {
        return listOf(
            KeyValueModel("", "通用搜索"),
            KeyValueModel("SEARCH_CHATBOT", "通用搜索"),
            KeyValueModel("COMPLEX_CHATBOT", "深度搜索"),
            KeyValueModel("NET_DEEPSEEK", "深度思考"),
            KeyValueModel("MANUS_CHATBOT", "高级研究"),
            KeyValueModel("CHEN_TRANSLATION", "翻译"),
            KeyValueModel("URL_SUMMARY", "网页总结"),
            KeyValueModel("SCHOLAR_SEARCH", "学术搜索")
        )
    }
}
