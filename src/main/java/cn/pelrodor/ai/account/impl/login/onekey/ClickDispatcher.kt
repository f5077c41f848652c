/*
 * Routes clicks from many unrelated screens through one View.OnClickListener type: each instance
 * pairs a target object with an integer id, and onClick switches on that id, casts the target and
 * runs that screen's action. The actions cover login, document chat, the knowledge base, notebook
 * source pickers, studio creation forms and the podcast and quiz viewers. Branches 0 and 2 send an
 * analytics control hit built from the shared common params before or after acting. Several
 * branches pass results on to other id-driven callbacks, such as ActionCallback,
 * CallbackDispatcher, CallbackHandler and CallbackDispatcher2, each with its own id. No state is
 * kept between clicks beyond the two constructor fields.
 */
package cn.pelrodor.ai.account.impl.login.onekey

import android.content.Intent
import android.text.Editable
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import cn.pelrodor.ai.account.impl.ActionCallback
import cn.pelrodor.ai.account.impl.CallbackDispatcher
import cn.pelrodor.ai.account.impl.login.CallbackHandler
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher2
import cn.pelrodor.ai.account.impl.profile.ui.MultiActionLambda
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.hideKeyboard
import cn.pelrodor.ai.community.impl.ui.community.CommunityActionHandler
import cn.pelrodor.ai.doc.impl.DocDialog
import cn.pelrodor.ai.doc.impl.DocInputView
import cn.pelrodor.ai.knowledgebase.impl.ui.KnowledgeBaseFragment
import cn.pelrodor.ai.knowledgebase.impl.ui.recent.AllRecentTasksActivity
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.model.NotebookCreationBean
import cn.pelrodor.ai.notebook.impl.data.model.SearchItemBean
import cn.pelrodor.ai.notebook.impl.ui.briefing.BriefingListSheet
import cn.pelrodor.ai.notebook.impl.ui.briefing.TimePickerDialog
import cn.pelrodor.ai.notebook.impl.ui.chat.NotebookChatInputView
import cn.pelrodor.ai.notebook.impl.ui.sources.AddSourceSheet
import cn.pelrodor.ai.notebook.impl.ui.sources.ImagePickerSheet
import cn.pelrodor.ai.notebook.impl.ui.sources.SearchResultsDialog
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcePickerSheet
import cn.pelrodor.ai.notebook.impl.ui.sources.SourceListAdapter
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcesManageSheet
import cn.pelrodor.ai.notebook.impl.ui.studio.CreationManageSheet
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateHappyHorseFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateInfographicFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateLongVideoReportFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateMindmapFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreatePodcastFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreatePptFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateQuizFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateTranslationFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.PodcastVoicePickerSheet
import cn.pelrodor.ai.notebook.impl.ui.studio.create.TranslationResultCallback
import cn.pelrodor.ai.notebook.impl.ui.viewer.DocumentPreviewActivity
import cn.pelrodor.ai.notebook.impl.ui.viewer.PodcastPlayerActivity
import cn.pelrodor.ai.notebook.impl.ui.viewer.QuizActivity
import cn.pelrodor.ai.notebook.impl.ui.viewer.SpeedPickerDialog
import cn.pelrodor.ai.notebook.impl.viewmodel.SourcesViewModel
import cn.pelrodor.ai.notebook.impl.viewmodel.StudioViewModel
import app.registry.ServiceRegistry
import web.bridge.WebNavigator
import auth.AuthUiConfig
import cn.pelrodor.ai.notebook.impl.ui.viewer.PodcastSpeedCallback
import tracking.TrackingHelper
import com.google.android.exoplayer2.PlaybackParameters
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.databinding2.FragmentCreateLongVideoReportBinding
import app.databinding2.SourcePickerBinding
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders
import java.lang.ref.Reference

/**
 * Shared click listener: [id] selects which handler runs against [target].
 */
public class ClickDispatcher public constructor(
  @JvmField public val target: Any,
  @JvmField public val id: Int
) : View.OnClickListener {
  /**
   * The id picks the branch, and each branch casts target to its own type. An id paired with the
   * wrong target throws ClassCastException; an id not listed does nothing.
   */
  override public fun onClick(view: View) {
    val action: Int = id
    val receiver: Any = target
    when (action) {
      0 -> {
        // The event-specific map starts empty, so this hit carries only the common params. The
        // same entries are also copied onto the builder as properties before the hit is sent.
        val params = LinkedHashMap<String, String>() + TrackingEvent.buildCommonParams()
        val builder: UTHitBuilders.UTControlHitBuilder =
          TrackingHelper.buildControlHit(params, "login", "verify_code_login_click")
        for (entry in params.entries) {
          builder.setProperty(entry.key as String, entry.value as String)
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build())
        // The tracking hit is sent whether or not a callback is set. A null callback means the
        // click only records the event and does not switch login mode.
        val callback: AuthUiConfig? = (receiver as OneKeyLoginUi).callback
        if (callback != null) {
          callback.switchToVerifyCodeLogin()
        }
      }
      1 -> {
        (receiver as DocDialog).dismiss()
      }
      2 -> {
        // Sending and tracking need both the field and its text to be non-null. Clearing the field
        // and hiding the keyboard below run in every case, and each step re-reads etInput on its
        // own.
        val inputView = receiver as DocInputView
        val input: EditText? = inputView.etInput
        if (input != null) {
          val text: Editable? = input.text
          if (text != null) {
            val content: String = text.toString()
            // The text is read and sent before the field is cleared at the end of this branch.
            // Reversing those steps would send an empty string.
            inputView.sendMessage(content, false)
            // Kotlin's map plus lets the right-hand map win on equal keys, so a common param named
            // "query" would replace the typed text in the hit.
            val params = mapOf("query" to content) + TrackingEvent.buildCommonParams()
            val builder: UTHitBuilders.UTControlHitBuilder =
              TrackingHelper.buildControlHit(params, "spaces", "chat_send")
            for (entry in params.entries) {
              builder.setProperty(entry.key as String, entry.value as String)
            }
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build())
          }
        }

        val clearTarget: TextView? = inputView.etInput
        if (clearTarget != null) {
          clearTarget.setText("")
        }

        val keyboardTarget: EditText? = inputView.etInput
        if (keyboardTarget != null) {
          keyboardTarget.hideKeyboard()
        }
      }
      3 -> {
        val fragment = receiver as KnowledgeBaseFragment
        // The action is not run here. doAfterLogin receives an ActionCallback with id 14, which
        // dispatches the real work once login allows it.
        fragment.doAfterLogin(ActionCallback(fragment, 14)::invoke)
      }
      4 -> (receiver as AllRecentTasksActivity).finish()
      5 -> (receiver as BriefingListSheet).dismiss()
      6 -> {
        val dialog = receiver as TimePickerDialog
        val time: String = String.format("%02d:00", dialog.selectedHour)
        // The chosen hour is delivered before the dialog closes. With no listener set, the click
        // only dismisses.
        val onSelected = dialog.onHourSelected
        if (onSelected != null) {
          onSelected.invoke(dialog.selectedHour)
        }

        dialog.dismiss()
      }
      7 -> {
        val inputView = receiver as NotebookChatInputView
        // The same button acts as "stop" while an answer is in progress. It asks the WebNavigator
        // service to run stopCurrentAnswer in the chat WebView. If the reference has been cleared,
        // nothing happens. When the view is neither answering nor input-enabled, the click is
        // ignored.
        if (inputView.answering) {
          val webViewRef: Reference<*>? = inputView.webViewRef
          if (webViewRef != null) {
            val webView: WebView? = webViewRef.get() as WebView?
            if (webView != null) {
              ServiceRegistry.firstOf(WebNavigator::class.java)
                .evaluateScript(webView, "stopCurrentAnswer", JsonObject(), MultiActionLambda(7), false)
            }
          }
        } else if (inputView.inputEnabled) {
          val inputField: EditText = inputView.inputField
          val text: Editable? = inputField.text
          // Text that is null, empty or only whitespace is never sent. For example, "   " is
          // dropped.
          if (text != null && !text.isBlank()) {
            inputView.sendMessage(inputField.text.toString())
          }
        }
      }
      8 -> (receiver as AddSourceSheet).dismiss()
      9 -> (receiver as ImagePickerSheet).dismiss()
      10 -> {
        val dialog = receiver as SearchResultsDialog
        // Each selected id is looked up in searchResults in selection order. With no selection the
        // whole branch does nothing, and the dialog stays open.
        val items: List<SearchItemBean> = dialog.selectedIds.map { dialog.searchResults[it] }
        if (!items.isEmpty()) {
          val callback = dialog.importCallback
          if (callback != null) {
            callback.invoke(items)
          }

          dialog.dismiss()
        }
      }
      11 -> {
        val sheet = receiver as SourcePickerSheet
        // Works as a select-all toggle. When every source is already selected, the selection is
        // cleared and onSelectionChanged reports 0 of the total. With 5 sources that is (0, 5).
        // Otherwise selectAll marks them all.
        if (sheet.adapter.isAllSelected()) {
          val adapter: SourceListAdapter = sheet.adapter
          adapter.selectedIds.clear()
          adapter.notifyDataSetChanged()
          adapter.onSelectionChanged.invoke(0, adapter.sources.size)
        } else {
          sheet.adapter.selectAll()
        }
      }
      12 -> {
        val sheet = receiver as SourcesManageSheet
        // toList takes a snapshot of the selected ids before the asynchronous delete starts.
        // CommunityActionHandler (id 4) therefore gets the ids as they were at click time, even if
        // the adapter selection changes later.
        val ids = sheet.adapter.selectedIds.toList()
        if (!ids.isEmpty()) {
          val viewModel: SourcesViewModel = sheet.viewModel
          val collectionId: String = sheet.arguments?.getString("arg_collection_id") ?: ""
          viewModel.deleteSources(collectionId, sheet.adapter.getSelectedSources(), CommunityActionHandler(ids, 4, sheet))
        }
      }
      13 -> {
        val sheet = receiver as CreationManageSheet
        // The selected creations are copied into a new list and handed to loginHelper. The sheet
        // closes only when at least one creation is selected.
        val creations: List<NotebookCreationBean> = sheet.selectedCreations.map { it }
        if (!creations.isEmpty()) {
          val callback = sheet.loginHelper
          if (callback != null) {
            callback.invoke(creations)
          }

          sheet.dismiss()
        }
      }
      14 -> (receiver as CreateHappyHorseFragment).showResolutionPicker()
      15 -> {
        val fragment = receiver as CreateInfographicFragment
        // Fixes the infographic size to a 1:1 ratio, then refreshes the size controls to show it.
        fragment.selectedSize = "1:1"
        fragment.updateSizeSelection()
      }
      16 -> {
        val fragment = receiver as CreateLongVideoReportFragment
        // Checks run in a set order: sources first, then the selected tab, then the query text. If
        // selectedIndex is out of range for tabItems, getOrNull yields null and the click does
        // nothing, with no toast.
        if (fragment.selectedSources.isEmpty()) {
          ToastUtils.showToast(R.string.nb_create_need_source)
        } else {
          val tab: CreateLongVideoReportFragment.TabItem? = fragment.tabItems.getOrNull(fragment.selectedIndex)
          if (tab != null) {
            val reportVideoType: String = tab.value
            // An empty tab value falls back to the default report type
            val type: String = if (reportVideoType.length == 0) "DPPT" else reportVideoType
            // The query is trimmed, so "  ab " is submitted as "ab". Input made only of whitespace
            // shows the submit-failed toast instead.
            val query: String = (fragment.binding as FragmentCreateLongVideoReportBinding).queryInput.text.toString().trim()
            if (query.length == 0) {
              ToastUtils.showToast(R.string.nb_create_submit_failed)
            } else {
              val params = mapOf("reportVideoType" to reportVideoType, "query" to query)
              val extra: String = Gson().toJson(params)
              (fragment.binding as FragmentCreateLongVideoReportBinding).submitButton.setEnabled(false)
              val viewModel: StudioViewModel = fragment.studioViewModel
              viewModel.submitCreation(
                fragment.collectionId, type, query, fragment.selectedSources.map { it.contentId ?: "" }, extra, null,
                CallbackDispatcher(fragment, 16)
              )
            }
          }
        }
      }
      17 -> {
        val fragment = receiver as CreateMindmapFragment
        // The picker opens only when there are sources to choose from and no sheet with this tag
        // is already attached. This stops rapid taps from stacking several pickers.
        if (!fragment.sourceItems.isEmpty() && fragment.childFragmentManager.findFragmentByTag("SourcePickerSheet") == null) {
          val title: String = fragment.getString(R.string.nb_create_source_picker_title)
          val picker: SourcePickerSheet =
            SourcePickerSheet.newInstance(fragment.sourceItems, fragment.selectedSources, title, null)
          // Sources confirmed in the picker go back to the fragment through CallbackHandler with
          // id 13.
          picker.onSourcesConfirmed = CallbackHandler(fragment, 13)
          picker.show(fragment.childFragmentManager, "SourcePickerSheet")
        }
      }
      18 -> {
        val fragment = receiver as CreatePodcastFragment
        if (!fragment.sources.isEmpty() && fragment.childFragmentManager.findFragmentByTag("SourcePickerSheet") == null) {
          val title: String = fragment.getString(R.string.nb_create_source_picker_title)
          val picker: SourcePickerSheet =
            SourcePickerSheet.newInstance(fragment.sources, fragment.selectedSources, title, null)
          // The same guarded picker flow as the mindmap branch, but confirmation is routed through
          // CallbackDispatcher with id 17.
          picker.onSourcesConfirmed = CallbackDispatcher(fragment, 17)
          picker.show(fragment.childFragmentManager, "SourcePickerSheet")
        }
      }
      // Finishes the whole hosting activity, not just this fragment.
      19 -> (receiver as CreatePptFragment).requireActivity().finish()
      20 -> {
        val fragment = receiver as CreateQuizFragment
        // The same guard again, with the result routed through CallbackDispatcher2.
        if (!fragment.sources.isEmpty() && fragment.childFragmentManager.findFragmentByTag("SourcePickerSheet") == null) {
          val title: String = fragment.getString(R.string.nb_create_source_picker_title)
          val picker: SourcePickerSheet =
            SourcePickerSheet.newInstance(fragment.sources, fragment.selectedSources, title, null)
          picker.onSourcesConfirmed = CallbackDispatcher2(fragment, 12)
          picker.show(fragment.childFragmentManager, "SourcePickerSheet")
        }
      }
      21 -> {
        val fragment = receiver as CreateTranslationFragment
        if (fragment.sources.isEmpty()) {
          ToastUtils.showToast(R.string.nb_create_need_source)
        } else if (fragment.sourceLanguage == fragment.targetLanguage) {
          ToastUtils.showToast(R.string.nb_create_submit_failed)
        } else {
          // The query is a fixed prefix followed by the target language. The extra JSON holds both
          // languages and this same query.
          val query: String = "\u7ffb\u8bd1\u6210" + fragment.targetLanguage
          val params = mapOf(
            "sourceLang" to fragment.sourceLanguage,
            "targetLang" to fragment.targetLanguage,
            "query" to query
          )
          val extra: String = Gson().toJson(params)
          (fragment.binding as SourcePickerBinding).btnSubmit.setEnabled(false)
          val viewModel: StudioViewModel = fragment.studioViewModel
          // The result is handled by TranslationResultCallback with id 0. The submit button is
          // disabled just before this call.
          viewModel.submitCreation(
            fragment.collectionId, "TRANSLATION", query, fragment.sources.map { it.contentId ?: "" }, extra, null,
            TranslationResultCallback(fragment, 0)
          )
        }
      }
      22 -> {
        val sheet = receiver as PodcastVoicePickerSheet
        // Switches to role 1 only when it is not already selected, so repeated taps do nothing.
        // Otherwise the tabs and the voice list are both refreshed.
        if (sheet.selectedRole != 1) {
          sheet.selectedRole = 1
          sheet.updateRoleTabs()
          sheet.adapter.notifyDataSetChanged()
        }
      }
      23 -> (receiver as DocumentPreviewActivity).finish()
      24 -> {
        val activity = receiver as PodcastPlayerActivity
        // A missing extra becomes an empty string, and an empty URL means no share sheet is shown.
        val audioUrl: String = activity.intent.getStringExtra("podcast_audio_url") ?: ""

        if (audioUrl.length != 0) {
          // The audio URL is shared as plain text through the system chooser, not as a file.
          val share = Intent("android.intent.action.SEND")
          share.setType("text/plain")
          share.putExtra("android.intent.extra.TEXT", audioUrl)
          activity.startActivity(
            Intent.createChooser(
              share, activity.getString(R.string.nb_podcast_share_chooser_title)
            )
          )
        }
      }
      // Delegates to the activity's own back handling rather than calling finish directly.
      25 -> (receiver as QuizActivity).onBackPressed()
      26 -> {
        val dialog = receiver as SpeedPickerDialog
        val callback: PodcastSpeedCallback? = dialog.viewModel
        if (callback != null) {
          // The speed comes from speedValues at the dialog's selectedIndex. The callback's owner
          // must be a PodcastPlayerActivity, or the cast throws.
          val speed: Float = dialog.speedValues[dialog.selectedIndex]
          val activity = callback.owner as PodcastPlayerActivity
          // The speed is stored on the activity even when no player exists. The label and the
          // playback UI are refreshed in both cases.
          activity.playbackSpeed = speed
          val player = activity.player
          if (player != null) {
            // Change only the speed, keeping the current pitch
            player.playbackParameters = PlaybackParameters(speed, player.playbackParameters.pitch)
          }
          activity.updateSpeedLabel()
          activity.updatePlaybackUi()
        }

        // The dialog closes even when no callback is attached.
        dialog.dismiss()
      }
    }
  }
}
