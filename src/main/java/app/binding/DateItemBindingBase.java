/*
 * Base binding for the item_code_task_time layout, holding its date text view.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class DateItemBindingBase extends ViewDataBinding {
    public static final int DEFAULT_FLAGS;
    public final TextView tvDate;

    static {
        DEFAULT_FLAGS = 0;
    }

    public DateItemBindingBase(DataBindingComponent bindingComponent, View view, TextView textView) {
        // The 0 means the layout observes no fields.
        super(bindingComponent, view, 0);
        this.tvDate = textView;
    }

    /**
     * Binds an existing view of that layout through the default DataBindingComponent instead of
     * inflating one.
     */
    public static DateItemBindingBase bind(View view) {
        return (DateItemBindingBase) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.home.impl.R.layout.item_code_task_time);
    }
}
