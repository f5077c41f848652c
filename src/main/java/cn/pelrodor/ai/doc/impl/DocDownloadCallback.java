package cn.pelrodor.ai.doc.impl;

import android.os.Build;

import androidx.lifecycle.LifecycleOwnerKt;

import app.ui.base.BaseActivity;

import kotlin.jvm.functions.Function1;

import java.io.File;

import kotlin.Lazy;
import kotlin.Unit;

import kotlinx.coroutines.d0_2;

import app.community.navigation.PublishPreviewAction;

import w5.PermissionManager;

import app.threading.MainDispatchers;

/**
 * The constructor chosen fixes the mode and the callback type. The PublishPreviewAction
 * constructor gives type 0, and the DocDispatchCallback constructor gives type 1. invoke casts
 * callback to match, so the pairing must not change.
 */
public final class DocDownloadCallback implements Function1 {

    /* 0: file downloaded, 1: cached file path lookup */
    public final int type;

    public final BaseActivity activity;

    public final String url;

    public final Function1 callback;

    public DocDownloadCallback(DocDispatchCallback dispatchCallback, String url, BaseActivity baseActivity) {
        this.type = 1;
        this.callback = dispatchCallback;
        this.activity = baseActivity;
        this.url = url;
    }

    public DocDownloadCallback(BaseActivity baseActivity, String url, PublishPreviewAction publishPreviewAction) {
        this.type = 0;
        this.activity = baseActivity;
        this.url = url;
        this.callback = publishPreviewAction;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                File it = (File) obj;
                if (it != null) {
                    // The work runs in the activity's lifecycle scope on the IO dispatcher, so it
                    // is cancelled when that activity is destroyed.
                    d0_2.c(LifecycleOwnerKt.getLifecycleScope(this.activity), MainDispatchers.ioDispatcher, null, new DocImpl$downloadDocIfNeed$1$1$1(this.url, it, (PublishPreviewAction) this.callback, null), 2);
                }
                return Unit.INSTANCE;
            default:
                String filePath = (String) obj;
                Lazy instance = DownloadFileUtil.instance;
                BaseActivity baseActivity = this.activity;
                final String url = this.url;
                final DocDispatchCallback callback = (DocDispatchCallback) this.callback;
                final PermissionManager permissionManager = baseActivity.permissionManager;
                // A cached path is reused only when the file exists and is non-empty. A null,
                // empty or stale path falls through to a fresh download.
                if (filePath != null && filePath.length() > 0) {
                    File file = new File(filePath);
                    if (file.exists() && file.length() > 0) {
                        callback.invoke(file);
                    } else if (Build.VERSION.SDK_INT < 29) {
                        permissionManager.requestPermissionsWithCallback(baseActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, true, new PushRouter(baseActivity, 0, url, callback));
                    } else {
                        DownloadFileUtil.downloadFile(callback, url, baseActivity);
                    }
                } else if (Build.VERSION.SDK_INT < 29) {
                    permissionManager.requestPermissionsWithCallback(baseActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, true, new PushRouter(baseActivity, 0, url, callback));
                } else {
                    DownloadFileUtil.downloadFile(callback, url, baseActivity);
                }
                return Unit.INSTANCE;
        }
    }
}
