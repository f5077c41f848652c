// Stand-in for the Alibaba OpenID SDK (Xiaomi device-id supplier): calls MIUI's
// com.android.id.impl.IdProviderImpl.getOAID(Context) by reflection; null where MIUI's class is
// missing.
package com.alibaba.openid.device;

import android.content.Context;

import app.key.ContextStringProvider;

public class XiaomiDeviceIdSupplier implements ContextStringProvider {
    @Override
    public String resolveKey(Context context) {
        if (context == null) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName("com.android.id.impl.IdProviderImpl");
            Object provider = clazz.newInstance();
            return (String) clazz.getMethod("getOAID", Context.class).invoke(provider, context);
        } catch (Throwable e) {
            return null;
        }
    }
}
