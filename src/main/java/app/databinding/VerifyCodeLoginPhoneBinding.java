/*
 * Holds the phone step of verify-code login: a CustomClickRegionCheckBox, the phone EditText, an
 * ImageView named agreementView, a login TextView and a title. The fragment is set through
 * setFragment. After that, VerifyCodeLoginPhoneBindingImpl routes taps on agreementView and
 * loginButton to it. bind and inflate resolve the binding for fragment_verify_code_login_phone.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.account.impl.login.verifycode.VerifyCodeLoginPhoneFragment;
import cn.pelrodor.ai.common.ui.view.CustomClickRegionCheckBox;

public abstract class VerifyCodeLoginPhoneBinding extends ViewDataBinding {
	
	public static final int LOCAL_FIELD_COUNT = 0;
	
	public final CustomClickRegionCheckBox privacyCheckBox;
	public final EditText phoneEditText;
	public final ImageView agreementView;
	public final TextView loginButton;
	public final TextView titleText;
	public VerifyCodeLoginPhoneFragment fragment;
	
	public VerifyCodeLoginPhoneBinding(DataBindingComponent component,
	    View root, CustomClickRegionCheckBox privacyCheckBox,
	    EditText phoneEditText, ImageView agreementView, TextView loginButton,
	    TextView titleText) {
		// Zero local fields: nothing observable is registered, so in the Impl only setFragment and
		// invalidateAll set dirty bits.
		super(component, root, LOCAL_FIELD_COUNT);
		this.privacyCheckBox = privacyCheckBox;
		this.phoneEditText = phoneEditText;
		this.agreementView = agreementView;
		this.loginButton = loginButton;
		this.titleText = titleText;
	}
	
	public abstract void setFragment(VerifyCodeLoginPhoneFragment fragment);

    public static VerifyCodeLoginPhoneBinding bind(android.view.View view) {
        // The cast expects fragment_verify_code_login_phone to be registered to a subclass of this
        // type.
        return (VerifyCodeLoginPhoneBinding) androidx.databinding.ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.account.impl.R.layout.fragment_verify_code_login_phone);
    }

    public static VerifyCodeLoginPhoneBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The parent receives the inflated root only when attachToParent is true.
        return (VerifyCodeLoginPhoneBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.account.impl.R.layout.fragment_verify_code_login_phone, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
