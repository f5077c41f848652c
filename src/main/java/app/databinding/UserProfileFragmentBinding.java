/*
 * Declares the binding for the user_profile_fragment layout, a CoordinatorLayout tree with an
 * AppBarLayout, a ShadowLayout, a GradientTextView and a set of text, image and container views.
 * The constructor receives every view and stores it in a final field. Two mutable fields hold the
 * UserProfileFragment.ViewModel and the UserProfileFragment, which a concrete subclass assigns
 * through the abstract setters. bind and inflate create instances through the default
 * DataBindingComponent.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.account.impl.profile.ui.UserProfileFragment;
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView;
import cn.pelrodor.ai.common.ui.view.GradientTextView;

import com.google.android.material.appbar.AppBarLayout;
import com.lihang.ShadowLayout;

public abstract class UserProfileFragmentBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    /**
     * Written through the abstract setViewModel; it is null until something assigns it.
     */
    public UserProfileFragment.ViewModel mViewModel;
    public final AppBarLayout appBar;
    public final ImageView avatarImage;
    public final TextView bioText;
    /**
     * Typed as a plain View, like divider, so only View methods are available without a cast.
     */
    public final View bottomDivider;
    public final LinearLayout actionLayout;
    public final ConstraintLayout settingsLayout;
    public final TextView actionText;
    public final ConstraintLayout infoLayout;
    public final TextView followText;
    public final ImageView genderIcon;
    public final RoundCornerImageView headerImage;
    public final FrameLayout headerContainer;
    public final TextView levelText;
    /**
     * A GradientTextView rather than a TextView, so callers get that class's API directly.
     */
    public final GradientTextView nameText;
    public final TextView nicknameText;
    public final FrameLayout contentContainer;
    public final ShadowLayout shadowLayout;
    public final View divider;
    public final CoordinatorLayout coordinatorLayout;
    public final LinearLayout statsLayout;

    public final LinearLayout tagsLayout;


    /**
     * Holds the fragment itself, separate from mViewModel; written through setFragment.
     */
    public UserProfileFragment mFragment;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The parameter order differs from the order the fields are declared in. Each assignment below
     * matches by name, so callers must pass views in this parameter order, not the field order.
     */
    public UserProfileFragmentBinding(DataBindingComponent _bindingComponent, View _root, AppBarLayout appBar, FrameLayout headerContainer, TextView nicknameText, CoordinatorLayout coordinatorLayout, ImageView avatarImage, ShadowLayout shadowLayout, View divider, TextView bioText, ConstraintLayout infoLayout, TextView followText, GradientTextView nameText, ImageView genderIcon, LinearLayout tagsLayout, LinearLayout statsLayout, View bottomDivider, ConstraintLayout settingsLayout, FrameLayout contentContainer, TextView levelText, RoundCornerImageView headerImage, LinearLayout actionLayout, TextView actionText) {
        // ViewDataBinding tracks five local observable fields for this layout.
        super(_bindingComponent, _root, 5);
        this.appBar = appBar;
        this.avatarImage = avatarImage;
        this.bioText = bioText;
        this.bottomDivider = bottomDivider;
        this.actionLayout = actionLayout;
        this.settingsLayout = settingsLayout;
        this.actionText = actionText;
        this.infoLayout = infoLayout;
        this.followText = followText;
        this.genderIcon = genderIcon;
        this.headerImage = headerImage;
        this.headerContainer = headerContainer;
        this.levelText = levelText;
        this.nameText = nameText;
        this.nicknameText = nicknameText;
        this.contentContainer = contentContainer;
        this.shadowLayout = shadowLayout;
        this.divider = divider;
        this.coordinatorLayout = coordinatorLayout;
        this.statsLayout = statsLayout;

        this.tagsLayout = tagsLayout;
    }
    /**
     * Both setters are abstract, so the concrete subclass decides which flags each one sets and
     * what it rebinds.
     */
    public abstract void setViewModel(UserProfileFragment.ViewModel ViewModel);
    public abstract void setFragment(UserProfileFragment Fragment);

    public static UserProfileFragmentBinding bind(android.view.View view) {
        // The cast assumes the view was inflated from user_profile_fragment.
        return (UserProfileFragmentBinding) androidx.databinding.ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.account.impl.R.layout.user_profile_fragment);
    }

    public static UserProfileFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Inflates user_profile_fragment into parent, attaching it only when attachToParent is
        // true.
        return (UserProfileFragmentBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.account.impl.R.layout.user_profile_fragment, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
