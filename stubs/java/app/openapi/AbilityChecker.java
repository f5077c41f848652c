// Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open.*), which no registry serves. The tree's
// copy of its DouYinOpenApiImpl (app.openapi.OpenApiHandler) names the SDK's parts under these
// packages. This is its check helper for the Douyin app: which share abilities the installed app offers.
// The stand-in cannot read Douyin's SDK version, so an ability counts as offered when the app is
// installed; the launches themselves (ShareConfig, Tracker) still do not share.
package app.openapi;

import android.content.Context;

public class AbilityChecker {
    private final Context context;

    public AbilityChecker(Context context) {
        this.context = context;
    }

    protected String packageName() { return DouyinApps.DOUYIN; }

    private boolean installed() { return DouyinApps.isInstalled(context, packageName()); }

    public boolean isAppSupportShare() { return installed(); }

    public boolean isAppSupportMixShare() { return installed(); }

    public boolean isSupportShareToContact() { return installed(); }

    public boolean isSupportCommonAbility(int type) { return installed(); }

    public String getRemoteAuthEntryActivity() { return "openshare.ShareActivity"; }
}
