/*
 * Routes view clicks to one of many screens through a single listener, picking the action by the
 * integer type code given at construction and casting the untyped target to the class that code
 * expects. Most branches just dismiss, finish, select or refresh their target. Types 9 and 10 are
 * the submit paths for podcast and PPT creation: they validate input, build a query string and a
 * JSON config, disable the submit button, then hand everything to the studio view model with a
 * CallbackHandler bound to the fragment. Type 13 sends an analytics hit before closing the share
 * dialog. Codes 1, 15, 16 and any value above 18 fall to the else branch, which treats the target
 * as a HistoryView and shows its search history.
 */
package cn.pelrodor.ai.account.impl.login.verifycode

import android.text.method.PasswordTransformationMethod
import android.view.View
import app.databinding2.FragmentCreatePodcastBinding
import app.databinding2.FragmentCreatePptBinding
import app.registry.ServiceRegistry
import browser.WebFragment
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.account.impl.ActionCallback
import cn.pelrodor.ai.account.impl.login.CallbackHandler
import cn.pelrodor.ai.common.ui.list.ErrorState
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.home.impl.ui.drawer.HistoryView
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.ui.chat.ChatTabFragment
import cn.pelrodor.ai.notebook.impl.ui.sources.ImagePickerSheet
import cn.pelrodor.ai.notebook.impl.ui.sources.ResearchFormDialog
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcePickerSheet
import android.app.Activity
import cn.pelrodor.ai.notebook.impl.ui.studio.StudioTabFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateInfographicFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateLongVideoReportFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreatePodcastFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreatePptFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateTranslationFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.PodcastVoicePickerSheet
import cn.pelrodor.ai.share.impl.ability.ShareDialogFragment
import cn.pelrodor.ai.web.impl.ui.WebDialogFragment
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.gson.Gson
import com.ut.mini.UTAnalytics
import java.util.LinkedHashMap
import tracking.TrackingHelper

/**
 * Target and type must be paired correctly when the listener is created, because nothing checks
 * them until the click, when a mismatch throws ClassCastException.
 */
class ViewClickDispatcher(val target: Any, val type: Int) : View.OnClickListener {

    /**
     * The clicked view is ignored, so the outcome depends only on type and target.
     */
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // Passes the fragment itself as the second argument alongside the phone number it
                // holds.
                val fragment = target as VerifyCodeLoginImageCodeFragment
                fragment.viewModel.sendVerifyCode(
                    fragment.phoneNumber,
                    fragment
                )
            }

            2 -> {
                val fragment = target as ImagePickerSheet
                // A null gallery action is skipped, but the sheet is still dismissed afterwards.
                fragment.galleryAction?.invoke()
                fragment.dismiss()
            }

            3 -> {
                (target as ResearchFormDialog).dismiss()
            }

            4 -> {
                (target as SourcePickerSheet).dismiss()
            }

            5 -> {
                (target as Activity).finish()
            }

            6 -> {
                // Uses the first AccountApi the registry returns; requireContext throws if the
                // fragment is not attached at click time.
                val accountApi: AccountApi = ServiceRegistry.firstOf(AccountApi::class.java)
                accountApi.init((target as StudioTabFragment).requireContext())
            }

            7 -> {
                val fragment = target as CreateInfographicFragment
                // The size is written before updateSizeSelection so the refreshed UI reads the new
                // value.
                fragment.selectedSize = "16:9"
                fragment.updateSizeSelection()
            }

            8 -> {
                (target as CreateLongVideoReportFragment).selectTab(1)
            }

            9 -> {
                val fragment = target as CreatePodcastFragment
                // Guard checks return early with a toast before any state changes, sources first
                // and then the trimmed query.
                if (fragment.selectedSources.isEmpty()) {
                    ToastUtils.showToast(R.string.nb_create_need_source)
                    return
                }
                val binding = fragment.binding as FragmentCreatePodcastBinding
                val query = binding.queryInput.text.toString().trim()
                if (query.isEmpty()) {
                    ToastUtils.showToast(R.string.nb_create_podcast_need_query)
                    return
                }

                // 按模板把所选项追加到提示词。
                val extras = mutableListOf<String>()
                // A duration listed in the skip collection adds nothing to the prompt but is still
                // written to the config below.
                if (fragment.durationValue !in fragment.durationQuery.skip) {
                    CreatePodcastFragment.appendTemplate(fragment.durationQuery.template, fragment.durationValue, extras)
                }
                // The dialogue-mode line is appended with no skip check.
                CreatePodcastFragment.appendTemplate(fragment.dialogueQuery.template, fragment.dialogueMode, extras)
                val isDefaultDialog = fragment.dialogueMode == fragment.dialogueDefault()
                // True only for a non-default dialogue where at least one voice differs from
                // defaultVoice; with voice1 default and voice2 "B", only voice2's template is
                // appended.
                val hasVoiceChoice = !isDefaultDialog &&
                    !(fragment.voice1Label == fragment.defaultVoice && fragment.voice2Label == fragment.defaultVoice)
                // The default dialogue describes one voice through singleSummary; other modes
                // describe each non-default voice separately.
                if (isDefaultDialog) {
                    if (fragment.singleSummary !in fragment.voiceQuery.skip) {
                        CreatePodcastFragment.appendTemplate(fragment.voiceQuery.template, fragment.singleSummary, extras)
                    }
                } else if (hasVoiceChoice) {
                    if (fragment.voice1Label != fragment.defaultVoice) {
                        CreatePodcastFragment.appendTemplate(fragment.voice1Query, fragment.voice1Label, extras)
                    }
                    if (fragment.voice2Label != fragment.defaultVoice) {
                        CreatePodcastFragment.appendTemplate(fragment.voice2Query, fragment.voice2Label, extras)
                    }
                }
                // With query "Intro" and extras ["a", "b"] this builds "Intro\na\nb".
                val finalQuery = buildString {
                    append(query)
                    extras.forEach { append("\n").append(it) }
                }

                // 时长与对话形式始终写入配置 JSON；非默认对话形式时写入两个音色。
                val optionsMap = if (isDefaultDialog) {
                    // The "query" entry holds the trimmed user text without the appended extras,
                    // unlike finalQuery.
                    mapOf(
                        "duration" to fragment.durationValue,
                        "dialogueMode" to fragment.dialogueMode,
                        "voice" to fragment.singleSummary,
                        "query" to query,
                    )
                } else {
                    // When neither voice differs from the default, voiceMode is replaced by
                    // defaultVoice, while both voice labels are still sent.
                    mapOf(
                        "duration" to fragment.durationValue,
                        "dialogueMode" to fragment.dialogueMode,
                        "voiceMode" to (if (hasVoiceChoice) fragment.voiceMode else fragment.defaultVoice),
                        "voice1" to fragment.voice1Label,
                        "voice2" to fragment.voice2Label,
                        "query" to query,
                    )
                }
                // mapOf keeps insertion order, so the JSON keys appear in the order listed above.
                val configJson = Gson().toJson(optionsMap)
                // Disabled before the request so a second tap cannot submit again; nothing in this
                // branch re-enables it.
                binding.submitButton.isEnabled = false
                fragment.studioViewModel.submitCreation(
                    collectionId = fragment.collectionId,
                    type = "PODCAST",
                    query = finalQuery,
                    sources = fragment.selectedSources,
                    configJson = configJson,
                    extra = null,
                    callback = CallbackHandler(fragment, 14),
                )
            }

            10 -> {
                val fragment = target as CreatePptFragment
                if (fragment.selectedSources.isEmpty()) {
                    ToastUtils.showToast(R.string.nb_create_need_source)
                    return
                }
                val binding = fragment.binding as FragmentCreatePptBinding
                val query = binding.etQuery.text.toString().trim()
                if (query.isEmpty()) {
                    // An empty query here shows the generic submit-failed message, not a
                    // query-specific one.
                    ToastUtils.showToast(R.string.nb_create_submit_failed)
                    return
                }
                val optionsMap = mapOf(
                    "preset" to fragment.selectedPreset,
                    "query" to query,
                )
                val configJson = Gson().toJson(optionsMap)
                binding.btnSubmit.isEnabled = false
                // PPT adds no template extras, so the same trimmed query goes both to the query
                // argument and into the config.
                fragment.studioViewModel.submitCreation(
                    collectionId = fragment.collectionId,
                    type = "PPT",
                    query = query,
                    sources = fragment.selectedSources,
                    configJson = configJson,
                    extra = null,
                    callback = CallbackHandler(fragment, 15),
                )
            }

            11 -> {
                val fragment = target as CreateTranslationFragment
                // Each picked value is handed to a new ActionCallback bound to the fragment with
                // code 20.
                fragment.showLanguagePicker(
                    R.string.nb_create_translation_picker_target_title, { ActionCallback(fragment, 20)(it) }
                )
            }

            12 -> {
                (target as PodcastVoicePickerSheet).dismiss()
            }

            13 -> {
                // Common parameters are copied into a fresh map so the shared source is not
                // modified when it is passed to the builder.
                val params = LinkedHashMap<String, String>().apply { putAll(TrackingEvent.buildCommonParams()) }
                val builder = TrackingHelper.buildControlHit(params, "home", "share_cancel_click")
                // Every common parameter is also set as a property on the hit builder.
                for ((key, value) in params) {
                    builder.setProperty(key, value)
                }
                // The hit is sent before the dialog is dismissed, so it is recorded even though
                // the dialog then closes.
                UTAnalytics.getInstance().defaultTracker.send(builder.build())
                (target as ShareDialogFragment).dismiss()
            }

            14 -> {
                (target as WebDialogFragment).dismiss()
            }

            // Leaving goes through the fragment's own exitPage rather than a plain dismiss.
            17 -> {
                (target as WebFragment).exitPage()
            }

            // Runs whatever refresh action the error state was given.
            18 -> {
                (target as ErrorState).onRefresh.invoke()
            }

            else -> {
                (target as HistoryView).showSearchHistory()
            }
        }
    }
}
