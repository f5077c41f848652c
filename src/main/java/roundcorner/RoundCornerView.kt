package roundcorner

import android.graphics.Canvas

/**
 * A view whose drawing RoundCornerHelper clips to rounded corners: draw() goes to the helper,
 * which calls back [drawContent] for the view's own drawing.
 */
interface RoundCornerView {
    fun drawContent(canvas: Canvas)
}
