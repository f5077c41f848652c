/*
 * Reads the saved home search mode, falling back to AI search when unset or unrecognised.
 */
@file:JvmName("PageModeKt")

package cn.pelrodor.ai.home.api.model

import cn.pelrodor.ai.common.util.SPUtils

fun fromSearchModeName(name: String, defaultMode: SearchMode = SearchMode.AI_SEARCH): SearchMode {
    // valueOf throws for unknown names; that case returns defaultMode instead.
    return try {
        SearchMode.valueOf(name)
    } catch (e: IllegalArgumentException) {
        defaultMode
    }
}

fun getCurrentSearchMode(): SearchMode {
    val searchModeName = SPUtils.getString("homeMode", SearchMode.AI_SEARCH.name)
    return fromSearchModeName(searchModeName ?: SearchMode.AI_SEARCH.name)
}
