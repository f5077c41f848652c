package app.binding

import android.app.Activity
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
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView

import web.bridge.WebNavigator
import callback.ClickListener
import callback.LongClickCallback
import cn.pelrodor.ai.chat.api.attachment.AttachmentType
import cn.pelrodor.ai.common.ui.roundedcorner.GradientBorderLinearLayout
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerConstraintLayout
import cn.pelrodor.ai.common.ui.view.CommonSwitch
import cn.pelrodor.ai.common.ui.view.FlowEditText
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.ClickHelper
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.findChildView
import cn.pelrodor.ai.common.util.gone
import cn.pelrodor.ai.common.util.hideKeyboard
import cn.pelrodor.ai.common.util.showKeyboardDelayed
import cn.pelrodor.ai.common.util.visible
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.adapters.TextViewBindingAdapter
import attachment.AttachmentItem
import cn.pelrodor.ai.common.util.R as CommonR
import cn.pelrodor.ai.debug.api.DebugApi
import cn.pelrodor.ai.home.api.model.PageMode
import cn.pelrodor.ai.home.api.model.SearchMode
import cn.pelrodor.ai.home.impl.R
import cn.pelrodor.ai.home.impl.asr.ui.AudioWaveView
import cn.pelrodor.ai.home.impl.ui.MainFragment
import cn.pelrodor.ai.home.impl.viewmodel.QuickToolsViewModel
import cn.pelrodor.ai.logging.TrackingEvent
import com.drakeet.multitype.MultiTypeAdapter
import app.home.mode.ModeManager
import app.registry.ServiceRegistry
import tracking.TrackingHelper
import ui.main.WebViewHolder

import com.google.gson.JsonObject
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders

import kotlin.Pair

/**
 * The private primary constructor takes the slot array filled by mapBindings and hands each view
 * to the base class by slot index, casting each one to its expected type. A layout whose view
 * types do not match those slots fails here with a ClassCastException. Slot 0 is the root
 * ConstraintLayout, and slots 18 and 19 hold the two included bindings.
 */
class HomeFragmentBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : MainFragmentBinding(bindingComponent, root, bindings[38] as ConstraintLayout, bindings[11] as ImageView, bindings[23] as LinearLayout, bindings[2] as TextView, bindings[18] as AttachmentPanelBinding, bindings[19] as AttachmentListBinding, bindings[9] as AudioWaveView, bindings[5] as GradientBorderLinearLayout, bindings[10] as LinearLayout, bindings[12] as FrameLayout, bindings[15] as FrameLayout, bindings[39] as FlowEditText, bindings[37] as ConstraintLayout, bindings[7] as TextView, bindings[0] as ConstraintLayout, bindings[40] as CommonSwitch, bindings[1] as ImageView, bindings[24] as LinearLayout, bindings[3] as TextView, bindings[20] as ConstraintLayout, bindings[34] as FrameLayout, bindings[30] as ImageView, bindings[26] as RoundCornerConstraintLayout, bindings[22] as ImageView, bindings[14] as ImageView, bindings[6] as TextView, bindings[36] as FrameLayout, bindings[32] as RecyclerView, bindings[33] as LinearLayout, bindings[4] as RecyclerView, bindings[17] as ImageView, bindings[16] as ImageView, bindings[25] as FrameLayout, bindings[35] as View, bindings[8] as TextView, bindings[13] as ImageView),
    ClickListener.Listener, LongClickCallback.Listener {

    /**
     * ViewDataBinding.mapBindings walks the inflated root once and fills 41 slots. It places
     * included layouts from sIncludes and id-only views from sViewsWithIds, so the 41 must match
     * the highest slot index used, which is 40, plus one.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds))

    // Marks the chat input text as changed so that the send icon is rebound.
    val rebindCallback: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            // It takes the same lock as executeBindings, so the 0x8000 bit cannot be lost while a
            // bind is snapshotting and clearing mDirtyFlags.
            synchronized(this@HomeFragmentBinding) {
                mDirtyFlags = mDirtyFlags or 0x8000L
            }
            // requestRebind schedules executeBindings, which then sees 0x8000 inside the 0x18000
            // mask and picks the outline or filled send icon from the current text.
            this@HomeFragmentBinding.requestRebind()
        }
    }

    /**
     * This is a bitmask of pending work. Bits 0x1 to 0x1000 are LiveData field ids 0 to 12 (bit =
     * 1 shl id). 0x2000 is the fragment, 0x4000 the view model, 0x8000 the input text and 0x10000
     * a full bind. The initial -1 is replaced by invalidateAll at the end of init.
     */
    var mDirtyFlags: Long = -1L

    val mCallback55: ClickListener
    val mCallback51: ClickListener
    val mCallback56: LongClickCallback
    val mCallback52: ClickListener
    val mCallback58: ClickListener
    val mCallback59: ClickListener
    val mCallback60: ClickListener
    val mCallback57: ClickListener
    val mCallback54: ClickListener
    val mCallback53: ClickListener

    /**
     * The tags are cleared so mapBindings' binding tags do not remain on the views. Included
     * bindings are registered as contained, so they share this binding's lifecycle owner and
     * rebinds.
     */
    init {
        this.closeView.setTag(null)
        this.titleView.setTag(null)
        setContainedBinding(this.toolbarBinding)
        setContainedBinding(this.listBinding)
        this.waveView.setTag(null)
        this.borderLayout.setTag(null)
        this.bottomLayout.setTag(null)
        this.rightFrame.setTag(null)
        this.leftFrame.setTag(null)
        this.hintView.setTag(null)
        this.rootLayout.setTag(null)
        this.avatarView.setTag(null)
        this.actionView.setTag(null)
        this.emptyIcon.setTag(null)
        this.counterView.setTag(null)
        this.historyRecycler.setTag(null)
        this.sendView.setTag(null)
        this.deleteView.setTag(null)
        this.emptyText.setTag(null)
        this.addView.setTag(null)
        setRootTag(root)
        // listeners, keyed by the source id passed back to handleClick
        mCallback55 = ClickListener(this, 3)
        mCallback51 = ClickListener(this, 1)
        mCallback56 = LongClickCallback(this, 5)
        mCallback52 = ClickListener(this, 4)
        mCallback58 = ClickListener(this, 10)
        mCallback59 = ClickListener(this, 8)
        mCallback60 = ClickListener(this, 9)
        mCallback57 = ClickListener(this, 6)
        mCallback54 = ClickListener(this, 2)
        mCallback53 = ClickListener(this, 7)
        // Every view that executeBindings touches is set up before this call, and so is every
        // callback that the 0x10000 branch attaches. invalidateAll must therefore stay last.
        this.invalidateAll()
    }

    /**
     * Id 5 is the only long-click source; it comes from the hint view. It consumes the long click
     * (returns true) even when no fragment is set, so nothing else reacts to it.
     */
    override fun onLongClick(sourceId: Int): Boolean {
        val fragment: MainFragment? = this.fragment
        if (fragment != null) {
            fragment.showInputBar()
        }
        return true
    }

    /**
     * Id 4 (the hint view) brings the input bar back; the others go to handleClick.
     */
    override fun onClick(sourceId: Int) {
        if (sourceId == 4) {
            handleBackPressed()
        } else {
            handleClick(sourceId)
        }
    }

    /**
     * Source ids map to views as follows: 1 avatarView, 2 titleView, 3 actionView, 6 closeView, 7
     * addView, 8 emptyIcon, 9 deleteView, 10 sendView. Every branch does nothing while fragment is
     * null, and an unknown id falls to the empty else.
     */
    fun handleClick(sourceId: Int) {
        when (sourceId) {
            1 -> {
                if (this.fragment != null) {
                    val topActivity: Activity? = ActivityStack.getTopActivity()
                    var activity: Activity? = null
                    // The top activity is used only while at least one activity is started. With
                    // the app in the background the count is 0, and no debug panel is shown.
                    if (ActivityStack.lifecycleCallbacks.startedCount > 0) {
                        activity = topActivity
                    }
                    if (activity != null) {
                        ServiceRegistry.firstOf(DebugApi::class.java).showDebugPanel(activity)
                    }
                }
            }

            2 -> {
                val fragment: MainFragment? = this.fragment
                if (fragment != null) {
                    // Ids 2 and 3 differ only in the mode they pass; the fragment decides what
                    // applying the mode does to the views.
                    fragment.applySearchMode(SearchMode.AI_SEARCH)
                }
            }

            3 -> {
                val fragment: MainFragment? = this.fragment
                if (fragment != null) {
                    fragment.applySearchMode(SearchMode.DEEP_RESEARCH)
                }
            }

            6 -> {
                val fragment: MainFragment? = this.fragment
                if (fragment != null) {
                    fragment.attachmentDelegate.toggleAttachmentMenu()
                }
            }

            7 -> {
                val fragment: MainFragment? = this.fragment
                if (fragment != null) {
                    fragment.switchToVoiceMode()
                }
            }

            8 -> {
                val fragment: MainFragment? = this.fragment
                if (fragment != null) {
                    // Common tracking params are copied into a LinkedHashMap so that the
                    // properties are put onto the hit builder in insertion order.
                    val params: LinkedHashMap<String, Any?> = LinkedHashMap()
                    params.putAll(TrackingEvent.buildCommonParams())
                    val builder: UTHitBuilders.UTControlHitBuilder =
                        TrackingHelper.buildControlHit(params, "home", "switch_keyboard_mode_click")
                    for (entry in params.entries) {
                        android.support.v4.media.StringHelpers.setPropertyFromEntry(entry, builder, entry.key)
                    }
                    // The click is logged before the page mode changes, so it is recorded even if
                    // the following UI steps throw.
                    UTAnalytics.getInstance().defaultTracker.send(builder.build())
                    // This writes the shared view model's page mode. Whether this binding's own
                    // pageMode LiveData follows depends on how the fragment wires the two view
                    // models.
                    fragment.getSharedViewModel().pageMode.value = PageMode.TEXT_MESSAGE
                    val chatInput: FlowEditText? = (fragment.binding as MainFragmentBinding).inputEditText
                    if (chatInput != null) {
                        chatInput.showKeyboardDelayed(100L)
                    }
                    val text: CharSequence? = (fragment.binding as MainFragmentBinding).inputEditText.text
                    // Which view shows depends on the current text. For "hi", the input stays
                    // visible and the hint is hidden. For an empty string, the keyboard is hidden,
                    // the input is gone and the hint view shows in its place.
                    if (text != null && text.length != 0) {
                        (fragment.binding as MainFragmentBinding).hintView.gone()
                        (fragment.binding as MainFragmentBinding).inputEditText.visible()
                    } else {
                        val input: FlowEditText = (fragment.binding as MainFragmentBinding).inputEditText
                        input.hideKeyboard()
                        (fragment.binding as MainFragmentBinding).inputEditText.gone()
                        (fragment.binding as MainFragmentBinding).hintView.visible()
                    }
                }
            }

            9 -> {
                val fragment: MainFragment? = this.fragment
                if (fragment != null) {
                    // The appCode comes from the current mode at click time and is placed first in
                    // the tracking map, ahead of the common params.
                    val appCode = ModeManager.findMode().appCode
                    val params: LinkedHashMap<String, Any?> = linkedMapOf(Pair("appCode", appCode))
                    params.putAll(TrackingEvent.buildCommonParams())
                    val builder: UTHitBuilders.UTControlHitBuilder =
                        TrackingHelper.buildControlHit(params, "home", "stop_output_click")
                    for (entry in params.entries) {
                        android.support.v4.media.StringHelpers.setPropertyFromEntry(entry, builder, entry.key)
                    }
                    UTAnalytics.getInstance().defaultTracker.send(builder.build())
                    // The cast is a safe cast, so a host activity that is not a WebViewHolder
                    // yields null and takes the global sendJsEvent path.
                    val holder: WebViewHolder? = fragment.activity as? WebViewHolder
                    val view: WebView? = holder?.webView
                    // Stop the answer in the page's own web view if there is one, else globally.
                    if (view != null) {
                        ServiceRegistry.firstOf(WebNavigator::class.java)
                            .evaluateScript(view, "stopCurrentAnswer", JsonObject(), { }, false)
                    } else {
                        ServiceRegistry.firstOf(WebNavigator::class.java)
                            .sendJsEvent("stopCurrentAnswer", JsonObject(), { }, false)
                    }
                }
            }

            10 -> {
                val fragment: MainFragment? = this.fragment
                if (fragment != null) {
                    val appCode = ModeManager.findMode().appCode
                    val appCodePair = Pair("appCode", appCode)
                    // The flags are strings "0"/"1" because they go straight into tracking
                    // properties. Each scan stops at the first matching attachment.
                    var hasFile = "0"
                    val fileAttachments: LiveData<*>? = fragment.getSharedViewModel().attachmentContract.uploadItems
                    if (fileAttachments != null) {
                        // A null LiveData value is treated like an empty list, and both flags stay
                        // "0". Any element that is not an AttachmentItem throws a
                        // ClassCastException here.
                        val list = fileAttachments.value as List<*>?
                        if (list != null) {
                            for (element in list) {
                                if ((element as AttachmentItem).attachment.attachmentType == AttachmentType.FILE) {
                                    hasFile = "1"
                                    break
                                }
                            }
                        }
                    }
                    val hasFilePair = Pair("hasFile", hasFile)
                    var hasImg = "0"
                    val imageAttachments: LiveData<*>? = fragment.getSharedViewModel().attachmentContract.uploadItems
                    if (imageAttachments != null) {
                        val list = imageAttachments.value as List<*>?
                        if (list != null) {
                            for (element in list) {
                                val type = (element as AttachmentItem).attachment.attachmentType
                                // Both PHOTO and CAMERA count as images. For example, a list
                                // [FILE, CAMERA] gives hasFile "1" and hasImg "1", while [PHOTO]
                                // gives hasFile "0" and hasImg "1".
                                if (type != AttachmentType.PHOTO && type != AttachmentType.CAMERA) {
                                    continue
                                }
                                hasImg = "1"
                                break
                            }
                        }
                    }
                    // The tracking map keeps insertion order: appCode, hasFile, hasImg,
                    // quick_app_code, then the common params. Keys from buildCommonParams with the
                    // same names overwrite these values.
                    val quickAppCode = ModeManager.searchMode
                    val params: LinkedHashMap<String, Any?> = linkedMapOf(
                        appCodePair,
                        hasFilePair,
                        Pair("hasImg", hasImg),
                        Pair("quick_app_code", quickAppCode)
                    )
                    params.putAll(TrackingEvent.buildCommonParams())
                    val builder: UTHitBuilders.UTControlHitBuilder =
                        TrackingHelper.buildControlHit(params, "home", "send_msg")
                    for (entry in params.entries) {
                        android.support.v4.media.StringHelpers.setPropertyFromEntry(entry, builder, entry.key)
                    }
                    UTAnalytics.getInstance().defaultTracker.send(builder.build())
                    // The send_msg hit is already sent before this check, so a tap refused while
                    // busy is still logged. In that case only a toast is shown, and the query and
                    // attachments stay in place.
                    if (fragment.getSharedViewModel().isBusy.value == true) {
                        ToastUtils.showToast(CommonR.string.cannot_send_question_when_answering)
                    } else {
                        // toString on the editable text gives an empty string rather than null
                        // when nothing is typed, and the query is sent as-is without trimming.
                        val query: String = (fragment.binding as MainFragmentBinding).inputEditText.text.toString()
                        val webView = findChildView(fragment.view, WebView::class)
                        // webFragmentReady is set and ensureAppCode runs before getSessionSource,
                        // so the session id is read after both.
                        fragment.webFragmentReady = true
                        fragment.ensureAppCode()
                        val sessionId: String = fragment.getSessionSource()
                        val queryFrom: String = fragment.getSharedViewModel().queryFrom
                        val attachments = fragment.getSharedViewModel().attachmentContract.uploadItems.value
                        val uploads = fragment.getSharedViewModel().attachmentContract.uploadResponses.values
                        // Upload responses are copied with toList, so the fragment receives a
                        // snapshot rather than the live map values. The trailing lambda runs when
                        // the fragment invokes its completion callback.
                        fragment.sendQueryToAnswers(
                            sessionId,
                            query,
                            queryFrom,
                            attachments,
                            uploads.toList(),
                            fragment.provideQuickToolsExtra(),
                            webView
                        ) {
                            // MainFragmentPostFunction(0): the soft input hides now, and 100 ms later
                            // the quick-tool panel hides and the input resets into the new chat
                            // (MainFragmentRunnable(0); startNewChat is that reset here).
                            MainThread.handler.postDelayed({
                                fragment.hideQuickToolPanel()
                                fragment.startNewChat()
                            }, 100L)
                            fragment.hideSoftKeyBoard()
                        }
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * It is reached from onClick id 4. It returns whether a fragment was present to show the input
     * bar; onClick ignores that result.
     */
    fun handleBackPressed(): Boolean {
        val fragment: MainFragment? = this.fragment
        val handled: Boolean
        if (fragment != null) {
            fragment.showInputBar()
            handled = true
        } else {
            handled = false
        }
        return handled
    }

    /**
     * The bind follows four stages: it snapshots and clears the flags, reads each LiveData whose
     * mask is hit, computes view values, and applies them under the same masks. A value computed
     * in a skipped block keeps its default but is never applied, because the apply step checks the
     * same mask.
     */
    override fun executeBindings() {
        var dirtyFlags = 0L
        // Flags are copied and cleared under the lock, so a change arriving mid-bind sets fresh
        // bits and triggers another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val fragment: MainFragment? = this.fragment
        val viewModel: QuickToolsViewModel? = this.viewModel
        // 0x12400 is the full bind (0x10000), a fragment change (0x2000) or a releaseToCancel
        // change (0x400). Any of these recomputes the voice hint text, its color and possibly the
        // adapter.
        val voiceHintFlags = dirtyFlags and 0x12400L
        var quickToolsAdapter: MultiTypeAdapter? = null
        var voiceHintText: String? = null
        var voiceHintColor = 0
        if (voiceHintFlags != 0L) {
            // The adapter is read only on a fragment change or a full rebind (0x12000), the same
            // mask that applies it to historyRecycler.
            quickToolsAdapter = if ((dirtyFlags and 0x12000L) != 0L && fragment != null) {
                fragment.quickToolsLazy.value as MultiTypeAdapter?
            } else {
                null
            }
            val releaseToCancel: LiveData<*>? = fragment?.releaseToCancel
            // The observer is registered with local id 10, so later changes to releaseToCancel
            // arrive in onFieldChange as id 10 and set bit 0x400.
            updateLiveDataRegistration(10, releaseToCancel)
            val isReleaseToCancel = ViewDataBinding.safeUnbox(releaseToCancel?.value as Boolean?)
            if (voiceHintFlags != 0L) {
                // Each LiveData block ORs one of two high bits into the local copy, depending on
                // the boolean it read. The bits only record the branch taken; the apply steps
                // below test the low masks.
                dirtyFlags = dirtyFlags or if (isReleaseToCancel) 281474980904960L else 140737490452480L
            }
            voiceHintText = counterView.resources.getString(
                if (isReleaseToCancel) CommonR.string.chat_voice_input_release_to_cancel
                else CommonR.string.chat_voice_input_hint
            )
            // releaseToCancel true gives the cancel string in red; false or a null value
            // (safeUnbox gives false) gives the normal hint in the brand color.
            voiceHintColor = getColorFromResource(counterView, if (isReleaseToCancel) CommonR.color.red else CommonR.color.brand)
        }
        var sendContainerVisibility = 0
        var answeringValue: Boolean? = null
        var recordingVisibility = 0
        var extraVisibility = 0
        var attachmentVisibility = 0
        var sendVisibility = 0
        var notAnswering = false
        var showToolsBar = false
        var keyboardSwitchVisibility = 0
        var sendClickable = false
        var sendAlpha = 0.0f
        var pressToTalkText: String? = null
        var pressToTalkVisibility = 0
        var voiceSwitchVisibility = 0
        var quickTools: List<*>? = null
        var answeringLiveData: LiveData<*>? = null
        // 0x15bbe covers the full bind, the view model and every view-model LiveData bit read
        // below. When none of them is dirty, the whole block is skipped.
        if ((dirtyFlags and 0x15bbeL) != 0L) {
            // A null viewModel gives a null LiveData, so safeUnbox yields false and the attachment
            // menu frame is hidden.
            val extraFlags = dirtyFlags and 0x14002L
            if (extraFlags != 0L) {
                val showExtra: LiveData<*>? = viewModel?.showAttachmentMenu
                updateLiveDataRegistration(1, showExtra)
                val isExtraShown = ViewDataBinding.safeUnbox(showExtra?.value as Boolean?)
                if (extraFlags != 0L) {
                    dirtyFlags = dirtyFlags or if (isExtraShown) 268435456L else 134217728L
                }
                // 8 is View.GONE and 0 is View.VISIBLE. This convention holds for every visibility
                // value in this method.
                extraVisibility = if (!isExtraShown) 8 else 0
            }
            val toolsBarFlags = dirtyFlags and 0x14104L
            if (toolsBarFlags != 0L) {
                val toolsBarLiveData: LiveData<*>? = viewModel?.pageModeFlag
                updateLiveDataRegistration(2, toolsBarLiveData)
                // showToolsBar is kept for the tools-bar step below. It is not applied directly;
                // it is combined there with the busy state.
                showToolsBar = ViewDataBinding.safeUnbox(toolsBarLiveData?.value as Boolean?)
                if (toolsBarFlags != 0L) {
                    dirtyFlags = dirtyFlags or if (showToolsBar) 0x40000000L else 0x20000000L
                }
            }
            if ((dirtyFlags and 0x14008L) != 0L) {
                val quickToolsLiveData: LiveData<*>? = viewModel?.quickTools
                updateLiveDataRegistration(3, quickToolsLiveData)
                // The list is kept as read, nulls included, and filtered only when it is handed to
                // the adapter further down.
                quickTools = quickToolsLiveData?.value as List<*>?
            }
            val pageModeFlags = dirtyFlags and 0x14010L
            if (pageModeFlags != 0L) {
                val pageMode: LiveData<*>? = viewModel?.pageMode
                updateLiveDataRegistration(4, pageMode)
                // Any page mode other than VOICE_MESSAGE, null included, keeps sendView visible.
                // VOICE_MESSAGE hides it.
                val notVoiceMessage = (pageMode?.value as PageMode?) != PageMode.VOICE_MESSAGE
                if (pageModeFlags != 0L) {
                    dirtyFlags = dirtyFlags or if (notVoiceMessage) 1099511627776L else 549755813888L
                }
                sendVisibility = if (!notVoiceMessage) 8 else 0
            }
            val sendStateFlags = dirtyFlags and 0x14020L
            if (sendStateFlags != 0L) {
                val answering: LiveData<*>? = viewModel?.isBusy
                updateLiveDataRegistration(5, answering)
                // Local id 5 observes isBusy for the send button, while id 8 observes the same
                // LiveData for the send container and tools bar. A busy change therefore sets both
                // 0x20 and 0x100.
                val isAnswering = ViewDataBinding.safeUnbox(answering?.value as Boolean?)
                if (sendStateFlags != 0L) {
                    dirtyFlags = dirtyFlags or if (isAnswering) 17039360L else 8519680L
                }
                // While busy, the send icon is dimmed to half opacity and made unclickable. When
                // idle, it returns to full opacity and becomes clickable.
                sendAlpha = if (isAnswering) 0.5f else 1.0f
                sendClickable = !isAnswering
            }
            val voiceInputFlags = dirtyFlags and 0x14080L
            if (voiceInputFlags != 0L) {
                val voiceInput: LiveData<*>? = viewModel?.isVoiceInputMode
                updateLiveDataRegistration(7, voiceInput)
                val isVoiceInput = ViewDataBinding.safeUnbox(voiceInput?.value as Boolean?)
                if (voiceInputFlags != 0L) {
                    dirtyFlags = dirtyFlags or if (isVoiceInput) 70368811286528L else 35184405643264L
                }
                // In voice input mode closeView is hidden and the press-to-talk text shows;
                // outside it the reverse is true. Both values are applied together under 0x14080.
                attachmentVisibility = if (isVoiceInput) 8 else 0
                pressToTalkVisibility = if (isVoiceInput) 0 else 8
            }
            val answeringFlags = dirtyFlags and 0x14100L
            if (answeringFlags != 0L) {
                answeringLiveData = viewModel?.isBusy
                updateLiveDataRegistration(8, answeringLiveData)
                // The raw Boolean is kept in answeringValue so that the tools-bar step below can
                // fall back to it if the LiveData reference is null.
                answeringValue = answeringLiveData?.value as Boolean?
                val isAnswering = ViewDataBinding.safeUnbox(answeringValue)
                notAnswering = !isAnswering
                if (answeringFlags != 0L) {
                    dirtyFlags = dirtyFlags or if (!isAnswering) 0x1000000000L else 0x800000000L
                }
                // rightFrame is visible only while not busy; a null value counts as not busy.
                sendContainerVisibility = if (!isAnswering) 0 else 8
            }
            val keyboardSwitchFlags = dirtyFlags and 0x14200L
            if (keyboardSwitchFlags != 0L) {
                val keyboardSwitch: LiveData<*>? = viewModel?.showKeyboardSwitch
                updateLiveDataRegistration(9, keyboardSwitch)
                val showKeyboardSwitch = ViewDataBinding.safeUnbox(keyboardSwitch?.value as Boolean?)
                if (keyboardSwitchFlags != 0L) {
                    dirtyFlags = dirtyFlags or if (showKeyboardSwitch) 4398046511104L else 2199023255552L
                }
                // Both the keyboard switch and the voice switch are shown only when their LiveData
                // is true. Null, including a missing view model, hides them.
                keyboardSwitchVisibility = if (!showKeyboardSwitch) 8 else 0
            }
            val voiceSwitchFlags = dirtyFlags and 0x14800L
            if (voiceSwitchFlags != 0L) {
                val voiceSwitch: LiveData<*>? = viewModel?.showVoiceSwitch
                updateLiveDataRegistration(11, voiceSwitch)
                val showVoiceSwitch = ViewDataBinding.safeUnbox(voiceSwitch?.value as Boolean?)
                if (voiceSwitchFlags != 0L) {
                    dirtyFlags = dirtyFlags or if (showVoiceSwitch) 17592186044416L else 8796093022208L
                }
                voiceSwitchVisibility = if (!showVoiceSwitch) 8 else 0
            }
            val recordingFlags = dirtyFlags and 0x15000L
            if (recordingFlags != 0L) {
                val recording: LiveData<*>? = viewModel?.isRecording
                updateLiveDataRegistration(12, recording)
                // While recording, the wave and counter views show and the press-to-talk text is
                // set to null. When not recording, they are hidden and the text is filled in.
                val isRecording = ViewDataBinding.safeUnbox(recording?.value as Boolean?)
                if (recordingFlags != 0L) {
                    dirtyFlags = dirtyFlags or if (isRecording) 274878955520L else 137439477760L
                }
                recordingVisibility = if (isRecording) 0 else 8
                pressToTalkText = if (isRecording) {
                    null
                } else {
                    emptyText.resources.getString(CommonR.string.chat_voice_press_to_talk)
                }
            }
        }
        // 0x18000 is the full bind or a text change from rebindCallback. The icon depends only on
        // whether the input is empty at bind time.
        val sendIconFlags = dirtyFlags and 0x18000L
        var sendDrawable: Drawable? = null
        if (sendIconFlags != 0L) {
            val inputEmpty = TextUtils.isEmpty(inputEditText.text)
            if (sendIconFlags != 0L) {
                dirtyFlags = dirtyFlags or if (inputEmpty) 4294967296L else 2147483648L
            }
            sendDrawable = if (inputEmpty) {
                AppCompatResources.getDrawable(sendView.context, CommonR.drawable.common_send_ic)
            } else {
                AppCompatResources.getDrawable(sendView.context, CommonR.drawable.common_send_filled_ic)
            }
        }
        var toolsBarVisibility: Int
        // 0x40000000 is set above only when showToolsBar is true. In that case isBusy is read
        // again, so the tools bar can also require an idle state.
        if ((dirtyFlags and 0x40000000L) != 0L) {
            if (viewModel != null) {
                answeringLiveData = viewModel.isBusy
            }
            toolsBarVisibility = 8
            // This re-registers id 8 with the same LiveData that the 0x14100 block may already
            // have registered, so the observer stays in place.
            updateLiveDataRegistration(8, answeringLiveData)
            val isAnswering = ViewDataBinding.safeUnbox(
                if (answeringLiveData != null) answeringLiveData.value as Boolean? else answeringValue
            )
            notAnswering = !isAnswering
            if ((dirtyFlags and 0x14100L) != 0L) {
                dirtyFlags = dirtyFlags or if (!isAnswering) 0x1000000000L else 0x800000000L
            }
        } else {
            toolsBarVisibility = 8
        }
        // The tools bar shows only when requested and no answer is being produced.
        val toolsBarVisibilityFlags = dirtyFlags and 0x14104L
        if (toolsBarVisibilityFlags != 0L) {
            // With showToolsBar false, notAnswering is forced to false. Examples: requested and
            // idle gives VISIBLE; requested and busy gives GONE; not requested gives GONE
            // regardless of busy.
            if (!showToolsBar) {
                notAnswering = false
            }
            if (toolsBarVisibilityFlags != 0L) {
                dirtyFlags = dirtyFlags or if (notAnswering) 17179869184L else 8589934592L
            }
            if (notAnswering) {
                toolsBarVisibility = 0
            }
        } else {
            toolsBarVisibility = 0
        }
        // closeView and emptyText visibility move together with voice input mode; see the values
        // computed from isVoiceInputMode above.
        if ((dirtyFlags and 0x14080L) != 0L) {
            this.closeView.visibility = attachmentVisibility
            this.emptyText.visibility = pressToTalkVisibility
        }
        // Bit 0x10000 marks the first full bind; listeners are attached only then.
        if ((dirtyFlags and 0x10000L) != 0L) {
            this.closeView.setOnClickListener(mCallback57)
            this.titleView.setOnClickListener(mCallback54)
            TextViewBindingAdapter.setTextWatcher(this.inputEditText, null, null, null, rebindCallback)
            ClickHelper.setDebouncedClickListener(this.hintView, mCallback52)
            this.hintView.setOnLongClickListener(mCallback56)
            this.avatarView.setOnClickListener(mCallback51)
            this.actionView.setOnClickListener(mCallback55)
            this.emptyIcon.setOnClickListener(mCallback59)
            this.deleteView.setOnClickListener(mCallback60)
            this.addView.setOnClickListener(mCallback53)
        }
        // The included list binding gets the view model on a view-model change or a full bind, and
        // then runs its own bindings through executeBindingsOn at the end.
        if ((dirtyFlags and 0x14000L) != 0L) {
            this.listBinding.setListProvider(viewModel)
        }
        // A fragment change swaps historyRecycler's adapter for the fragment's quick-tools
        // adapter. A null fragment sets a null adapter.
        if ((0x12000L and dirtyFlags) != 0L) {
            this.listBinding.setAdapterProvider(fragment)
            this.historyRecycler.adapter = quickToolsAdapter
        }
        // waveView and counterView always share one visibility; emptyText's text is cleared while
        // recording.
        if ((dirtyFlags and 0x15000L) != 0L) {
            this.waveView.visibility = recordingVisibility
            this.counterView.visibility = recordingVisibility
            TextViewBindingAdapter.setText(this.emptyText, pressToTalkText)
        }
        if ((dirtyFlags and 0x14104L) != 0L) {
            this.bottomLayout.visibility = toolsBarVisibility
        }
        if ((dirtyFlags and 0x14100L) != 0L) {
            this.rightFrame.visibility = sendContainerVisibility
        }
        if ((dirtyFlags and 0x14002L) != 0L) {
            this.leftFrame.visibility = extraVisibility
        }
        if ((dirtyFlags and 0x14200L) != 0L) {
            this.emptyIcon.visibility = keyboardSwitchVisibility
        }
        if ((0x12400L and dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.counterView, voiceHintText)
            this.counterView.setTextColor(voiceHintColor)
        }
        // This runs only if the current adapter is a MultiTypeAdapter. The whole item list is
        // replaced and fully refreshed, and a null quickTools list becomes empty.
        if ((dirtyFlags and 0x14008L) != 0L) {
            (this.historyRecycler.adapter as? MultiTypeAdapter)?.let {
                it.items = quickTools?.filterNotNull() ?: emptyList<Any>()
                it.notifyDataSetChanged()
            }
        }
        if ((dirtyFlags and 0x18000L) != 0L) {
            this.sendView.setImageDrawable(sendDrawable)
        }
        // Unlike the other listeners, sendView gets its click callback again on every busy-state
        // change, and its clickable flag follows the busy state.
        if ((dirtyFlags and 0x14020L) != 0L) {
            if (getBuildSdkInt() >= 11) {
                this.sendView.alpha = sendAlpha
            }
            val sendView: View = this.sendView
            sendView.setOnClickListener(mCallback58)
            sendView.isClickable = sendClickable
        }
        if ((dirtyFlags and 0x14010L) != 0L) {
            this.sendView.visibility = sendVisibility
        }
        if ((dirtyFlags and 0x14800L) != 0L) {
            this.addView.visibility = voiceSwitchVisibility
        }
        executeBindingsOn(toolbarBinding)
        executeBindingsOn(listBinding)
    }

    /**
     * No variable id is accepted here; the view model and fragment are set only through
     * setViewModel and setFragment.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    /**
     * The flags are read under the lock, but the included bindings are checked outside it; any one
     * pending makes the result true.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true
        }
        if (listBinding.hasPendingBindings()) {
            return true
        }
        return false
    }

    /**
     * This assigns rather than ORs 0x10000. That is enough because every mask tested in
     * executeBindings includes 0x10000, so all values are recomputed and applied.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10000L
        }
        toolbarBinding.invalidateAll()
        listBinding.invalidateAll()
        requestRebind()
    }

    /**
     * Each handled local id n sets bit 1 shl n; for example, id 12 (isRecording) sets 0x1000. Only
     * fieldId 0 marks anything, and the return value tells the framework whether a rebind is
     * needed. Ids 0 and 6 are handled even though no registration for them appears in this
     * binding.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x1L
                    }
                    true
                } else {
                    false
                }
            }

            1 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x2L
                    }
                    true
                } else {
                    false
                }
            }

            2 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x4L
                    }
                    true
                } else {
                    false
                }
            }

            3 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x8L
                    }
                    true
                } else {
                    false
                }
            }

            4 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x10L
                    }
                    true
                } else {
                    false
                }
            }

            5 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x20L
                    }
                    true
                } else {
                    false
                }
            }

            6 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x40L
                    }
                    true
                } else {
                    false
                }
            }

            7 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x80L
                    }
                    true
                } else {
                    false
                }
            }

            8 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x100L
                    }
                    true
                } else {
                    false
                }
            }

            9 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x200L
                    }
                    true
                } else {
                    false
                }
            }

            10 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x400L
                    }
                    true
                } else {
                    false
                }
            }

            11 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x800L
                    }
                    true
                } else {
                    false
                }
            }

            12 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x1000L
                    }
                    true
                } else {
                    false
                }
            }

            else -> false
        }
    }

    /**
     * The lifecycle owner is passed on to both included bindings, so their LiveData observers
     * follow the same lifecycle as this one.
     */
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        toolbarBinding.setLifecycleOwner(lifecycleOwner)
        listBinding.setLifecycleOwner(lifecycleOwner)
    }

    /**
     * Bit 0x4000 reaches every view-model mask (0x14xxx), so a new view model re-reads and
     * re-registers every view-model LiveData on the next bind.
     */
    override fun setViewModel(viewModel: QuickToolsViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4000L
        }
        notifyPropertyChanged(3)
        requestRebind()
    }

    /**
     * Bit 0x2000 is in 0x12000 and 0x12400, so a new fragment updates the adapter, the list
     * adapter provider and the releaseToCancel hint.
     */
    override fun setFragment(fragment: MainFragment?) {
        this.fragment = fragment
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2000L
        }
        notifyPropertyChanged(4)
        requestRebind()
    }

    companion object {
        /**
         * Each setIncludes call names the parent view index, the layout name, the binding slot and
         * the layout id; mapBindings uses them to create the included bindings.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts = ViewDataBinding.IncludedLayouts(41)

        @JvmField
        val sViewsWithIds: SparseIntArray

        init {
            // The root (index 0) holds attachment_type_panel_layout in slot 19, and view index 5
            // holds attachment_preview_layout in slot 18, matching the casts of slots 18 and 19 in
            // the constructor.
            sIncludes.setIncludes(0, arrayOf("attachment_type_panel_layout"), intArrayOf(19), intArrayOf(R.layout.attachment_type_panel_layout))
            sIncludes.setIncludes(5, arrayOf("attachment_preview_layout"), intArrayOf(18), intArrayOf(R.layout.attachment_preview_layout))
            // These views have ids but no bindings of their own; mapBindings puts them in slots 20
            // to 40 so the constructor can pass them to the base class.
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.displayContainer, 20)
            sViewsWithIds.put(R.id.topBar, 21)
            sViewsWithIds.put(R.id.iv_options, 22)
            sViewsWithIds.put(R.id.aiSearchSelectedContainer, 23)
            sViewsWithIds.put(R.id.deepResearchSelectedContainer, 24)
            sViewsWithIds.put(R.id.topContainer, 25)
            sViewsWithIds.put(R.id.innerTopContainer, 26)
            sViewsWithIds.put(R.id.blurContainer, 27)
            sViewsWithIds.put(R.id.blurViewLeft, 28)
            sViewsWithIds.put(R.id.blurViewRight, 29)
            sViewsWithIds.put(R.id.greetingIv, 30)
            sViewsWithIds.put(R.id.introIv, 31)
            sViewsWithIds.put(R.id.quickToolsRv, 32)
            sViewsWithIds.put(R.id.recContainer, 33)
            sViewsWithIds.put(R.id.fl_web, 34)
            sViewsWithIds.put(R.id.v_cover, 35)
            sViewsWithIds.put(R.id.quickToolsPanelContainer, 36)
            sViewsWithIds.put(R.id.chatInputContainer, 37)
            sViewsWithIds.put(R.id.actualInputContainer, 38)
            sViewsWithIds.put(R.id.chatInput, 39)
            sViewsWithIds.put(R.id.cw_mode, 40)
        }
    }
}
