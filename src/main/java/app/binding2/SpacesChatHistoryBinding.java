/*
 * Binding for a space's chat-history list page. It finds the RecyclerView by id and clears the
 * root tag. The fragment and view model setters only store references. Every binding hook is a
 * no-op: nothing is observed, nothing is ever pending and executeBindings writes no view.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.spaces.impl.ui.history.SpacesChatHistoryFragment;

/**
 * Binding of spaces_chat_history_fragment (a space's chat history list). The list is the view
 * with id recyclerView; the layout binds no expressions, so the fragment and view model are only
 * stored.
 */
public class SpacesChatHistoryBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public SpacesChatHistoryFragment fragment;
    public SpacesChatHistoryFragment.ViewModel viewModel;

    public SpacesChatHistoryBinding(DataBindingComponent bindingComponent, View root) {
        // No observed-field slots, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // findViewById returns null if the layout has no view with this id, and the field would
        // then be null.
        this.recyclerView = root.findViewById(cn.pelrodor.ai.spaces.impl.R.id.recyclerView);
        // The root's binding tag is cleared before setRootTag marks the root as owned by this
        // binding.
        root.setTag(null);
        setRootTag(root);
    }

    /**
     * Stores only. No dirty state and no rebind follow.
     */
    public void setFragment(SpacesChatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    public void setViewModel(SpacesChatHistoryFragment.ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, so the framework never sees pending work.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Empty: no view is written from the stored fragment or view model.
     */
    @Override
    protected void executeBindings() {
    }

    public static SpacesChatHistoryBinding bind(View view) {
        return (SpacesChatHistoryBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.spaces.impl.R.layout.spaces_chat_history_fragment);
    }
}
