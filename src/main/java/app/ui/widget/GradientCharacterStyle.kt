/*
 * A character style that colours text with a horizontal gradient. The gradient spans the measured
 * width of textToStyle and repeats beyond it. Being an UpdateAppearance, it changes only how text
 * is drawn, not its layout.
 */
package app.ui.widget

import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

class GradientCharacterStyle(
    private val textToStyle: String,
    private val startColor: Int,
    private val endColor: Int,
) : CharacterStyle(), UpdateAppearance {

    override fun updateDrawState(tp: TextPaint?) {
        if (tp == null) return

        // The gradient runs from x=0 across this width and then tiles because of REPEAT.
        val textWidth = 0f + tp.measureText(textToStyle)

        tp.shader = LinearGradient(
            0f, 0f,
            textWidth, 0f,
            startColor,
            endColor,
            Shader.TileMode.REPEAT
        )
    }
}
