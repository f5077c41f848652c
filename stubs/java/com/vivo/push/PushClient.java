// Stand-in for the vivo push SDK (com.vivo.push.PushClient): push is supported only on vivo
// devices (Build.MANUFACTURER); turning it on there gives a registration id made once and kept in
// SharedPreferences. Nothing is sent to a push server.
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;
import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private final Context context;
    private boolean initialized;
    private boolean turnedOn;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void initialize(PushConfig config) throws VivoPushException {
        if (!isSupport()) {
            throw new VivoPushException("push not supported on this device");
        }
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        turnedOn = initialized;
        if (listener != null) {
            listener.onStateChanged(turnedOn ? 0 : 101);
        }
    }

    public void getRegId(IPushQueryActionListener listener) {
        if (listener == null) {
            return;
        }
        if (!turnedOn) {
            listener.onFail(101);
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("vivo_push_standin", Context.MODE_PRIVATE);
        String regId = prefs.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("reg_id", regId).apply();
        }
        listener.onSuccess(regId);
    }
}
