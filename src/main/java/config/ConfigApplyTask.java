/*
 * A runnable that applies one string according to its mode. Mode 0 parses the string into a
 * ServiceConfig, and when parsing gives null it logs the problem and reports an alarm failure. Any
 * other mode hands the string to the analytics manager as the app version. Both branches catch
 * every Throwable: mode 0 logs it, and the other mode drops it silently.
 */
package config;

import com.alibaba.analytics.AnalyticsMgr;
import com.google.android.gms.internal.mlkit_vision_barcode.li_2;

import experiment.ServiceConfig;
import alarm.AlarmLogger;
import json.ConfigLoader;
import logging.LogUtil;

public final class ConfigApplyTask implements Runnable {
    public final int mode;
    public final String value;

    /**
     * The first argument is stored as value: mode 0 treats it as config text to parse, and other
     * modes treat it as a version name.
     */
    public ConfigApplyTask(String versionName, int mode) {
        this.mode = mode;
        this.value = versionName;
    }

    @Override
    public final void run() {
        // Mode 0 parses the grey config; any other mode sets the analytics app version.
        switch (this.mode) {
            case 0:
                try {
                    ServiceConfig config = (ServiceConfig) ConfigLoader.parse(ServiceConfig.class, this.value);
                    // A successfully parsed config ends the task without further use; only a null
                    // result reaches the logging and alarm below.
                    if (config != null) {
                        return;
                    }
                    li_2.k("EvoAccsService", "实验数据索引数据为空或格式错误。");
                    AlarmLogger.INSTANCE.reportFailure("Yixiu", "ServiceAlarm", "experiment_index_json_illegal", "0", "accs_sync_grey");
                    return;
                } catch (Throwable e) {
                    LogUtil.error("EvoAccsService.syncGreyConfig", e);
                    return;
                }
            default:
                try {
                    AnalyticsMgr.b.setAppVersion(this.value);
                    return;
                } catch (Throwable e) {
                    return;
                }
        }
    }
}
