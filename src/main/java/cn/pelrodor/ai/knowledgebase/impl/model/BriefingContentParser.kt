/*
 * Turns a briefing's content JSON array into one markdown URL plus a list of web reference
 * sources, and builds a BriefingDisplayItem from a BriefingItem using that result. toDisplayItem
 * calls parse on the item's content and copies the remaining fields across. parse never throws:
 * blank input or any parsing error gives an empty URL and an empty source list.
 */
package cn.pelrodor.ai.knowledgebase.impl.model

import android.util.Log

import cn.pelrodor.ai.notebook.api.BriefingDisplayItem
import cn.pelrodor.ai.notebook.api.BriefingRefSource

import org.json.JSONArray

object BriefingContentParser {

    private const val TAG = "BriefingContentParser"

    data class Parsed(
        val markdownUrl: String,
        val refSources: List<BriefingRefSource>
    )

    fun parse(contentJson: String?): Parsed {
        /**
         * Null, empty or whitespace-only input returns the empty result without invoking the JSON
         * parser.
         */
        if (contentJson.isNullOrBlank()) return Parsed("", emptyList())
        return try {
            val array = JSONArray(contentJson)
            var md = ""
            val web = mutableListOf<BriefingRefSource>()
            for (i in 0 until array.length()) {
                // Array elements that are not JSON objects, such as plain strings or numbers, are
                // skipped.
                val obj = array.optJSONObject(i) ?: continue
                // 其他类型忽略
                when (obj.optString("type")) {
                    "BRIEF" -> {
                        // Only the first BRIEF url is kept: entries with urls "a" then "b" give
                        // "a". A BRIEF with an empty url leaves md empty, so a later one can still
                        // fill it.
                        if (md.isEmpty()) md = obj.optString("url")
                    }
                    "WEBSITE" -> {
                        val title = obj.optString("title")
                        val url = obj.optString("url")
                        // A WEBSITE entry is kept if either its title or its url is non-empty, and
                        // entries keep their array order.
                        if (title.isNotEmpty() || url.isNotEmpty()) {
                            web.add(BriefingRefSource(title, url))
                        }
                    }
                }
            }
            Parsed(md, web)
        } catch (e: Exception) {
            // Only the first 300 characters of the raw input are logged.
            Log.e(TAG, "parse briefing content failed: ${e.message} | raw=${contentJson.take(300)}", e)
            Parsed("", emptyList())
        }
    }

    fun toDisplayItem(item: BriefingItem): BriefingDisplayItem {
        // The unread flag comes from isUnviewed, not from the raw viewStatus string.
        val parsed = parse(item.content)
        return BriefingDisplayItem(
            briefingId = item.briefingId,
            title = item.briefingTitle,
            knowledgeName = item.knowledgeName,
            knowledgeId = item.knowledgeId,
            gmtCreate = item.gmtCreate,
            unread = item.isUnviewed,
            markdownUrl = parsed.markdownUrl,
            refSources = parsed.refSources,
            addStatus = item.addStatus
        )
    }
}
