/*
 * Function object that returns true each time it is invoked.
 */
package cn.pelrodor.ai.common.ui.view

internal object ObtainPageViewTrue : () -> Boolean {
    override fun invoke(): Boolean = true
}
