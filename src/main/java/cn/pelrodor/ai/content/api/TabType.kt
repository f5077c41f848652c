/*
 * Three tab kinds: published, favorited and liked content.
 */
package cn.pelrodor.ai.content.api

enum class TabType {
    PUBLISH,
    FAVORITE,
    LIKE
}
