// Stand-in for the Alibaba NUI speech SDK recognizer (com.alibaba.idst.nui.NativeNui). Nothing is
// sent to the NLS gateway and nothing is recognized. initialize checks that the user context (JSON)
// holds an app_key and a token; startDialog opens audio (STATE_OPEN) and pulls audio from the
// callback (onNuiNeedAudioData) on a worker thread, the way the SDK does, and discards it;
// stopDialog ends that and reports STATE_PAUSE; release reports STATE_CLOSE. No ASR events are
// produced.
package com.alibaba.idst.nui;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeNui {
    private INativeNuiCallback callback;
    private String userContext;
    private String params;
    private String dialogParams;
    private volatile boolean initialized;
    private volatile Thread dialogThread;

    public synchronized int initialize(INativeNuiCallback callback, String userContext, Constants.LogLevel level, boolean saveLog) {
        if (callback == null || userContext == null || userContext.isEmpty()) {
            return Constants.NuiResultCode.INVALID_PARAMS;
        }
        try {
            JSONObject json = new JSONObject(userContext);
            if (json.optString("app_key").isEmpty() || json.optString("token").isEmpty()) {
                return Constants.NuiResultCode.INVALID_PARAMS;
            }
        } catch (JSONException e) {
            return Constants.NuiResultCode.INVALID_PARAMS;
        }
        this.callback = callback;
        this.userContext = userContext;
        initialized = true;
        return Constants.NuiResultCode.SUCCESS;
    }

    public synchronized int setParams(String params) {
        if (!initialized) return Constants.NuiResultCode.NOT_INITIALIZED;
        this.params = params;
        return Constants.NuiResultCode.SUCCESS;
    }

    public String getParams() {
        return params;
    }

    public String getDialogParams() {
        return dialogParams;
    }

    public boolean isDialogRunning() {
        return dialogThread != null;
    }

    public synchronized int startDialog(Constants.VadMode mode, String dialogParams) {
        if (!initialized) return Constants.NuiResultCode.NOT_INITIALIZED;
        if (dialogThread != null) return Constants.NuiResultCode.DIALOG_RUNNING;
        this.dialogParams = dialogParams;
        final INativeNuiCallback cb = callback;
        cb.onNuiAudioStateChanged(Constants.AudioState.STATE_OPEN);
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[640];
            while (dialogThread == Thread.currentThread()) {
                int read = cb.onNuiNeedAudioData(buffer, buffer.length);
                if (read < 0) break;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }, "NativeNui-dialog");
        dialogThread = thread;
        thread.start();
        return Constants.NuiResultCode.SUCCESS;
    }

    public int stopDialog() {
        Thread thread;
        INativeNuiCallback cb;
        synchronized (this) {
            if (!initialized) return Constants.NuiResultCode.NOT_INITIALIZED;
            thread = dialogThread;
            dialogThread = null;
            cb = callback;
        }
        if (thread != null) {
            thread.interrupt();
            cb.onNuiAudioStateChanged(Constants.AudioState.STATE_PAUSE);
        }
        return Constants.NuiResultCode.SUCCESS;
    }

    public int release() {
        stopDialog();
        INativeNuiCallback cb;
        synchronized (this) {
            cb = callback;
            initialized = false;
            callback = null;
        }
        if (cb != null) cb.onNuiAudioStateChanged(Constants.AudioState.STATE_CLOSE);
        return Constants.NuiResultCode.SUCCESS;
    }
}
