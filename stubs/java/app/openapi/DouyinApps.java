// Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open.*), which no registry serves. The tree's
// copy of its DouYinOpenApiImpl (app.openapi.OpenApiHandler) names the SDK's parts under these
// packages. Shared helper of the stand-ins: whether a Douyin app is installed.
package app.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

final class DouyinApps {
    static final String DOUYIN = "com.ss.android.ugc.aweme";
    static final String DOUYIN_LITE = "com.ss.android.ugc.aweme.lite";

    private DouyinApps() {}

    static boolean isInstalled(Context context, String packageName) {
        if (context == null) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
