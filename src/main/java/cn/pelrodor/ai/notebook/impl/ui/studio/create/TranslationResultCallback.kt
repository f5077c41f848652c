/*
 * In mode 0 it handles the result of a translation submission. A non-empty string counts as
 * success: it shows a toast and closes the activity. A null or empty result re-enables the submit
 * button and shows a failure toast. Other modes store a confirmed source list as the selection and
 * refresh the count text.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import app.databinding2.SourcePickerBinding
import functions.Callback1

class TranslationResultCallback(
    private val fragment: CreateTranslationFragment,
    private val mode: Int,
) : Callback1<Any?, Any?> {

    override fun invoke(value: Any?): Any? = when (mode) {
        0 -> {
            val result = value as String?
            if (!result.isNullOrEmpty()) {
                val fragment = fragment
                val successText = fragment.getString(R.string.nb_create_submit_success)
                ToastUtils.showToastMessage(successText)
                // `activity` is null once the fragment is detached, and `finish` is skipped then.
                fragment.activity?.finish()
            } else {
                val fragment = fragment
                (fragment.binding as SourcePickerBinding).btnSubmit.isEnabled = true
                ToastUtils.showToast(R.string.nb_create_submit_failed)
            }
            Unit
        }
        else -> {
            val list = value as List<SourceItemBean>
            fragment.selectedSources = list
            fragment.updateSourceCountText()
            Unit
        }
    }
}
