/*
 * Shows the About screen. The fragment binds its layout with itself as the view model. It then
 * fills the nickname text view with disclaimer lines from AccountInfoService, and each line that
 * has a matching link becomes clickable through DisclaimLinkSpan. Last, it pushes the current
 * dark-mode state to the web layer through WebNavigator.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import appconfig.AccountInfoService
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.ThemeUtils
import com.google.gson.JsonObject
import app.databinding.AccountProfileBinding
import app.registry.ServiceRegistry
import web.bridge.WebNavigator

class AboutFragment : BaseFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.fragment_about
    }

    /**
     * Using viewLifecycleOwner ties data-binding observers to the view rather than the fragment,
     * so they stop when the view is destroyed.
     */
    override fun createAnimator(view: View): ViewBinding {
        return AccountProfileBinding.bind(view).apply {
            setViewModel(this@AboutFragment)
            lifecycleOwner = viewLifecycleOwner
        }
    }

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        (binding as AccountProfileBinding).apply {
            nicknameText?.apply {
                // LinkMovementMethod routes taps to the ClickableSpan objects, and a transparent
                // highlight hides the selection flash on tap.
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = Color.TRANSPARENT
                val accountInfoService = ServiceRegistry.firstOf(AccountInfoService::class.java)
                val disclaim = accountInfoService.disclaimerInfo
                val span = SpannableStringBuilder()
                // Line i of the disclaimer pairs with links[i], and lines past the end of links
                // stay plain. With text "A\nB" and one link, the span covers "A" and its newline
                // (0 to 2), and "B" gets no span.
                disclaim.text.split("\n").forEachIndexed { index, txt ->
                    val start = span.length
                    span.append(txt)
                    // A newline is put back only between lines, so no trailing newline appears; it
                    // is appended before setSpan, so it falls inside that line's span.
                    if (index < disclaim.text.split("\n").size - 1) {
                        span.append("\n")
                    }
                    if (index < disclaim.links.size) {
                        span.setSpan(
                            DisclaimLinkSpan(this@AboutFragment, disclaim, index),
                            start,
                            span.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                this.text = span
            }
            // The event carries both the chosen dark-mode setting and whether dark mode is active;
            // the result callback is empty, so any reply is ignored.
            val webBridge = ServiceRegistry.firstOf(WebNavigator::class.java)
            val data = JsonObject().apply {
                addProperty("mode", ThemeUtils.getDarkModeChoice2())
                addProperty("isDark", ThemeUtils.isDarkMode())
            }
            webBridge.sendJsEvent("updateDarkMode", data, {

            }, false)
        }
    }

    val version: String = "1.19.0"
}
