/*
 * Immutable model for one selectable icon option with a filter tag.
 */
package app.ui.widget

data class OptionIconModel(val title: String = "", val filterTag: Int = 0, val icon: Int = 0, val isChosen: Boolean = false )
