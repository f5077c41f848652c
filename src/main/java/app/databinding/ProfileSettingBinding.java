/*
 * Declares the binding for the fragment_theme_setting layout. The constructor receives three
 * clickable ConstraintLayout rows, three ImageViews and four TextViews and stores each in a final
 * field. mViewModel holds a ThemeSettingFragment, which the concrete subclass assigns through
 * setViewModel and uses to handle clicks. Instances come from bind on an existing view or from
 * inflate, and both use the default DataBindingComponent.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.account.impl.profile.ui.ThemeSettingFragment;

public abstract class ProfileSettingBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    /**
     * Holds a ThemeSettingFragment despite its name. The subclass's click handler reads it at
     * click time, so it is null until setViewModel runs.
     */
    public ThemeSettingFragment mViewModel;
    public final ConstraintLayout accountRow;
    public final ConstraintLayout emailRow;
    public final ConstraintLayout phoneRow;
    public final ImageView avatarIcon;
    public final ImageView arrowIcon;
    public final ImageView vipIcon;
    public final TextView nameText;
    public final TextView emailText;
    public final TextView phoneText;
    public final TextView statusText;

    static {
        DEFAULT_VALUE = 0;
    }

    public ProfileSettingBinding(DataBindingComponent _bindingComponent, View _root, ConstraintLayout accountRow, ConstraintLayout emailRow, ConstraintLayout phoneRow, ImageView avatarIcon, ImageView arrowIcon, ImageView vipIcon, TextView nameText, TextView emailText, TextView phoneText, TextView statusText) {
        // Zero local observable fields, so ViewDataBinding tracks no field observers for this
        // layout.
        super(_bindingComponent, _root, 0);
        this.accountRow = accountRow;
        this.emailRow = emailRow;
        this.phoneRow = phoneRow;
        this.avatarIcon = avatarIcon;
        this.arrowIcon = arrowIcon;
        this.vipIcon = vipIcon;
        this.nameText = nameText;
        this.emailText = emailText;
        this.phoneText = phoneText;
        this.statusText = statusText;
    }
    public abstract void setViewModel(ThemeSettingFragment ViewModel);

    public static ProfileSettingBinding bind(android.view.View view) {
        // The cast assumes the view was inflated from fragment_theme_setting.
        return (ProfileSettingBinding) androidx.databinding.ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.account.impl.R.layout.fragment_theme_setting);
    }

    public static ProfileSettingBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // inflateInternal inflates fragment_theme_setting into parent, attaching it only when
        // attachToParent is true.
        return (ProfileSettingBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.account.impl.R.layout.fragment_theme_setting, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
