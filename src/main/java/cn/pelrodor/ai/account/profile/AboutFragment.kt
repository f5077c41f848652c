/*
 * Shows the about page: it binds the layout, then builds the disclaimer text from the config
 * service and makes parts of it respond to taps. The disclaimer is split into lines, and line i
 * gets a LinkSpan with index i only when the config supplies at least i + 1 links. Then it reports
 * the current dark-mode state to the web bridge as an updateDarkMode event.
 */
package cn.pelrodor.ai.account.profile

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.DarkModeHelper
import com.google.gson.JsonObject
import config.ConfigService
import databinding.FragmentAboutBinding
import app.registry.ServiceRegistry
import webview.WebBridgeService

class AboutFragment : BaseFragment() {
    val layoutRes: Int = R.layout.fragment_about
    val version: String = "1.11.1"

    override fun bindView(view: View) = FragmentAboutBinding.bind(view).apply {
        about = this@AboutFragment
        lifecycleOwner = viewLifecycleOwner
    }

    override fun getLayoutId() = layoutRes

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        (_binding as FragmentAboutBinding).tvDisclaim?.apply {
            // Lets the TextView route taps to the spans set below, while the transparent highlight
            // hides the pressed colour.
            this.movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
            val info =
                ServiceRegistry.firstOf(ConfigService::class.java).getDisclaimInfo()
            val spannableText = SpannableStringBuilder()
            // Example: text "A\nB" with one link gives a span over "A\n" and plain "B", since the
            // newline is put back after every line but the last.
            val arr = info.text.split("\n")
            arr.forEachIndexed { index, text ->
                val start = spannableText.length
                spannableText.append(text)
                if (index < arr.size - 1) {
                    spannableText.append("\n")
                }
                if (index < info.links.size) {
                    spannableText.setSpan(
                        LinkSpan(this@AboutFragment, info, index),
                        start,
                        spannableText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            text = spannableText
        }

        // Sends the mode and isDark flag with an empty callback.
        ServiceRegistry.firstOf(WebBridgeService::class.java).apply {
            JsonObject().apply {
                addProperty("mode", DarkModeHelper.getMode())
                addProperty("isDark", DarkModeHelper.isDarkMode())
            }.let { dispatchEvent("updateDarkMode", it, {}, false) }
        }
    }
}
