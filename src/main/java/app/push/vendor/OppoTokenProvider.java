/*
 * Reads the OPPO app key and secret from the manifest meta-data and registers with the HeyTap push
 * service, which reports back through a new OppoPushCallback. Any failure while reading or
 * registering is logged under the OppoOperator tag.
 */
package app.push.vendor;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.push.PushRouteHandler;
import cn.pelrodor.ai.router.impl.push.AccsPushManager.PushCallback;
import cn.pelrodor.ai.router.impl.push.OppoPushCallback;
import com.heytap.msp.push.HeytapPushManager;
import com.taobao.accs.utl.ALog;

/**
 * Registers with OPPO's (HeyTap) push service using the app key and secret from the manifest
 * meta-data; OppoPushCallback receives the register id.
 */
public final class OppoTokenProvider extends PushRouteHandler {
    @Override
    public final void dispatch(PushCallback callback) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Any "appkey=" text is removed from the stored value before use. A missing entry
            // makes getString return null and the replace throw, so the catch logs it and
            // registration is skipped.
            String appKey = appInfo.metaData.getString("org.android.agoo.oppo.app_key").replace("appkey=", "");
            String appSecret = appInfo.metaData.getString("org.android.agoo.oppo.app_secret").replace("appsecret=", "");
            HeytapPushManager.register(context, appKey, appSecret, new OppoPushCallback());
        } catch (Exception e) {
            ALog.e("OppoOperator", "onRegister", e);
        }
    }
}
