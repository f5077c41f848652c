// Stand-in for the Alibaba OpenID SDK (Oppo device-id supplier): OPPO/OnePlus/realme (HeyTap OpenID service) hands out the OAID only
// through a bound AIDL service, which this stand-in does not bind; it gives null, as the SDK
// does where the service is missing.
package com.alibaba.openid.device;

import android.content.Context;

import app.key.ContextStringProvider;

public class OppoDeviceIdSupplier implements ContextStringProvider {
    @Override
    public String resolveKey(Context context) {
        return null;
    }
}
