// Stand-in for the Alibaba OpenID SDK (com.alibaba.openid.device.VivoDeviceIdSupplier): queries
// vivo's id provider (content://com.vivo.vms.IdProvider/IdentifierId/OAID, column "value"); null
// where the provider is missing.
package com.alibaba.openid.device;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.key.ContextStringProvider;

public class VivoDeviceIdSupplier implements ContextStringProvider {
    @Override
    public String resolveKey(Context context) {
        if (context == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"), null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                int index = cursor.getColumnIndex("value");
                return index < 0 ? null : cursor.getString(index);
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
