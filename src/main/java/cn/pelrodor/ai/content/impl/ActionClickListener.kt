/*
 * Serves as one View.OnClickListener for many unrelated screens. The kind given at construction
 * picks a branch in onClick, and that branch casts target and payload to the types it expects. A
 * branch either pushes a value into a view model or sheet, opens a sheet prefilled through a
 * Bundle, or forwards a value to a callback held by the target. No state is kept between clicks,
 * so the target and payload must match the kind, or the cast throws ClassCastException when the
 * view is clicked.
 */
package cn.pelrodor.ai.content.impl

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import callbacks.IndexedCallback
import cn.pelrodor.ai.common.util.setValueIfChanged
import cn.pelrodor.ai.home.impl.ui.drawer.SearchHistoryView
import cn.pelrodor.ai.notebook.impl.data.model.BriefingConfigBean
import cn.pelrodor.ai.notebook.impl.data.model.SearchResultBean
import cn.pelrodor.ai.notebook.impl.ui.EditNameSheet
import cn.pelrodor.ai.notebook.impl.ui.NotebookFragment
import cn.pelrodor.ai.notebook.impl.ui.RenameCollectionAction
import cn.pelrodor.ai.notebook.impl.ui.briefing.BriefingConfigSheet
import cn.pelrodor.ai.notebook.impl.ui.sources.BriefingSaveCallback
import cn.pelrodor.ai.notebook.impl.ui.sources.ResearchFormDialog
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcesTabFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreatePodcastFragment
import cn.pelrodor.ai.share.api.ShareModel
import cn.pelrodor.ai.share.impl.ability.ShareAdapter
import app.ui.widget.IconOptionAdapter
import app.ui.widget.OptionIconModel

/**
 * kind 0 to 9 select fixed branches, and any other value, including a negative one, falls to the
 * IconOptionAdapter branch.
 */
class ActionClickListener(
    val target: Any,
    val kind: Int,
    val payload: Any?,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> (target as MyContentContainerFragment).getSharedViewModel().categoriesLiveData.setValueIfChanged(payload as MyContentContainerFragment.TabItem)
            1 -> {
                val name = (target as EditText).text.toString().trim()
                // A blank or whitespace-only name is ignored and the sheet stays open; only a
                // non-empty trimmed name reaches onRenameConfirmed before dismiss.
                if (name.isNotEmpty()) {
                    Log.d("EditNameSheet", "确定编辑知识库名称: $name")
                    val sheet = payload as EditNameSheet
                    sheet.onRenameConfirmed?.invoke(name)
                    sheet.dismiss()
                }
            }
            // The popup is dismissed first, then a new EditNameSheet is prefilled with the current
            // notebook name under arg_name and wired to RenameCollectionAction for the fragment.
            2 -> {
                (target as PopupWindow).dismiss()
                val fragment = payload as NotebookFragment
                val currentName = fragment.getNotebookName()
                EditNameSheet().apply {
                    arguments = Bundle().apply { putString("arg_name", currentName) }
                    onRenameConfirmed = RenameCollectionAction(fragment)
                    show(fragment.childFragmentManager, "EditNameSheet")
                }
            }
            // The frequency is set before the chips and save button are refreshed against the
            // payload root view, so the refresh reflects monthly.
            3 -> {
                val sheet = target as BriefingConfigSheet
                sheet.frequency = "monthly"
                val root = payload as View
                sheet.updateFrequencyChips(root)
                sheet.updateSaveButton(root)
            }
            4 -> {
                val prompt = (target as EditText).text?.toString()?.trim().orEmpty()
                if (prompt.isNotEmpty()) {
                    val dialog = payload as ResearchFormDialog
                    val mode = if (dialog.mode == "web") "WEB" else if (dialog.mode == "academic") "SCHOLAR" else "WEB"
                    // Web example: depth deep gives ADVANCED_RESEARCH, quick gives
                    // AGENT_DEEP_RESEARCH, and search or any other depth gives FAST_SEARCH.
                    val level = if (dialog.mode == "web") {
                        when (dialog.depth) {
                            "deep" -> "ADVANCED_RESEARCH"
                            "quick" -> "AGENT_DEEP_RESEARCH"
                            "search" -> "FAST_SEARCH"
                            else -> "FAST_SEARCH"
                        }
                    } else {
                        // Academic example: depth quick gives SCHOLAR with DEEP_RESEARCH, and any
                        // other depth gives FAST_SEARCH; a mode other than web or academic gives
                        // WEB with AGENT_DEEP_RESEARCH.
                        if (dialog.mode == "academic") {
                            if (dialog.depth == "search") "FAST_SEARCH"
                            else if (dialog.depth == "quick") "DEEP_RESEARCH"
                            else "FAST_SEARCH"
                        } else "AGENT_DEEP_RESEARCH"
                    }
                    // The last argument is true only for a mode other than web or academic; for
                    // example, mode empty sends (prompt, WEB, AGENT_DEEP_RESEARCH, true).
                    dialog.onModeSelected?.invoke(prompt, mode, level, dialog.mode != "web" && dialog.mode != "academic")
                    dialog.dismiss()
                }
            }
            5 -> {
                val fragment = target as SourcesTabFragment
                // A null config is accepted and yields disabled, an empty topic, an empty
                // frequency key and time 08:00.
                val config = payload as BriefingConfigBean?
                val isEnabled = config?.status == "ENABLED"
                // For example, week becomes weekly, and a null or unlisted value becomes an empty
                // string.
                val freqKey = when (config?.frequency) {
                    "day" -> "daily"; "week" -> "weekly"; "month" -> "monthly"; else -> ""
                }
                val topicVal = config?.prompt ?: ""
                // Both a null time and an empty time fall back to 08:00.
                val timeVal = config?.time?.ifEmpty { "08:00" } ?: "08:00"
                BriefingConfigSheet().apply {
                    arguments = Bundle().apply {
                        putBoolean("arg_enabled", isEnabled)
                        putString("arg_topic", topicVal)
                        putString("arg_freq", freqKey)
                        putString("arg_time", timeVal)
                    }
                    // Both callbacks get the same config and fragment and are told apart by the
                    // indexes 0 and 4.
                    onSave = BriefingSaveCallback(config, 0, fragment)
                    extraCallback = IndexedCallback(config, 4, fragment)
                    show(fragment.childFragmentManager, "BriefingConfigSheet")
                }
            }
            6 -> {
                val result = target as SearchResultBean
                val webUrl = result.query
                val title = result.type
                val content = result.source
                val nbId = result.notebookId
                // The click does nothing unless all four fields are non-blank; query, type and
                // source go in as the first three startSearch arguments, with false last.
                if (!webUrl.isNullOrBlank() && !title.isNullOrBlank() && !content.isNullOrBlank() && !nbId.isNullOrBlank()) {
                    (payload as SourcesTabFragment).viewModel.startSearch(
                        webUrl, title, content,
                        nbId, false
                    )
                }
            }
            7 -> {
                val fragment = target as CreatePodcastFragment
                val duration = (payload as CreatePodcastFragment.TabItem).value
                fragment.selectDuration(duration)
            }
            8 -> {
                // The share model title goes to the adapter's onClick lambda, and a null lambda
                // makes the click a no-op.
                val action = (target as ShareAdapter).onClick
                action?.invoke((payload as ShareModel).title)
            }
            9 -> {
                val view = target as SearchHistoryView
                val keyword = payload as String
                // The tags are saved and re-rendered even when the keyword was not in the history.
                view.history.remove(keyword)
                view.saveHistory()
                view.renderTags(null)
            }
            else -> {
                val adapter = target as IconOptionAdapter
                val data = payload as OptionIconModel
                // The adapter passes itself along with the clicked option, and a null callback
                // makes the click a no-op.
                adapter.callback?.invoke(adapter, data)
            }
        }
    }
}
