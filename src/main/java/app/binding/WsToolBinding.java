/*
 * Declares the binding for the quick_tools_web_summary_view layout. It holds the title text, a
 * close view and a WebSummaryController variable whose setter a subclass implements. bind()
 * attaches to an already inflated view through the default binding component.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.home.impl.ui.quicktools.WebSummaryController;

public abstract class WsToolBinding extends ViewDataBinding {
    public final TextView titleText;
    public final View closeView;
    
    public WebSummaryController viewModel;

    public abstract void setViewModel(WebSummaryController viewModel);
    
    public WsToolBinding(
            DataBindingComponent bindingComponent,
            View root,
            TextView titleText, View closeView
    ) {
        // Zero observed fields; clicks are routed through the subclass instead.
        super(bindingComponent, root, 0);
        this.titleText = titleText;
        this.closeView = closeView;
    }

    public static WsToolBinding bind(View view) {
        return (WsToolBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.home.impl.R.layout.quick_tools_web_summary_view);
    }
}
