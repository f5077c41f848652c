/*
 * Implements the translate quick tool, with the same register and close flow as the scholar tool
 * plus a target-language selector. onOutputClick flips outputExpanded, and updateOutputState
 * restyles the output label. When the flag is true, it shows the down arrow and removes any open
 * SingleOptionView. When it is false, it shows the up arrow and opens the panel 100 ms later.
 * outputPanel records the one open panel, so showOutputPanel and the folding branch share it.
 * registerTranslateContext must run before any click, since it fills the lateinit fields, sets
 * targetLang to "cn" and registers the item.
 */
package cn.pelrodor.ai.home.impl.ui.quicktools

import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.EditText

import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.hideKeyboard
import cn.pelrodor.ai.common.util.removeFromParent
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.home.impl.ui.binder.TranslateItemBinder
import cn.pelrodor.ai.logging.TrackingEvent

import com.ut.mini.UTAnalytics

import tracking.TrackingHelper
import org.greenrobot.eventbus.EventBus
import chat.ChatHintEvent
import app.binding.TranslateToolBinding
import quicktool.CloseQuickToolEvent
import app.core.AppHolder
import app.ui.widget.SingleOptionView
import app.home.mode.ModeManager
import androidx.fragment.app.FragmentActivity
import app.ui.widget.OptionModel
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher
import option.LanguageOption

/**
 * 翻译工具实现，包含 Panel 布局 binding 与语言选择逻辑。
 * 业务逻辑通过 [QuickToolsContract.Translate] 代理给 QuickToolsDelegate 执行。
 */
class TranslateQuickTool : QuickToolsContract.Translate {

    lateinit var binding: TranslateToolBinding

    lateinit var quickToolsDelegate: QuickToolsContract
    lateinit var container: ViewGroup
    lateinit var chatInputEt: EditText
    /**
     * True means folded: down arrow and no panel. It starts true, so the first onOutputClick sets
     * it false and opens the panel.
     */
    @JvmField
    var outputExpanded = true
    @JvmField
    var fragment: BaseFragment? = null
    /**
     * Non-null from showOutputPanel until the folding branch of updateOutputState detaches it and
     * clears the field.
     */
    @JvmField
    var outputPanel: SingleOptionView? = null
    /**
     * Compared with each option's tag to mark the chosen row; registration sets it to "cn".
     */
    @JvmField
    var targetLang: String? = null
    @JvmField
    var history: ArrayList<*>? = null

    /**
     * The target languages the output panel offers (tag = the toLang code); the host may replace
     * them. Only the first starts checked, matching targetLang "cn" after registration.
     */
    @JvmField
    var languages: List<LanguageOption> = listOf(
        LanguageOption("\u4e2d\u6587", "cn", isChecked = true),
        LanguageOption("\u82f1\u6587", "en", isChecked = false),
        LanguageOption("\u65e5\u6587", "ja", isChecked = false),
        LanguageOption("\u97e9\u6587", "ko", isChecked = false),
    )

    /**
     * Opens the output language panel under the output label, on the activity's content root.
     * Does nothing while a panel is open. A pick (or a dismiss) runs CallbackDispatcher kind 12,
     * which stores the language and folds the panel again.
     */
    fun showOutputPanel(activity: FragmentActivity) {
        if (outputPanel != null) return
        val panel = SingleOptionView(activity)
        // Example: with targetLang "en" only the "en" option is chosen; with targetLang null none
        // is, since no default tag is null.
        val options = ArrayList(languages.map { OptionModel(title = it.title, tag = it.tag, isChosen = it.tag == targetLang) })
        panel.show(options, true, binding.outputText) { CallbackDispatcher(this, 12).invoke(it) }
        outputPanel = panel
        // Attaching to android.R.id.content floats the panel over the whole activity layout
        // instead of placing it inside the tool container.
        activity.findViewById<ViewGroup>(android.R.id.content)?.addView(panel)
    }

    fun updateOutputState() {
        if (outputExpanded) {
            val b = binding
            b.outputText?.setTextColor(AppUtils.getAppColor(R.color.light_9))
            val bg = b.outputText?.background
            (bg as? GradientDrawable)?.setColor(AppUtils.getAppColor(R.color.light_2))
            (AppUtils.getDrawableById(R.drawable.icon_option_arrow))
            ?.let { it.setTint(AppUtils.getAppColor(R.color.light_9)); b.arrowView?.setImageDrawable(it) }
            // Detaching the panel and clearing the field lets the next showOutputPanel pass its
            // guard.
            outputPanel?.let { it.removeFromParent() }
            outputPanel = null
            return
        }
        val b = binding
        b.outputText?.setTextColor(AppUtils.getAppColor(R.color.c5057F6))
        val bg = b.outputText?.background
        (bg as? GradientDrawable)?.setColor(AppUtils.getAppColor(R.color.brand_l_1))
        (AppUtils.getDrawableById(R.drawable.icon_option_arrow_up))
        ?.let { it.setTint(AppUtils.getAppColor(R.color.c5057F6)); b.arrowView?.setImageDrawable(it) }
        // If the fragment is null or not attached, activity is null: the label still takes the
        // open style, but no panel is shown.
        val activity = fragment?.activity
        if (activity != null) {
            // The panel opens 100 ms later on the main handler, after this click handling has
            // returned. If a panel is already recorded by then, the guard in showOutputPanel drops
            // the second open.
            MainThread.mainHandler.postDelayed({ showOutputPanel(activity) }, 100)
        }
    }

    override fun onOutputClick() {
        outputExpanded = !outputExpanded
        updateOutputState()
    }

    override fun onTransCloseClick() {
        // Same close sequence as the scholar tool, tracked under app_code CHEN_TRANSLATION.
        val params = mapOf("app_code" to "CHEN_TRANSLATION") + TrackingEvent.buildCommonParams()
        val builder = TrackingHelper.buildControlHit(params, "home", "quick_tool_close")
        for (entry in params.entries) {
            android.support.v4.media.StringHelpers.setPropertyFromEntry(entry, builder, entry.key)
        }
        UTAnalytics.getInstance().defaultTracker.send(builder.build())
        ModeManager.modeCodeChoice = ""
        EventBus.getDefault().post(CloseQuickToolEvent())
        binding.root.setGone()
        container.setGone()
        chatInputEt.hideKeyboard()
        quickToolsDelegate.showQuickToolsRv()
        quickToolsDelegate.hideQuickToolPanel()
        val hint = (AppHolder.getInstance() as FlowApplication).getString(R.string.chat_hint)
        EventBus.getDefault().post(ChatHintEvent(true, hint, true, true))
        quickToolsDelegate.updateQuickToolVisibility(null)
    }

    override fun registerTranslateContext(
        bindAppCode: String,
        quickToolsDelegate: QuickToolsContract,
        fragment: BaseFragment,
        container: ViewGroup,
        chatInputEt: EditText,
    ) {
        this.quickToolsDelegate = quickToolsDelegate
        this.container = container
        this.fragment = fragment
        this.chatInputEt = chatInputEt

        // Inflated without attaching, as in the scholar tool; the binding exposes this object to
        // the layout as its view model.
        val root = fragment.layoutInflater.inflate(cn.pelrodor.ai.home.impl.R.layout.quick_tools_translate_view, container, false)
        binding = TranslateToolBinding.bind(root).also {
            it.setLifecycleOwner(fragment.viewLifecycleOwner)
            it.setViewModel(this)
        }
        // Seeds the selection to match the only default option that starts checked. The label text
        // is set directly because no pick has run through the dispatcher yet.
        targetLang = "cn"
        binding.outputText?.text = "\u4e2d\u6587"
        // Unlike the scholar tool, click, set-extra and dismiss handlers are not registered here
        // directly. When invoked, QuickToolBinderAction kind 0 registers all three for the
        // translate item class.
        quickToolsDelegate.registerBinder(
            bindAppCode,
            TranslateItemBinder.Item(R.drawable.icon_translate, AppUtils.getStringFormatted(R.string.translate)),
            false,
            QuickToolBinderAction(
                owner = quickToolsDelegate,
                extra = this,
                view = container,
                kind = 0,
            ),
        )
    }
}
