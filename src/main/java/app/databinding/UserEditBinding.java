/*
 * Declares the binding base for the profile-edit screen, tied to the fragment_edit_profile layout.
 * It keeps the avatar image, the nickname label and value, and the title, plus a UserEditFragment
 * variable with an abstract setter. bind and inflate use the default DataBindingComponent and cast
 * the library's result to this type.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.account.impl.profile.ui.UserEditFragment;

public abstract class UserEditBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAGS;
    public final ImageView avatarImage;
    public UserEditFragment fragment;
    public final TextView nickDescText;
    public final TextView nickText;
    public final TextView titleText;

    public abstract void setFragment(UserEditFragment fragment);

    static {
        DEFAULT_FLAGS = 0;
    }

    /**
     * Positional: avatarImage, nickDescText, nickText and titleText, in that order.
     * UserEditBindingImpl passes slots 6, 9, 10 and 3.
     */
    public UserEditBinding(DataBindingComponent _bindingComponent, View _root, ImageView avatarImage, TextView nickDescText, TextView nickText, TextView titleText) {
        // The 0 means no observed local fields.
        super(_bindingComponent, _root, 0);
        this.avatarImage = avatarImage;
        this.nickDescText = nickDescText;
        this.nickText = nickText;
        this.titleText = titleText;
    }

    public static UserEditBinding bind(android.view.View view) {
        return (UserEditBinding) androidx.databinding.ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.account.impl.R.layout.fragment_edit_profile);
    }

    public static UserEditBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return (UserEditBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.account.impl.R.layout.fragment_edit_profile, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
