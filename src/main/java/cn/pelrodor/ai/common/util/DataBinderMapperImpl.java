/*
 * Connects the common module's two data-binding layouts, the confirm and input dialogs, to their
 * generated binding classes. getDataBinder turns the layout id into a local index, checks the root
 * view's tag and builds the matching binding. Unknown layouts get null so the dependency mapper
 * from collectDependencies can try. Multi-root binding, tag-to-layout lookup and BR-name
 * conversion are answered with null or 0.
 */
package cn.pelrodor.ai.common.util;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.databinding.layout.ConfirmDialogBindingImpl;
import app.databinding.layout.InputDialogBindingImpl;

/**
 * The common module's layouts with data binding (confirm dialog, input dialog), each
 * to its binding class by the root view's tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Sized for the two entries below; local index 0 is reserved, because SparseIntArray.get
     * returns 0 for ids it lacks.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(2);

    static {
        layoutIds.put(R.layout.common_confirm_dialog, 1);
        layoutIds.put(R.layout.common_input_dialog, 2);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        // Chains the library's base-adapters mapper so its bindings resolve alongside these.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int local = layoutIds.get(layoutId);
        // A layout from another module lands here and gets null rather than an exception.
        if (local <= 0) {
            return null;
        }
        Object tag = view.getTag();
        // A tagless root cannot be checked against the expected layout, so it fails loudly instead
        // of binding the wrong views.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch (local) {
            case 1:
                // The tag must match exactly; a different tag for a known layout id throws below
                // rather than returning null.
                if ("layout/common_confirm_dialog_0".equals(tag)) {
                    return new ConfirmDialogBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for common_confirm_dialog is invalid. Received: " + tag);
            case 2:
                if ("layout/common_input_dialog_0".equals(tag)) {
                    return new InputDialogBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for common_input_dialog is invalid. Received: " + tag);
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Neither layout is bound from several root views, so this gives null for every id.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Tag lookup is not answered here; every tag maps to 0.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
