/*
 * Reads vendor push credentials from the manifest metadata and, for Xiaomi, registers the app with
 * MiPushClient; type picks the vendor, 0 for the Meizu entries and any other value for Xiaomi.
 */
package app.push.vendor;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.push.PushRouteHandler;
import cn.pelrodor.ai.router.impl.push.AccsPushManager.PushCallback;

import com.taobao.accs.utl.ALog;
import com.xiaomi.mipush.sdk.MiPushClient;

public final class MeizuXiaomiOperator extends PushRouteHandler {

    /**
     * Set once in the constructor; only 0 is tested, so every nonzero value behaves the same.
     */
    public final int type;

    public MeizuXiaomiOperator(int type) {
        this.type = type;
    }

    @Override
    public final void dispatch(PushCallback callback) {
        switch (type) {
            case 0:
                try {
                    ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    // Values may carry "appid=" or "appkey=" prefixes, which replace removes; a
                    // missing key or metadata bundle throws and is logged under the FlymeOperator
                    // tag.
                    String appId = appInfo.metaData.getString("org.android.agoo.meizu.app_id").replace("appid=", "");
                    String appKey = appInfo.metaData.getString("org.android.agoo.meizu.app_key").replace("appkey=", "");
                } catch (Exception e) {
                    ALog.e("FlymeOperator", "onRegister", e);
                }
                break;
            default:
                try {
                    ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    String appId = appInfo.metaData.getString("org.android.agoo.xiaomi.app_id").replace("appid=", "");
                    String appKey = appInfo.metaData.getString("org.android.agoo.xiaomi.app_key").replace("appkey=", "");
                    // Registration runs only if both lookups succeed; a failure in either skips it
                    // and is logged under the XiaomiOperator tag.
                    MiPushClient.registerPush(context, appId, appKey);
                } catch (Exception e) {
                    ALog.e("XiaomiOperator", "onRegister", e);
                }
                break;
        }
    }
}
