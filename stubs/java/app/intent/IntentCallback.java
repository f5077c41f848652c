// Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open.*), which no registry serves. The tree's
// copy of its DouYinOpenApiImpl (app.openapi.OpenApiHandler) names the SDK's parts under these
// packages. This is its event handler (IApiEventHandler): receives the request or response an intent carries.
package app.intent;

import app.base.BaseRequest;
import app.base.BaseResponse;

public interface IntentCallback {
    void onRequest(BaseRequest request);

    void onResponse(BaseResponse response);
}
