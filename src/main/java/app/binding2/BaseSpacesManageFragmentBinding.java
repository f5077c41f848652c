/*
 * Exposes the views of the spaces_manage_fragment editing screen, including the folder name and
 * description inputs, as final fields fixed by the constructor. Alongside them it holds the
 * fragment and the fragment's ViewModel, stored under the name mCallback. A subclass implements
 * setCallback and setFragment to store those two variables and rebind. The static inflate and bind
 * methods create that subclass through the default data-binding component for the layout.
 */
package app.binding2;

import androidx.databinding.DataBindingUtil;

import android.view.ViewGroup;

import android.view.LayoutInflater;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.spaces.impl.ui.manage.SpacesManageFragment;

public abstract class BaseSpacesManageFragmentBinding
extends ViewDataBinding {
    public static final int DEFAULT_STATE;
    public SpacesManageFragment mFragment;
    /**
     * Typed as SpacesManageFragment.ViewModel despite its name; setCallback is the setter that
     * fills it.
     */
    public SpacesManageFragment.ViewModel mCallback;
    public final ImageView backIv;
    public final TextView titleTv;
    public final TextView saveTv;
    public final FrameLayout loadingContainer;
    public final EditText descriptionEt;
    public final TextView nameErrorTv;
    public final EditText folderNameEt;
    public final TextView descCountTv;
    public final TextView tipsTv;
    public final ImageView clearIv;
    public final TextView moreTv;

    static {
        DEFAULT_STATE = 0;
    }

    public BaseSpacesManageFragmentBinding(DataBindingComponent component, View view, ImageView backIv, TextView titleTv, TextView saveTv, FrameLayout loadingContainer, EditText descriptionEt, TextView nameErrorTv, EditText folderNameEt, TextView descCountTv, TextView tipsTv, ImageView clearIv, TextView moreTv) {
        // Reserves one observable-field slot so the subclass can watch a single changing value.
        super(component, view, 1);
        this.backIv = backIv;
        this.titleTv = titleTv;
        this.saveTv = saveTv;
        this.loadingContainer = loadingContainer;
        this.descriptionEt = descriptionEt;
        this.nameErrorTv = nameErrorTv;
        this.folderNameEt = folderNameEt;
        this.descCountTv = descCountTv;
        this.tipsTv = tipsTv;
        this.clearIv = clearIv;
        this.moreTv = moreTv;
    }

    public abstract void setCallback(SpacesManageFragment.ViewModel callback);

    public abstract void setFragment(SpacesManageFragment fragment);

    public static BaseSpacesManageFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The layout id selects the generated subclass, which is returned typed as this base.
        return ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.spaces.impl.R.layout.spaces_manage_fragment, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public static BaseSpacesManageFragmentBinding inflate(LayoutInflater inflater) {
        // No parent and no attach, so the caller adds the returned root view itself.
        return inflate(inflater, null, false);
    }

    public static BaseSpacesManageFragmentBinding bind(View view) {
        // Only valid for a view inflated from spaces_manage_fragment.
        return (BaseSpacesManageFragmentBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.spaces.impl.R.layout.spaces_manage_fragment);
    }
}
