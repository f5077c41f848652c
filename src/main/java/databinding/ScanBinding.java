/*
 * Abstract base of the QR scanner's data binding: it holds the screen's eleven views as final
 * fields set once by the constructor, and the concrete ActivityQrScanBinding supplies the rebind
 * behaviour. bind() fetches a binding for an existing activity_qr_scan view through the default
 * binding component and casts it to this type.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.scan.impl.R;
import cn.pelrodor.ai.scan.impl.ui.ScanOverlayView;

/**
 * Views of the QR scanner (layout activity_qr_scan): the gallery button (btnFirst), the close
 * button (btnSecond), the flash button, the camera preview and its container, the scan overlay,
 * the guideline under the scan frame, the hint and the title.
 */
public abstract class ScanBinding extends ViewDataBinding {
    /**
     * Public and final: callers reach the views directly, and the references never change after
     * construction.
     */
    public final ConstraintLayout btnFirst;
    public final ConstraintLayout btnSecond;
    public final Guideline scanFrame;
    public final ImageView flashButton;
    public final PreviewView previewView;
    public final ConstraintLayout previewContainer;
    public final ScanOverlayView scanOverlay;
    public final TextView hintView;
    public final TextView titleView;
    public final View topShade;
    public final View bottomShade;

    protected ScanBinding(DataBindingComponent bindingComponent, View root, ConstraintLayout btnFirst,
            ConstraintLayout btnSecond, Guideline scanFrame, ImageView flashButton, PreviewView previewView,
            ConstraintLayout previewContainer, ScanOverlayView scanOverlay, TextView hintView,
            TextView titleView, View topShade, View bottomShade) {
        // Zero observable local fields are declared, so the binding never registers a field
        // listener.
        super(bindingComponent, root, 0);
        this.btnFirst = btnFirst;
        this.btnSecond = btnSecond;
        this.scanFrame = scanFrame;
        this.flashButton = flashButton;
        this.previewView = previewView;
        this.previewContainer = previewContainer;
        this.scanOverlay = scanOverlay;
        this.hintView = hintView;
        this.titleView = titleView;
        this.topShade = topShade;
        this.bottomShade = bottomShade;
    }

    public static ScanBinding bind(View view) {
        // Uses the default DataBindingComponent and names the layout so the mapper knows which
        // binding to make; a result of another type would fail the cast.
        return (ScanBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.activity_qr_scan);
    }
}
