package editor.cursor

import android.widget.EditText

/**
 * Holds an EditText, the callback for selection bounds, and the last selection and height, each -1
 * until the listener's first report.
 */
internal class CursorTracker(
  val editText: EditText,
  val action: (Int, Int, Double, Double, Double, Double) -> Unit
) {
  var selectionStart = -1
  var selectionEnd = -1
  var editorHeight = -1
  val preDrawListener: CursorPreDrawListener = CursorPreDrawListener(this)
}
