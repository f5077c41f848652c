// Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open.*), which no registry serves. The tree's
// copy of its DouYinOpenApiImpl (app.openapi.OpenApiHandler) names the SDK's parts under these
// packages. This is its per-type intent handler (IDataHandler).
package app.intent;

import android.os.Bundle;

public interface IntentTypeHandler {
    boolean handle(int type, Bundle extras, IntentCallback listener);
}
