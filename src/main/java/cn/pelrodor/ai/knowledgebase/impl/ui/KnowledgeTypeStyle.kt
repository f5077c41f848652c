/*
 * Maps a content type string to a card accent color, an icon drawable and a short tag. Each
 * function uppercases the type first, so matching ignores case, and a null type goes to the else
 * branch. Unknown types get the report icon and a null tag. For those, getTypeColor picks one of
 * four fallback colors from the id's hash, so one id always gets the same color.
 */
package cn.pelrodor.ai.knowledgebase.impl.ui

import android.graphics.Color

import cn.pelrodor.ai.common.util.R

fun getTypeColor(typeId: String?, id: String): Int {
    return when (typeId?.uppercase()) {
        "PPT", "PPT_EDIT" -> Color.parseColor("#EE99A0")
        "VIDEO", "DPPT" -> Color.parseColor("#3EC8C1")
        "HHVIDEO" -> Color.parseColor("#9B61FF")
        "MINDMAP", "XMIND" -> Color.parseColor("#5BBB92")
        "PODCAST" -> Color.parseColor("#52BEFF")
        "PDF", "DOCX", "REPORT", "MARKDOWN" -> Color.parseColor("#5057F6")
        "QUIZ" -> Color.parseColor("#D177E1")
        "TRANSLATION" -> Color.parseColor("#4583FF")
        "INFOGRAPHIC", "INFO", "GRAPH" -> Color.parseColor("#F7A552")
        else -> {
            val colors = intArrayOf(
                Color.parseColor("#5057F6"),
                Color.parseColor("#EE99A0"),
                Color.parseColor("#5BBB92"),
                Color.parseColor("#52BEFF")
            )
            // hashCode can be negative and % keeps the sign, so the size is added before a second
            // %: a hash of -7 gives -3, then 1, then index 1, while a hash of 6 gives 2, then 6,
            // then 2.
            colors[((id.hashCode() % colors.size) + colors.size) % colors.size]
        }
    }
}

fun getTypeIcon(type: String?): Int {
    return when (type?.uppercase()) {
        "PDF", "DOCX", "REPORT", "MARKDOWN" -> R.drawable.icon_report2
        "INFOGRAPHIC", "INFO", "GRAPH" -> R.drawable.icon_info2
        "PPT", "PPT_EDIT" -> R.drawable.icon_ppt2
        "VIDEO", "DPPT" -> R.drawable.icon_video2
        "HHVIDEO" -> R.drawable.icon_happyhorse2
        "PODCAST" -> R.drawable.icon_play2
        "MINDMAP", "XMIND" -> R.drawable.icon_thought2
        "TRANSLATION" -> R.drawable.icon_trans2
        "QUIZ" -> R.drawable.icon_test2
        else -> R.drawable.icon_report2
    }
}

fun getTypeTag(type: String?): String? {
    return when (type?.uppercase()) {
        "PDF", "DOCX", "REPORT", "MARKDOWN" -> "report"
        "INFOGRAPHIC", "INFO", "GRAPH" -> "infographic"
        "PPT", "PPT_EDIT" -> "slides"
        "VIDEO", "DPPT" -> "video"
        "HHVIDEO" -> "horse"
        "PODCAST" -> "podcast"
        "MINDMAP", "XMIND" -> "mindmap"
        "TRANSLATION" -> "translate"
        "QUIZ" -> "quiz"
        else -> null
    }
}
