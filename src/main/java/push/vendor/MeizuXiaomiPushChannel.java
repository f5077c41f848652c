/*
 * One push channel check serving two vendors, chosen by variant. Variant 0 covers Meizu and any
 * other value covers Xiaomi-family brands. For Meizu, isSupported matches the inherited TAG
 * exactly. isFallback then probes the device itself, through the hidden SystemProperties class and
 * the presence of Build.hasSmartBar. Other variants use the inherited isFallback. isEnabled is
 * false for every variant. createResult returns a ProbeResult with the vendor label, the token key
 * and a MeizuXiaomiOperator built with 0 or 1.
 */
package push.vendor;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

import app.push.ChainedChecker;
import pushresult.ProbeResult;
import app.push.vendor.MeizuXiaomiOperator;

public final class MeizuXiaomiPushChannel extends ChainedChecker {

    /**
     * 0 selects the Meizu branch in every switch. Any other value, not just 1, selects the Xiaomi
     * branch.
     */
    public final int variant;

    public MeizuXiaomiPushChannel(int variant) {
        this.variant = variant;
    }

    @Override
    public final boolean isSupported() {
        switch (variant) {
            case 0:
                // TAG is compared case-sensitively here, unlike HuaweiPushChannel.
                return ("meizu".equals(TAG) || "22c4185e".equals(TAG));
            default:
                // The Xiaomi branch matches "xiaomi", "redmi" or "blackshark" exactly.
                return ("xiaomi".equals(TAG) || "redmi".equals(TAG) || "blackshark".equals(TAG));
        }
    }

    @Override
    public boolean isFallback() {
        switch (variant) {
            case 0:
                // A Meizu device reports a product model or exposes Build.hasSmartBar
                String METHOD_GET = "get";
                String device = "";
                try {
                    // Any reflection failure is logged and leaves device as "", so the hasSmartBar
                    // probe decides. A null return is also handled, because TextUtils.isEmpty
                    // treats null as empty.
                    Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
                    Object object = SystemProperties.newInstance();
                    Method get = SystemProperties.getMethod(METHOD_GET, String.class);
                    device = (String) get.invoke(object, "ro.meizu.product.model");
                } catch (Exception e) {
                    Log.e("SystemProperties", "get() ERROR!!! Exception!", e);
                }
                // Starts true so that a non-empty product model returns true without probing
                // Build. The probe only runs when no model was read, and it gives false if
                // hasSmartBar does not exist.
                boolean isHasSmartBar = true;
                if (TextUtils.isEmpty(device)) {
                    try {
                        Build.class.getMethod("hasSmartBar");
                    } catch (Exception e) {
                        isHasSmartBar = false;
                    }
                }
                return isHasSmartBar;
            default:
                return super.isFallback();
        }
    }

    @Override
    public final boolean isEnabled() {
        switch (variant) {
            case 0:
                return false;
            default:
                return false;
        }
    }

    @Override
    public final ProbeResult createResult() {
        switch (variant) {
            case 0:
                return new ProbeResult(
                        "meizu", "MZ_TOKEN",
                        new MeizuXiaomiOperator(0)
                );
            default:
                return new ProbeResult(
                        "xiaomi", "MI_TOKEN",
                        new MeizuXiaomiOperator(1)
                );
        }
    }
}
