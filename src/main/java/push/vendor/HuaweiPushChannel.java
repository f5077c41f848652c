/*
 * Push channel check for Huawei. It is supported when the inherited TAG equals "huawei" or
 * "honor", ignoring case. isEnabled always returns false. The result is labelled "huawei" with key
 * "HW_TOKEN" and a HuaweiOperator.
 */
package push.vendor;

import app.push.ChainedChecker;
import pushresult.ProbeResult;
import app.push.vendor.HuaweiOperator;

public final class HuaweiPushChannel extends ChainedChecker {
    @Override
    public final boolean isSupported() {
        return TAG.equalsIgnoreCase("huawei") ||
               TAG.equalsIgnoreCase("honor");
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final ProbeResult createResult() {
        return new ProbeResult(
                "huawei", "HW_TOKEN",
                new HuaweiOperator()
        );
    }
}
