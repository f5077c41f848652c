/*
 * Items plus loading and has-more flags, defaulting to empty and false.
 */
package cn.pelrodor.ai.common.ui.list

open class ListData(
    val items: List<Any> = emptyList(),
    val loading: Boolean = false,
    val hasMore: Boolean = false,
)
