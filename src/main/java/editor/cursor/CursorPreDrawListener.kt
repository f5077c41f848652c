/*
 * Before each draw, checks the tracked EditText's selection and height against the values last
 * stored in CursorTracker. When they differ it computes the selection's left, top, right and
 * bottom from the text Layout, taking into account padding, vertical gravity and scroll, and
 * converts them with pxToDp. It then stores the new values and passes the results to
 * tracker.action. It always returns true, so the draw is never cancelled.
 */
package editor.cursor

import android.os.Build
import android.view.ViewTreeObserver
import app.support.pxToDp
import kotlin.math.max
import kotlin.math.min

internal class CursorPreDrawListener(
  private val tracker: CursorTracker
) : ViewTreeObserver.OnPreDrawListener {
  override fun onPreDraw(): Boolean {
    val editText = tracker.editText
    val selectionStart = editText.selectionStart
    val selectionEnd = editText.selectionEnd
    val height = editText.height
    // With no layout yet nothing can be measured, and the check waits for a later frame.
    val layout = editText.layout ?: return true

    // Only a change in selection or editor height leads to a new report; a frame where neither
    // changed ends here.
    if (tracker.selectionStart == selectionStart &&
      tracker.selectionEnd == selectionEnd &&
      tracker.editorHeight == height
    ) return true

    tracker.selectionStart = selectionStart
    tracker.selectionEnd = selectionEnd
    tracker.editorHeight = height

    // selectionStart can be larger than selectionEnd when selecting backwards, so both are put in
    // order before lookup.
    val start = min(selectionStart, selectionEnd)
    val end = max(selectionStart, selectionEnd)

    val textHeight = layout.height

    // Width of the text cursor, added to the right edge of the selection
    var cursorWidth = 0
    // textCursorDrawable exists only from API 29, so older devices use a width of 0.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      val textCursorDrawable = editText.textCursorDrawable
      if (textCursorDrawable != null) {
        cursorWidth = textCursorDrawable.intrinsicWidth
      }
    }

    // Spare height inside the padding: with height 200, padding 10 and 10 and text height 100 this
    // is 80, so centre gravity (16) adds 40 and bottom gravity (80) adds 80.
    var editYOffset = tracker.editorHeight - editText.paddingTop - editText.paddingBottom - textHeight
    var startCursorPadding = editText.paddingTop + editText.lineHeight / 2

    val cursorNextOffset: Int =
      if (layout.height <= height - editText.paddingTop - editText.paddingBottom) {
        val gravity: Int = editText.gravity and 112 // 提取垂直方向重力 (0x70)
        if (gravity == 16) {
          startCursorPadding += editYOffset / 2
        } else if (gravity == 80) {
          startCursorPadding += editYOffset
        }
        0
      } else {
        0
      }

    val startLine = layout.getLineForOffset(start)
    val startCursorOffset = layout.getLineTop(startLine)
    val startCursorX = layout.getPrimaryHorizontal(start)
    val startCursorY = (startCursorOffset + startCursorPadding + cursorNextOffset -
      editText.scrollY).toFloat()

    val endLine = layout.getLineForOffset(end)
    val endCursorPadding = cursorNextOffset
    val endCursorX = layout.getPrimaryHorizontal(end)
    // The bottom uses the end line's bottom plus the same padding as the top, so both edges shift
    // together with gravity and scroll.
    val endCursorY = (layout.getLineBottom(endLine) + startCursorPadding +
      endCursorPadding - editText.scrollY).toFloat()

    val left = startCursorX.pxToDp()
    val top = startCursorY.pxToDp()
    val right = (endCursorX + cursorWidth).pxToDp()
    val bottom = endCursorY.pxToDp()

    tracker.action(selectionStart, selectionEnd, left, top, right, bottom)
    return true
  }
}
