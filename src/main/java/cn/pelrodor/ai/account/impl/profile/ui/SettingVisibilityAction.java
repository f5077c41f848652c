/*
 * When built with enabled true, makes the user name and user icon in the settings binding visible.
 * With enabled false it does nothing, and it never hides either view.
 */
package cn.pelrodor.ai.account.impl.profile.ui;

import android.widget.ImageView;
import android.widget.TextView;

import cn.pelrodor.ai.common.util.ViewExtKt;

import app.databinding.FragmentSettingBinding;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class SettingVisibilityAction implements Function0 {
    public final boolean enabled;
    public final SettingFragment fragment;

    public SettingVisibilityAction(boolean enabled, SettingFragment setFragment) {
        this.enabled = enabled;
        this.fragment = setFragment;
    }

    @Override // Function0
    public final Object invoke() {
        if (this.enabled) {
            // Each view is null-checked on its own, so a missing name view does not stop the icon
            // from being shown.
            TextView textView = ((FragmentSettingBinding) this.fragment.getBinding()).tvUserName;
            if (textView != null) {
                ViewExtKt.visible(textView);
            }
            ImageView imageView = ((FragmentSettingBinding) this.fragment.getBinding()).ivUserIcon;
            if (imageView != null) {
                ViewExtKt.visible(imageView);
            }
        }
        return Unit.INSTANCE;
    }
}
