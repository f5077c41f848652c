// Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open.*), which no registry serves. The tree's
// copy of its DouYinOpenApiImpl (app.openapi.OpenApiHandler) names the SDK's parts under these
// packages. This is its share-to-contact request as read back from an intent (type 5).
package app.extra;

import android.os.Bundle;

import app.base.BaseRequest;

public class ExtraRequest extends BaseRequest {
    public ExtraRequest(Bundle bundle) {
        fromBundle(bundle);
    }
}
