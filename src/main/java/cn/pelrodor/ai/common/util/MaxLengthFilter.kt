/*
 * Caps an EditText's length with the standard length filter and shows a toast when input gets cut.
 * The view's tag serves as a flag that blocks repeat toasts, and a coroutine in the owner's
 * lifecycle scope clears it after 1.5 seconds.
 */
package cn.pelrodor.ai.common.util

import android.annotation.SuppressLint
import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("UseKtx")
class MaxLengthFilter(maxLength: Int, private val editText: EditText, private val lifecycleOwner: LifecycleOwner): InputFilter.LengthFilter(maxLength) {
    private val maxLengthMessage = AppUtils.getStringFormatted(R.string.max_input_length, maxLength)
    private var job: Job? = null
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val result = super.filter(source, start, end, dest, dstart, dend)
        // An empty result means nothing fit and a shorter result means the insertion was
        // truncated. A null result means the source was accepted unchanged, so no toast is shown.
        if ("" == result || (result != null && source != null && result.length < source.length)) {
            val tag = editText.tag as Boolean?
            if (tag == null || !tag) {
                ToastUtils.showToastText(maxLengthMessage)
                editText.tag = true
                // Cancel any earlier timer so only the newest one resets the flag.
                job?.cancel()
                job = lifecycleOwner.lifecycleScope.launch {
                    delay(1500)
                    editText.tag = false
                }
            }
        }
        return result
    }
}

/** A MaxLengthFilter of [maxLength] characters for [editText], tied to [lifecycleOwner]. */
fun buildLengthFilter(maxLength: Int, editText: EditText, lifecycleOwner: LifecycleOwner): InputFilter =
    MaxLengthFilter(maxLength, editText, lifecycleOwner)
