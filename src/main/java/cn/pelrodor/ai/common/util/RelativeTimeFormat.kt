/*
 * Turns timestamps into Chinese relative-time strings, day-group labels and formatted dates, and
 * makes the first occurrence of a key in styled text clickable. Each relative formatter subtracts
 * the given millis from the current clock, so a future timestamp gives a negative difference and
 * lands in the first, "just now" branch. Calendar checks use Calendar.getInstance, which uses the
 * default time zone and locale, and compare era and year together with the day, week or month
 * fields. The day helpers are also used inside the formatters.
 */
package cn.pelrodor.ai.common.util

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import app.ui.widget.ActionSpan
import cn.pelrodor.ai.common.ui.view.CustomClickRegionCheckBox
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

object RelativeTimeFormat {
    /**
     * Used as the threshold for indexOf, which gives -1 when the key is absent.
     */
    const val ZERO = 0

    /***
     * 邮箱正则
     */
    private val REGEX_LINK = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")

    /***
     * 手机号正则,13,15,18开头，11位数
     */
    private val REGEX_MOBILE = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$")

    /**
     * SimpleDateFormat instances are not thread-safe, so each thread gets its own through
     * ThreadLocal.
     */
    private val FORMATTER_DATETIME = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        }
    }

    private val FORMATTER_DATE = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat("yyyy-MM-dd")
        }
    }

    /***
     * 为文本中首次出现的key设置点击事件
     */
    @JvmStatic
    fun linkifyText(
        ssb: SpannableStringBuilder,
        key: String,
        cb: CustomClickRegionCheckBox?,
        action: () -> Unit
    ) {
        // Only the first occurrence gets a span; later occurrences of the same key stay plain.
        val index = ssb.indexOf(key)
        if (index < ZERO) {
            return
        }

        val span = ActionSpan(action)
        // With INCLUSIVE_INCLUSIVE, text inserted at either end of the span becomes part of the
        // clickable range.
        ssb.setSpan(span, index, index + key.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        if (cb != null) {
            // A ClickableSpan only gets taps with LinkMovementMethod. A transparent highlight
            // hides the tap background.
            cb.movementMethod = LinkMovementMethod.getInstance()
            cb.highlightColor = Color.TRANSPARENT
        }
    }

    /**
     * 转化毫秒数为相对时间，如30分钟前、1小时前
     */
    @JvmStatic
    fun formatRelativeTime(millis: Long): String {
        // Example: a diff of 90,000 ms is under one hour, so it gives 90000 / 60000 = 1 and
        // "1分钟前".
        val diff = System.currentTimeMillis() - millis
        val relativeTimeStr: String
        relativeTimeStr = if (diff < 60 * 1000) {
            AppUtils.getStringFormatted(R.string.just_now)
        } else if (diff < 60 * 60 * 1000) {
            val minute = diff / (60 * 1000)
            minute.toString() + "分钟前"
        } else {
            // This is reached only when the diff is one hour or more. Same calendar day gives
            // whole hours; otherwise anything under seven days is shown in days.
            if (isToday(millis)) {
                val hour = diff / (60 * 60 * 1000)
                hour.toString() + "小时前"
            } else if (diff < 7 * 24 * 60 * 60 * 1000) {
                val day = diff / (24 * 60 * 60 * 1000)
                // A timestamp from yesterday that is less than 24 hours old gives day 0. Example:
                // 23:00 yesterday seen at 01:00 gives a 2 h diff and "2小时前".
                if (day >= 1) {
                    day.toString() + "天前"
                } else {
                    val hour = diff / (60 * 60 * 1000)
                    hour.toString() + "小时前"
                }
            } else {
                // Beyond seven days the year is shown only when the timestamp falls in a different
                // calendar year from now.
                val nowCalendar = Calendar.getInstance()
                nowCalendar.time = Date()
                val thenCalendar = Calendar.getInstance()
                thenCalendar.time = Date(millis)
                if (nowCalendar[Calendar.ERA] == thenCalendar[Calendar.ERA]
                    && nowCalendar[Calendar.YEAR] == thenCalendar[Calendar.YEAR]
                ) {
                    formatDate("MM-dd", Date(millis))
                } else {
                    formatDate("yyyy-MM-dd", Date(millis))
                }
            }
        }
        return relativeTimeStr
    }

    /**
     * 转化毫秒数为短相对时间，如30分钟前、1小时前 （超过一周的时候显示具体日期）
     */
    @JvmStatic
    fun formatShortRelativeTime(millis: Long): String {
        // Unlike formatRelativeTime, the thresholds here are fixed 24-hour windows rather than
        // calendar days. Example: a 30-hour diff gives "1天前" even when the timestamp is on the
        // same day.
        val diff = System.currentTimeMillis() - millis
        val res: String
        res = when {
            diff < 60 * 1000 -> {
                "刚刚"
            }
            diff < 60 * 60 * 1000 -> {
                val minute = diff / (60 * 1000)
                minute.toString() + "分钟前"
            }
            diff < 24 * 60 * 60 * 1000 -> {
                val hour = diff / (60 * 60 * 1000)
                hour.toString() + "小时前"
            }
            diff < 7 * 24 * 60 * 60 * 1000 -> {
                val day = diff / (24 * 60 * 60 * 1000)
                day.toString() + "天前"
            }
            // Anything under 365 days shows MM-dd without a year, even when the timestamp is in
            // the previous calendar year.
            diff < 365L * 24 * 60 * 60 * 1000 -> {
                val sdf = SimpleDateFormat("MM-dd", Locale.CHINA)
                sdf.format(Date(millis))
            }
            else -> {
                val day = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                day.format(Date(millis))
            }
        }
        return res
    }

    /**
     * 返回日期所属分组：今天、本周、本月、上月或更早
     */
    @JvmStatic
    fun formatDayLabel(millis: Long): String {
        // Each check is tried in order (today, this week, this month, previous month) and the
        // first match wins, so a day in this week that falls in the previous month is labelled
        // "本周".
        val res = when {
            isToday(millis) -> {
                "今天"
            }
            else -> {
                val weekNow = Calendar.getInstance()
                weekNow.time = Date()
                val weekThen = Calendar.getInstance()
                weekThen.time = Date(millis)
                // The week start and week numbering come from the default locale, the years
                // must also match, and the two times must lie less than seven days apart.
                if (weekNow[Calendar.ERA] == weekThen[Calendar.ERA]
                    && weekNow[Calendar.YEAR] == weekThen[Calendar.YEAR]
                    && weekNow[Calendar.WEEK_OF_YEAR] == weekThen[Calendar.WEEK_OF_YEAR]
                    && Math.abs(weekNow.timeInMillis - weekThen.timeInMillis) < 7L * 24 * 60 * 60 * 1000
                ) {
                    "本周"
                } else {
                    // Same era, year and month counts as this month, whatever the day.
                    val monthNow = Calendar.getInstance()
                    monthNow.time = Date()
                    val monthThen = Calendar.getInstance()
                    monthThen.time = Date(millis)
                    when {
                        monthNow[Calendar.ERA] == monthThen[Calendar.ERA]
                                && monthNow[Calendar.YEAR] == monthThen[Calendar.YEAR]
                                && monthNow[Calendar.MONTH] == monthThen[Calendar.MONTH] -> {
                            "本月"
                        }else -> {
                            val prevNow = Calendar.getInstance()
                            prevNow.time = Date()
                            val prevThen = Calendar.getInstance()
                            prevThen.time = Date(millis)
                            // True when the timestamp's month is the one just before the current
                            // month, including the year boundary. Example: now in January,
                            // timestamp in December of the previous year.
                            val flg = ((prevNow[Calendar.ERA] == prevThen[Calendar.ERA])
                                    && ((prevNow[Calendar.YEAR] == prevThen[Calendar.YEAR]
                                    && prevNow[Calendar.MONTH] == (prevThen[Calendar.MONTH] + 1))
                                    || ((prevNow[Calendar.YEAR] == (prevThen[Calendar.YEAR] + 1)
                                    && prevNow[Calendar.MONTH] == Calendar.JANUARY
                                    && prevThen[Calendar.MONTH] == Calendar.DECEMBER))))
                            if (flg) {
                                "上月"
                            } else {
                                "更早"
                            }
                        }
                    }
                }
            }
        }
        return res
    }

    /**
     * 格式化日期
     */
    @JvmStatic
    fun formatDate(format: String, date: Date): String {
        // A new formatter is built on each call with Locale.CHINA and the default time zone, so
        // any pattern string may be passed.
        val sdf = SimpleDateFormat(format, Locale.CHINA)
        return sdf.format(date)
    }

    /**
     * 判断给定日期是否是前天
     */
    @JvmStatic
    fun isTwoDaysAgo(millis: Long): Boolean {
        val nowCalendar = Calendar.getInstance()
        nowCalendar.time = Date()
        // add rolls the date back across month and year boundaries. Example: on the first day of a
        // year it becomes the 30th of December of the previous year.
        nowCalendar.add(Calendar.DAY_OF_YEAR, -2)
        val thenCalendar = Calendar.getInstance()
        thenCalendar.time = Date(millis)
        return (nowCalendar[Calendar.ERA] == thenCalendar[Calendar.ERA] &&
                nowCalendar[Calendar.YEAR] == thenCalendar[Calendar.YEAR] &&
                nowCalendar[Calendar.DAY_OF_YEAR] == thenCalendar[Calendar.DAY_OF_YEAR])
    }

    /**
     * 判断给定日期是否是今天
     */
    @JvmStatic
    fun isToday(millis: Long): Boolean {
        // Compares era, year and day-of-year in the default time zone. Two timestamps on the same
        // local day match whatever their hours.
        val nowCalendar = Calendar.getInstance()
        nowCalendar.time = Date()
        val thenCalendar = Calendar.getInstance()
        thenCalendar.time = Date(millis)
        return (nowCalendar[Calendar.ERA] == thenCalendar[Calendar.ERA] &&
                nowCalendar[Calendar.YEAR] == thenCalendar[Calendar.YEAR] &&
                nowCalendar[Calendar.DAY_OF_YEAR] == thenCalendar[Calendar.DAY_OF_YEAR])
    }

    /**
     * 判断给定日期是否是昨天
     */
    @JvmStatic
    fun isYesterday(millis: Long): Boolean {
        val nowCalendar = Calendar.getInstance()
        nowCalendar.time = Date()
        // The day before today is worked out through add, so it stays correct on the first day of
        // a year.
        nowCalendar.add(Calendar.DAY_OF_YEAR, -1)
        val thenCalendar = Calendar.getInstance()
        thenCalendar.time = Date(millis)
        return (nowCalendar[Calendar.ERA] == thenCalendar[Calendar.ERA] &&
                nowCalendar[Calendar.YEAR] == thenCalendar[Calendar.YEAR] &&
                nowCalendar[Calendar.DAY_OF_YEAR] == thenCalendar[Calendar.DAY_OF_YEAR])
    }
}
