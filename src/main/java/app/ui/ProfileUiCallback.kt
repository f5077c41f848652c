/*
 * Fills a settings screen's user name and avatar from a loaded profile when invoked as a
 * one-argument callback. Each constructor fixes a mode and a target. In mode 0, invoke does
 * nothing. In mode 1, it casts the target to SettingFragment and its binding to
 * FragmentSettingBinding, optionally makes both views visible, writes the nickname and then loads
 * the avatar.
 */
package app.ui

import android.view.View
import android.widget.EditText
import functions.Callback1
import cn.pelrodor.ai.account.api.bean.UserProfileBean
import cn.pelrodor.ai.account.impl.profile.ui.SettingFragment
import app.databinding.FragmentSettingBinding
import cn.pelrodor.ai.common.util.ImageLoader
import cn.pelrodor.ai.common.util.setVisible

class ProfileUiCallback : Callback1<Any?, Unit> {

    // 0: insets controller of an EditText, 1: profile shown in a SettingFragment
    @JvmField
    val mode: Int

    @JvmField
    val target: Any

    /**
     * When true, the name and icon views are made visible before the new data is written into
     * them.
     */
    @JvmField
    val resetViews: Boolean

    constructor(editText: EditText, resetViews: Boolean) {
        mode = 0
        target = editText
        this.resetViews = resetViews
    }

    constructor(resetViews: Boolean, target: SettingFragment) {
        mode = 1
        this.resetViews = resetViews
        this.target = target
    }

    override fun invoke(value: Any?): Unit {
        when (mode) {
            0 -> {
                // Mode 0 was a merged androidx.core insets-controller lambda (z0_2, ViewPostAction)
                // that no library serves; nothing builds this mode.
            }
            else -> {
                // A null value is accepted: the name text is then set to null and no image is
                // loaded.
                val bean = value as UserProfileBean?
                val fragment = target as SettingFragment
                // Throws ClassCastException if the fragment's binding is of another type.
                val binding = fragment.binding as FragmentSettingBinding
                if (resetViews) {
                    binding.tvUserName?.setVisible()
                    binding.ivUserIcon?.setVisible()
                }

                binding.tvUserName?.text = bean?.nickname

                // A null or empty URL skips loading, so the icon keeps whatever image it showed
                // before.
                val avatarUrl = bean?.avatarUrl?.takeIf { it.isNotEmpty() }
                if (avatarUrl != null) {
                    ImageLoader.loadImageWithPlaceholder(fragment.activity, avatarUrl, binding.ivUserIcon, 0, 0)
                }
            }
        }
    }
}
