/*
 * Data-binding glue for the QR scanner screen with nothing to bind: views arrive ready-made
 * through the constructor and are kept by ScanBinding, and the rebind cycle only tracks and clears
 * a dirty flag. invalidateAll marks the binding dirty and asks for a rebind, hasPendingBindings
 * reports the flag, and executeBindings clears it without touching any view.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import cn.pelrodor.ai.scan.impl.R;
import cn.pelrodor.ai.scan.impl.ui.ScanOverlayView;

/**
 * Binding of layout activity_qr_scan, made by cn.pelrodor.ai.scan.impl.DataBinderMapperImpl. The
 * layout has no variables; viewsWithIds gives each view with an id its slot (the root is slot 0).
 */
public final class ActivityQrScanBinding extends ScanBinding {

    /**
     * Keys are view ids from the scan module's R class, values are slot numbers 1 to 10.
     */
    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.previewView, 1);
        viewsWithIds.put(R.id.tv_title, 2);
        viewsWithIds.put(R.id.scanOverlay, 3);
        viewsWithIds.put(R.id.guideline_scan_bottom, 4);
        viewsWithIds.put(R.id.tvHint, 5);
        viewsWithIds.put(R.id.iv_flash, 6);
        viewsWithIds.put(R.id.cl_close, 7);
        viewsWithIds.put(R.id.v_bg1, 8);
        viewsWithIds.put(R.id.cl_gallery, 9);
        viewsWithIds.put(R.id.v_bg2, 10);
    }

    /**
     * Starts with every bit set, so hasPendingBindings is true until the first executeBindings
     * runs.
     */
    public long dirtyFlags = -1L;

    public ActivityQrScanBinding(DataBindingComponent bindingComponent, View root, ConstraintLayout btnFirst,
            ConstraintLayout btnSecond, Guideline scanFrame, ImageView flashButton, PreviewView previewView,
            ConstraintLayout previewContainer, ScanOverlayView scanOverlay, TextView hintView,
            TextView titleView, View topShade, View bottomShade) {
        super(bindingComponent, root, btnFirst, btnSecond, scanFrame, flashButton, previewView,
                previewContainer, scanOverlay, hintView, titleView, topShade, bottomShade);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is this binding's only dirty flag; any non-zero value counts as pending.
            dirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object value) {
        // The layout declares no variables, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
