/*
 * Declares the binding for the fragment_code_task layout. It holds the list and title views found
 * in that layout, plus the view model and fragment variables whose setters a subclass implements
 * together with the rebind step. bind() attaches to an already inflated view through the default
 * binding component and casts the result to this type.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.home.impl.ui.CodeTaskFragment;
import cn.pelrodor.ai.home.impl.viewmodel.CodeSessionListViewModel;

public abstract class CodeTaskFragmentBinding extends ViewDataBinding {
    public final RecyclerView listView;
    public final TextView titleText;
    
    public CodeSessionListViewModel viewModel;
    public CodeTaskFragment fragment;

    public abstract void setViewModel(CodeSessionListViewModel viewModel);

    public abstract void setFragment(CodeTaskFragment fragment);
    
    public CodeTaskFragmentBinding(
            DataBindingComponent bindingComponent,
            View root,
            RecyclerView listView, TextView titleText
    ) {
        // Zero local field observers, so no observable value is tracked and field-change callbacks
        // have nothing to react to.
        super(bindingComponent, root, 0);
        this.listView = listView;
        this.titleText = titleText;
    }

    public static CodeTaskFragmentBinding bind(View view) {
        return (CodeTaskFragmentBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.home.impl.R.layout.fragment_code_task);
    }
}
