/*
 * Builds a single configured Mtop instance, plus a Gson instance, both lazily from `config`.
 * `config` must be assigned before `gson` or `mtop` is first read, because both initializers use
 * it. The `mtop` initializer sets log flags and app key indices, applies the app version, creates
 * the instance with the ttid, then picks the environment from the configured mode and logs
 * timings.
 */
package cn.pelrodor.ai.network.mtop

import cn.pelrodor.ai.network.NetworkConfig
import com.google.gson.Gson
import mtopsdk.common.util.TBSdkLog
import mtopsdk.common.util.d_2
import mtopsdk.mtop.domain.EnvModeEnum
import mtopsdk.mtop.intf.Mtop
import tg.b_2

object MTopUtils {

    /**
     * Reading `gson` or `mtop` before this is set throws `UninitializedPropertyAccessException`.
     */
    lateinit var config: NetworkConfig

    private val gson : Gson by lazy { config.getGson() }

    /**
     * Kotlin's default `lazy` is synchronized, so this block runs once and every later read
     * returns the same instance.
     */
    private val mtop : Mtop by lazy {
        TBSdkLog.b = false
        var logLevel = TBSdkLog.LogEnable.DebugEnable
        if (logLevel != null) {
            TBSdkLog.c = logLevel
            logLevel.toString()
        }
        r1.a_2.g()
        r1.a_2.c = true

        d_2.a().javaClass

        TBSdkLog.e("MTopUtils", null, "MtopSDK-init: start ... ...")
        // Three timestamps are taken: `msNow2 - msNow1` is init time, `msNow3 - msNow2` is
        // env-switch time, and `msNow3 - msNow1` is the total.
        val msNow1 = System.currentTimeMillis()
        w0.d_2.e(config.getContext())

        val appKeyConfig = b_2.a()
        // Sets the online app key index to 0 and the daily index to 2, matching the values logged
        // below.
        appKeyConfig.f = 0
        appKeyConfig.g = 2
        if (TBSdkLog.f(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.e("mtopsdk.MtopSetting", null, appKeyConfig.a + " [setAppKeyIndex] onlineAppKeyIndex=" + 0 + ",dailyAppkeyIndex=" + 2)
        }
        val appVersion = config.getAppVersion()
        val appVersionConfig = b_2.a()
        appVersionConfig.m = appVersion
        if (TBSdkLog.f(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.e("mtopsdk.MtopSetting", null, a8.a_2.e(StringBuilder(), appVersionConfig.a, " [setAppVersion] appVersion=", appVersion))
        }
        // The instance is named "INNER". The same ttid is then also written into its config and
        // passed to `sign` if that is non-null.
        val mtopInstance = Mtop.instance("INNER", config.getContext(), config.getTtid())
        val ttid = config.getTtid()
        mtopInstance.c.k = ttid
        eh.b_2.e(mtopInstance.b_4, "ttid", ttid)
        val mtopConfig = mtopInstance.c
        var sign = mtopConfig.s
        sign?.a(ttid)

        TBSdkLog.a = true
        val msNow2 = System.currentTimeMillis()
        // Read before any switch, so the log shows the starting environment and the ONLINE branch
        // can compare against it.
        val currentEnv = mtopInstance.c.c
        TBSdkLog.e(
            "MTopUtils",
            null,
            "[0=ONLINE,1=PRE,2=TEST]currentEnv=" + currentEnv.getEnvMode() + ", MtopSDK-init: init time = [" + (msNow2 - msNow1) + "ms]"
        )
        // For example, a configured `PREPARE` has the same string form as `envModePrepare`, so
        // only the PREPARE branch runs.
        val envModeConfigured = config.getEnvMode().toString()
        // The env is picked by comparing each mode's string form with the configured mode's. When none matches,
        // it falls through to the ONLINE branch.
        val envModeOnline=EnvModeEnum.ONLINE.getEnvMode().toString()
        val envModeTest = EnvModeEnum.TEST.getEnvMode().toString()
        val envModeTestSandbox=EnvModeEnum.TEST_SANDBOX.getEnvMode().toString()
        val envModePrepare=EnvModeEnum.PREPARE.getEnvMode().toString()
        if ((envModeTest == envModeConfigured)) {
            mtopInstance.h(EnvModeEnum.TEST)
            r1.a_2.e("anet.NetworkConfigCenter", "[setSSLEnabled]", null, "enable", false)
            v1.b_2.a = false
            TBSdkLog.b("MTopUtils", null, "env=DAILY")
        } else if ((envModeTestSandbox == envModeConfigured)) {
            // The domain string goes into the `envDomains.a` slot given by `TEST_SANDBOX`'s
            // ordinal, and is written before the switch to `TEST_SANDBOX`.
            var envDomains: rg.a_2.b_2 = mtopInstance.c.B
            val index = EnvModeEnum.TEST_SANDBOX.ordinal
            envDomains.javaClass
            if(index==0){
                envDomains.a[0] = "api.waptest2nd.taobao.com/"
            }else if(index==1){
                envDomains.a[1] = "api.waptest2nd.taobao.com/"
            }else if(index==2){
                envDomains.a[2] = "api.waptest2nd.taobao.com/"
            }else if(index==3){
                envDomains.a[3] = "api.waptest2nd.taobao.com/"
            }
            mtopInstance.h(EnvModeEnum.TEST_SANDBOX)
            TBSdkLog.b("MTopUtils", null , "env=DAILY 2ND")
        } else if((envModePrepare == envModeConfigured)) {
            mtopInstance.h(EnvModeEnum.PREPARE)
            TBSdkLog.b("MTopUtils", null , "env=PRE")
        } else {
            // Switches only when the instance is not already ONLINE.
            if (EnvModeEnum.ONLINE.getEnvMode() != currentEnv.getEnvMode()) {
                mtopInstance.h(EnvModeEnum.ONLINE)
            }
            TBSdkLog.a = true
            TBSdkLog.b("MTopUtils", null, "env=ONLINE")
        }

        val msNow3 = System.currentTimeMillis()
        TBSdkLog.e("MTopUtils", null, "MtopSDK-init: switchEnvMode time = [" + (msNow3 - msNow2) + "ms]")
        TBSdkLog.e("MTopUtils", null, "MtopSDK-init: all time = [" + (msNow3 - msNow1) + "ms]")
        TBSdkLog.e("MTopUtils", null, "MtopSDK-init: end.")
        // Reports the app as being in the foreground once setup is done.
        eh.b_2.e(null, "AppBackground", false.toString())

        if (logLevel != null) {
            TBSdkLog.c = logLevel
            logLevel.toString()
        }
        // The block's last expression, so this instance becomes the value of `mtop`.
        mtopInstance
    }

}
