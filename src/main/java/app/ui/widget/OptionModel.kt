package app.ui.widget

/**
 * 选项模型。
 */
data class OptionModel(
        val title: String = "",
        val tag: String = "",
        var isChosen: Boolean = false,
        val isBold: Boolean = true,
        val colorLight: Int = 0,
        val colorDark: Int = 0)
