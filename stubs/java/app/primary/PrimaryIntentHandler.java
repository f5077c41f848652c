// Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open.*), which no registry serves. The tree's
// copy of its DouYinOpenApiImpl (app.openapi.OpenApiHandler) names the SDK's parts under these
// packages. This is its authorization intent handler (types 1 request, 2 response).
package app.primary;

import android.os.Bundle;

import app.base.BaseRequest;
import app.base.BaseResponse;
import app.intent.IntentCallback;
import app.intent.IntentTypeHandler;

public class PrimaryIntentHandler implements IntentTypeHandler {
    @Override
    public boolean handle(int type, Bundle extras, IntentCallback listener) {
        if (extras == null || listener == null) return false;
        if (type == 1) {
            BaseRequest request = new BaseRequest();
            request.fromBundle(extras);
            if (!request.checkArgs()) return false;
            listener.onRequest(request);
            return true;
        }
        if (type == 2) {
            BaseResponse response = new BaseResponse();
            response.fromBundle(extras);
            if (!response.checkArgs()) return false;
            listener.onResponse(response);
            return true;
        }
        return false;
    }
}
