/*
 * Holds the touch coordinates, progress and swipe edge obtained from a platform BackEvent in
 * read-only properties set once at construction; toString prints all four values.
 */
package androidx.activity

import android.window.BackEvent

/**
 * Wrapper for [BackEvent].
 */
public class BackEventCompat(backEvent: BackEvent) {
    public val touchX: Float = a_2.a.d(backEvent)
    public val touchY: Float = a_2.a.e(backEvent)
    public val progress: Float = a_2.a.b(backEvent)
    public val swipeEdge: Int = a_2.a.c(backEvent)

    override fun toString(): String {
        return "BackEventCompat{" +
                "touchX=" + touchX +
                ", touchY=" + touchY +
                ", progress=" + progress +
                ", swipeEdge=" + swipeEdge +
                '}'
    }
}
