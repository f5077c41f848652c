/*
 * Holds the views of one history row as final fields and attaches to an already inflated
 * item_history view through bind. It reserves no observed-field slots, so nothing in this class
 * reacts to data changes.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Views of one history row (item_history): title, time, app name and icon, file type and cover,
 * and the multi-select check box.
 */
public abstract class SessionItemBindingBase extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView iconView;
    public final ImageView coverView;
    public final TextView timeView;
    public final TextView appNameView;
    public final TextView titleView;
    public final TextView detailView;
    public final View checkView;

    /**
     * Parameter names differ from the fields they fill: ivMode goes to iconView, ivType to
     * coverView, tvMode to appNameView and tvType to detailView.
     */
    public SessionItemBindingBase(DataBindingComponent bindingComponent, View view, ConstraintLayout layout,
            ImageView ivMode, ImageView ivType, TextView time, TextView tvMode, TextView tvTitle, TextView tvType,
            View vCheck) {
        super(bindingComponent, view, 0);
        this.rootLayout = layout;
        this.iconView = ivMode;
        this.coverView = ivType;
        this.timeView = time;
        this.appNameView = tvMode;
        this.titleView = tvTitle;
        this.detailView = tvType;
        this.checkView = vCheck;
    }

    /**
     * Looks up the binding for item_history through the default component and casts it to this
     * base type.
     */
    public static SessionItemBindingBase bind(View view) {
        return (SessionItemBindingBase) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.home.impl.R.layout.item_history);
    }
}
