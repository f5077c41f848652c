/*
 * Holds the views of edit_profile_layout: an avatar FrameLayout with its RoundCornerImageView, a
 * nickname FrameLayout with its EditText, and a hint TextView. It carries two variables: a
 * listener typed EditProfileFragment.ViewModel, and the EditProfileFragment itself. Each is set
 * through its own abstract setter in the concrete subclass. Instances come from bind or inflate.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.account.impl.profile.ui.EditProfileFragment;
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView;

public abstract class EditProfileFragmentBinding extends ViewDataBinding {
	
	public static final int LOCAL_FIELD_COUNT = 0;
	
	public final FrameLayout avatarContainer;
	public final RoundCornerImageView avatarImage;
	public final FrameLayout nicknameContainer;
	public final EditText nicknameEditText;
	public final TextView hintText;
	public EditProfileFragment.ViewModel listener;
	public EditProfileFragment fragment;
	
	public EditProfileFragmentBinding(DataBindingComponent component,
	    View root, FrameLayout avatarContainer, RoundCornerImageView avatarImage,
	    FrameLayout nicknameContainer, EditText nicknameEditText, TextView hintText) {
		// Passes 1 rather than LOCAL_FIELD_COUNT. This reserves one observable slot, so a subclass
		// can register a single observable at index 0 and receive its changes through
		// onFieldChange.
		super(component, root, 1);
		this.avatarContainer = avatarContainer;
		this.avatarImage = avatarImage;
		this.nicknameContainer = nicknameContainer;
		this.nicknameEditText = nicknameEditText;
		this.hintText = hintText;
	}
	
	public abstract void setListener(EditProfileFragment.ViewModel listener);
	public abstract void setFragment(EditProfileFragment fragment);

    public static EditProfileFragmentBinding bind(android.view.View view) {
        // The cast expects edit_profile_layout to be registered to a subclass of this type.
        return (EditProfileFragmentBinding) androidx.databinding.ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, cn.pelrodor.ai.account.impl.R.layout.edit_profile_layout);
    }

    public static EditProfileFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout parameters and receives the root only when attachToParent
        // is true.
        return (EditProfileFragmentBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.account.impl.R.layout.edit_profile_layout, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
