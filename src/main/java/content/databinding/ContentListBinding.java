/*
 * Abstract data-binding class for a list screen: a RecyclerView and an included empty-state
 * binding, plus a MyContentViewModel variable set through setViewModel. bind attaches it to an
 * inflated view with the default component.
 */
package content.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.content.impl.MyContentViewModel;

import app.databinding.layout.LinearTextBinding;

public abstract class ContentListBinding extends ViewDataBinding {
    public static final int NO_INCLUDE_INDEX = 0;
    public final LinearTextBinding emptyView;
    public final RecyclerView recyclerView;
    public MyContentViewModel viewModel;

    public abstract void setViewModel(MyContentViewModel myContentViewModel);

    public ContentListBinding(DataBindingComponent bindingComponent, View view, LinearTextBinding linearTextBinding, RecyclerView recyclerView) {
        // One observable local field, which the subclass uses to watch the included empty-view
        // binding as field 0.
        super(bindingComponent, view, 1);
        this.emptyView = linearTextBinding;
        this.recyclerView = recyclerView;
    }

    public static ContentListBinding bind(View view) {
        return (ContentListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.content.impl.R.layout.my_content_list_fragment);
    }
}
