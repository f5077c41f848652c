/*
 * Carries a Type value, QuickTool or Manus, to whoever receives it.
 */
package cn.pelrodor.ai.home.impl.event

class QuickToolClickEvent(val type: Type) {
    enum class Type { QuickTool, Manus }
}
