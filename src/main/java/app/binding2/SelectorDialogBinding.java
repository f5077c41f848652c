/*
 * Abstract data-binding class for the spaces_selector_list_dialog layout. It holds a title text, a
 * subtitle text and the container that hosts the list, plus the selector dialog fragment as its
 * binding variable. A concrete class implements setDialog and the clicks, and static helpers
 * inflate or bind it through the default DataBindingComponent.
 */
package app.binding2;

import androidx.databinding.DataBindingUtil;

import android.view.ViewGroup;

import android.view.LayoutInflater;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.spaces.impl.ui.fileselector.SpacesSelectorListDialogFragment;

public abstract class SelectorDialogBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAG = 0;
    public final FrameLayout listContainer;
    /**
     * Null until setDialog runs; the concrete binding reads it each time a click arrives.
     */
    public SpacesSelectorListDialogFragment dialog;
    public final TextView subtitleTv;
    public final TextView titleTv;

    public abstract void setDialog(SpacesSelectorListDialogFragment dialog);

    /**
     * Views come in the order title, subtitle, list container; the zero passed on means no fields
     * are observed.
     */
    public SelectorDialogBinding(DataBindingComponent bindingComponent, View root, TextView titleTv, TextView subtitleTv, FrameLayout listContainer) {
        super(bindingComponent, root, 0);
        this.titleTv = titleTv;
        this.subtitleTv = subtitleTv;
        this.listContainer = listContainer;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters.
     */
    public static SelectorDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.spaces.impl.R.layout.spaces_selector_list_dialog, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public static SelectorDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SelectorDialogBinding bind(View view) {
        return (SelectorDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.spaces.impl.R.layout.spaces_selector_list_dialog);
    }
}
