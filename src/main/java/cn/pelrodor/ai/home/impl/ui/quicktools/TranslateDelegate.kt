/*
 * Adds a translation quick tool to the home screen: attach inflates its panel, registers a
 * TranslateItem binder, and wires click, send and close handlers on the quick-tools delegate. A
 * click shows the panel, sets the mode code and changes the chat hint. A send adds fromLang and
 * toLang extras. A close hides the panel and resets the mode and hint. A language chip opens and
 * closes a SingleOptionView overlay through toggleExpanded and updateOutputUI, and the code held
 * in language is what later sends use. attach must run before the other methods, since it sets the
 * lateinit fields.
 */
package cn.pelrodor.ai.home.impl.ui.quicktools

import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.view.Option
import cn.pelrodor.ai.common.ui.view.SingleOptionView
import app.core.AppHolder
import cn.pelrodor.ai.common.util.AppHandler
import cn.pelrodor.ai.common.util.FeatureFlagHelper
import cn.pelrodor.ai.common.util.color
import cn.pelrodor.ai.common.util.drawable
import cn.pelrodor.ai.common.util.hide
import cn.pelrodor.ai.common.util.remove
import cn.pelrodor.ai.common.util.show
import cn.pelrodor.ai.common.util.string
import cn.pelrodor.ai.config.api.mode.ModeHelper
import cn.pelrodor.ai.home.impl.R
import cn.pelrodor.ai.home.impl.ui.MainFragment
import cn.pelrodor.ai.logging.EventLogger
import databinding.TranslateViewBinding
import event.ChatHintEvent
import expand.ExpandEvent
import app.registry.ServiceRegistry
import model.TranslateItem
import org.greenrobot.eventbus.EventBus
import cn.pelrodor.ai.common.util.R as CommonR

class TranslateDelegate : QuickToolsDelegate.Callback {
  private lateinit var quickToolsDelegate: QuickToolsDelegate
  private lateinit var binding: TranslateViewBinding
  private var fragment: BaseFragment? = null
  private lateinit var container: ViewGroup
  /**
   * Target languages offered in the picker; the first starts selected to match the "cn" set in
   * attach, and showOptionView resets every selected flag from language each time it opens.
   */
  private val languages =
    arrayListOf(
      Option("中文", "cn", true),
      Option("英文", "en", false),
      Option("日文", "ja", false),
      Option("韩文", "ko", false)
    )
  private var optionView: SingleOptionView? = null
  /**
   * True while the option list is closed; updateOutputUI builds the list only when this is false.
   */
  private var expanded = true
  /**
   * Code sent as toLang; stays empty until attach sets it.
   */
  private var language = ""

  fun attach(
    quickToolsDelegate: MainFragment,
    fragment: MainFragment,
    container: FrameLayout
  ) {
    this.quickToolsDelegate = quickToolsDelegate
    this.container = container
    this.fragment = fragment
    // Inflated without attaching, so the view joins container only on the first item click.
    binding = TranslateViewBinding.inflate(fragment.layoutInflater, container, false)
    binding.lifecycleOwner = fragment.viewLifecycleOwner
    binding.handler = this
    language = "cn"
    binding.translateText?.text = "中文"
    quickToolsDelegate.registerBinder(
      "",
      TranslateItem(
        CommonR.drawable.icon_translate,
        CommonR.string.translate.string
      )
    ) {
      quickToolsDelegate.onItemClick(TranslateItem::class.java) {
        EventLogger(
          "quick_tool_click", mapOf("app_code" to "CHEN_TRANSLATION")
        ).send("home")
        // Adds the root only when it has no parent, so repeated clicks never add the same view
        // twice, which Android rejects.
        binding.root.parent ?: run { container.addView(binding.root) }
        binding.root.show()
        container.show()
        ModeHelper.modeCodeChoice = "CHEN_TRANSLATION"
        EventBus.getDefault().post(
          ChatHintEvent(
            false, AppHolder.getInstance().getString(CommonR.string.chat_hint_translate), false, true
          )
        )
        quickToolsDelegate.collapse()
      }
      quickToolsDelegate.onItemSend(TranslateItem::class.java) {
        // The extras read language when they are built, so a language picked after the click still
        // applies to the next send.
        quickToolsDelegate.setExtraProvider {
          addProperty("fromLang", "auto")
          addProperty("toLang", language)
        }
      }
      quickToolsDelegate.onItemClose(TranslateItem::class.java) {
        quickToolsDelegate.dismiss()
        binding.root.hide()
        container.hide()
        ModeHelper.modeCodeChoice = ""
        quickToolsDelegate.refresh()
        EventBus.getDefault().post(
          ChatHintEvent(AppHolder.getInstance().getString(CommonR.string.chat_hint), true, true, true, true)
        )
      }
    }
  }

  /**
   * Restyles the chip by state and dark mode. In the closed state it shows the down arrow in
   * neutral colours and removes any overlay. In the open state it shows the up arrow in brand
   * colours, then builds the list after 100 ms.
   */
  private fun updateOutputUI() {
    if (expanded) {
      binding.translateText?.setTextColor(
        if (FeatureFlagHelper.isDarkMode()) CommonR.color.dark_7.color else CommonR.color.light_9.color
      )
      (binding.translateText?.background as? GradientDrawable)?.run {
        setColor((if (FeatureFlagHelper.isDarkMode()) CommonR.color.dark_2 else CommonR.color.light_2).color)
      }
      CommonR.drawable.icon_option_arrow.drawable?.let {
        DrawableCompat.setTint(
          it,
          (if (FeatureFlagHelper.isDarkMode()) CommonR.color.dark_7 else CommonR.color.light_9).color
        )
        binding.translateText?.setCompoundDrawablesWithIntrinsicBounds(null, null, it, null)
      }
      optionView?.remove()
      optionView = null
    } else {
      binding.translateText?.setTextColor(
        if (FeatureFlagHelper.isDarkMode()) CommonR.color.dark_9.color else CommonR.color.c5057F6.color
      )
      (binding.translateText?.background as? GradientDrawable)?.run {
        setColor((if (FeatureFlagHelper.isDarkMode()) CommonR.color.dark_3 else CommonR.color.brand_l_1).color)
      }
      CommonR.drawable.icon_option_arrow_up.drawable?.let {
        DrawableCompat.setTint(
          it,
          (if (FeatureFlagHelper.isDarkMode()) CommonR.color.dark_9 else CommonR.color.c5057F6).color
        )
        binding.translateText?.setCompoundDrawablesWithIntrinsicBounds(null, null, it, null)
      }
      // 展开选择列表
      fragment?.activity?.let {
        AppHandler.instance.postDelayed({
          showOptionView(it)
        }, 100L)
      }
    }
  }

  private fun showOptionView(activity: FragmentActivity) {
    // Does nothing while an overlay exists, so at most one picker view is created.
    optionView ?: run {
      val optionView1 = SingleOptionView(activity)
      languages.forEach { option ->
        option.selected = option.code == language
      }
      optionView1.showOptions(languages, true, binding.translateText) {
        // A null pick leaves language and label unchanged, but the list still closes below.
        it?.run {
          language = this.code
          binding.translateText?.text = this.label
        }
        expanded = true
        updateOutputUI()
        ServiceRegistry.firstOf(ExpandEvent::class.java).post(Rect())
      }
      optionView1.post {
        optionView1.requestLayout()
      }
      optionView = optionView1
      // Added to the activity's content root, so the list floats over the whole screen rather than
      // inside container.
      activity.findViewById<ViewGroup>(android.R.id.content)?.addView(optionView)
    }
  }

  /**
   * Unlike the item-close handler, this also logs the close, clears the delegate's state and
   * unregisters this callback.
   */
  override fun onClose() {
    EventLogger("quick_tool_close", mapOf("app_code" to "CHEN_TRANSLATION")).send("home")
    ModeHelper.modeCodeChoice = ""
    binding.root.hide()
    container.hide()
    quickToolsDelegate.clearState()
    quickToolsDelegate.refresh()
    EventBus.getDefault().post(
      ChatHintEvent(true, AppHolder.getInstance().getString(CommonR.string.chat_hint), true, true)
    )
    quickToolsDelegate.setCallback(null)
  }

  override fun toggleExpanded() {
    // Each call flips the state, so successive calls alternate between opening and closing the
    // list.
    expanded = !expanded
    updateOutputUI()
  }
}
