package option

/**
 * One target language of the translate quick tool: title is the label shown ("中文"), tag the
 * code sent as toLang ("cn", "en", "ja", "ko"); isChecked marks the initial choice.
 */
data class LanguageOption(
    val title: String,
    val tag: String,
    var isChecked: Boolean = false,
)
