package cn.pelrodor.ai.notebook.impl.ui

class TextUploadAction(
    private val fragment: NotebookFragment,
) : (String) -> Unit {
    override fun invoke(text: String) {
        // Lets the fragment's text upload serve as a (String) -> Unit.
        fragment.handleTextUpload(text)
    }
}
