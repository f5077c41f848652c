// Stand-in for the Alibaba OpenID SDK (Lenovo device-id supplier): Lenovo/ZUK (device id service) hands out the OAID only
// through a bound AIDL service, which this stand-in does not bind; it gives null, as the SDK
// does where the service is missing.
package com.alibaba.openid.device;

import android.content.Context;

import app.key.ContextStringProvider;

public class LenovoDeviceIdSupplier implements ContextStringProvider {
    @Override
    public String resolveKey(Context context) {
        return null;
    }
}
