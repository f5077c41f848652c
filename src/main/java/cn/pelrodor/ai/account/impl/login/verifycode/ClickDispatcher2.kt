/*
 * Routes a click to one of many screen actions, chosen by the integer code in method, and casts
 * the single untyped target to the class that code expects. Each branch reads state from that
 * target and calls its methods directly. Several branches hand later results to other dispatchers
 * built with the same target and another code, such as CallbackDispatcher, IndexedCallback,
 * PptSourceListCallback and DispatchingClickListener. The code and the target must match, because
 * a mismatched pair throws ClassCastException at the cast when the view is clicked. Codes 0 to 15
 * have their own branches, and any other code treats the target as a SearchHistoryView.
 */
package cn.pelrodor.ai.account.impl.login.verifycode

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import app.ui.widget.BackKeyListener
import app.ui.widget.ButtonSheet
import app.ui.base.BaseActivity
import cn.pelrodor.ai.account.impl.CallbackDispatcher
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher as IndexedCallback
import cn.pelrodor.ai.account.impl.profile.ui.DispatchingClickListener
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.SPUtils as PreferenceHelper
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.doc.impl.DocDialog
import cn.pelrodor.ai.doc.impl.DocLegalDialog
import cn.pelrodor.ai.doc.impl.DownloadFileUtil
import cn.pelrodor.ai.home.impl.ui.drawer.SearchHistoryView
import cn.pelrodor.ai.knowledgebase.impl.ui.KnowledgeBaseFragment
import cn.pelrodor.ai.knowledgebase.impl.ui.recent.CreationProcessingDialogFragment
import cn.pelrodor.ai.common.util.PhotoUtils
import cn.pelrodor.ai.notebook.impl.ui.sources.AddSourceSheet
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcePickerSheet
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcesManageSheet
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateInfographicFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateLongVideoReportFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreatePodcastFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreatePptFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateTranslationFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.PodcastUpdateFunction
import cn.pelrodor.ai.notebook.impl.ui.studio.create.PodcastVoicePickerSheet
import cn.pelrodor.ai.notebook.impl.ui.studio.create.PptSourceListCallback
import cn.pelrodor.ai.notebook.impl.ui.viewer.InfographicViewerActivity
import cn.pelrodor.ai.notebook.impl.ui.viewer.PodcastPlayerActivity
import cn.pelrodor.ai.notebook.impl.ui.viewer.QuizActivity
import cn.pelrodor.ai.notebook.impl.ui.viewer.VideoPlayerActivity
import com.google.gson.Gson
import app.databinding2.CreateInfographicBinding
import imagepicker.ImageAddView
import imagepicker.ImageResultCallback
import utils.AppUtils
import app.registry.ServiceRegistry
import ui.webselection.DocumentHost

/**
 * Click listener that runs the action numbered [method] on [target].
 */
class ClickDispatcher2(val target: Any?, val method: Int) : android.view.View.OnClickListener {
    /**
     * The clicked view v is ignored, so the result depends only on method and target.
     */
    override fun onClick(v: android.view.View?) {
        when (method) {
            0 -> (target as VerifyCodeLoginPhoneFragment).validateAndLogin()
            1 -> {
                val dialog = target as DocDialog
                // Space download is checked before report download, and if neither flag is set the
                // click does nothing.
                if (dialog.spaceDownloadEnabled) {
                    // A non-empty docPath skips the download entirely: only two toasts appear, and
                    // the second is posted to the main handler 1000 ms after the first.
                    if (dialog.docPath.isNotEmpty()) {
                        ToastUtils.showToast(R.string.start_install)
                        MainThread.mainHandler.postDelayed({ ToastUtils.showToast(R.string.app_download_success) }, 1000)
                    } else {
                        ToastUtils.showToast(R.string.start_install)
                        // docId is added to the lazily created DownloadFileUtil instance before
                        // the first registered DocumentHost is asked to show the document, and
                        // title is passed in two argument positions.
                        DownloadFileUtil.lazyInstance.value.add(dialog.docId)
                        ServiceRegistry.firstOf(DocumentHost::class.java).showDocument(dialog.docUrl, dialog.title, dialog.docId, dialog.title)
                    }
                } else if (dialog.reportDownloadEnabled) {
                    // A missing "noRepeatLegal" key reads as false, so the legal dialog keeps
                    // appearing until that preference is stored as true.
                    if (!PreferenceHelper.getPrefs().getBoolean("noRepeatLegal", false)) {
                        val fragment = DocLegalDialog().apply {
                            arguments = bundleOf("type" to 1)
                        }
                        // The legal dialog is shown as a child of the doc dialog, so its lifetime
                        // is tied to that dialog.
                        fragment.showInChildFragment(dialog, "DocLegalDialog")
                    } else {
                        // The dialog is dismissed first and the report is sent afterwards.
                        dialog.dismiss()
                        dialog.sendReportWithNotify()
                    }
                }
            }
            // The lambda forwards whatever doAfterLogin passes it to CallbackDispatcher code 11 on
            // the same fragment.
            2 -> (target as KnowledgeBaseFragment).doAfterLogin({ CallbackDispatcher(target, 11).invoke(it) })
            3 -> {
                val dialog = target as CreationProcessingDialogFragment
                dialog.dismiss()
                // A null onDismissCallback means the click only dismisses the dialog.
                dialog.onDismissCallback?.invoke()
            }
            4 -> (target as AddSourceSheet).onCameraClick?.invoke()
            5 -> (target as SourcesManageSheet).dismiss()
            6 -> {
                val fragment = target as CreateInfographicFragment
                // Sources are checked before the text, and each failed check shows its own toast
                // and returns before the submit button is disabled.
                if (fragment.selectedSources.isEmpty()) {
                    ToastUtils.showToast(cn.pelrodor.ai.notebook.impl.R.string.nb_create_need_source)
                    return
                }
                val binding = fragment.binding as CreateInfographicBinding
                val userText = binding.etQuery.getText().toString().trim()
                if (userText.isEmpty()) {
                    ToastUtils.showToast(cn.pelrodor.ai.notebook.impl.R.string.nb_create_submit_failed)
                    return
                }
                // Example: with userText "cats", sizeToQueryMap "Size: ${value}" and selectedSize
                // "A4", the query becomes "cats\nSize: A4". If the template or the size is empty,
                // the query is just the trimmed text.
                val queryParts = mutableListOf(userText)
                val template = fragment.sizeToQueryMap
                val sizeStr = fragment.selectedSize
                if (template.isNotEmpty() && sizeStr.isNotEmpty()) {
                    // The backslash escapes Kotlin templating, so the literal text ${value} is
                    // replaced.
                    queryParts.add(template.replace("\${value}", sizeStr))
                }
                val query = queryParts.joinToString("\n")
                // The options JSON carries the raw trimmed text, not the joined query with the
                // size line.
                val optionsMap = mapOf(
                    "size" to fragment.selectedSize,
                    "preset" to fragment.selectedPreset,
                    "query" to userText
                )
                val options = Gson().toJson(optionsMap)
                // Disabling the button before submitCreation stops a second click from submitting
                // the same creation again.
                binding.btnSubmit.setEnabled(false)
                // The type string is "GRAPH", there is no extra argument (null), and the result
                // goes to IndexedCallback code 16 on this fragment.
                fragment.studioViewModel.submitCreation(
                    fragment.collectionId,
                    "GRAPH",
                    query,
                    fragment.selectedSources,
                    options,
                    null,
                    IndexedCallback(target, 16)
                )
            }
            7 -> (target as CreateLongVideoReportFragment).selectTab(0)
            8 -> {
                val fragment = target as CreatePodcastFragment
                // Checking the tag first prevents stacking a second picker sheet when the button
                // is tapped twice.
                if (fragment.getChildFragmentManager().findFragmentByTag("PodcastVoicePickerSheet") != null) {
                    return
                }
                // Dual mode is simply the opposite of the dialogue mode being equal to
                // dialogueDefault().
                val fullDialogue = fragment.dialogueMode == fragment.dialogueDefault()
                val dual = !fullDialogue
                val voice1 = fragment.defaultVoice
                // The default voice always comes first as a one-item list, built with defaultVoice
                // in both of its first two arguments.
                val voiceItems = AppUtils.singletonListOf(PodcastVoicePickerSheet.VoiceItem(
                    voice1, voice1, null
                ))
                // Example: in dual mode the list is the default voice followed by voice1Options,
                // and voice1Label preselects the first voice; otherwise voiceOptions and
                // singleSummary are used.
                val combined = voiceItems + (if (!fullDialogue) fragment.voice1Options else fragment.voiceOptions)
                val initialVoice1 = if (!fullDialogue) fragment.voice1Label else fragment.singleSummary
                val initialVoice2 = fragment.voice2Label
                val sheet = PodcastVoicePickerSheet()
                sheet.arguments = Bundle().apply {
                    putBoolean("arg_dual", dual)
                    putString("arg_voice1", initialVoice1)
                    putString("arg_voice2", initialVoice2)
                    // The combined voice list reaches the sheet only as a Gson JSON string in its
                    // arguments.
                    putString("arg_voices_json", Gson().toJson(combined))
                }
                // The listener gets the same dual flag the sheet was opened with, so it can read
                // the chosen voices in the matching mode.
                sheet.listener = PodcastUpdateFunction(dual, fragment)
                sheet.show(fragment.getChildFragmentManager(), "PodcastVoicePickerSheet")
            }
            9 -> {
                val fragment = target as CreatePptFragment
                // The picker opens only when the fragment has sources and no sheet with that tag
                // is already attached.
                if (fragment.sources.isNotEmpty() && fragment.getChildFragmentManager().findFragmentByTag("SourcePickerSheet") == null) {
                    SourcePickerSheet.newInstance(
                        fragment.sources,
                        fragment.selectedSources,
                        fragment.getString(cn.pelrodor.ai.notebook.impl.R.string.nb_create_source_picker_title),
                        null
                    ).apply {
                        // Confirmed selections are passed to PptSourceListCallback code 1 on the
                        // same fragment.
                        onSourcesConfirmed = PptSourceListCallback(fragment, 1)
                    }.show(fragment.getChildFragmentManager(), "SourcePickerSheet")
                }
            }
            10 -> {
                val fragment = target as CreateTranslationFragment
                // The language chosen in the picker is forwarded to CallbackDispatcher code 19 on
                // the same fragment.
                fragment.showLanguagePicker(cn.pelrodor.ai.notebook.impl.R.string.nb_create_translation_picker_source_title, { CallbackDispatcher(target, 19).invoke(it) })
            }
            11 -> (target as InfographicViewerActivity).finish()
            // The negative offset seeks backward.
            12 -> (target as PodcastPlayerActivity).seekBy(-10000L)
            13 -> {
                val activity = target as QuizActivity
                // The reveal flag is set and the index is reset to 0 before showQuestion, so the
                // redraw uses this new state.
                activity.answerRevealed = true
                activity.currentIndex = 0
                activity.showQuestion()
            }
            14 -> (target as VideoPlayerActivity).togglePlayback()
            15 -> {
                val imageAddView = target as ImageAddView
                // This is a safe cast, so if the view's context is not a BaseActivity the click
                // does nothing.
                val activity = imageAddView.context as? BaseActivity
                if (activity != null) {
                    val sheet = ButtonSheet(activity)
                    // The provider may be absent or return null, and in that case the overlay
                    // later attaches to the activity's content view.
                    val root = imageAddView.groupProvider?.invoke() as ViewGroup?
                    sheet.overlay?.setRootView(root)
                    // Camera is handled through DispatchingClickListener code 9. Gallery and
                    // cancel each hide the overlay first, and gallery then launches the picker
                    // with request value 1.
                    sheet.addOption(R.string.take_photo, DispatchingClickListener(sheet, 9, activity))
                    sheet.addOption(R.string.choose_gallery) { sheet.overlay.hide(); PhotoUtils.checkPermissionsAndLaunch(activity, 1) }
                    sheet.addOption(R.string.cancel) { sheet.overlay.hide() }

                    // Show the sheet: a dimmed mask plus the options panel sliding up from the bottom.
                    if (sheet.rootLayout == null) {
                        sheet.rootLayout = sheet.optionsLayout
                    }
                    val content = sheet.rootLayout!!
                    // A view that still has a parent cannot be added to another one, so its old
                    // parent is cleared of all children first.
                    if (content.parent != null) {
                        (content.parent as ViewGroup).removeAllViews()
                    }
                    // The content takes focus so that BackKeyListener receives the back key while
                    // the sheet is open.
                    content.isFocusableInTouchMode = true
                    content.requestFocus()
                    content.setOnKeyListener(BackKeyListener(sheet))
                    val popup = sheet.overlay!!
                    // The showing flag is set before any views are built, so a second call while
                    // open skips the whole setup.
                    if (!popup.showing) {
                        popup.showing = true
                        val host = popup.activity
                        // The soft keyboard is hidden from the currently focused view so it does
                        // not cover the sheet.
                        val imm = host.getSystemService("input_method") as InputMethodManager
                        if (imm.isActive) {
                            val currentFocus = host.currentFocus
                            if (currentFocus != null) {
                                imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                            }
                        }
                        val layout = FrameLayout(host)
                        layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        val mask = View(host)
                        popup.contentView = mask
                        mask.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        // An alpha of 136 out of 255 gives a mask that is about 53 percent opaque
                        // black.
                        mask.setBackgroundColor(Color.argb(136, 0, 0, 0))
                        // Taps on the mask go to the popup's own click handler.
                        mask.setOnClickListener(popup)
                        mask.id = 1200
                        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        params.gravity = Gravity.BOTTOM
                        content.layoutParams = params
                        popup.panel = content
                        layout.addView(mask)
                        layout.addView(content)
                        popup.maskContainer = layout
                        // The activity's content view is stored as popup.parent even when the
                        // layout is added to the custom root instead.
                        val contentParent = host.findViewById<View>(android.R.id.content) as ViewGroup
                        popup.parent = contentParent
                        val customRoot = popup.rootView
                        if (customRoot != null) {
                            customRoot.addView(layout)
                        } else {
                            contentParent.addView(layout)
                        }
                        // The mask fades in over 300 ms while the panel slides up over 200 ms.
                        val fadeIn = AlphaAnimation(0.0f, 1.0f)
                        fadeIn.duration = 300
                        mask.startAnimation(fadeIn)
                        // Relative to self: slide from one full height below into place.
                        val slideUp = TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f)
                        slideUp.duration = 200
                        content.startAnimation(slideUp)
                    }

                    (imageAddView.context as? BaseActivity)?.addBitmapCallback(ImageResultCallback(imageAddView))
                }
            }
            else -> (target as SearchHistoryView).run {
                // Flips the expanded state, then re-renders the tags with a null argument so the
                // new state is reflected.
                expanded.set(!expanded.get())
                renderTags(null)
            }
        }
    }
}
