/*
 * Data-binding mapper for a module whose layout table is empty. It lists two other mappers as
 * dependencies and returns null from both getDataBinder overloads, 0 from getLayoutId and null
 * from convertBrIdToString.
 */
package cn.pelrodor.ai.router.api;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps layout resource ids to binding indexes. SparseIntArray.get yields 0 for absent keys, so
     * while nothing fills this table the tag checks below never throw.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(0);

    public DataBinderMapperImpl() {
        super();
    }

    @Override  // androidx.databinding.DataBinderMapper
    public final List<DataBinderMapper> collectDependencies() {
        // The capacity of 2 matches the two mappers added below: the library's base-adapters
        // mapper and the common.util module's mapper.
        ArrayList<DataBinderMapper> mappers = new ArrayList<>(2);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        mappers.add(new cn.pelrodor.ai.common.util.DataBinderMapperImpl());
        return mappers;
    }

    @Override  // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if(DataBinderMapperImpl.layoutIds.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override  // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returning null for an empty array keeps views[0] from being read, which would otherwise
        // throw.
        if(views.length == 0) {
            return null;
        }
        if(DataBinderMapperImpl.layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override  // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override  // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        return null;
    }
}
