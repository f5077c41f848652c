/*
 * Code task lifecycle states, each holding its own name as text.
 */
package cn.pelrodor.ai.home.api.model

enum class CodeTaskStatus(val status: String) {

    INIT("INIT"),

    PROCESSING("PROCESSING"),

    COMPLETE("COMPLETE"),

    CLOSED("CLOSED")

}
