/*
 * Keeps process-wide hot-patch bookkeeping in static collections, each guarded by its own monitor:
 * a key/value map for arbitrary data and three string sets for fixed patches, patch ids and bundle
 * names. The coverage writers add one entry, snapshot the set and republish the whole set as a
 * JSON array in the log context's external business parameters. writeInstantRunRestartEffectLog
 * reads a pending patch list from default shared preferences and marks each entry effective or not
 * by the in-memory fixed-patch set. It then emits one behaviour event and clears the saved keys,
 * so putFixedPatch calls must happen before it runs.
 */
package com.alipay.mobile.quinox.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotPatchDataProvider {
    public static final String ALL_FIXED_TIME = "AllFixedTime";
    public static final String APP_VERSION_OF_PATCH = "appVersionNameOfPatch";
    public static final String COLD_STARTUP_TRIG = "ColdStartUp";
    public static final String DYNAMIC_RELEASE = "DynamicRelease";
    public static final String FIXED_TIME_EXCEPT_APPSTART = "FixedTimeExceptAppStart";
    public static final String GO_BACKGROUND_TRIG = "GoBackground";
    public static final String INSTANT_RUN_PATCHS_LIST = "InstantRunPatchsList";
    public static final String IR_FIXED_BUNDLENAME = "InstantRunFixedBundleName";
    public static final String IR_FIXED_PATCHID = "InstantRunFixedPatchId";
    public static final String IR_PATCH_ISSUE_DESC = "InstantRunPatchIssueDesc";
    public static final String NEW_IR_PATCH_VERSION = "NewInstantRunPatchVersion";
    public static final String RECOVERY_OUTTIME = "RecoveryOutTime";
    public static final String RECOVERY_TRIG = "Recovery";
    public static final int RES_STATE_INDEX = 2;
    private static final String TAG = "HotPatchDataProvider";
    public static final String TIME_APP_START_TO_TRIG = "timeAPPStartToTrig";
    public static final String TIME_BEFORE_RPC_REQUEST = "timeBeforeRPCRequest";
    public static final String TIME_FINISH_INSTANTRUN = "timeFinishInstantRun";
    public static final String TIME_FINISH_RPC_REQUEST = "timeFinishRPCRequest";
    public static final String TIME_INSTANTRUN = "timeInstantRun";
    /**
     * Shares its string value with TIME_FINISH_INSTANTRUN, so data stored under either constant
     * reads and writes the same map entry.
     */
    public static final String TIME_LOAD_NEW_PATCH = "timeFinishInstantRun";
    public static final String TIME_RPC_REQUEST = "timeRPCRequest";
    public static final String TIME_RPC_REQUEST_TO_INSTANTRUN = "timeRPCRequestToInstantRun";
    public static final String TIME_START_INSTANTRUN = "timeStartInstantRun";
    public static final String TIME_TRIGGERED_BY_COLDSTART = "timeTriggeredByColdStart";
    public static final String TIME_TRIGGERED_BY_GOBACKGROUND = "timeTriggeredByGoBackground";
    public static final String TIME_TRIGGERED_BY_RECOVERY = "timeTriggeredByRecovery";
    public static final String TIME_TRIG_TO_RPC_REQUEST = "timeTrigToRPCRequest";
    /**
     * HashMap accepts null values, and getData cannot tell a stored null from a missing key.
     */
    private static final Map<String, Object> sHotPatchDataMap = new HashMap();
    /**
     * The getters of all three sets return copies made under the lock, so callers can iterate
     * without holding it while other threads add entries.
     */
    private static final Set<String> fixedPatchSet = new HashSet();
    private static final Set<String> fixedPatchIdSet = new HashSet();
    private static final Set<String> fixedBundleNameSet = new HashSet();

    /**
     * Returns null both when the key is absent and when null was stored; the null check does not
     * change the result.
     */
    public static Object getData(String key) {
        synchronized (sHotPatchDataMap) {
            Object value = sHotPatchDataMap.get(key);
            if (value != null) {
                return value;
            }
            return null;
        }
    }

    public static void putData(String key, Object value) {
        synchronized (sHotPatchDataMap) {
            sHotPatchDataMap.put(key, value);
        }
    }

    public static Set<String> getFixedPatch() {
        Set<String> set;
        synchronized (fixedPatchSet) {
            set = new HashSet<>(fixedPatchSet);
        }
        return set;
    }

    public static void putFixedPatch(String patch) {
        synchronized (fixedPatchSet) {
            fixedPatchSet.add(patch);
        }
    }

    public static Set<String> getFixedPatchId() {
        Set<String> set;
        synchronized (fixedPatchIdSet) {
            set = new HashSet<>(fixedPatchIdSet);
        }
        return set;
    }

    public static void putFixedPatchId(String patchId) {
        synchronized (fixedPatchIdSet) {
            fixedPatchIdSet.add(patchId);
        }
    }

    public static Set<String> getFixedBundleName() {
        Set<String> set;
        synchronized (fixedBundleNameSet) {
            set = new HashSet<>(fixedBundleNameSet);
        }
        return set;
    }

    public static void putFixedBundleName(String bundleName) {
        synchronized (fixedBundleNameSet) {
            fixedBundleNameSet.add(bundleName);
        }
    }

    /**
     * Null or empty ids are ignored, and repeated ids collapse in the set. After ids "p1" then
     * "p2", the parameter holds [{"PatchId":"p1"},{"PatchId":"p2"}], in HashSet iteration order
     * rather than call order.
     */
    public static void writeCoverageLogOfPatchId(String patchId) {
        if (patchId == null || patchId.isEmpty()) {
            return;
        }
        putFixedPatchId(patchId);
        // The snapshot is taken after the add so the new id is included, and the JSON is built
        // outside the lock.
        Set<String> fixedPatchIdSet2 = getFixedPatchId();
        JSONArray jSONEffctiveArray = new JSONArray();
        try {
            for (String pId : fixedPatchIdSet2) {
                JSONObject patchIdJson = new JSONObject();
                patchIdJson.put("PatchId", pId);
                jSONEffctiveArray.put(patchIdJson);
            }
        } catch (JSONException e) {
            // On a JSON failure the array built so far is still published below.
            TraceLogger.w("HotPatchDataProvider", "write InstatntRun coverage log have jsonException!", e);
        }
        // Each call replaces the previous value under this key with the full accumulated set.
        LoggerFactory.getLogContext().putBizExternParams(IR_FIXED_PATCHID, jSONEffctiveArray.toString());
    }

    /**
     * Uses the same accumulate-and-republish pattern as the patch-id writer, keyed by "BundleName"
     * in the bundle-name set.
     */
    public static void writeCoverageLogOfBundleName(String bundleName) {
        if (bundleName == null || bundleName.isEmpty()) {
            return;
        }
        putFixedBundleName(bundleName);
        Set<String> fixedBundleNameSet2 = getFixedBundleName();
        JSONArray jSONEffctiveArray = new JSONArray();
        try {
            for (String bName : fixedBundleNameSet2) {
                JSONObject patchIdJson = new JSONObject();
                patchIdJson.put("BundleName", bName);
                jSONEffctiveArray.put(patchIdJson);
            }
        } catch (JSONException e) {
            TraceLogger.w("HotPatchDataProvider", "write InstatntRun coverage log have jsonException!", e);
        }
        LoggerFactory.getLogContext().putBizExternParams(IR_FIXED_BUNDLENAME, jSONEffctiveArray.toString());
    }

    public static void writeInstantRunRestartEffectLog(Context context) {
        String version;
        boolean isSameVersion;
        Set<String> fixedPatchs = getFixedPatch();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String newIRPatchVersion = sharedPreferences.getString(NEW_IR_PATCH_VERSION, "");
        String prepareFixedPatchs = sharedPreferences.getString(INSTANT_RUN_PATCHS_LIST, "");
        String savePatchAppVersion = sharedPreferences.getString(APP_VERSION_OF_PATCH, "");
        LoggerFactory.getTraceLogger().info("HotPatchDataProvider", "all need fixed patch" + prepareFixedPatchs);
        LoggerFactory.getTraceLogger().info("HotPatchDataProvider", "fixed patchs" + fixedPatchs.toString());
        // When no pending list is saved, nothing is logged and the preferences are left untouched.
        boolean b = TextUtils.isEmpty(prepareFixedPatchs);
        if (!b) {
            try {
                // A failed package lookup becomes an empty version, which forces the mismatch
                // branch below.
                String version2 = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                version = version2;
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn("HotPatchDataProvider", "version not find when write restart effective log");
                version = "";
            }
            // A match needs both strings non-empty and equal. Installed "10.1.0" against saved
            // "10.0.9" gives false, as does any empty value.
            if (TextUtils.isEmpty(version) || TextUtils.isEmpty(savePatchAppVersion)) {
                isSameVersion = false;
            } else {
                boolean isSameVersion2 = version.equals(savePatchAppVersion);
                isSameVersion = isSameVersion2;
            }
            if (!isSameVersion) {
                // On a mismatch no event is sent; the four saved keys are removed, so the stale
                // list is never reported.
                sharedPreferences.edit().remove(INSTANT_RUN_PATCHS_LIST).remove(NEW_IR_PATCH_VERSION).remove(IR_PATCH_ISSUE_DESC).remove(APP_VERSION_OF_PATCH).apply();
            } else {
                // The saved list is '>'-separated and deduplicated here. For example, "a>b>a"
                // yields {a, b}.
                HashSet<String> needFixedPatchSet = new HashSet<>(Arrays.asList(prepareFixedPatchs.split(">")));
                JSONObject jSONObject = new JSONObject();
                JSONArray jSONEffctiveArray = new JSONArray();
                try {
                    for (String patch : needFixedPatchSet) {
                        JSONObject singlePatchJson = new JSONObject();
                        singlePatchJson.put("BundleName", patch);
                        // Compares each pending entry with the fixed-patch set, not the
                        // bundle-name set, even though the JSON field is named "BundleName".
                        singlePatchJson.put("Effective", fixedPatchs.contains(patch) ? "true" : "false");
                        jSONEffctiveArray.put(singlePatchJson);
                    }
                    jSONObject.put("InstantRunRestartEffective", jSONEffctiveArray);
                } catch (JSONException e2) {
                    TraceLogger.w("HotPatchDataProvider", "write InstatntRun restart effect log have jsonException!", e2);
                }
                HashMap<String, String> hashMap = new HashMap<>();
                // An absent issue description is reported as an empty string.
                hashMap.put(IR_PATCH_ISSUE_DESC, sharedPreferences.getString(IR_PATCH_ISSUE_DESC, ""));
                hashMap.put("InstantRunRestartEffective", jSONObject.toString());
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("dynamicrelease");
                behavor.setSeedID("HOTPATCH");
                behavor.setUserCaseID("ReportEffectiveRestart");
                behavor.setParam1(newIRPatchVersion);
                behavor.setParam2(newIRPatchVersion);
                // The same "2" is passed as deployResult below, so the trace line matches the
                // event's third parameter.
                behavor.setParam3("2");
                behavor.setLoggerLevel(2);
                // Builds the trace text only; the event itself is sent by the behaviour logger
                // below.
                String logContent = writeLogInstantRunRestartEffctiveLog(hashMap, newIRPatchVersion, "2");
                for (String key : hashMap.keySet()) {
                    behavor.addExtParam(key, hashMap.get(key));
                }
                LoggerFactory.getTraceLogger().info("DynamicRelease", "writeLogInstantRunRestartEffctiveLog(" + logContent + ")");
                LoggerFactory.getBehavorLogger().event(null, behavor);
                // The keys are cleared after the event, so a saved list is reported at most once.
                sharedPreferences.edit().remove(INSTANT_RUN_PATCHS_LIST).remove(NEW_IR_PATCH_VERSION).remove(IR_PATCH_ISSUE_DESC).remove(APP_VERSION_OF_PATCH).apply();
            }
        }
    }

    /**
     * Joins the fields for tracing. Version "v3" and result "2" give
     * "HOTPATCH,v3,v3,2,ReportEffectiveRestart，" followed by the map's toString.
     */
    private static String writeLogInstantRunRestartEffctiveLog(Map<String, String> logMap, String logVersion, String deployResult) {
        return "HOTPATCH," + logVersion + "," + logVersion + "," + deployResult + ",ReportEffectiveRestart，" + logMap.toString();
    }
}
