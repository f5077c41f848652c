package inputevents

import cn.pelrodor.ai.home.impl.bean.InputTextContent

/**
 * Posted by the page's setInputText call: fills the home input with the text and re-adds the
 * images and files as attachments.
 */
data class InputTextEvent(val content: InputTextContent)
