// Stand-in for the Douyin OpenSDK (com.bytedance.sdk.open.*), which no registry serves. The tree's
// copy of its DouYinOpenApiImpl (app.openapi.OpenApiHandler) names the SDK's parts under these
// packages. This is its base request (BaseReq): a bundle-carried request from or to Douyin.
package app.base;

import android.os.Bundle;

public class BaseRequest {
    public String callerLocalEntry;
    public Bundle extras;
    public int type;

    public int getType() { return type; }

    public boolean checkArgs() { return true; }

    public void toBundle(Bundle bundle) {
        bundle.putInt("_aweme_open_sdk_params_type", getType());
        bundle.putString("_aweme_open_sdk_params_caller_local_entry", callerLocalEntry);
        if (extras != null) bundle.putBundle("_bytedance_params_extra", extras);
    }

    public void fromBundle(Bundle bundle) {
        if (bundle == null) return;
        type = bundle.getInt("_aweme_open_sdk_params_type");
        callerLocalEntry = bundle.getString("_aweme_open_sdk_params_caller_local_entry");
        extras = bundle.getBundle("_bytedance_params_extra");
    }
}
