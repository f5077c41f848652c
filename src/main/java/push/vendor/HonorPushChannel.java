/*
 * Push channel check for Honor devices. It is supported when DeviceInfo.manufacturer equals
 * "honor", ignoring case. isEnabled always returns false. The result is labelled "honor" with key
 * "HONOR_TOKEN" and backed by a HonorTokenProvider.
 */
package push.vendor;

import device.DeviceInfo;
import app.push.ChainedChecker;
import pushresult.ProbeResult;
import app.push.vendor.HonorTokenProvider;

public final class HonorPushChannel extends ChainedChecker {

    @Override
    public final boolean isSupported() {
        return DeviceInfo.manufacturer.equalsIgnoreCase("honor");
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final ProbeResult createResult() {
        return new ProbeResult(
                "honor", "HONOR_TOKEN",
                new HonorTokenProvider()
        );
    }
}
