/*
 * Declares the views and the fragment variable of the settings layout so callers reach them
 * without view lookups. A concrete subclass implements setFragment, and bind() returns that
 * subclass for a view of fragment_setting. Every view field is marked nullable, so code that reads
 * one has to handle null.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.account.impl.R;
import cn.pelrodor.ai.account.impl.profile.ui.SettingFragment;

/**
 * Base of the settings screen binding (layout fragment_setting, SettingFragmentBinding): the user
 * row, the activity entry, the theme label and the logout button, and the fragment that gets the
 * clicks.
 */
public abstract class FragmentSettingBinding extends ViewDataBinding {
    /**
     * Each view field below is final and set once in the constructor, but may be null per its
     * annotation.
     */
    @Nullable
    public final ConstraintLayout activityEntry;
    @Nullable
    public final ImageView ivUserIcon;
    @Nullable
    public final TextView logoutButton;
    @Nullable
    public final TextView activitySubtitle;
    @Nullable
    public final TextView nickTitle;
    @Nullable
    public final TextView tvUserName;
    @Nullable
    public final TextView tvThemeMode;
    @Nullable
    public final TextView titleText;
    @Nullable
    public final TextView activityTitle;
    @Nullable
    public final View activityDivider;

    /**
     * The variable behind setFragment; nothing in this class assigns it, so it starts null.
     */
    public SettingFragment settingFragment;

    protected FragmentSettingBinding(DataBindingComponent bindingComponent, View root,
            ConstraintLayout activityEntry, ImageView ivUserIcon, TextView logoutButton,
            TextView activitySubtitle, TextView nickTitle, TextView tvUserName, TextView tvThemeMode,
            TextView titleText, TextView activityTitle, View activityDivider) {
        // Registers no observable fields (count 0).
        super(bindingComponent, root, 0);
        this.activityEntry = activityEntry;
        this.ivUserIcon = ivUserIcon;
        this.logoutButton = logoutButton;
        this.activitySubtitle = activitySubtitle;
        this.nickTitle = nickTitle;
        this.tvUserName = tvUserName;
        this.tvThemeMode = tvThemeMode;
        this.titleText = titleText;
        this.activityTitle = activityTitle;
        this.activityDivider = activityDivider;
    }

    public abstract void setFragment(@Nullable SettingFragment fragment);

    /**
     * The cast requires the binding that the data-binding mapper creates for fragment_setting to
     * extend this class.
     */
    public static FragmentSettingBinding bind(View view) {
        return (FragmentSettingBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_setting);
    }
}
