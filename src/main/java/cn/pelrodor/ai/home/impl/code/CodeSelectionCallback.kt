/*
 * Selection callbacks that CodeDataDelegate implements to record repository, model and task
 * choices.
 */
package cn.pelrodor.ai.home.impl.code

interface CodeSelectionCallback {
    fun setSubSelection(topIndex: Int, subItem: String?)

    fun setSelection(type: Int, subItem: String?)

    fun selectTask(subItem: String?)
}
