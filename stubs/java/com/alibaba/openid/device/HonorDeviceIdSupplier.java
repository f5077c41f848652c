// Stand-in for the Alibaba OpenID SDK (com.alibaba.openid.device.HonorDeviceIdSupplier): Honor
// hands out the OAID only through its advertising-id service (a bound AIDL service), which this
// stand-in does not bind; it gives null, as the SDK does where the service is missing.
package com.alibaba.openid.device;

import android.content.Context;

import app.key.ContextStringProvider;

public class HonorDeviceIdSupplier implements ContextStringProvider {
    @Override
    public String resolveKey(Context context) {
        return null;
    }
}
