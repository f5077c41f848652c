/*
 * Starts network detection at most once per process, since only the first call to start() wins the
 * compare-and-set on a shared flag. When the app context is ready, it sets up the HTTP/3 detector
 * and the HTTP strategy detector if their config switches are on, reading each one's saved state
 * from default shared preferences and registering its callbacks. IPv6 detection is set up even
 * when the context is not ready. Each detector also guards its own setup with its own flag.
 */
package app.alvinia;

import android.preference.PreferenceManager;

import anet.channel.status.NetworkStatusHelper;

import detector.HistoryStore;
import detector.HttpDetector;
import detector.Ipv6Detector;
import http3.Http3Detector;
import app.network.log.AwcnLog;
import app.network.log.NetworkStatusListeners;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Starts the network detectors once.
 */
public final class NetworkDetector {
    /**
     * Public shared flag that start() never resets, so every call after the first does nothing.
     */
    public static final AtomicBoolean started = new AtomicBoolean(false);

    public static void start() {
        // Only one of several concurrent callers sees false and gets past this check.
        if (started.compareAndSet(false, true)) {
            // If the context is not ready, both HTTP detectors are skipped for good, because
            // started is already true and a later call will not retry them.
            if (AppContext2.isReady()) {
                // http3 detector
                if (NetworkConfig2.enableHttp3) {
                    try {
                        if (Http3Detector.initialized.compareAndSet(false, true)) {
                            AwcnLog.info("awcn.Http3ConnDetector", "registerListener", null, "http3Enable", NetworkConfig2.http3Enabled);
                            Http3Detector.prefs = PreferenceManager.getDefaultSharedPreferences(AppContext2.context);
                            Http3Detector.host = Http3Detector.prefs.getString("http3_detector_host", "");
                            Http3Detector.init();
                            NetworkStatusHelper.a(Http3Detector.statusListener);
                            NetworkStatusListeners.Listener listener = Http3Detector.listener;
                            if (listener != null) {
                                NetworkStatusListeners.listeners.add(listener);
                            } else {
                                CopyOnWriteArraySet<NetworkStatusListeners.Listener> listeners = NetworkStatusListeners.listeners;
                            }
                            ((anet.channel.strategy.k_2) anet.channel.strategy.j_2.a()).k(Http3Detector.strategyCallback);
                        }
                    } catch (Exception e) {
                        // The exception is logged and swallowed, so HTTP and IPv6 setup still run,
                        // but Http3Detector.initialized stays true.
                        AwcnLog.error("awcn.Http3ConnDetector", "[registerListener]error", null, e);
                    }
                }
                // http strategy detector
                if (NetworkConfig2.enableHttpDetector) {
                    AtomicInteger counter = HttpDetector.counter;
                    HttpDetector.prefs = PreferenceManager.getDefaultSharedPreferences(AppContext2.context);
                    Set<String> hostSet = HttpDetector.prefs.getStringSet("http_detector_host", null);
                    HttpDetector.hosts = new CopyOnWriteArraySet<>();
                    // A null or empty saved set leaves hosts empty rather than failing.
                    if (hostSet != null && hostSet.size() > 0) {
                        HttpDetector.hosts.addAll(hostSet);
                    }
                    AwcnLog.info("awcn.HttpStrategyDetector", "init host :" + HttpDetector.hosts.toString(), null);
                    ((anet.channel.strategy.k_2) anet.channel.strategy.j_2.a()).k(HttpDetector.callback);
                    // Saved hosts are loaded and the strategy callback registered before detection
                    // starts.
                    HttpDetector.startDetect();
                }
            }
            // detect IPv6
            if (Ipv6Detector.initialized.compareAndSet(false, true)) {
                Ipv6Detector.history = new HistoryStore("networksdk_ipv6_history_records");
                Ipv6Detector.init();
                // The status listener is registered only after the history store and init() are
                // ready.
                NetworkStatusHelper.a(Ipv6Detector.statusListener);
            }
        }
    }
}
