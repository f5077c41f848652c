/*
 * Declares the binding for the fragment_verify_code_login_code layout. It holds a
 * PasswordInputView, a clear icon, a CountDownTextView and two TextViews, each received once at
 * construction. mFragment is mutable and filled by a concrete subclass through setFragment so that
 * clicks can reach the fragment. Instances come from bind or inflate through the default
 * DataBindingComponent.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.account.impl.login.verifycode.VerifyCodeLoginCodeFragment;
import cn.pelrodor.ai.common.ui.view.CountDownTextView;
import cn.pelrodor.ai.common.ui.view.PasswordInputView;

public abstract class VerifyCodeLoginCodeBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    /**
     * Written through setFragment; it is null until something assigns it.
     */
    public VerifyCodeLoginCodeFragment mFragment;
    public final ImageView clearIcon;
    public final PasswordInputView passwordInput;
    public final CountDownTextView resendText;
    public final TextView tipText;
    public final TextView titleText;

    static {
        DEFAULT_VALUE = 0;
    }

    public VerifyCodeLoginCodeBinding(DataBindingComponent _bindingComponent, View _root, PasswordInputView passwordInput, ImageView clearIcon, CountDownTextView resendText, TextView tipText, TextView titleText) {
        // No local observable fields are tracked.
        super(_bindingComponent, _root, 0);
        this.passwordInput = passwordInput;
        this.clearIcon = clearIcon;
        this.resendText = resendText;
        this.tipText = tipText;
        this.titleText = titleText;
    }
    public abstract void setFragment(VerifyCodeLoginCodeFragment Fragment);

    public static VerifyCodeLoginCodeBinding bind(android.view.View view) {
        // The cast assumes the view was inflated from fragment_verify_code_login_code.
        return (VerifyCodeLoginCodeBinding) androidx.databinding.ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.account.impl.R.layout.fragment_verify_code_login_code);
    }

    public static VerifyCodeLoginCodeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Attaches the inflated layout to parent only when attachToParent is true.
        return (VerifyCodeLoginCodeBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.account.impl.R.layout.fragment_verify_code_login_code, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
