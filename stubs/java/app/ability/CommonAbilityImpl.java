// Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open.*), which no registry serves. The tree's
// copy of its DouYinOpenApiImpl (app.openapi.OpenApiHandler) names the SDK's parts under these
// packages. This is its common-ability holder: the application context the launches use.
package app.ability;

import android.content.Context;

public class CommonAbilityImpl {
    public final Context context;

    public CommonAbilityImpl(Context context) {
        this.context = context;
    }
}
