package cn.pelrodor.ai.home.impl.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.ui.misc.ActionInvoker
import app.ui.misc.RecommendVerticalAdapter
import cn.pelrodor.ai.account.impl.login.verifycode.BranchedCallback
import cn.pelrodor.ai.account.impl.login.verifycode.DispatchFunction
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.combine
import cn.pelrodor.ai.community.impl.ui.community.CommunityActionHandler
import cn.pelrodor.ai.config.impl.version.DispatchingLambda
import cn.pelrodor.ai.home.impl.ui.quicktools.QuickToolsContract
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adds quick-tool panel, voice hint and attachment menu state to the shared home chat state.
 */
class
QuickToolsViewModel : HomeChatViewModel(), QuickToolsContract.IModel {

    /** Whether the quick-tool panel is showing. */
    override val isShowingQuickToolPanel: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    val isVoiceInputAllowed: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    var isKeyword: String = ""
    val numericFlagHint: MutableLiveData<Int> = MutableLiveData<Int>(0)
    val isSubmitting: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    val isPendingFlag: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    val quickTools: MutableLiveData<List<Unique>> = MutableLiveData<List<Unique>>(emptyList())
    var currentKeyword: String = ""

    /** Whether the typed text can be sent (not blank). */
    val canSend: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)

    /** While a code session is open in the web layer. */
    val isSessionRunning: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)

    /** Measured height of the input area at the bottom, in px. */
    val bottomHeight: MutableLiveData<Int> = MutableLiveData<Int>(0)

    /** Latest microphone samples while recording, for the wave view. */
    val audioData: MutableLiveData<ByteArray> = MutableLiveData<ByteArray>()

    /** While push-to-talk is recording. */
    val isRecording: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)

    /** Recommended questions shown on the home page. */
    val hotItems: MutableLiveData<List<RecommendVerticalAdapter.RecommendItem>> = MutableLiveData(emptyList())

    /** While a chat is running in the answers page. */
    val chatActive: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)

    /** Whether the answers page is shown. */
    val webVisible: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)

    /** App code the running chat started with ("" until a message is sent). */
    var currentChatAppCode: String = ""

    /** Origin of the next query ("editQuery" after an earlier query is edited). */
    var queryFrom: String = ""
    val showVoiceHint: MediatorLiveData<Boolean>
    val showAttachmentMenu: MediatorLiveData<Boolean>
    val pageModeFlag: MediatorLiveData<Boolean>

    // Runs after the parent constructor and the fields above, so every source passed here is
    // already set. Moved higher, it would see nulls.
    init {
        showVoiceHint = MediatorLiveData<Boolean>()
        combine(
            showVoiceHint, pageMode, isSendEnabled,
            isBusy, isVoiceInputAllowed, ModeFlagsFunction()
        )

        // The combined result is not kept.
        val isExpandedPanel: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>()
        combine(
            isExpandedPanel,
            isSendEnabled,
            attachmentContract.loadingState,
            attachmentContract.uploadItems,
            isSubmitting, isPendingFlag,
            isShowingQuickToolPanel, FlagsCombineFunction()
        )

        showAttachmentMenu = MediatorLiveData<Boolean>()
        // A mediator pulls from its sources only while it has active observers.
        showAttachmentMenu.addSource(
            pageMode,
            FunctionDelegateObserver(DispatchFunction(showAttachmentMenu, 5, this))
        )

        pageModeFlag = MediatorLiveData<Boolean>()
        pageModeFlag.addSource(
            pageMode,
            FunctionDelegateObserver(DispatchingLambda(pageModeFlag, 3, this))
        )

        // Not kept either; its sources still drive the callbacks.
        val extraMenuItems: MediatorLiveData<Any?> = MediatorLiveData<Any?>()
        // addSource throws if the same LiveData is added again with an unequal observer, so each
        // source appears once per mediator.
        extraMenuItems.addSource(
            pageMode,
            FunctionDelegateObserver(ActionInvoker(extraMenuItems, 7, this))
        )
        extraMenuItems.addSource(
            isBusy,
            FunctionDelegateObserver(CommunityActionHandler(extraMenuItems, 3, this))
        )
        extraMenuItems.addSource(
            isVoiceInputAllowed,
            FunctionDelegateObserver(DispatchFunction(extraMenuItems, 4, this))
        )
    }

    /** Observer that forwards each change to a function. */
    class
    // Equality and hash follow the wrapped function. Two wrappers around equal functions count as
    // the same observer in LiveData and mediator duplicate checks.
    FunctionDelegateObserver(val function: Function1<Any?, Any?>) :
        Observer<Any?>, FunctionAdapter {

        override fun equals(other: Any?): Boolean {
            // Only observers that also expose a function delegate can compare equal.
            if (other !is Observer<*> || other !is FunctionAdapter) {
                return false
            }
            return function == other.getFunctionDelegate()
        }

        override fun getFunctionDelegate(): Function<*> {
            return function
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }

        override fun onChanged(value: Any?) {
            // The function's return value is discarded.
            function.invoke(value)
        }
    }
}
