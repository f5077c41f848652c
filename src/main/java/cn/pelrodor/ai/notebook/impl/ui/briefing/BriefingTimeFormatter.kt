/*
 * Turns a briefing timestamp into a short label: today and yesterday get a word plus HH:mm, older
 * times get MM-dd HH:mm.
 */
package cn.pelrodor.ai.notebook.impl.ui.briefing

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

// ---- 时间格式化 ----

object BriefingTimeFormatter {

    /**
     * Tried in order, and the first pattern that parses wins.
     */
    private val dateFormats = listOf(
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()),
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()),
    )
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val dateTimeFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())

    fun formatBriefingTime(raw: String?): String {
        if (raw.isNullOrBlank()) return ""

        // If neither pattern parses, a digits-only string is read as epoch milliseconds; anything
        // else returns raw unchanged, so "abc" gives "abc".
        val date: Date? = dateFormats.firstNotNullOfOrNull { format ->
            try { format.parse(raw) } catch (_: Exception) { null }
        } ?: raw.toLongOrNull()?.let { Date(it) }

        if (date == null) return raw

        val today = Calendar.getInstance()
        val target = Calendar.getInstance().apply { time = date }
        val isToday = today.get(Calendar.YEAR) == target.get(Calendar.YEAR) &&
                today.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)
        // Both checks compare within one calendar year, so a time on the last day of a year viewed
        // on the first day of the next is not yesterday and falls through to MM-dd HH:mm.
        val isYesterday = today.get(Calendar.YEAR) == target.get(Calendar.YEAR) &&
                today.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR) == 1

        return when {
            isToday -> "今天 ${timeFormat.format(date)}"
            isYesterday -> "昨天 ${timeFormat.format(date)}"
            else -> dateTimeFormat.format(date)
        }
    }
}
