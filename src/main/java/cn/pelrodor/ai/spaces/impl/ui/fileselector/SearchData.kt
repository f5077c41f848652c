/*
 * Holds one keyword search's paging state: loaded items, a page number starting at 1, a has-more
 * flag and an in-flight flag.
 */
package cn.pelrodor.ai.spaces.impl.ui.fileselector

import cn.pelrodor.ai.common.ui.Unique

data class SearchData(
    val keyword: String = "",
    var listData: List<Unique> = emptyList(),
    var pageNum: Int = 1,
    var hasMore: Boolean = false,
    var isRequesting: Boolean = false,
)
