/*
 * Data binding mapper for the spaces api module, with an empty layout table: lookups by layout id
 * end in null and lookups by tag end in 0. collectDependencies returns a fresh three-element list
 * of the base adapters, chat api and common util mappers.
 */
package cn.pelrodor.ai.spaces.api;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Public and mutable, but filled nowhere here; while it stays empty, get yields 0 for every
     * layout id.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override // androidx.databinding.DataBinderMapper
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList arrayList = new ArrayList(3);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new cn.pelrodor.ai.chat.api.DataBinderMapperImpl());
        arrayList.add(new cn.pelrodor.ai.common.util.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // && short-circuits, so for a layout outside the table the view's tag is never read.
        if (layoutIds.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // With no roots there is nothing to inspect, so null comes back before any lookup.
        if (views.length == 0) {
            return null;
        }
        // Only the first root's tag is checked, and even a tagged, listed layout returns null.
        if (layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    /** No binding variables are named here. */
    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        return null;
    }

    /** No layouts are mapped here, so every tag belongs to another module. */
    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        return 0;
    }
}
