/*
 * Abstract data-binding class for the spaces_edit_file_popup_layout layout. It holds the rename,
 * multi-select and delete containers and the two dividers between them. It has no binding
 * variables and observes nothing. Static helpers inflate or bind it through the default
 * DataBindingComponent.
 */
package app.binding2;

import androidx.databinding.DataBindingUtil;

import android.view.ViewGroup;

import android.view.LayoutInflater;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class FileActionsBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAG = 0;
    public final LinearLayout deleteFileContainer;
    public final View divider1;
    public final View divider2;
    public final LinearLayout multiselectFileContainer;
    public final LinearLayout renameFileContainer;

    /**
     * The views arrive as delete container, divider1, divider2, multi-select container, then
     * rename container. This differs from both the field order and the slot order in the concrete
     * class's id map, so pass them in parameter order.
     */
    public FileActionsBinding(DataBindingComponent bindingComponent, View root, LinearLayout deleteFileContainer, View divider1, View divider2, LinearLayout multiselectFileContainer, LinearLayout renameFileContainer) {
        super(bindingComponent, root, 0);
        this.deleteFileContainer = deleteFileContainer;
        this.multiselectFileContainer = multiselectFileContainer;
        this.renameFileContainer = renameFileContainer;
        this.divider1 = divider1;
        this.divider2 = divider2;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters.
     */
    public static FileActionsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.spaces.impl.R.layout.spaces_edit_file_popup_layout, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public static FileActionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FileActionsBinding bind(View view) {
        return (FileActionsBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.spaces.impl.R.layout.spaces_edit_file_popup_layout);
    }
}
