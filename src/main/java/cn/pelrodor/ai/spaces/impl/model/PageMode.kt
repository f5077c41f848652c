/*
 * The two modes of a page: normal browsing or multiple selection.
 */
package cn.pelrodor.ai.spaces.impl.model

enum class PageMode {
    NORMAL,
    MULTI_SELECT
}
