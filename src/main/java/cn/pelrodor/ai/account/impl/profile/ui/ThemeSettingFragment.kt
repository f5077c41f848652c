/*
 * Settings screen for choosing among three dark-mode values, 0 to 2, stored in
 * ThemeUtils.darkModeChoice, with one icon marking each value. createAnimator binds the layout and
 * passes this fragment to the binding as its view model, so binding expressions can reach
 * setDarkMode. On setup all three icons are hidden and the one matching the stored choice is
 * shown. setDarkMode updates the stored choice, swaps the visible icon, sends a tracking hit and
 * then applies the mode.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.ThemeUtils
import cn.pelrodor.ai.common.util.setInvisible
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.logging.TrackingEvent
import com.ut.mini.UTAnalytics
import app.databinding.ProfileSettingBinding
import tracking.TrackingHelper
import androidx.viewbinding.ViewBinding

class ThemeSettingFragment : BaseFragment() {
    @LayoutRes
    override fun getLayoutResId(): Int = R.layout.fragment_theme_setting

    override fun createAnimator(view: View): ViewBinding {
        val binding = ProfileSettingBinding.bind(view)
        binding.setViewModel(this)
        // Setting the lifecycle owner lets the data binding observe LiveData for as long as the
        // fragment's view lives.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding
    }

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        val arrowIcon = (binding as ProfileSettingBinding).arrowIcon
        val vipIcon = (binding as ProfileSettingBinding).vipIcon
        val avatarIcon = (binding as ProfileSettingBinding).avatarIcon
        // All three are hidden first, so a stored choice outside 0 to 2 leaves none shown.
        arrowIcon?.setInvisible()
        vipIcon?.setInvisible()
        avatarIcon?.setInvisible()
        // Only the icon of the current choice is shown
        when (ThemeUtils.darkModeChoice) {
            0 -> arrowIcon?.setVisible()
            1 -> vipIcon?.setVisible()
            2 -> avatarIcon?.setVisible()
        }
    }

    fun setDarkMode(mode: Int) {
        // Selecting the current mode does nothing: no icon change, no tracking hit and no
        // re-apply.
        if (ThemeUtils.darkModeChoice == mode)
            return
        // Stored before the icons change, so a later setup pass shows the new choice.
        ThemeUtils.darkModeChoice = mode
        val arrowIcon = (binding as ProfileSettingBinding).arrowIcon
        val vipIcon = (binding as ProfileSettingBinding).vipIcon
        val avatarIcon = (binding as ProfileSettingBinding).avatarIcon
        when (mode) {
            0 -> {
                arrowIcon?.setVisible()
                vipIcon?.setInvisible()
                avatarIcon?.setInvisible()
            }

            1 -> {
                arrowIcon?.setInvisible()
                vipIcon?.setVisible()
                avatarIcon?.setInvisible()
            }

            2 -> {
                arrowIcon?.setInvisible()
                vipIcon?.setInvisible()
                avatarIcon?.setVisible()
            }
        }

        // The mode is sent as a string together with the common tracking parameters; with map
        // plus, a common parameter keyed "mode" would replace it.
        val map = mapOf("mode" to mode.toString()) + TrackingEvent.buildCommonParams()
        val builder = TrackingHelper.buildControlHit(map, "mine", "setting_dark_mode_click")
        // The same entries passed to buildControlHit are also set again as properties on the
        // builder.
        for ((key, value) in map) {
            builder.setProperty(key, value)
        }
        UTAnalytics.getInstance().defaultTracker.send(builder.build())
        // The mode is applied only after the tracking hit has been sent.
        ThemeUtils.applyDarkMode(mode)
    }
}
