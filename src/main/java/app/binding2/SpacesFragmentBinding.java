/*
 * Binding for spaces_fragment that collects twelve tagged views into the base class and clears
 * their tags. The view model and fragment setters only write the base fields mViewModel and
 * mFragment. invalidateAll requests a rebind, but executeBindings is empty, hasPendingBindings is
 * always false and onFieldChange ignores every change, so a rebind updates nothing.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrodor.ai.common.ui.layout.BlockTouchConstraintLayout;
import cn.pelrodor.ai.spaces.impl.ui.DominosLoadingView;
import cn.pelrodor.ai.spaces.impl.ui.SpacesFragment;
import cn.pelrodor.ai.spaces.impl.viewmodel.SpacesViewModel;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Implementation of BaseSpacesFragmentBinding for spaces_fragment. The views carry the tags
 * binding_1 to binding_12 in the constructor's order; the layout binds no expressions, so the
 * fragment and view model are only stored.
 */
public class SpacesFragmentBinding extends BaseSpacesFragmentBinding {

    public SpacesFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // 13 slots: 0 is the root and 1 to 12 are the tagged views. The null id map means no view
        // is looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, null));
    }

    private SpacesFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot i becomes constructor argument i. A cast fails at construction if a tag is placed
        // on a view of a different type.
        super(bindingComponent, root, (ImageView) bindings[1], (ImageView) bindings[2],
                (BlockTouchConstraintLayout) bindings[3], (FrameLayout) bindings[4], (RecyclerView) bindings[5],
                (RelativeLayout) bindings[6], (SmartRefreshLayout) bindings[7], (FrameLayout) bindings[8],
                (DominosLoadingView) bindings[9], (FrameLayout) bindings[10], (TextView) bindings[11],
                (TextView) bindings[12]);
        // Every slot, the root included, must be present, because a null entry would make setTag
        // throw a NullPointerException.
        for (int i = 0; i < 13; i++) {
            ((View) bindings[i]).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(SpacesViewModel viewModel) {
        // Stored without a dirty bit or rebind, since no binding expression reads it.
        this.mViewModel = viewModel;
    }

    @Override
    public void setFragment(SpacesFragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public void invalidateAll() {
        // This schedules a call to executeBindings, which does nothing.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every change, since no field is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
