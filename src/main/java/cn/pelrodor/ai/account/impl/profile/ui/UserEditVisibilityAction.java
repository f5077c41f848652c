/*
 * When built with enabled true, makes the nickname text and avatar image in the edit binding
 * visible. With enabled false it does nothing, and it never hides either view.
 */
package cn.pelrodor.ai.account.impl.profile.ui;

import android.widget.ImageView;
import android.widget.TextView;

import cn.pelrodor.ai.common.util.ViewExtKt;

import app.databinding.UserEditBinding;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class UserEditVisibilityAction implements Function0 {
    public final boolean enabled;
    public final UserEditFragment fragment;

    public UserEditVisibilityAction(boolean z2, UserEditFragment userEditFragment) {
        this.enabled = z2;
        this.fragment = userEditFragment;
    }

    @Override // Function0
    public final Object invoke() {
        if (this.enabled) {
            // Each view is null-checked separately, so a missing nickname view does not stop the
            // avatar from being shown.
            TextView textView = ((UserEditBinding) this.fragment.getBinding()).nickText;
            if (textView != null) {
                ViewExtKt.visible(textView);
            }
            ImageView imageView = ((UserEditBinding) this.fragment.getBinding()).avatarImage;
            if (imageView != null) {
                ViewExtKt.visible(imageView);
            }
        }
        return Unit.INSTANCE;
    }
}
