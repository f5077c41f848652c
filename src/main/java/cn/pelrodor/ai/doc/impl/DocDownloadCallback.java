package cn.pelrodor.ai.doc.impl;

import android.os.Build;


import app.ui.base.BaseActivity;

import kotlin.jvm.functions.Function1;

import java.io.File;

import kotlin.Unit;


import app.community.navigation.PublishPreviewAction;

import w5.PermissionResultListener;


/**
 * The constructor chosen fixes the mode and the callback type. The PublishPreviewAction
 * constructor gives type 0, and the DocDispatchCallback constructor gives type 1. invoke casts
 * callback to match, so the pairing must not change.
 */
public final class DocDownloadCallback implements Function1 {

    /* 0: download the document if no cached copy exists, 1: cached file path lookup */
    public final int type;

    public final BaseActivity activity;

    public final String url;

    public final Function1 callback;

    /**
     * Type 1: the callback receives the document File (a non-empty cached copy, or the fresh
     * download).
     */
    public DocDownloadCallback(Function1 callback, String url, BaseActivity baseActivity) {
        this.type = 1;
        this.callback = callback;
        this.activity = baseActivity;
        this.url = url;
    }

    /**
     * Type 0: the preview action receives the path of a local copy of the document.
     */
    public DocDownloadCallback(BaseActivity baseActivity, String url, PublishPreviewAction publishPreviewAction) {
        this.type = 0;
        this.activity = baseActivity;
        this.url = url;
        this.callback = publishPreviewAction;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both types are given the cached path that FileUtils.findCachedFile found ("" for none).
        String filePath = (String) obj;
        final BaseActivity baseActivity = this.activity;
        final String url = this.url;
        switch (this.type) {
            case 0: {
                final PublishPreviewAction action = (PublishPreviewAction) this.callback;
                if (filePath != null && filePath.length() > 0) {
                    action.invoke(filePath);
                } else {
                    // The download is cached under the URL, so a later lookup finds it.
                    DownloadFileUtil.INSTANCE.downloadFileWithCallback(url, file -> {
                        if (file != null) {
                            action.invoke(file.getAbsolutePath());
                        }
                        return Unit.INSTANCE;
                    }, baseActivity);
                }
                return Unit.INSTANCE;
            }
            default: {
                final Function1 callback = this.callback;
                // A cached path is reused only when the file exists and is non-empty. A null,
                // empty or stale path falls through to a fresh download.
                if (filePath != null && filePath.length() > 0) {
                    File file = new File(filePath);
                    if (file.exists() && file.length() > 0) {
                        callback.invoke(file);
                        return Unit.INSTANCE;
                    }
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // Below Android 10 the public Downloads copy needs the storage permission
                    // first; the download starts once it is granted.
                    baseActivity.requestPermissionsWithCallback(baseActivity,
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, true,
                            new PermissionResultListener() {
                                @Override
                                public void onPermissionsResult(String[] permissions, int[] grantResults) {
                                    if (grantResults.length > 0 && grantResults[0] == 0) {
                                        DownloadFileUtil.INSTANCE.downloadFile(callback, url, baseActivity);
                                    }
                                }
                            });
                } else {
                    DownloadFileUtil.INSTANCE.downloadFile(callback, url, baseActivity);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
