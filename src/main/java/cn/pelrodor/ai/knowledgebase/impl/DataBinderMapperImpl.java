/*
 * Turns a layout resource id plus an inflated root view into the binding object for one of this
 * module's seven layouts. The static table maps each layout id to a case number from 1 to 7;
 * getDataBinder checks the root view's tag against the tag expected for that case, then builds the
 * matching binding. For several layouts, the views are first gathered by binding.ViewMapping.map
 * and handed to the constructor. The binding is then stored on the root view and invalidated.
 * collectDependencies names other mappers that can handle layouts missing from this table.
 */
package cn.pelrodor.ai.knowledgebase.impl;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import binding.RecentListBindingImpl;
import binding.TitledCardBindingImpl;
import binding.SectionHeaderBindingImpl;
import binding.EmptyViewBindingImpl;
import binding.TaskItemBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are layout resource ids and values are case numbers in getDataBinder;
     * SparseIntArray.get returns 0 for a missing key, which getDataBinder treats as a layout this
     * mapper does not own.
     */
    public static final SparseIntArray LAYOUT_ID_LOOKUP;

    static {
        // The capacity of 7 matches the seven entries put below.
        SparseIntArray sparseIntArray = new SparseIntArray(7);
        LAYOUT_ID_LOOKUP = sparseIntArray;
        sparseIntArray.put(R.layout.kb_activity_all_recent_tasks, 1);
        sparseIntArray.put(R.layout.kb_fragment, 2);
        sparseIntArray.put(R.layout.kb_fragment_all_recent_tasks, 3);
        sparseIntArray.put(R.layout.kb_item_notebook_card, 4);
        sparseIntArray.put(R.layout.kb_item_section_header, 5);
        sparseIntArray.put(R.layout.kb_item_see_all_card, 6);
        sparseIntArray.put(R.layout.kb_item_signal_card, 7);
    }

    @Override // androidx.databinding.DataBinderMapper
    public final List<DataBinderMapper> collectDependencies() {
        // A new list with new mapper instances is built on each call; three mappers are added.
        ArrayList arrayList = new ArrayList(3);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new cn.pelrodor.ai.common.util.DataBinderMapperImpl());
        arrayList.add(new cn.pelrodor.ai.spaces.api.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, a layout id from another module reads as 0 here, so the method returns null
        // without looking at the tag.
        int id = LAYOUT_ID_LOOKUP.get(layoutId);
        if (id <= 0) {
            return null;
        }
        // A null tag is treated as an error rather than a miss, because each of this module's
        // layouts expects its root view to carry a tag such as "layout/kb_fragment_0".
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch (id) {
            case 1:
                // Each case accepts only the exact tag string for its layout; any other tag throws
                // IllegalArgumentException with the layout name and the tag received.
                if ("layout/kb_activity_all_recent_tasks_0".equals(tag)) {
                    return new binding.BackContainerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for kb_activity_all_recent_tasks is invalid. Received: " + tag);
            case 2:
                if ("layout/kb_fragment_0".equals(tag)) {
                    return new binding.KnowledgeBaseBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for kb_fragment is invalid. Received: " + tag);
            case 3:
                if ("layout/kb_fragment_all_recent_tasks_0".equals(tag)) {
                    // map returns an array of 2 views: index 0 is the refresh layout and index 1
                    // the list. The constructor takes them in the reverse order, so the list comes
                    // first.
                    Object[] objO = binding.ViewMapping.map(component, view, 2, null, null);
                    SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) objO[0];
                    RecyclerView recyclerView = (RecyclerView) objO[1];
                    RecentListBindingImpl recentListBindingImpl = new RecentListBindingImpl(component, view, recyclerView, smartRefreshLayout);
                    // -1L sets every dirty bit, so all bound values count as stale until the first
                    // bind.
                    recentListBindingImpl.mDirtyFlags = -1L;
                    // The tags on the mapped child views are cleared once the views have been
                    // collected.
                    recyclerView.setTag(null);
                    smartRefreshLayout.setTag(null);
                    // Storing the binding under the dataBinding id on the root view links this
                    // binding object to that view.
                    view.setTag(androidx.databinding.library.R.id.dataBinding, recentListBindingImpl);
                    recentListBindingImpl.invalidateAll();
                    return recentListBindingImpl;
                }
                throw new IllegalArgumentException("The tag for kb_fragment_all_recent_tasks is invalid. Received: " + tag);
            case 4:
                if ("layout/kb_item_notebook_card_0".equals(tag)) {
                    // Four slots are filled, partly through sViewsWithIds; indices 0 to 3 go to
                    // the constructor in order as card, image and two text views.
                    Object[] objO2 = binding.ViewMapping.map(component, view, 4, null, TitledCardBindingImpl.sViewsWithIds);
                    TitledCardBindingImpl titledCardBindingImpl = new TitledCardBindingImpl(component, view, (CardView) objO2[0], (ImageView) objO2[1], (TextView) objO2[2], (TextView) objO2[3]);
                    titledCardBindingImpl.mDirtyFlags = -1L;
                    titledCardBindingImpl.root.setTag(null);
                    view.setTag(androidx.databinding.library.R.id.dataBinding, titledCardBindingImpl);
                    titledCardBindingImpl.invalidateAll();
                    return titledCardBindingImpl;
                }
                throw new IllegalArgumentException("The tag for kb_item_notebook_card is invalid. Received: " + tag);
            case 5:
                if ("layout/kb_item_section_header_0".equals(tag)) {
                    Object[] objO3 = binding.ViewMapping.map(component, view, 3, null, SectionHeaderBindingImpl.sViewsWithIds);
                    // The two text views are passed as index 2 then index 1; index 0, the
                    // LinearLayout root, only has its tag cleared.
                    SectionHeaderBindingImpl sectionHeaderBindingImpl = new SectionHeaderBindingImpl(component, view, (TextView) objO3[2], (TextView) objO3[1]);
                    sectionHeaderBindingImpl.mDirtyFlags = -1L;
                    ((LinearLayout) objO3[0]).setTag(null);
                    view.setTag(androidx.databinding.library.R.id.dataBinding, sectionHeaderBindingImpl);
                    sectionHeaderBindingImpl.invalidateAll();
                    return sectionHeaderBindingImpl;
                }
                throw new IllegalArgumentException("The tag for kb_item_section_header is invalid. Received: " + tag);
            case 6:
                if ("layout/kb_item_see_all_card_0".equals(tag)) {
                    // Only one view is mapped, the card at index 0, and it is not passed to the
                    // constructor; the constructor's third argument is the literal 0.
                    Object[] objO4 = binding.ViewMapping.map(component, view, 1, null, null);
                    EmptyViewBindingImpl emptyViewBindingImpl = new EmptyViewBindingImpl(component, view, 0);
                    emptyViewBindingImpl.mDirtyFlags = -1L;
                    ((CardView) objO4[0]).setTag(null);
                    view.setTag(androidx.databinding.library.R.id.dataBinding, emptyViewBindingImpl);
                    emptyViewBindingImpl.invalidateAll();
                    return emptyViewBindingImpl;
                }
                throw new IllegalArgumentException("The tag for kb_item_see_all_card is invalid. Received: " + tag);
            case 7:
                if ("layout/kb_item_signal_card_0".equals(tag)) {
                    Object[] objO5 = binding.ViewMapping.map(component, view, 8, null, TaskItemBindingImpl.sViewsWithIds);
                    // Eight slots are mapped; the constructor takes indices 2, 6, 5, 4, 7 and 3 in
                    // that order, and index 0, the card root, only has its tag cleared.
                    TaskItemBindingImpl taskItemBindingImpl = new TaskItemBindingImpl(component, view, (ImageView) objO5[2], (ImageView) objO5[6], (LinearLayout) objO5[5], (TextView) objO5[4], (TextView) objO5[7], (TextView) objO5[3]);
                    taskItemBindingImpl.mDirtyFlags = -1L;
                    ((CardView) objO5[0]).setTag(null);
                    view.setTag(androidx.databinding.library.R.id.dataBinding, taskItemBindingImpl);
                    taskItemBindingImpl.invalidateAll();
                    return taskItemBindingImpl;
                }
                throw new IllegalArgumentException("The tag for kb_item_signal_card is invalid. Received: " + tag);
            // The table holds only values 1 to 7, so this branch is reached only if an entry is
            // added to the table without a matching case.
            default:
                return null;
        }
    }

    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views.length == 0) {
            return null;
        }
        // This overload never builds a binding. It returns null for an unknown layout or when the
        // first view has a tag, and throws only for a known layout whose first view has no tag.
        if (LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for every id, so this mapper gives no names for binding ids.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Returns 0 for every tag, so a layout cannot be found by its tag through this mapper.
        return 0;
    }
}
