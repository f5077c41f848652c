/*
 * Runs when the version-check dialog is cancelled. It first sends a control-click tracking hit.
 * Then, if the APK has not been downloaded and the active network has Wi-Fi transport, it starts a
 * download through VersionChecker with its last argument false. The context, version data and
 * callback are fixed at construction and passed straight through to that download.
 */
package cn.pelrodor.ai.config.impl.version;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import cn.pelrodor.ai.application.FlowApplication;
import cn.pelrodor.ai.config.api.model.VersionCheck;
import cn.pelrodor.ai.logging.TrackingEvent;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import kotlin.jvm.functions.Function0;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;


import tracking.TrackingHelper;

import app.core.AppHolder;

public final class VersionCheckCancelListener implements DialogInterface.OnCancelListener {
    public final VersionCheck versionCheck;

    public final Function0 callback;

    public final Context context;

    /**
     * When true, cancelling only sends the tracking hit and never starts a download.
     */
    public final boolean apkDownloaded;

    public VersionCheckCancelListener(Context context, VersionCheck versionCheck, Function0 callback, boolean apkDownloaded) {
        this.callback = callback;
        this.context = context;
        this.versionCheck = versionCheck;
        this.apkDownloaded = apkDownloaded;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialog) {
        // Builds the hit from a copy of the common parameters, and every entry the map holds
        // afterwards is set as a property on the hit.
        LinkedHashMap map = new LinkedHashMap<>(TrackingEvent.buildCommonParams());
        UTHitBuilders.UTControlHitBuilder builder = TrackingHelper.buildControlHit(map, "mine", "version_checker_cancel_click");
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            builder.setProperty((String) entry.getKey(), (String) entry.getValue());
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        boolean hasTransport;
        if (this.apkDownloaded) {
            return;
        }
        // The connectivity service comes from the application instance, not from the stored
        // context.
        Object systemService = ((FlowApplication) AppHolder.getInstance()).getSystemService("connectivity");
        hasTransport = false;
        // If the service is not a ConnectivityManager, hasTransport stays false and nothing is
        // downloaded.
        ConnectivityManager connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
        if (connectivityManager != null) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            // With no active network or no capabilities, hasTransport also stays false.
            NetworkCapabilities networkCapabilities = activeNetwork != null ? connectivityManager.getNetworkCapabilities(activeNetwork) : null;
            if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                hasTransport = true;
            }
        }
        if (hasTransport) {
            // The download starts only on Wi-Fi; on mobile data or with no network, the cancel
            // ends here.
            VersionChecker.INSTANCE.downloadApk(this.context, this.versionCheck, this.callback, false);
        }
    }
}
