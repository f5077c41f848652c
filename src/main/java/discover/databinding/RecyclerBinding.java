/*
 * Abstract base holding a RecyclerView and the DiscoverViewModel that DiscoverListBinding reads
 * when binding. bind attaches a binding to a view that has already been inflated.
 */
package discover.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.discover.impl.ui.DiscoverViewModel;

public abstract class RecyclerBinding extends ViewDataBinding {

    public static final int NONE = 0;

    @Nullable
    public DiscoverViewModel viewModel;

    @NonNull
    public final RecyclerView recyclerView;

    public abstract void setViewModel(@Nullable DiscoverViewModel discoverViewModel);

    public RecyclerBinding(DataBindingComponent component, View view, RecyclerView recyclerView) {
        super(component, view, 0);
        this.recyclerView = recyclerView;
    }

    public static RecyclerBinding bind(View view) {
        // Uses the default binding component and the discover_fragment layout id. If the binding
        // created for that view is not a RecyclerBinding, the cast throws ClassCastException.
        return (RecyclerBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.discover.impl.R.layout.discover_fragment);
    }
}
