/*
 * Declares a binding for the fragment_verify_code_login layout that exposes four views: two
 * FrameLayout containers, a ShadowLayout and a plain View. It has no variables or setters, so it
 * serves only as a typed lookup of those views, created by bind or inflate through the default
 * DataBindingComponent.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;

public abstract class VerifyCodeLayoutBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final FrameLayout childContainer;
    public final FrameLayout verifyContainer;
    public final ShadowLayout verifyShadow;
    public final View shadowDivider;

    static {
        DEFAULT_VALUE = 0;
    }

    public VerifyCodeLayoutBinding(DataBindingComponent _bindingComponent, View _root, FrameLayout childContainer, FrameLayout verifyContainer, ShadowLayout verifyShadow, View shadowDivider) {
        // No local observable fields are tracked.
        super(_bindingComponent, _root, 0);
        this.childContainer = childContainer;
        this.verifyContainer = verifyContainer;
        this.verifyShadow = verifyShadow;
        this.shadowDivider = shadowDivider;
    }

    public static VerifyCodeLayoutBinding bind(android.view.View view) {
        // The cast assumes the view was inflated from fragment_verify_code_login.
        return (VerifyCodeLayoutBinding) androidx.databinding.ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.account.impl.R.layout.fragment_verify_code_login);
    }

    public static VerifyCodeLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Attaches the inflated layout to parent only when attachToParent is true.
        return (VerifyCodeLayoutBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.account.impl.R.layout.fragment_verify_code_login, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
