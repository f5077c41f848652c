/*
 * Identifies the device maker and reads system properties. brand is computed once, lazily, by
 * matching Build.MANUFACTURER against known names without regard to case, and falls back to
 * UNKNOWN. getProp runs the getprop shell command and returns the first line of its output.
 */
package cn.pelrodor.ai.common.util

import android.os.Build
import com.tencent.mmkv.MMKV
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object RomUtils {
    enum class Brand {
        UNKNOWN, HUAWEI, XIAOMI, MEIZU, VIVO, OPPO,
        SAMSUNG, SONY, LG, HTC, MOTOROLA
    }

    val brand by lazy {
        when {
            Build.MANUFACTURER.equals("huawei", ignoreCase = true) -> Brand.HUAWEI
            Build.MANUFACTURER.equals("xiaomi", ignoreCase = true) -> Brand.XIAOMI
            Build.MANUFACTURER.equals("meizu", ignoreCase = true) -> Brand.MEIZU
            Build.MANUFACTURER.equals("vivo", ignoreCase = true) -> Brand.VIVO
            Build.MANUFACTURER.equals("oppo", ignoreCase = true) -> Brand.OPPO
            Build.MANUFACTURER.equals("samsung", ignoreCase = true) -> Brand.SAMSUNG
            Build.MANUFACTURER.equals("sony", ignoreCase = true) -> Brand.SONY
            Build.MANUFACTURER.equals("lg", ignoreCase = true) -> Brand.LG
            Build.MANUFACTURER.equals("htc", ignoreCase = true) -> Brand.HTC
            Build.MANUFACTURER.equals("motorola", ignoreCase = true) -> Brand.MOTOROLA
            else -> Brand.UNKNOWN
        }
    }

    /**
     * Opened without a mode argument, so MMKV uses its default single-process mode, unlike the
     * multi-process stores in the other files.
     */
    val romStore: MMKV = MMKV.mmkvWithID("rom")

    fun getProp(prop: String): String? {
        var reader: BufferedReader? = null
        var p: Process? = null
        // Any exception, such as a failed exec, yields null instead of propagating.
        try {
            p = Runtime.getRuntime().exec("getprop $prop")  //Android 通过exec执行shell命令
            reader = BufferedReader(InputStreamReader(p.inputStream), 1024)  //通过缓冲字符输入流包装字节输入流
            // readLine returns null if the command printed nothing.
            return reader.readLine()
        } catch (e: Exception) {
            return null
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
            }
            // The process is destroyed on every path, success included, after the reader is
            // closed.
            p?.destroy()

        }
    }
}
