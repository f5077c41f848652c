/*
 * Declares the binding for the fragment_verify_code_login_image_code layout. It holds a
 * PasswordInputView, two ImageViews and two TextViews, each received once by the constructor.
 * mFragment is mutable and filled by a concrete subclass through setFragment. Instances come from
 * bind or inflate through the default DataBindingComponent.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.account.impl.login.verifycode.VerifyCodeLoginImageCodeFragment;
import cn.pelrodor.ai.common.ui.view.PasswordInputView;

public abstract class VerifyCodeLoginImageCodeBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    /**
     * Written through setFragment; it is null until something assigns it.
     */
    public VerifyCodeLoginImageCodeFragment mFragment;
    public final ImageView captchaImage;
    public final ImageView refreshIcon;
    public final PasswordInputView passwordInput;
    public final TextView drawableText;
    public final TextView titleText;

    static {
        DEFAULT_VALUE = 0;
    }

    public VerifyCodeLoginImageCodeBinding(DataBindingComponent _bindingComponent, View _root, PasswordInputView passwordInput, ImageView captchaImage, ImageView refreshIcon, TextView titleText, TextView drawableText) {
        // No local observable fields are tracked; parameters are assigned by name, in the order
        // passwordInput, captchaImage, refreshIcon, titleText, drawableText.
        super(_bindingComponent, _root, 0);
        this.passwordInput = passwordInput;
        this.captchaImage = captchaImage;
        this.refreshIcon = refreshIcon;
        this.titleText = titleText;
        this.drawableText = drawableText;
    }
    public abstract void setFragment(VerifyCodeLoginImageCodeFragment Fragment);

    public static VerifyCodeLoginImageCodeBinding bind(android.view.View view) {
        // The cast assumes the view was inflated from fragment_verify_code_login_image_code.
        return (VerifyCodeLoginImageCodeBinding) androidx.databinding.ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.account.impl.R.layout.fragment_verify_code_login_image_code);
    }

    public static VerifyCodeLoginImageCodeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Attaches the inflated layout to parent only when attachToParent is true.
        return (VerifyCodeLoginImageCodeBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.account.impl.R.layout.fragment_verify_code_login_image_code, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
