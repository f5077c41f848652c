/*
 * Creates data bindings for the activity_qr_scan and fragment_scan_ensure layouts. A static table
 * maps each layout resource id to an index. getDataBinder checks the root view's tag against the
 * expected layout tag, then builds the matching binding class. Four other modules' mappers are
 * listed as dependencies.
 */
package cn.pelrodor.ai.scan.impl;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.scan.impl.ui.ScanOverlayView;

import databinding.ActivityQrScanBinding;
import databinding.FragmentScanEnsureBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseIntArray layoutIds;

    static {
        // Indexes start at 1 because get returns 0 for unknown ids, and getDataBinder treats 0 as
        // not handled here.
        SparseIntArray ids = new SparseIntArray(2);
        layoutIds = ids;
        ids.put(R.layout.activity_qr_scan, 1);
        ids.put(R.layout.fragment_scan_ensure, 2);
    }

    public DataBinderMapperImpl() {
        super();
    }

    @Override  // androidx.databinding.DataBinderMapper
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> mappers = new ArrayList<>(4);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        mappers.add(new cn.pelrodor.ai.common.util.DataBinderMapperImpl());
        mappers.add(new cn.pelrodor.ai.router.api.DataBinderMapperImpl());
        mappers.add(new cn.pelrodor.ai.scan.api.DataBinderMapperImpl());
        return mappers;
    }

    @Override  // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        View rootView;
        ViewDataBinding result;
        // For example, R.layout.activity_qr_scan gives 1 and R.layout.fragment_scan_ensure gives
        // 2. Any other id gives 0, and the method returns null.
        int bindingIndex = DataBinderMapperImpl.layoutIds.get(layoutId);
        if(bindingIndex > 0) {
            Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(bindingIndex) {
                case 1: {
                    // The expected tag ends in _0. A root tagged with anything else is rejected
                    // rather than bound with the wrong binding class.
                    if(!"layout/activity_qr_scan_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for activity_qr_scan is invalid. Received: " + tag);
                    }
                    // Collects the 11 views into an array indexed 0 to 10. The constructor takes
                    // them in its own order, so each index and cast below must match viewsWithIds
                    // and the layout.
                    Object[] boundViews = binding.ViewMapping.map(component, view, 11, null, ActivityQrScanBinding.viewsWithIds);
                    ActivityQrScanBinding qrScanBinding = new ActivityQrScanBinding(component, view, ((ConstraintLayout)boundViews[9]), ((ConstraintLayout)boundViews[7]), ((Guideline)boundViews[4]), ((ImageView)boundViews[6]), ((PreviewView)boundViews[1]), ((ConstraintLayout)boundViews[0]), ((ScanOverlayView)boundViews[3]), ((TextView)boundViews[5]), ((TextView)boundViews[2]), ((View)boundViews[8]), ((View)boundViews[10]));
                    // Sets every bit of dirtyFlags, then clears the root's layout tag once it has
                    // been checked.
                    qrScanBinding.dirtyFlags = -1L;
                    qrScanBinding.getRoot().setTag(null);
                    rootView = view;
                    // Stores the binding on the root view under the data-binding library's id, so
                    // the binding can be found from the view later.
                    rootView.setTag(androidx.databinding.library.R.id.dataBinding, qrScanBinding);
                    qrScanBinding.invalidateAll();
                    result = qrScanBinding;
                    break;
                }
                case 2: {
                    if(!"layout/fragment_scan_ensure_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_scan_ensure is invalid. Received: " + tag);
                    }
                    // This layout gets no child-view mapping here; the constructor receives only
                    // the component and the root.
                    result = new FragmentScanEnsureBinding(component, view);
                    break;
                }
                default: {
                    result = null;
                }
            }
            return result;
        }
        return null;
    }

    @Override  // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views.length == 0) {
            return null;
        }
        // Only the first view's tag is checked, and even a known layout id yields null from this
        // overload.
        if(DataBinderMapperImpl.layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }
}
