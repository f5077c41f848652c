/*
 * Handles the confirm button of the version-check dialog. After sending a tracking hit, it either
 * opens the install intent for an APK that is already downloaded or asks VersionChecker to start
 * the download with its last argument true. An exception from either path is caught and shown as a
 * short download-failure toast.
 */
package cn.pelrodor.ai.config.impl.version;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import cn.pelrodor.ai.common.util.FileUtils;
import cn.pelrodor.ai.common.util.R;
import cn.pelrodor.ai.config.api.model.VersionCheck;
import cn.pelrodor.ai.logging.TrackingEvent;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import kotlin.jvm.functions.Function0;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;


import tracking.TrackingHelper;

public final class VersionCheckOkClickListener implements View.OnClickListener {
    /**
     * Read only when apkDownloaded is true, as the file given to the install intent.
     */
    public final File apkFile;

    public final VersionCheck versionCheck;

    public final Function0 callback;

    public final boolean apkDownloaded;

    public final Context context;

    public VersionCheckOkClickListener(boolean apkDownloaded, Context context, File apkFile, VersionCheck versionCheck, Function0 callback) {
        this.callback = callback;
        this.context = context;
        this.apkFile = apkFile;
        this.versionCheck = versionCheck;
        this.apkDownloaded = apkDownloaded;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        File file = this.apkFile;
        VersionCheck versionCheck = this.versionCheck;
        Function0 callback = this.callback;
        // The hit is built from a copy of the common parameters, and every entry in the map is
        // then set as a property.
        LinkedHashMap map = new LinkedHashMap<>(TrackingEvent.buildCommonParams());
        UTHitBuilders.UTControlHitBuilder builder = TrackingHelper.buildControlHit(map, "mine", "version_checker_ok_click");
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            builder.setProperty((String) entry.getKey(), (String) entry.getValue());
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        boolean apkDownloaded = this.apkDownloaded;
        Context context = this.context;
        try {
            // The value was fixed at construction, so it is not checked again against the file on
            // disk.
            if (apkDownloaded) {
                context.startActivity(FileUtils.createInstallIntent(file));
            } else {
                // Unlike the cancel path, this asks for the download whatever the network type.
                VersionChecker.INSTANCE.downloadApk(context, versionCheck, callback, true);
            }
        } catch (Exception e) {
            // failures here are reported to the user
            Toast.makeText(context, R.string.app_download_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
