/*
 * Declares the binding for the quick_tools_scholar_view layout. It holds the title text and close
 * view, plus a ScholarQuickTool variable whose setter a subclass implements. bind() attaches to an
 * already inflated view through the default binding component.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.home.impl.ui.quicktools.ScholarQuickTool;

public abstract class ScholarToolsBinding extends ViewDataBinding {
    public final TextView titleText;
    public final View closeView;
    
    public ScholarQuickTool viewModel;

    public abstract void setViewModel(ScholarQuickTool viewModel);
    
    public ScholarToolsBinding(
            DataBindingComponent bindingComponent,
            View root,
            TextView titleText, View closeView
    ) {
        // Zero observed fields; clicks are routed through the subclass instead.
        super(bindingComponent, root, 0);
        this.titleText = titleText;
        this.closeView = closeView;
    }

    public static ScholarToolsBinding bind(View view) {
        return (ScholarToolsBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.home.impl.R.layout.quick_tools_scholar_view);
    }
}
