// Stand-in for the Alibaba OpenID SDK (com.alibaba.openid.device.HuaweiDeviceIdSupplier): reads
// the OAID that Huawei's ad services keep in Settings.Global ("pps_oaid"); null when it is absent
// or ad tracking is limited ("pps_track_limit" = "true").
package com.alibaba.openid.device;

import android.content.Context;
import android.provider.Settings;

import app.key.ContextStringProvider;

public class HuaweiDeviceIdSupplier implements ContextStringProvider {
    @Override
    public String resolveKey(Context context) {
        if (context == null) {
            return null;
        }
        try {
            if ("true".equals(Settings.Global.getString(context.getContentResolver(), "pps_track_limit"))) {
                return null;
            }
            return Settings.Global.getString(context.getContentResolver(), "pps_oaid");
        } catch (Exception e) {
            return null;
        }
    }
}
