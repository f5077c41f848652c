/*
 * Fetches this app's Huawei push token and hands it to TokenReporter: the app id comes from the
 * manifest metadata entry com.huawei.hms.client.appid, and the token is requested for that id with
 * scope "HCM".
 */
package app.push.vendor;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.push.PushRouteHandler;
import cn.pelrodor.ai.router.impl.push.AccsPushManager.PushCallback;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.taobao.accs.utl.ALog;

import assist.TokenReporter;

public final class HuaweiOperator extends PushRouteHandler {

    @Override
    public final void dispatch(PushCallback callback) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // replace removes every "appid=" in the value, so "appid=123" becomes "123"; a missing
            // entry or bundle throws here and is logged by the outer catch.
            String appId = appInfo.metaData.getString("com.huawei.hms.client.appid").replace("appid=", "");
            try {
                String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                TokenReporter.reportToken(token);
            } catch (ApiException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            ALog.e("HuaweiOperator", "onRegister", e);
        }
    }
}
