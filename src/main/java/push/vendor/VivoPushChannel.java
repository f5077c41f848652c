/*
 * Push channel check for the vivo SDK. isSupported does a substring match on TAG. isEnabled asks
 * PushClient whether push is supported. The result is labelled "vivo" with key "VIVO_TOKEN" and a
 * VivoOperator.
 */
package push.vendor;

import com.vivo.push.PushClient;

import app.push.ChainedChecker;
import pushresult.ProbeResult;
import app.push.vendor.VivoOperator;

public final class VivoPushChannel extends ChainedChecker {
    @Override
    public final boolean isSupported() {
        // contains, not equals, so any TAG with "vivo" or "iqoo" anywhere in it matches.
        return TAG.contains("vivo") || TAG.contains("iqoo");
    }

    @Override
    public final boolean isEnabled() {
        boolean isSupport = false;
        try {
            PushClient pushClient = PushClient.getInstance(context);
            // Any exception from getInstance or isSupport is printed, and the method reports
            // false.
            isSupport = pushClient.isSupport();
        } catch (Exception e) {e.printStackTrace();}
        return isSupport;
    }

    @Override
    public final ProbeResult createResult() {
        return new ProbeResult(
                "vivo", "VIVO_TOKEN",
                new VivoOperator()
        );
    }
}
