// Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open.*), which no registry serves. The tree's
// copy of its DouYinOpenApiImpl (app.openapi.OpenApiHandler) names the SDK's parts under these
// packages. This is its check helper for Douyin Lite (the same checks for the lite app).
package app.openapi;

import android.app.Activity;
import android.content.Context;

public class SessionHandler {
    private final Context context;
    public final ConfigHolder holder;

    public SessionHandler(Activity activity, ConfigHolder holder) {
        this.context = activity == null ? null : activity.getApplicationContext();
        this.holder = holder;
    }

    private boolean installed() { return DouyinApps.isInstalled(context, DouyinApps.DOUYIN_LITE); }

    public boolean isAppSupportShare() { return installed(); }

    public boolean isAppSupportMixShare() { return installed(); }

    public boolean isSupportShareToContact() { return installed(); }

    public String getRemoteAuthEntryActivity() { return "openshare.ShareActivity"; }
}
