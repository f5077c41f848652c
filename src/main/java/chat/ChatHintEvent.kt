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
) {
    /**
     * The text-first form the quick tools post: (text, hidden, quickToolsVisible, bottomVisible
     * [, inputVisible]). Opening a tool posts (hint, false, false, true); dismissing one posts
     * (hint, true, true, true, true), like the tools' close buttons.
     */
    constructor(text: String?, hidden: Boolean, quickToolsVisible: Boolean, bottomVisible: Boolean, inputVisible: Boolean = true) :
        this(hidden, text, quickToolsVisible, bottomVisible, inputVisible)
}
