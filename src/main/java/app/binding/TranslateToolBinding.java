/*
 * Declares the binding for the quick_tools_translate_view layout. It holds seven views that the
 * constructor stores once: the arrow, two dividers, input and output text, the title and a switch
 * view. It also holds a TranslateQuickTool variable whose setter a subclass implements. bind()
 * attaches to an already inflated view through the default binding component and casts the result
 * to this type.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.home.impl.ui.quicktools.TranslateQuickTool;

public abstract class TranslateToolBinding extends ViewDataBinding {
    public final ImageView arrowView;
    public final View bottomDivider;
    public final View titleDivider;
    public final TextView inputText;
    public final TextView outputText;
    public final TextView titleText;
    /**
     * Typed as a plain View, so the slot passed in here needs no narrower type.
     */
    public final View switchView;
    
    public TranslateQuickTool viewModel;

    public abstract void setViewModel(TranslateQuickTool viewModel);
    
    public TranslateToolBinding(
            DataBindingComponent bindingComponent,
            View root,
            ImageView arrowView, View bottomDivider, View titleDivider, TextView inputText, TextView outputText, TextView titleText, View switchView
    ) {
        // Zero observed fields; the tool variable is read only when a click arrives.
        super(bindingComponent, root, 0);
        this.arrowView = arrowView;
        this.bottomDivider = bottomDivider;
        this.titleDivider = titleDivider;
        this.inputText = inputText;
        this.outputText = outputText;
        this.titleText = titleText;
        this.switchView = switchView;
    }

    public static TranslateToolBinding bind(View view) {
        return (TranslateToolBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.home.impl.R.layout.quick_tools_translate_view);
    }
}
