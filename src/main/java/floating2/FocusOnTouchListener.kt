/*
 * Lets a floating window take keyboard input: a press makes the window focusable, and the EditText
 * then gets focus and asks for the soft keyboard.
 */
package floating2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import ui.floating.FloatWindowManager

class FocusOnTouchListener(
    private val editText: EditText,
    private val viewKey: String
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            val previousEditText = editText
            val layoutParams = FloatWindowManager.windows
            val window = FloatWindowManager.findWindow(viewKey)
            window?.apply {
                // Overwriting all flags with only FLAG_NOT_TOUCH_MODAL removes any not-focusable
                // flag, so the window can take focus.
                params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                windowManager.updateViewLayout(floatingView, params)
            }
            // The 100 ms delay lets the layout update apply before focus is requested.
            Handler(Looper.getMainLooper()).postDelayed({
                previousEditText.requestFocus()
                val imm = previousEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(previousEditText, InputMethodManager.SHOW_IMPLICIT)
            }, 100)
        }
        // Returning false leaves the touch unconsumed for the EditText.
        return false
    }
}
