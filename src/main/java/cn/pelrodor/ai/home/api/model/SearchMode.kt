/*
 * Home search modes, saved by name and restored through valueOf.
 */
package cn.pelrodor.ai.home.api.model

enum class SearchMode {

    AI_SEARCH,

    /**
     * 深度研究模式
     */
    DEEP_RESEARCH
}
