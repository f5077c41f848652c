// Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open.*), which no registry serves. The tree's
// copy of its DouYinOpenApiImpl (app.openapi.OpenApiHandler) names the SDK's parts under these
// packages. This is its share launcher with the SDK configuration (context, settings, client key). The
// stand-in cannot hand the request to Douyin: a launch logs and returns false.
package app.openapi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import mixshare.ShareRequest;

public class ShareConfig {
    public Context a;
    public ConfigHolder b;
    public String c;

    public boolean a(Activity activity, String packageName, ShareRequest request, String remoteEntry) {
        Log.d("DouYinOpenSDK", "share to " + packageName + " is not available");
        return false;
    }
}
