/*
 * Turns a color string into an Android ARGB int, or null when it cannot be read. Strings with an
 * "rgb" or "rgba" prefix (any case) go to parseRgbColor. Every other string, including "#" hex,
 * goes to Color.parseColor. Any exception thrown on the way becomes null.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio

import android.graphics.Color

/** 颜色解析工具 支持格式：#RRGGBB、#AARRGGBB、rgba(r,g,b,a)、rgb(r,g,b) */
object ColorParser {
    /** 解析颜色字符串，返回Android Color int 值，解析失败返回 null */
    fun parseColor(colorStr: String): Int? {
        val trimmed = colorStr.trim()
        try {
            val color: Int?
            if (trimmed.startsWith("#")) {
                // 标准 Hex 格式（#RRGGBB/#AARRGGBB）
                color = Color.parseColor(trimmed)
            } else if (trimmed.startsWith("rgba", ignoreCase = true) || trimmed.startsWith(
                    "rgb",
                    ignoreCase = true
                )
            ) {
                // rgba(r,g,b,a) 或 rgb(r,g,b) 格式
                color = parseRgbColor(trimmed)
            } else {
                // 直接尝试 Color.parseColor
                color = Color.parseColor(trimmed)
            }
            return color
        } catch (e: Exception) {
            // Color.parseColor throws IllegalArgumentException for an unknown name or bad hex, so
            // the failure surfaces here as null.
            return null
        }
    }

    /**
     * 解析 rgba(r,g,b,a) 或 rgb(r,g,b) 格式为 ARGB int 返回null 如果格式不匹配或参数非法
     *
     * @param rgbStr rgba(r,g,b,a) 或 rgb(r,g,b) 格式的颜色字符串
     */
    fun parseRgbColor(rgbStr: String): Int? {
        // Text without "(" or ")" yields "", which splits into one empty part and fails the size
        // check below.
        val inner =
            rgbStr.substringAfter("(", "").substringBefore(")", "") // 取括号内内容：rgba(126,87,194,0.3) → 126,87,194,0.3
        val parts: List<String> =
            inner.split(",").map { it.trim() }
        // Extra parts beyond the fourth are ignored; fewer than three cannot form a color.
        if (parts.size < 3) return null

        val r: Int? = parts.get(0).toIntOrNull()
        val g: Int? = parts.get(1).toIntOrNull()
        val b: Int? = parts.get(2).toIntOrNull()
        if (r == null || g == null || b == null) return null

        // alpha 可选（3 值时默认 100%）
        val a: Int
        if (parts.size >= 4) {
            val alphaFloat: Float? = parts.get(3).toFloatOrNull()
            // Alpha is a 0–1 fraction scaled to 0–255: 0.3 gives 76.5, truncated to 76. An
            // unparseable alpha falls back to 1.0, which gives 255.
            val alphaPercent = ((alphaFloat ?: 1.0f) * 255.0f).toInt()
            a = alphaPercent.coerceIn(0, 255)
        } else {
            a = 255
        }

        // Channels outside 0–255 are clamped rather than rejected, so rgb(300,-5,10) becomes
        // 255,0,10.
        return Color.argb(
            a,
            r.coerceIn(0, 255),
            g.coerceIn(0, 255),
            b.coerceIn(0, 255)
        )
    }
}
