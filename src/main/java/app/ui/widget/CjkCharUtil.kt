/*
 * Classifies a single character as CJK text or CJK-style punctuation by its Unicode block or code
 * range.
 */
package app.ui.widget

/**
 * 中日韩字符(Chinese, Japanese, Korean)
 */
object CjkCharUtil {

    fun isCjkChar(c: Char): Boolean {
        // IDEOGRAPHIC_DESCRIPTION_CHARACTERS don't handle
        val block = Character.UnicodeBlock.of(c)
        // A fullwidth comma (U+FF0C) matches through the U+FF00 to U+FFEF range. A Char holds one
        // UTF-16 unit, so a supplementary Extension B ideograph passed here as a surrogate half
        // does not match its block.
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT || block == Character.UnicodeBlock.GENERAL_PUNCTUATION || c in '\u3000'..'\u303f' || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || c in '\uff00'..'\uffef' || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
    }
}
