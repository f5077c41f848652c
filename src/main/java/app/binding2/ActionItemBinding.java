/*
 * Abstract data-binding class for the spaces_selector_load_file_item layout. Its static inflate
 * and bind helpers create or attach instances through the default DataBindingComponent. It holds
 * no view fields, and a concrete subclass supplies the two variable setters for the load-more item
 * and its view holder.
 */
package app.binding2;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.DataBindingUtil;

import android.view.ViewGroup;

import android.view.LayoutInflater;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import spaces.adapter.LoadMoreAdapter;

public abstract class ActionItemBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Set this through setActionListener rather than directly; how the value is bound is up to the
     * implementing subclass.
     */
    public LoadMoreAdapter.LoadMoreItem actionListener;
    public LoadMoreAdapter.LoadMoreViewHolder cancelListener;

    public abstract void setActionListener(LoadMoreAdapter.LoadMoreItem actionListener);

    public abstract void setCancelListener(LoadMoreAdapter.LoadMoreViewHolder cancelListener);

    public ActionItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * With attachToRoot false, root only supplies layout parameters, and the returned view is left
     * for the caller to add.
     */
    public static ActionItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, cn.pelrodor.ai.spaces.impl.R.layout.spaces_selector_load_file_item, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public static ActionItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout id picks which generated binding is built, so view must have been inflated from
     * this layout.
     */
    public static ActionItemBinding bind(View view) {
        return (ActionItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                cn.pelrodor.ai.spaces.impl.R.layout.spaces_selector_load_file_item);
    }
}
