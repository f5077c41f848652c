package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.pelrodor.ai.scan.impl.R;
import cn.pelrodor.ai.scan.impl.ui.ScanLoginEnsureFragment;

/**
 * Views of the QR-login confirm screen (layout fragment_scan_ensure): the device and location of
 * the computer asking to log in, and the confirm button; the fragment is the layout's variable.
 */
public abstract class ScanLoginEnsureBinding extends ViewDataBinding {
    public final TextView deviceName;
    public final TextView location;
    public final TextView confirmBtn;

    protected ScanLoginEnsureFragment mFragment;

    protected ScanLoginEnsureBinding(DataBindingComponent bindingComponent, View root, TextView deviceName,
            TextView location, TextView confirmBtn) {
        super(bindingComponent, root, 0);
        this.deviceName = deviceName;
        this.location = location;
        this.confirmBtn = confirmBtn;
    }

    public abstract void setFragment(ScanLoginEnsureFragment fragment);

    public ScanLoginEnsureFragment getFragment() {
        return mFragment;
    }

    public static ScanLoginEnsureBinding bind(View view) {
        return (ScanLoginEnsureBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.fragment_scan_ensure);
    }
}
