// Stand-in for the Alibaba OpenID SDK (com.alibaba.openid.device.NubiaDeviceIdSupplier): calls
// nubia's identity provider (content://cn.nubia.identity/identity, method "getOAID"); the id is
// given when the reply's "code" is 0, otherwise (or without the provider) null.
package com.alibaba.openid.device;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import app.key.ContextStringProvider;

public class NubiaDeviceIdSupplier implements ContextStringProvider {
    @Override
    public String resolveKey(Context context) {
        if (context == null) {
            return null;
        }
        ContentProviderClient client = null;
        try {
            client = context.getContentResolver().acquireContentProviderClient(Uri.parse("content://cn.nubia.identity/identity"));
            if (client == null) {
                return null;
            }
            Bundle reply = client.call("getOAID", null, null);
            if (reply != null && reply.getInt("code", -1) == 0) {
                return reply.getString("id");
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (client != null) {
                client.close();
            }
        }
    }
}
