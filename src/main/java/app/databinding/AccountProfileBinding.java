/*
 * Exposes the views of the fragment_about layout as final fields: three ConstraintLayout rows, and
 * text views for nickname, account id, gender, birthday, phone, email and logout. The constructor
 * only stores the views it receives, so all ten fields stay fixed for the life of the binding. The
 * variable, typed AboutFragment and named viewModel, is supplied afterwards through the abstract
 * setViewModel. Both bind and inflate resolve the concrete class through the default
 * DataBindingComponent.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.account.impl.profile.ui.AboutFragment;

public abstract class AccountProfileBinding extends ViewDataBinding {
	
	public static final int LOCAL_FIELD_COUNT = 0;
	
	public final ConstraintLayout profileHeaderLayout;
	public final ConstraintLayout nicknameLayout;
	public final ConstraintLayout signatureLayout;
	public final TextView nicknameText;
	public final TextView accountIdText;
	public final TextView genderText;
	public final TextView birthdayText;
	public final TextView phoneText;
	public final TextView emailText;
	public final TextView logoutText;
	public AboutFragment viewModel;
	
	public AccountProfileBinding(DataBindingComponent component, View root,
	    ConstraintLayout profileHeaderLayout, ConstraintLayout nicknameLayout,
	    ConstraintLayout signatureLayout, TextView nicknameText,
	    TextView accountIdText, TextView genderText, TextView birthdayText,
	    TextView phoneText, TextView emailText, TextView logoutText) {
		// Zero local fields means this binding tracks no LiveData or observable fields.
		super(component, root, LOCAL_FIELD_COUNT);
		this.profileHeaderLayout = profileHeaderLayout;
		this.nicknameLayout = nicknameLayout;
		this.signatureLayout = signatureLayout;
		this.nicknameText = nicknameText;
		this.accountIdText = accountIdText;
		this.genderText = genderText;
		this.birthdayText = birthdayText;
		this.phoneText = phoneText;
		this.emailText = emailText;
		this.logoutText = logoutText;
	}
	
	public abstract void setViewModel(AboutFragment viewModel);

    public static AccountProfileBinding bind(android.view.View view) {
        // The cast assumes that fragment_about is registered to a subclass of this binding.
        return (AccountProfileBinding) androidx.databinding.ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.account.impl.R.layout.fragment_about);
    }

    public static AccountProfileBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, the parent only supplies layout parameters and the returned
        // root is not added to it. With true, the root is added to the parent.
        return (AccountProfileBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.account.impl.R.layout.fragment_about, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
