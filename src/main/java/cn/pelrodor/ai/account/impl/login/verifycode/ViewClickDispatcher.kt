package cn.pelrodor.ai.account.impl.login.verifycode

import android.text.method.PasswordTransformationMethod
import android.view.View
import app.databinding2.FragmentCreatePodcastBinding
import databinding.FragmentCreatePptBinding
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
import cn.pelrodor.ai.notebook.impl.ui.studio.QuotaDetailActivity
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
import com.google.android.material.textfield.PasswordToggleEndIconDelegate
import com.google.gson.Gson
import com.ut.mini.UTAnalytics
import java.util.LinkedHashMap
import tracking.TrackingHelper

/**
 * One listener serves many screens: type picks the branch and target must be the matching class,
 * or the cast throws ClassCastException. Any type not listed falls to the HistoryView branch.
 */
class ViewClickDispatcher(val target: Any, val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val fragment = target as VerifyCodeLoginImageCodeFragment
                fragment.viewModel.sendVerifyCode(
                    fragment.phoneNumber,
                    fragment
                )
            }

            1 -> {
                val fragment = target as ChatTabFragment
                val candidates = fragment.sourcesViewModel.items.value.orEmpty()
                    .filter { item ->
                        val status = item.status.orEmpty().lowercase()
                        // Statuses are lowercased before the lookup, so EXCLUDED_STATUSES must
                        // hold lowercase values to match.
                        status !in ChatTabFragment.EXCLUDED_STATUSES
                    }
                // With no usable sources, no sheet is shown and the keyboard is left as it is.
                if (candidates.isEmpty()) return
                // 隐藏键盘
                fragment.keyboardHeightTracker.apply {
                    val window = fragment.activity?.window
                    // The keyboard is hidden only when there is a window and the tracked height
                    // says it is showing.
                    if (window != null && isKeyboardVisible(lastKeyboardHeight)) {
                        inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
                    }
                }
                // 选中项：有暂存的用暂存（可能为空）
                val preSelected = fragment.pendingItems
                    ?: candidates.map { it.contentId.orEmpty() }
                val sheet = SourcePickerSheet.newInstance(
                    items = candidates,
                    preSelectedIds = preSelected,
                    title = fragment.getString(R.string.nb_chat_source_picker_title),
                    hint = fragment.getString(R.string.nb_chat_source_picker_hint),
                )
                // IDs that match no candidate are dropped. Pending items are cleared only after
                // the selection is saved.
                sheet.onConfirmed = { selectedIds ->
                    // 持久化选中项
                    val sources = selectedIds.mapNotNull { id ->
                        candidates.find { it.contentId == id }?.toSourceData()
                    }
                    fragment.chatViewModel.setSelectedSources(sources)
                    fragment.pendingItems = null
                    fragment.restoreSelection()
                    fragment.updateHeaderCount()
                }
                sheet.show(fragment.childFragmentManager, "SourcePickerSheet")
            }

            2 -> {
                val fragment = target as ImagePickerSheet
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
                (target as QuotaDetailActivity).finish()
            }

            6 -> {
                val accountApi: AccountApi = ServiceRegistry.firstOf(AccountApi::class.java)
                // requireContext throws if the fragment is no longer attached.
                accountApi.init((target as StudioTabFragment).requireContext())
            }

            7 -> {
                val fragment = target as CreateInfographicFragment
                // A fixed 16:9 size, after which the size UI is refreshed to match.
                fragment.selectedSize = "16:9"
                fragment.updateSizeSelection()
            }

            8 -> {
                (target as CreateLongVideoReportFragment).selectTab(1)
            }

            9 -> {
                val fragment = target as CreatePodcastFragment
                // The missing-source check runs first, so its message wins over the empty-query
                // one.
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
                // Duration goes into the prompt text only when it is not one of the preset
                // options; the config JSON always carries it.
                if (fragment.durationValue !in fragment.durationQuery.options) {
                    CreatePodcastFragment.appendTemplate(fragment.durationQuery.template, fragment.durationValue, extras)
                }
                CreatePodcastFragment.appendTemplate(fragment.dialogueQuery.template, fragment.dialogueMode, extras)
                val isDefaultDialog = fragment.dialogueMode == fragment.dialogueDefault
                // False for the default dialogue mode, and also when both voices are still the
                // default, so no voice lines are added.
                val hasVoiceChoice = !isDefaultDialog &&
                    !(fragment.voice1Label == fragment.defaultVoice && fragment.voice2Label == fragment.defaultVoice)
                if (isDefaultDialog) {
                    if (fragment.singleSummary !in fragment.voiceQuery.options) {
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
                // Each extra goes on its own line, e.g. query "abc" with extras ["x", "y"] gives
                // "abc\nx\ny".
                val finalQuery = buildString {
                    append(query)
                    extras.forEach { append("\n").append(it) }
                }

                // 时长与对话形式始终写入配置 JSON；非默认对话形式时写入两个音色。
                val optionsMap = if (isDefaultDialog) {
                    mapOf(
                        "duration" to fragment.durationValue,
                        "dialogueMode" to fragment.dialogueMode,
                        "voice" to fragment.singleSummary,
                        "query" to query,
                    )
                } else {
                    // voiceMode falls back to defaultVoice when neither voice was changed. "query"
                    // here is the trimmed input without the appended extras.
                    mapOf(
                        "duration" to fragment.durationValue,
                        "dialogueMode" to fragment.dialogueMode,
                        "voiceMode" to (if (hasVoiceChoice) fragment.voiceMode else fragment.defaultVoice),
                        "voice1" to fragment.voice1Label,
                        "voice2" to fragment.voice2Label,
                        "query" to query,
                    )
                }
                val configJson = Gson().toJson(optionsMap)
                // The button is disabled before submitting so a second tap cannot send a duplicate
                // request while this one is pending.
                binding.createButton.isEnabled = false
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
                val query = binding.queryInput.text.toString().trim()
                if (query.isEmpty()) {
                    ToastUtils.showToast(R.string.nb_create_submit_failed)
                    return
                }
                val optionsMap = mapOf(
                    "preset" to fragment.selectedPreset,
                    "query" to query,
                )
                val configJson = Gson().toJson(optionsMap)
                binding.createButton.isEnabled = false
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
                fragment.showLanguagePicker(
                    R.string.nb_create_translation_picker_target_title, ActionCallback(fragment, 20)
                )
            }

            12 -> {
                (target as PodcastVoicePickerSheet).dismiss()
            }

            13 -> {
                // Common params are copied into an insertion-ordered map, and each one is also set
                // as a property on the hit.
                val params = LinkedHashMap<String, String>().apply { putAll(TrackingEvent.buildCommonParams()) }
                val builder = TrackingHelper.buildControlHit(params, "home", "share_cancel_click")
                for ((key, value) in params) {
                    builder.setProperty(key, value)
                }
                // The cancel event is sent before the dialog is dismissed.
                UTAnalytics.getInstance().defaultTracker.send(builder.build())
                (target as ShareDialogFragment).dismiss()
            }

            14 -> {
                (target as WebDialogFragment).dismiss()
            }

            15 -> {
                val picker = target as MaterialDatePicker<*>
                // The confirm button reflects whether the current selection is complete before the
                // mode switches.
                picker.confirmButton.isEnabled = picker.dateSelector.isSelectionComplete
                picker.headerToggleButton.toggle()
                // The input mode flips between 1 and 0, and the picker fragment is then restarted
                // for the new mode.
                picker.inputMode = if (picker.inputMode == 1) 0 else 1
                picker.updateToggleContentDescription(picker.headerToggleButton)
                picker.startPickerFragment()
            }

            16 -> {
                (target as PasswordToggleEndIconDelegate).apply {
                    // Without an attached EditText the click does nothing.
                    val input = editText ?: return
                    // Changing the transformation method can move the cursor, so the selection end
                    // is saved here and restored afterwards. A negative value means there is no
                    // selection, so nothing is restored.
                    val position = input.selectionEnd
                    if (input.transformationMethod is PasswordTransformationMethod) {
                        input.transformationMethod = null
                    } else {
                        input.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (position >= 0) {
                        input.setSelection(position)
                    }
                    refreshIconState()
                }
            }

            17 -> {
                (target as WebFragment).exitPage()
            }

            18 -> {
                (target as ErrorState).onRetry.invoke()
            }

            else -> {
                (target as HistoryView).showSearchHistory()
            }
        }
    }
}
