// Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open.*), which no registry serves. The tree's
// copy of its DouYinOpenApiImpl (app.openapi.OpenApiHandler) names the SDK's parts under these
// packages. This is its base response (BaseResp): Douyin's answer, with an error code (0 = success).
package app.base;

import android.os.Bundle;

public class BaseResponse {
    public int errorCode;
    public String errorMsg;
    public Bundle extras;
    public int type;

    public int getType() { return type; }

    public boolean checkArgs() { return true; }

    public boolean isSuccess() { return errorCode == 0; }

    public void fromBundle(Bundle bundle) {
        if (bundle == null) return;
        type = bundle.getInt("_aweme_open_sdk_params_type");
        errorCode = bundle.getInt("_bytedance_params_error_code");
        errorMsg = bundle.getString("_bytedance_params_error_msg");
        extras = bundle.getBundle("_bytedance_params_extra");
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt("_aweme_open_sdk_params_type", getType());
        bundle.putInt("_bytedance_params_error_code", errorCode);
        bundle.putString("_bytedance_params_error_msg", errorMsg);
        if (extras != null) bundle.putBundle("_bytedance_params_extra", extras);
    }
}
