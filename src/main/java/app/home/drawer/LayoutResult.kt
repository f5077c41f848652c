/*
 * Immutable value holding three results of a layout count calculation.
 */
package app.home.drawer

data class LayoutResult(
    val displayCount: Int,           // 显示的数量
    val needExpandButton: Boolean,   // 是否需要展开按钮
    val totalCalculatedCount: Int    // 计算出的总数量
)
