/*
 * Handles the two buttons of the quiz creation screen. Mode 0 closes the host activity; any other
 * mode validates the form and submits a QUIZ request. Submitting needs at least one selected
 * source. It builds newline-joined requirements from the typed query and the descriptions of the
 * chosen count and difficulty, plus a JSON object of the raw values. It then disables the submit
 * button and passes both to the studio view model.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.view.View
import cn.pelrodor.ai.account.impl.ActionDispatcher
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.notebook.impl.R
import com.google.gson.Gson
import app.databinding2.QuizFragmentBinding

class QuizClickListener(
    private val fragment: CreateQuizFragment,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val fragment = fragment
                fragment.requireActivity().finish()
                return
            }
            else -> {
                val fragment = fragment
                if (fragment.selectedSources.isEmpty()) {
                    ToastUtils.showToast(R.string.nb_create_need_source)
                    return
                }
                val query = (fragment.binding as QuizFragmentBinding).etQuery.text
                    .toString()
                    .trim()
                // The option whose value equals the stored selection supplies its `desc`; with no
                // match the result is an empty string and is left out of the requirements.
                val selectedCount = fragment.countOptions
                    .firstOrNull { it.value == fragment.selectedCount }
                    ?.desc.orEmpty()
                val selectedDifficulty = fragment.difficultyOptions
                    .firstOrNull { it.value == fragment.selectedDifficulty }
                    ?.desc.orEmpty()
                // Example: query "algebra", count desc "10", and no difficulty match give
                // "algebra\n10".
                val requirements = buildList {
                    if (query.isNotEmpty()) {
                        add(query)
                    }
                    if (selectedCount.isNotEmpty()) {
                        add(selectedCount)
                    }
                    if (selectedDifficulty.isNotEmpty()) {
                        add(selectedDifficulty)
                    }
                }.joinToString("\n")
                // This is empty only when the query and both descriptions are empty. The request
                // is then refused before the button is disabled.
                if (requirements.isEmpty()) {
                    ToastUtils.showToast(R.string.nb_create_submit_failed)
                    return
                }

                val extraParams = Gson().toJson(
                    mapOf(
                        "questionCount" to fragment.selectedCount,
                        "difficulty" to fragment.selectedDifficulty,
                        "query" to query,
                    )
                )

                (fragment.binding as QuizFragmentBinding).btnSubmit.isEnabled = false
                // A source without a `contentId` is sent as an empty string, which keeps one id
                // per selected source.
                fragment.studioViewModel.submitCreation(
                    fragment.collectionId,
                    "QUIZ",
                    requirements,
                    fragment.selectedSources.map { it.contentId ?: "" },
                    extraParams,
                    null,
                    ActionDispatcher(fragment, 19),
                )
                return
            }
        }
    }
}
