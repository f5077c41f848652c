/*
 * Push channel check for the Heytap SDK. isSupported matches TAG exactly against "oppo", "realme"
 * or "oneplus". isEnabled initialises HeytapPushManager and then asks it whether push is
 * supported. The result is labelled "oppo" with key "OPPO_TOKEN" and an OppoTokenProvider.
 */
package push.vendor;

import android.content.pm.ApplicationInfo;

import com.heytap.msp.push.HeytapPushManager;

import app.push.ChainedChecker;
import pushresult.ProbeResult;
import app.push.vendor.OppoTokenProvider;

public final class OppoPushChannel extends ChainedChecker {
    @Override
    public final boolean isSupported() {
        return "oppo".equals(TAG) || "realme".equals(TAG) || "oneplus".equals(TAG);
    }

    @Override
    public final boolean isEnabled() {
        boolean isSupport = false;
        try {
            // init runs before isSupportPush on every call. Its second argument is true only when
            // the app's ApplicationInfo has FLAG_DEBUGGABLE set.
            HeytapPushManager.init(
                    context, ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0));
            isSupport = HeytapPushManager.isSupportPush(context);
        } catch (Exception e) {e.printStackTrace();}
        // Any exception from init or the query is printed, and the method reports false.
        return isSupport;
    }

    @Override
    public final ProbeResult createResult() {
        return new ProbeResult(
                "oppo", "OPPO_TOKEN",
                new OppoTokenProvider()
        );
    }
}
