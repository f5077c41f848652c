/*
 * Declares the binding for the item_time layout, which exposes one title TextView and observes no
 * fields (local field count 0); bind attaches it to an already inflated view through the default
 * component.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class DateItemBinding2 extends ViewDataBinding {

    public static final int DEFAULT_ID = 0;

    public final TextView mTitleView;

    public DateItemBinding2(DataBindingComponent bindingComponent, View view, TextView titleView) {
        super(bindingComponent, view, 0);
        this.mTitleView = titleView;
    }

    public static DateItemBinding2 bind(View view) {
        return (DateItemBinding2) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.home.impl.R.layout.item_time);
    }
}
