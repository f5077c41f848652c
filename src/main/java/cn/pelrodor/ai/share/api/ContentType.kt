/*
 * Kinds of shared content, each with its lowercase string identifier.
 */
package cn.pelrodor.ai.share.api

enum class ContentType(val type: String) {
    Image("image"),
    Url("url"),
    Text("text"),

}
