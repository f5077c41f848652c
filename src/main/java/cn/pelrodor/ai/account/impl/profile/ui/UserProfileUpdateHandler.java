/*
 * Holds two callbacks, with the constructor setting the mode. Built with a UserEditFragment (mode
 * 0), it fills the edit screen from a profile bean, first making the nickname and avatar visible
 * when the flag is set. Built with a CodeFragment (mode 1), it ignores its argument and posts a
 * DeferredTask for that fragment and flag to the main thread with a 100 ms delay.
 */
package cn.pelrodor.ai.account.impl.profile.ui;

import android.widget.ImageView;
import android.widget.TextView;

import cn.pelrodor.ai.account.api.bean.UserProfileBean;
import cn.pelrodor.ai.common.ui.fragment.BaseFragment;
import cn.pelrodor.ai.common.util.ImageLoader;
import cn.pelrodor.ai.common.util.MainThread;
import cn.pelrodor.ai.common.util.ViewExtKt;
import cn.pelrodor.ai.home.impl.ui.CodeFragment;

import app.databinding.UserEditBinding;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import app.ui.DeferredTask;

public final class UserProfileUpdateHandler implements Function1 {
    public final int mode;
    public final BaseFragment fragment;
    public final boolean flag;

    /**
     * The argument order differs between the two constructors (flag first here, fragment first
     * below), and the parameter types alone choose the mode.
     */
    public UserProfileUpdateHandler(boolean z2, UserEditFragment fragment) {
        this.mode = 0;
        this.flag = z2;
        this.fragment = fragment;
    }

    public UserProfileUpdateHandler(CodeFragment activity, boolean z2) {
        this.mode = 1;
        this.flag = z2;
        this.fragment = activity;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                final UserProfileBean userProfileBean = (UserProfileBean) obj;
                if (this.flag) {
                    TextView textView = ((UserEditBinding) fragment.getBinding()).nickText;
                    if (textView != null) {
                        ViewExtKt.visible(textView);
                    }
                    ImageView imageView = ((UserEditBinding) fragment.getBinding()).avatarImage;
                    if (imageView != null) {
                        ViewExtKt.visible(imageView);
                    }
                }
                UserEditBinding userEditBinding = (UserEditBinding) fragment.getBinding();
                String str = null;
                TextView textView2 = userEditBinding.nickText;
                if (textView2 != null) {
                    // A null bean sets the nickname text to null, clearing it.
                    textView2.setText(userProfileBean != null ? userProfileBean.getNickname() : null);
                }
                if (userProfileBean != null) {
                    String avatarUrl = userProfileBean.getAvatarUrl();
                    // Only a non-empty avatar URL is loaded; a null or empty URL leaves the
                    // current picture, so a bean with an empty URL still updates the nickname but
                    // keeps the old avatar.
                    if (!(avatarUrl == null || avatarUrl.length() <= 0)) {
                        str = avatarUrl;
                    }
                    if (str != null) {
                        ImageLoader.loadImageWithPlaceholder(fragment.getActivity(), str, ((UserEditBinding) fragment.getBinding()).avatarImage, 0, 0);
                    }
                }
                return Unit.INSTANCE;
            default:
                // The task runs on the main thread no sooner than 100 ms later; the callback's
                // argument is not used.
                MainThread.INSTANCE.postDelayed(new DeferredTask((CodeFragment) fragment, flag), 100L);
                return Unit.INSTANCE;
        }
    }
}
