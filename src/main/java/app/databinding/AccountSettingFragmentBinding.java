/*
 * Gives the account setting screen typed access to five text views from fragment_account_setting:
 * nickname, phone, email, password and logout. It also keeps a field for the
 * AccountSettingFragment, which the concrete subclass sets through setFragment. An instance comes
 * from bind or inflate, and the fragment is supplied after that.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.account.impl.profile.ui.AccountSettingFragment;

public abstract class AccountSettingFragmentBinding extends ViewDataBinding {
	
	public static final int LOCAL_FIELD_COUNT = 0;
	
	public final TextView nicknameText;
	public final TextView phoneText;
	public final TextView emailText;
	public final TextView passwordText;
	public final TextView logoutText;
	public AccountSettingFragment fragment;
	
	public AccountSettingFragmentBinding(DataBindingComponent component,
	    View root, TextView nicknameText, TextView phoneText, TextView emailText,
	    TextView passwordText, TextView logoutText) {
		// Passing zero local fields registers no observable, so no observable change can mark this
		// binding dirty.
		super(component, root, LOCAL_FIELD_COUNT);
		this.nicknameText = nicknameText;
		this.phoneText = phoneText;
		this.emailText = emailText;
		this.passwordText = passwordText;
		this.logoutText = logoutText;
	}
	
	public abstract void setFragment(AccountSettingFragment fragment);

    public static AccountSettingFragmentBinding bind(android.view.View view) {
        // The cast assumes the binding registered for fragment_account_setting is a subclass of
        // this type.
        return (AccountSettingFragmentBinding) androidx.databinding.ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.account.impl.R.layout.fragment_account_setting);
    }

    public static AccountSettingFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return (AccountSettingFragmentBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.account.impl.R.layout.fragment_account_setting, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
