package chat

/**
 * Updates the home input's hint. text null or empty keeps the current hint; hidden true only
 * changes the text and leaves the quick tools, the bottom layout and the input as they are.
 */
data class ChatHintEvent(
    val hidden: Boolean = false,
    val text: String? = null,
    val quickToolsVisible: Boolean = true,
    val bottomVisible: Boolean = true,
    val inputVisible: Boolean = true,
)
