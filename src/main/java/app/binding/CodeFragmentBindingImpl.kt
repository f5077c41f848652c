/*
 * Keeps the views of a chat input screen in step with a CodeFragment and a QuickToolsViewModel,
 * and turns taps on those views into fragment actions. Each observable source, the input text and
 * each setter own one bit in mDirtyFlags; a change sets its bit and requests a rebind.
 * executeBindings takes and clears the bits, reads only the sources whose bits are set, and works
 * out visibility, alpha, text, color and drawables. It then applies them under the same masks.
 * Clicks come back through ClickListener and LongClickCallback with a numeric id that onClick and
 * handleClick route to the fragment.
 */
package app.binding

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.InverseBindingListener
import androidx.databinding.ObservableBoolean
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.adapters.TextViewBindingAdapter

import cn.pelrodor.ai.common.ui.roundedcorner.GradientBorderConstraintLayout
import cn.pelrodor.ai.common.ui.roundedcorner.GradientBorderLinearLayout
import cn.pelrodor.ai.common.ui.view.FlowEditText
import cn.pelrodor.ai.common.util.ClickHelper
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.findChildView
import cn.pelrodor.ai.common.util.hideKeyboard
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.common.util.showKeyboardDelayed
import cn.pelrodor.ai.common.util.R as CommonR
import cn.pelrodor.ai.home.api.model.PageMode
import cn.pelrodor.ai.home.impl.R
import cn.pelrodor.ai.home.impl.asr.ui.AudioWaveView
import cn.pelrodor.ai.home.impl.ui.CodeFragment
import cn.pelrodor.ai.home.impl.ui.FragmentAction
import cn.pelrodor.ai.home.impl.viewmodel.QuickToolsViewModel
import cn.pelrodor.ai.logging.TrackingEvent
import callback.ClickListener
import callback.LongClickCallback
import app.home.mode.ModeManager
import app.registry.ServiceRegistry
import tracking.TrackingHelper
import web.bridge.WebNavigator

import com.google.gson.JsonObject
import com.ut.mini.UTAnalytics

/**
 * The private constructor receives the 27 slots filled by mapBindings and casts each one to its
 * view type for the base class. The slot order here must match sIncludes and sViewsWithIds in the
 * companion, or a cast throws or views end up swapped.
 */
class CodeFragmentBindingImpl private constructor(
    component: DataBindingComponent?, view: View,
    bindings: Array<Any?>
) : CodeFragmentBinding(
    component, view,
    bindings[24] as ConstraintLayout?,
    bindings[8] as ImageView?,
    bindings[17] as AttachmentPanelBinding?,
    bindings[18] as AttachmentListBinding?,
    bindings[6] as AudioWaveView?,
    bindings[2] as GradientBorderLinearLayout?,
    bindings[7] as LinearLayout?,
    bindings[26] as FrameLayout?,
    bindings[14] as FrameLayout?,
    bindings[25] as FlowEditText?,
    bindings[23] as ConstraintLayout?,
    bindings[4] as TextView?,
    bindings[0] as ConstraintLayout?,
    bindings[1] as GradientBorderConstraintLayout?,
    bindings[21] as FrameLayout?,
    bindings[19] as FrameLayout?,
    bindings[13] as ImageView?,
    bindings[3] as TextView?,
    bindings[22] as FrameLayout?,
    bindings[16] as ImageView?,
    bindings[15] as ImageView?,
    bindings[9] as TextView?,
    bindings[10] as TextView?,
    bindings[11] as TextView?,
    bindings[20] as View?,
    bindings[5] as TextView?,
    bindings[12] as ImageView?
), ClickListener.Listener, LongClickCallback.Listener {

    /**
     * Sets bit 0x10000 on every change to the input text, since it is installed as the text
     * watcher's change listener in executeBindings. Only the mask 0x30000 reads that bit, so the
     * next pass recomputes just the mic button drawable, which depends on whether the text is
     * empty.
     */
    val mCallback = object : InverseBindingListener {
        override fun onChange() {
            synchronized(this@CodeFragmentBindingImpl) {
                mDirtyFlags = mDirtyFlags or 0x10000L
            }
            requestRebind()
        }
    }
    /**
     * Holds one bit per source of change. Bits 0x1 to 0x2000 follow the slot order in
     * onFieldChange; 0x4000 is setFragment, 0x8000 setViewModel, 0x10000 text edits and 0x20000
     * invalidateAll. It is always read and written under synchronized(this), and invalidateAll in
     * init replaces the -1 start value before any pass runs.
     */
    var mDirtyFlags = -1L
    /**
     * Each listener carries the id that comes back to onClick or onLongClick. The ids are: 1
     * hintView click, 2 hintView long click, 3 avatarView, 4 counterView, 5 tipView, 6
     * subtitleView, 7 emptyIcon, 8 closeView, 9 sendView and 10 micView. Renumbering one here
     * means changing handleClick to match.
     */
    val mClickCallback6: ClickListener
    val mClickCallback7: ClickListener
    val mClickCallback4: ClickListener
    val mClickCallback5: ClickListener
    val mLongClickCallback2: LongClickCallback
    val mClickCallback10: ClickListener
    val mClickCallback3: ClickListener
    val mClickCallback8: ClickListener
    val mTouchCallback1: ClickListener
    val mClickCallback9: ClickListener

    /**
     * mapBindings walks the inflated view tree and fills 27 slots. It uses sIncludes for the two
     * included layouts and sViewsWithIds for the views found by id.
     */
    constructor(component: DataBindingComponent?, view: View) : this(
        component, view,
        ViewDataBinding.mapBindings(component, view, 27, sIncludes, sViewsWithIds)
    )

    /**
     * The tags cleared here are the markers mapBindings used to find the bound views; they are no
     * longer needed once the views are held in fields. The included bindings are attached to this
     * parent, and the callbacks are created, before invalidateAll. That way the first pass has
     * everything it needs to attach.
     */
    init {
        avatarView.tag = null
        setContainedBinding(this.toolbarBinding)
        setContainedBinding(this.listBinding)
        waveView.tag = null
        this.borderLayout.tag = null
        this.bottomLayout.tag = null
        this.rightFrame.tag = null
        this.hintView.tag = null
        this.switchLayout.tag = null
        this.cardLayout.tag = null
        this.closeView.tag = null
        this.actionView.tag = null
        this.micView.tag = null
        this.sendView.tag = null
        this.counterView.tag = null
        this.tipView.tag = null
        this.subtitleView.tag = null
        emptyText.tag = null
        emptyIcon.tag = null
        setRootTag(view)
        mClickCallback6 = ClickListener(this, 6)
        mClickCallback7 = ClickListener(this, 7)
        mClickCallback4 = ClickListener(this, 4)
        mClickCallback5 = ClickListener(this, 5)
        mLongClickCallback2 = LongClickCallback(this, 2)
        mClickCallback10 = ClickListener(this, 10)
        mClickCallback3 = ClickListener(this, 3)
        mClickCallback8 = ClickListener(this, 8)
        mTouchCallback1 = ClickListener(this, 1)
        mClickCallback9 = ClickListener(this, 9)
        // Sets only bit 0x20000, which all the view-update masks in executeBindings include. The
        // first pass therefore computes and applies every view property and attaches every
        // listener.
        invalidateAll()
    }

    /**
     * Only mLongClickCallback2 reports here, so sourceId is not checked. Returning true consumes
     * the long press, so Android does not also deliver a click for it; this holds even when the
     * fragment is null and nothing happens.
     */
    override fun onLongClick(sourceId: Int): Boolean {
        fragment?.switchToTextMode()
        return true
    }

    /**
     * Id 1 (the hint view) goes back to text mode; the others are handled by handleClick.
     */
    override fun onClick(sourceId: Int) {
        if (sourceId == 1) {
            handleBack()
        } else {
            handleClick(sourceId)
        }
    }

    /**
     * Each branch returns without acting when the fragment is not set, so taps before setFragment,
     * or after it is cleared, are ignored. Ids outside 3 to 10 reach the else branch and do
     * nothing.
     */
    fun handleClick(i: Int) {
        var fragment: CodeFragment?
        when (i) {
            3 -> {
                fragment = this.fragment ?: return
                fragment.attachmentPanelViewDelegate.toggleAttachmentMenu()
                return
            }
            // Ids 4, 5 and 6 (counterView, tipView, subtitleView) share one fragment method and
            // differ only in the index 0, 1 or 2 passed to it.
            4 -> {
                fragment = this.fragment ?: return
                fragment.toggleSelectorExpanded(0)
                return
            }
            5 -> {
                fragment = this.fragment ?: return
                fragment.toggleSelectorExpanded(1)
                return
            }
            6 -> {
                fragment = this.fragment ?: return
                fragment.toggleSelectorExpanded(2)
                return
            }
            7 -> {
                fragment = this.fragment ?: return
                fragment.switchToVoiceMode()
                return
            }
            // Handles the close button. It logs a control hit for the home page, puts the shared
            // page mode back to TEXT_MESSAGE, and then decides what the input row shows from the
            // current text.
            8 -> {
                fragment = this.fragment ?: return
                // The common params are merged into a new map, and each entry is copied onto the
                // hit builder before it is sent through the default tracker.
                val map = LinkedHashMap<String, String>() + TrackingEvent.buildCommonParams()
                val builder = TrackingHelper.buildControlHit(map, "home", "switch_keyboard_mode_click")
                for (entry in map.entries) {
                    android.support.v4.media.StringHelpers.setPropertyFromEntry(entry, builder, entry.key as String)
                }
                UTAnalytics.getInstance().defaultTracker.send(builder.build())
                fragment.sharedViewModel.pageMode.value = PageMode.TEXT_MESSAGE
                val binding = fragment.binding as CodeFragmentBinding
                // The keyboard is requested after 100 ms. If the field is empty, the branch below
                // hides the keyboard and swaps the edit text for hintView, so an empty input
                // returns to the hint. Non-empty text keeps the edit text visible.
                binding.inputEditText?.showKeyboardDelayed(100L)
                val editable = binding.inputEditText.text
                if (!editable.isNullOrEmpty()) {
                    binding.hintView.setGone()
                    binding.inputEditText.setVisible()
                    return
                } else {
                    binding.inputEditText.hideKeyboard()
                    binding.inputEditText.setGone()
                    binding.hintView.setVisible()
                    return
                }
            }
            // Handles the stop button. It logs a stop_output_click hit tagged with the current
            // mode's appCode, then asks the web layer to run stopCurrentAnswer with an empty JSON
            // payload.
            9 -> {
                fragment = this.fragment ?: return
                val map = mapOf(Pair("appCode", ModeManager.findMode().appCode)) + TrackingEvent.buildCommonParams()
                val builder = TrackingHelper.buildControlHit(map, "home", "stop_output_click")
                for (entry in map.entries) {
                    android.support.v4.media.StringHelpers.setPropertyFromEntry(entry, builder, entry.key as String)
                }
                UTAnalytics.getInstance().defaultTracker.send(builder.build())
                val webView = fragment.getWebView()
                // When the fragment has a WebView, the script is evaluated on that view. Otherwise
                // the event goes out through sendJsEvent, which takes no target view.
                if (webView != null) {
                    ServiceRegistry.firstOf(WebNavigator::class.java).evaluateScript(webView, "stopCurrentAnswer", JsonObject(), { }, false)
                    return
                } else {
                    ServiceRegistry.firstOf(WebNavigator::class.java).sendJsEvent("stopCurrentAnswer", JsonObject(), { }, false)
                    return
                }
            }
            // Handles the mic/send button. While the shared view model reports busy, the user gets
            // a toast and nothing is sent.
            10 -> {
                fragment = this.fragment ?: return
                if (fragment.sharedViewModel.isBusy.value == true) {
                    ToastUtils.showToast(CommonR.string.cannot_send_question_when_answering)
                    return
                } else {
                    val text = (fragment.binding as CodeFragmentBinding).inputEditText.text.toString()
                    val webView = findChildView(fragment.view, WebView::class)
                    fragment.sendTextPending = true
                    val codeType = fragment.codeType
                    // For codeType "appBuilder", repo and branch are passed as empty strings; for
                    // any other type, a null selection also becomes an empty string. The last
                    // argument runs FragmentAction with action 1 on this fragment.
                    fragment.sendMessageCode(fragment.getHistoryMode(), codeType, text, fragment.sharedViewModel.attachmentContract.uploadItems.value, fragment.getModelTitle(fragment.codeType), fragment.getVersionTitle(fragment.codeType), if (fragment.codeType == "appBuilder") "" else fragment.codeDataDelegate.selectedRepo ?: "", if (fragment.codeType == "appBuilder") "" else fragment.codeDataDelegate.selectedBranch ?: "", webView, { FragmentAction(fragment, 1).invoke() })
                    return
                }
            }
            else -> return
        }
    }

    /**
     * Returns whether a fragment was there to act on; onClick drops this result.
     */
    fun handleBack(): Boolean {
        val fragment = this.fragment
        return if (fragment != null) {
            fragment.switchToTextMode()
            true
        } else {
            false
        }
    }

    /**
     * Runs in three stages: it takes and clears the dirty bits, computes values only for sources
     * whose bits are set, and then pushes each value to its view under the same mask. Extra bits
     * above 0x20000 are ORed into the local copy to record which branch was taken. Later steps
     * depend on some of them: 0x800000 gates the isAppEnvironment read and 0x200000000 gates the
     * canSend read.
     */
    override fun executeBindings() {
        var dirtyFlags = 0L
        // Taking and zeroing the flags under the lock means a change that arrives mid-pass sets a
        // fresh bit. That change then gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val fragment = this.fragment
        val quickToolsViewModel = this.viewModel
        var sendVisibility = 0
        var cardAlpha = 0.0f
        val sessionRunning: Boolean
        val hintColor: Int
        val hintText: String?
        if (dirtyFlags and 0x24864L != 0L) {
            val sessionFlags = dirtyFlags and 0x24024L
            if (sessionFlags != 0L) {
                val isSessionRunning = fragment?.isSessionRunning
                // updateRegistration ties slot 5 to whatever object is current. With a null
                // fragment the slot is given null and sessionRunning falls back to false.
                updateRegistration(5, isSessionRunning)
                sessionRunning = isSessionRunning?.get() ?: false
                if (sessionFlags != 0L) {
                    if (sessionRunning) {
                        // Marks that the session is running, which is the only case in which
                        // isAppEnvironment is read further down.
                        dirtyFlags = dirtyFlags or 0x800000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x400000L
                    }
                }
            } else {
                sessionRunning = false
            }
            val stopActionFlags = dirtyFlags and 0x24040L
            if (stopActionFlags != 0L) {
                val hasStopAction = fragment?.hasStopAction
                updateRegistration(6, hasStopAction)
                val stopActionEnabled = hasStopAction?.get() ?: false
                if (stopActionFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (stopActionEnabled) 524288L else 262144L)
                }
                // Example: hasStopAction true gives cardLayout full opacity, while false or a null
                // fragment dims it to 0.3.
                cardAlpha = if (stopActionEnabled) 1.0f else 0.3f
            }
            val cancelFlags = dirtyFlags and 0x24800L
            if (cancelFlags != 0L) {
                val isReleaseToCancel = fragment?.isReleaseToCancel
                updateLiveDataRegistration(11, isReleaseToCancel)
                val releaseToCancel = ViewDataBinding.safeUnbox(isReleaseToCancel?.value as Boolean?)
                if (cancelFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (releaseToCancel) 562949986975744L else 281474993487872L)
                }
                // Example: isReleaseToCancel true shows the release-to-cancel string in red. False
                // or null (safeUnbox turns null into false) shows the normal voice hint in the
                // brand color.
                hintText = actionView.resources.getString(
                    if (releaseToCancel) CommonR.string.chat_voice_input_release_to_cancel
                    else CommonR.string.chat_voice_input_hint
                )
                val colorRes = if (releaseToCancel) CommonR.color.red else CommonR.color.brand
                hintColor = getColorFromResource(actionView, colorRes)
            } else {
                hintText = null
                hintColor = 0
            }
        } else {
            hintText = null
            sessionRunning = false
            hintColor = 0
        }
        val avatarVisibility: Int
        val rightFrameVisibility: Int
        val isNotVoiceMode: Boolean
        val sendViewVisibility: Int
        val emptyTextVisibility: Int
        val bottomLayoutVisibility: Int
        val closeViewVisibility: Int
        val recordingVisibility: Int
        val emptyTextValue: String?
        val emptyIconVisibility: Int
        val isAnsweringValue: Boolean?
        var isAnsweringLiveData: LiveData<*>?
        if (dirtyFlags and 0x2b69aL != 0L) {
            val rightFrameFlags = dirtyFlags and 0x28002L
            if (rightFrameFlags != 0L) {
                val showRightFrame = quickToolsViewModel?.showAttachmentMenu
                updateLiveDataRegistration(1, showRightFrame)
                val show = ViewDataBinding.safeUnbox(showRightFrame?.value as Boolean?)
                if (rightFrameFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (show) 536870912L else 268435456L)
                }
                // The visibility values are View.VISIBLE (0) and View.GONE (8). A null view model
                // unboxes to false here and so hides rightFrame.
                rightFrameVisibility = if (!show) 8 else 0
            } else {
                rightFrameVisibility = 0
            }
            val bottomLayoutFlags = dirtyFlags and 0x28008L
            if (bottomLayoutFlags != 0L) {
                val showBottomLayout = quickToolsViewModel?.pageModeFlag
                updateLiveDataRegistration(3, showBottomLayout)
                val show = ViewDataBinding.safeUnbox(showBottomLayout?.value as Boolean?)
                if (bottomLayoutFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (show) 137438953472L else 68719476736L)
                }
                bottomLayoutVisibility = if (!show) 8 else 0
            } else {
                bottomLayoutVisibility = 0
            }
            val pageModeFlags = dirtyFlags and 0x28090L
            if (pageModeFlags != 0L) {
                val pageMode = quickToolsViewModel?.pageMode
                updateLiveDataRegistration(4, pageMode)
                // A null view model or a null pageMode value also counts as not voice mode,
                // because null differs from VOICE_MESSAGE.
                isNotVoiceMode = (pageMode?.value as PageMode?) != PageMode.VOICE_MESSAGE
                if (pageModeFlags != 0L) {
                    if (isNotVoiceMode) {
                        dirtyFlags = dirtyFlags or 0x200000000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x100000000L
                    }
                }
            } else {
                isNotVoiceMode = false
            }
            val answeringFlags = dirtyFlags and 0x28080L
            if (answeringFlags != 0L) {
                isAnsweringLiveData = quickToolsViewModel?.isBusy
                updateLiveDataRegistration(7, isAnsweringLiveData)
                isAnsweringValue = isAnsweringLiveData?.value as Boolean?
                val answering = ViewDataBinding.safeUnbox(isAnsweringValue)
                if (answeringFlags != 0L) {
                    if (answering) {
                        dirtyFlags = dirtyFlags or 0x80000000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x40000000L
                    }
                }
                // sendView, which carries the stop action, is shown only while the view model
                // reports busy.
                sendViewVisibility = if (!answering) 8 else 0
            } else {
                isAnsweringValue = null
                isAnsweringLiveData = null
                sendViewVisibility = 0
            }
            val voiceModeFlags = dirtyFlags and 0x28200L
            if (voiceModeFlags != 0L) {
                val isVoiceMode = quickToolsViewModel?.isVoiceInputMode
                updateLiveDataRegistration(9, isVoiceMode)
                val voiceMode = ViewDataBinding.safeUnbox(isVoiceMode?.value as Boolean?)
                if (voiceModeFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (voiceMode) 140737622573056L else 70368811286528L)
                }
                // In voice input mode avatarView is hidden and emptyText is shown; outside it, the
                // reverse.
                avatarVisibility = if (voiceMode) 8 else 0
                emptyTextVisibility = if (voiceMode) 0 else 8
            } else {
                emptyTextVisibility = 0
                avatarVisibility = 0
            }
            val keyboardSwitchFlags = dirtyFlags and 0x28400L
            if (keyboardSwitchFlags != 0L) {
                val showKeyboardSwitch = quickToolsViewModel?.showKeyboardSwitch
                updateLiveDataRegistration(10, showKeyboardSwitch)
                val show = ViewDataBinding.safeUnbox(showKeyboardSwitch?.value as Boolean?)
                if (keyboardSwitchFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (show) 8796093022208L else 4398046511104L)
                }
                // closeView follows showKeyboardSwitch, and emptyIcon below follows
                // showVoiceSwitch. Each is shown only when its flag is true.
                closeViewVisibility = if (!show) 8 else 0
            } else {
                closeViewVisibility = 0
            }
            val voiceSwitchFlags = dirtyFlags and 0x29000L
            if (voiceSwitchFlags != 0L) {
                val showVoiceSwitch = quickToolsViewModel?.showVoiceSwitch
                updateLiveDataRegistration(12, showVoiceSwitch)
                val show = ViewDataBinding.safeUnbox(showVoiceSwitch?.value as Boolean?)
                if (voiceSwitchFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (show) 35184372088832L else 17592186044416L)
                }
                emptyIconVisibility = if (!show) 8 else 0
            } else {
                emptyIconVisibility = 0
            }
            val recordingFlags = dirtyFlags and 0x2a000L
            if (recordingFlags != 0L) {
                val isRecording = quickToolsViewModel?.isRecording
                updateLiveDataRegistration(13, isRecording)
                val recording = ViewDataBinding.safeUnbox(isRecording?.value as Boolean?)
                if (recordingFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (recording) 549757911040L else 274878955520L)
                }
                // While recording, waveView and actionView are visible and emptyText gets null
                // text. Otherwise both are hidden and emptyText shows the press-to-talk string.
                recordingVisibility = if (recording) 0 else 8
                emptyTextValue = if (recording) null else emptyText.resources.getString(CommonR.string.chat_voice_press_to_talk)
            } else {
                emptyTextValue = null
                recordingVisibility = 0
            }
        } else {
            emptyTextValue = null
            isAnsweringValue = null
            isAnsweringLiveData = null
            rightFrameVisibility = 0
            emptyTextVisibility = 0
            closeViewVisibility = 0
            bottomLayoutVisibility = 0
            avatarVisibility = 0
            recordingVisibility = 0
            isNotVoiceMode = false
            emptyIconVisibility = 0
            sendViewVisibility = 0
        }
        val inputFlags = dirtyFlags and 0x30000L
        val sendDrawable: Drawable?
        if (inputFlags != 0L) {
            // The mic button icon tracks the input: an empty field uses the outline send icon, and
            // any text switches to the filled one.
            val empty = TextUtils.isEmpty(inputEditText.text)
            if (inputFlags != 0L) {
                dirtyFlags = dirtyFlags or (if (empty) 34359738368L else 17179869184L)
            }
            if (empty) {
                sendDrawable = AppCompatResources.getDrawable(micView.context, CommonR.drawable.common_send_ic)
            } else {
                sendDrawable = AppCompatResources.getDrawable(micView.context, CommonR.drawable.common_send_filled_ic)
            }
        } else {
            sendDrawable = null
        }
        var appEnvironment: Boolean
        // Bit 0x800000 is set above only when the session is running. In every other case
        // appEnvironment stays false.
        if (dirtyFlags and 0x800000L != 0L) {
            val isAppEnvironment = fragment?.isAppEnvironment
            updateRegistration(2, isAppEnvironment)
            appEnvironment = isAppEnvironment?.get() ?: false
        } else {
            appEnvironment = false
        }
        var canSend: Boolean
        // Runs only when the page is not in voice mode. isBusy is fetched again because a
        // pageMode-only change (bit 0x10) reaches here without the earlier isBusy read having run.
        // The earlier value serves only as a fallback when the LiveData is null.
        if (dirtyFlags and 0x200000000L != 0L) {
            if (quickToolsViewModel != null) {
                isAnsweringLiveData = quickToolsViewModel.isBusy
            }
            updateLiveDataRegistration(7, isAnsweringLiveData)
            val answeringLiveData = isAnsweringLiveData
            val answering = ViewDataBinding.safeUnbox(
                if (answeringLiveData != null) answeringLiveData.value as Boolean? else isAnsweringValue
            )
            if (dirtyFlags and 0x28080L != 0L) {
                if (answering) {
                    dirtyFlags = dirtyFlags or 0x80000000L
                } else {
                    dirtyFlags = dirtyFlags or 0x40000000L
                }
            }
            canSend = !answering
        } else {
            canSend = false
        }
        // Example: cardLayout shows only when the session is running and isAppEnvironment is true.
        // A running session without app environment, or no session at all, hides it.
        val cardFlags = dirtyFlags and 0x24024L
        val cardVisibility: Int
        if (cardFlags != 0L) {
            if (!sessionRunning) {
                appEnvironment = false
            }
            if (cardFlags != 0L) {
                dirtyFlags = dirtyFlags or (if (appEnvironment) 2199023255552L else 1099511627776L)
            }
            cardVisibility = if (!appEnvironment) 8 else 0
        } else {
            cardVisibility = 0
        }
        // Example trace: pageMode TEXT_MESSAGE and isBusy false give isNotVoiceMode true, canSend
        // true and sendVisibility 0, so micView shows. pageMode VOICE_MESSAGE forces canSend to
        // false, which hides micView whatever isBusy says.
        val sendFlags = dirtyFlags and 0x28090L
        if (sendFlags != 0L) {
            if (!isNotVoiceMode) {
                canSend = false
            }
            if (sendFlags != 0L) {
                dirtyFlags = dirtyFlags or (if (canSend) 2251799813685248L else 1125899906842624L)
            }
            if (!canSend) {
                sendVisibility = 8
            }
        }
        if (dirtyFlags and 0x28200L != 0L) {
            this.avatarView.setVisibility(avatarVisibility)
            emptyText.setVisibility(emptyTextVisibility)
        }
        // Listeners and the text watcher are attached only when bit 0x20000 is set, which only
        // invalidateAll sets; later passes leave them in place. hintView's click goes through
        // ClickHelper rather than setOnClickListener.
        if (dirtyFlags and 0x20000L != 0L) {
            this.avatarView.setOnClickListener(mClickCallback3)
            TextViewBindingAdapter.setTextWatcher(this.inputEditText, null, null, null, mCallback)
            ClickHelper.setDebouncedClickListener(this.hintView, mTouchCallback1)
            this.hintView.setOnLongClickListener(mLongClickCallback2)
            this.closeView.setOnClickListener(mClickCallback8)
            this.micView.setOnClickListener(mClickCallback10)
            this.sendView.setOnClickListener(mClickCallback9)
            this.counterView.setOnClickListener(mClickCallback4)
            this.tipView.setOnClickListener(mClickCallback5)
            this.subtitleView.setOnClickListener(mClickCallback6)
            emptyIcon.setOnClickListener(mClickCallback7)
        }
        // The included list binding gets the view model and the fragment as its providers. Each is
        // passed only when that variable was set or on a full refresh.
        if (dirtyFlags and 0x28000L != 0L) {
            listBinding.setListProvider(quickToolsViewModel)
        }
        if (dirtyFlags and 0x24000L != 0L) {
            listBinding.setAdapterProvider(fragment)
        }
        if (dirtyFlags and 0x2a000L != 0L) {
            this.waveView.setVisibility(recordingVisibility)
            this.actionView.setVisibility(recordingVisibility)
            TextViewBindingAdapter.setText(emptyText, emptyTextValue)
        }
        if (dirtyFlags and 0x28008L != 0L) {
            this.bottomLayout.setVisibility(bottomLayoutVisibility)
        }
        if (dirtyFlags and 0x28002L != 0L) {
            this.rightFrame.setVisibility(rightFrameVisibility)
        }
        if (dirtyFlags and 0x24024L != 0L) {
            this.cardLayout.setVisibility(cardVisibility)
        }
        // View.setAlpha exists only from API 11, hence the SDK check.
        if (dirtyFlags and 0x24040L != 0L && getBuildSdkInt() >= 11) {
            this.cardLayout.setAlpha(cardAlpha)
        }
        if (dirtyFlags and 0x28400L != 0L) {
            this.closeView.setVisibility(closeViewVisibility)
        }
        if (dirtyFlags and 0x24800L != 0L) {
            TextViewBindingAdapter.setText(this.actionView, hintText)
            this.actionView.setTextColor(hintColor)
        }
        if (dirtyFlags and 0x30000L != 0L) {
            this.micView.setImageDrawable(sendDrawable)
        }
        if (dirtyFlags and 0x28090L != 0L) {
            this.micView.setVisibility(sendVisibility)
        }
        if (dirtyFlags and 0x28080L != 0L) {
            this.sendView.setVisibility(sendViewVisibility)
        }
        if (dirtyFlags and 0x29000L != 0L) {
            emptyIcon.setVisibility(emptyIconVisibility)
        }
        // The included bindings run their own pending work after this binding's views are updated.
        executeBindingsOn(this.toolbarBinding)
        executeBindingsOn(listBinding)
    }

    /**
     * Returns false for every id, so generic variable setting changes nothing. The fragment and
     * view model are set only through setFragment and setViewModel.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    /**
     * Reports pending work if this binding has any dirty bit or either included binding has
     * pending work of its own.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        if (this.toolbarBinding.hasPendingBindings()) {
            return true
        }
        return if (this.listBinding.hasPendingBindings()) {
            true
        } else false
    }

    /**
     * Assigns the flags instead of ORing them, dropping any single-source bits, since 0x20000
     * already covers every view update. The included bindings are invalidated too so they redraw
     * in full.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20000L
        }
        this.toolbarBinding.invalidateAll()
        listBinding.invalidateAll()
        requestRebind()
    }

    /**
     * The data binding runtime calls this when a registered observable changes. localFieldId is
     * the slot number given to updateRegistration or updateLiveDataRegistration, and each handler
     * sets the matching bit. Returning true tells the runtime to schedule a rebind.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeListBinding(fieldId, obj as AttachmentListBinding?)
            1 -> return onChangeViewModelShowRightFrame(fieldId, obj as LiveData<*>?)
            2 -> return onChangeFragmentIsAppEnvironment(fieldId, obj as ObservableBoolean?)
            3 -> return onChangeViewModelShowBottomLayout(fieldId, obj as LiveData<*>?)
            4 -> return onChangeViewModelPageMode(fieldId, obj as MutableLiveData<*>?)
            5 -> return onChangeFragmentIsSessionRunning(fieldId, obj as ObservableBoolean?)
            6 -> return onChangeFragmentHasStopAction(fieldId, obj as ObservableBoolean?)
            7 -> return onChangeViewModelIsAnswering(fieldId, obj as MutableLiveData<*>?)
            8 -> return onChangeToolbarBinding(fieldId, obj as AttachmentPanelBinding?)
            9 -> return onChangeViewModelIsVoiceMode(fieldId, obj as LiveData<*>?)
            10 -> return onChangeViewModelShowKeyboardSwitch(fieldId, obj as LiveData<*>?)
            11 -> return onChangeFragmentIsReleaseToCancel(fieldId, obj as MutableLiveData<*>?)
            12 -> return onChangeViewModelShowVoiceSwitch(fieldId, obj as LiveData<*>?)
            13 -> return onChangeViewModelIsRecording(fieldId, obj as MutableLiveData<*>?)
            else -> return false
        }
    }

    /**
     * All the handlers below share one pattern. Only fieldId 0, which means the whole object
     * changed, sets the bit; any other field id is ignored and returns false.
     */
    private fun onChangeListBinding(fieldId: Int, binding: AttachmentListBinding?): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelShowRightFrame(fieldId: Int, liveData: LiveData<*>?): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeFragmentIsAppEnvironment(fieldId: Int, observable: ObservableBoolean?): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelShowBottomLayout(fieldId: Int, liveData: LiveData<*>?): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelPageMode(fieldId: Int, liveData: MutableLiveData<*>?): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    private fun onChangeFragmentIsSessionRunning(fieldId: Int, observable: ObservableBoolean?): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        }
        return false
    }

    private fun onChangeFragmentHasStopAction(fieldId: Int, observable: ObservableBoolean?): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelIsAnswering(fieldId: Int, liveData: MutableLiveData<*>?): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x80L
            }
            return true
        }
        return false
    }

    private fun onChangeToolbarBinding(fieldId: Int, binding: AttachmentPanelBinding?): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x100L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelIsVoiceMode(fieldId: Int, liveData: LiveData<*>?): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x200L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelShowKeyboardSwitch(fieldId: Int, liveData: LiveData<*>?): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x400L
            }
            return true
        }
        return false
    }

    private fun onChangeFragmentIsReleaseToCancel(fieldId: Int, liveData: MutableLiveData<*>?): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x800L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelShowVoiceSwitch(fieldId: Int, liveData: LiveData<*>?): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1000L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelIsRecording(fieldId: Int, liveData: MutableLiveData<*>?): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2000L
            }
            return true
        }
        return false
    }

    /**
     * Passes the owner on to both included bindings, so their LiveData observation follows the
     * same lifecycle as this binding's.
     */
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        this.toolbarBinding.setLifecycleOwner(lifecycleOwner)
        listBinding.setLifecycleOwner(lifecycleOwner)
    }

    /**
     * Sets bit 0x8000, which every view-model mask includes. The next pass therefore rereads every
     * view-model LiveData and moves its registrations to the new object.
     */
    override fun setViewModel(quickToolsViewModel: QuickToolsViewModel?) {
        this.viewModel = quickToolsViewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8000L
        }
        notifyPropertyChanged(3)
        requestRebind()
    }

    /**
     * Sets bit 0x4000, which every fragment-driven mask includes. The session, stop-action,
     * release-to-cancel and app-environment reads are then redone against the new fragment.
     */
    override fun setFragment(codeFragment: CodeFragment?) {
        this.fragment = codeFragment
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4000L
        }
        notifyPropertyChanged(4)
        requestRebind()
    }

    companion object {
        /**
         * The 27 slots match the count passed to mapBindings. View 0 includes
         * attachment_type_panel_layout into slot 18, and view 2 includes attachment_preview_layout
         * into slot 17.
         */
        private val sIncludes = ViewDataBinding.IncludedLayouts(27)
        @JvmField
        val sViewsWithIds: SparseIntArray

        init {
            sIncludes.setIncludes(0, arrayOf("attachment_type_panel_layout"), intArrayOf(18), intArrayOf(R.layout.attachment_type_panel_layout))
            sIncludes.setIncludes(2, arrayOf("attachment_preview_layout"), intArrayOf(17), intArrayOf(R.layout.attachment_preview_layout))
            sViewsWithIds = SparseIntArray()
            // Views in slots 19 to 26 are located by id instead of by tag, so init has no tags of
            // theirs to clear.
            sViewsWithIds.put(R.id.fl_web, 19)
            sViewsWithIds.put(R.id.v_cover, 20)
            sViewsWithIds.put(R.id.fl_native, 21)
            sViewsWithIds.put(R.id.quickToolsPanelContainer, 22)
            sViewsWithIds.put(R.id.chatInputContainer, 23)
            sViewsWithIds.put(R.id.actualInputContainer, 24)
            sViewsWithIds.put(R.id.chatInput, 25)
            sViewsWithIds.put(R.id.bottomRightContainer, 26)
        }
    }
}
