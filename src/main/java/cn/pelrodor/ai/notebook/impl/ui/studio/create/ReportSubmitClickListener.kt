/*
 * In mode 0 it picks length option 1 on the report screen; any other mode validates the form and
 * submits a REPORT request. Submitting needs at least one selected source and a non-blank query.
 * It joins the query with each non-empty preset, length and style setting, each behind its own
 * fixed prefix, into newline-separated requirements. It also encodes the format and raw settings
 * as JSON, disables the submit button and calls the studio view model.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.view.View
import cn.pelrodor.ai.account.impl.CallbackDispatcher
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.notebook.impl.R
import com.google.gson.Gson
import app.databinding2.ReportFragmentBinding

class ReportSubmitClickListener(
    private val fragment: CreateReportFragment,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val fragment = fragment
                fragment.selectLength(1)
                return
            }
            else -> {
                val fragment = fragment
                val requirements: String
                val query: String
                val blocks: List<String>
                val extraParams: String
                if (fragment.selectedSources.isEmpty()) {
                    ToastUtils.showToast(R.string.nb_create_need_source)
                    return
                }

                query = (fragment.binding as ReportFragmentBinding).etQuery.text
                    .toString()
                    .trim()
                // Unlike the quiz form, a query is required here; input that is only whitespace
                // trims to empty and is refused.
                if (query.isEmpty()) {
                    ToastUtils.showToast(R.string.nb_create_submit_failed)
                    return
                }

                // The query is always the first line. For example, with preset "A", an empty
                // length and style "B", the requirements come out as three lines: the query, the
                // preset line and the style line.
                blocks = buildList {
                    add(query)
                    if (fragment.presetValue.isNotEmpty()) {
                        add("\u5185\u5bb9\u6a21\u677f\u4e3a" + fragment.presetValue)
                    }
                    if (fragment.lengthOption.isNotEmpty()) {
                        add("\u62a5\u544a\u7bc7\u5e45\u4e3a" + fragment.lengthOption)
                    }
                    if (fragment.styleValue.isNotEmpty()) {
                        add("\u8bed\u8a00\u98ce\u683c\u4e3a" + fragment.styleValue)
                    }
                }

                requirements = blocks.joinToString("\n")
                // The JSON carries the unprefixed values and includes empty ones, so every key is
                // present even when its line is left out of the requirements.
                extraParams = Gson().toJson(
                    mapOf(
                        "type" to fragment.format,
                        "preset" to fragment.presetValue,
                        "length" to fragment.lengthOption,
                        "style" to fragment.styleValue,
                        "query" to query,
                    )
                )
                (fragment.binding as ReportFragmentBinding).btnSubmit.isEnabled = false
                // The task type is REPORT; the chosen format, for example "DOCX" after that
                // button, is sent as extraParams "type".
                fragment.studioViewModel.submitCreation(
                    fragment.collectionId,
                    "REPORT",
                    requirements,
                    fragment.selectedSources.map { it.contentId ?: "" },
                    extraParams,
                    null,
                    CallbackDispatcher(fragment, 18),
                )
                return
            }
        }
    }
}
