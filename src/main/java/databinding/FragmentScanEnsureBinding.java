/*
 * Binding for the QR-login confirm screen built from the root view alone: the public constructor
 * finds the three text views through viewsWithIds and hands them to ScanLoginEnsureBinding, then
 * registers itself on the root. The fragment variable is stored only through setFragment; the
 * rebind cycle clears a dirty flag and writes no view.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.scan.impl.R;
import cn.pelrodor.ai.scan.impl.ui.ScanLoginEnsureFragment;

/**
 * Binding of layout fragment_scan_ensure, made by cn.pelrodor.ai.scan.impl.DataBinderMapperImpl
 * from the root view alone: the constructor maps the views itself.
 */
public final class FragmentScanEnsureBinding extends ScanLoginEnsureBinding {

    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tv_device_type_value, 1);
        viewsWithIds.put(R.id.tv_location_value, 2);
        viewsWithIds.put(R.id.tv_ensure, 3);
    }

    public long dirtyFlags = -1L;

    public FragmentScanEnsureBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots, the root at 0 plus the three ids; device type, location and confirm button
        // land at 1, 2 and 3, where the private constructor reads them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewsWithIds));
    }

    private FragmentScanEnsureBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        root.setTag(null);
        // Stored under the dataBinding key so DataBindingUtil.getBinding on this root returns this
        // binding.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setFragment(ScanLoginEnsureFragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 0x2, the only dirty bit this class uses.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
