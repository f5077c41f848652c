/*
 * Declares the binding for the item_code_task_history row layout. It exposes the row's root,
 * loading icon, title icon, time, description and status views as final fields that the
 * constructor sets once. The binding has no variables. bind() attaches to an already inflated row
 * view through the default binding component and casts the result to this type.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.common.ui.view.RotatingImageView;

public abstract class CodeTaskItemBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final RotatingImageView loadingIcon;
    public final ImageView titleIcon;
    public final TextView timeText;
    public final TextView descText;
    public final TextView statusText;
    
    public CodeTaskItemBinding(
            DataBindingComponent bindingComponent,
            View root,
            ConstraintLayout rootLayout, RotatingImageView loadingIcon, ImageView titleIcon, TextView timeText, TextView descText, TextView statusText
    ) {
        // Zero observed local fields, so the field-change callback has nothing to track.
        super(bindingComponent, root, 0);
        this.rootLayout = rootLayout;
        this.loadingIcon = loadingIcon;
        this.titleIcon = titleIcon;
        this.timeText = timeText;
        this.descText = descText;
        this.statusText = statusText;
    }

    public static CodeTaskItemBinding bind(View view) {
        return (CodeTaskItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.home.impl.R.layout.item_code_task_history);
    }
}
