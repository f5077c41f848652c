/*
 * An extension property that is true when the value from this.a.c() has bit 8 set.
 */
package editor.cursor

import androidx.core.view.y0_2

internal val y0_2.isImeVisible: Boolean
  inline get() = this.a.c() and 8 != 0
