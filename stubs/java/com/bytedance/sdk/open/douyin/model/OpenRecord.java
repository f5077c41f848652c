// Stand-in for the Douyin OpenSDK's com.bytedance.sdk.open.douyin.model.OpenRecord (open the camera
// to record): its request (type 7) and response (type 8) as read from an intent.
package com.bytedance.sdk.open.douyin.model;

import android.os.Bundle;

import app.base.BaseRequest;
import app.base.BaseResponse;

public final class OpenRecord {
    private OpenRecord() {}

    public static class Request extends BaseRequest {
        public Request(Bundle bundle) {
            fromBundle(bundle);
        }
    }

    public static class Response extends BaseResponse {
        public Response(Bundle bundle) {
            fromBundle(bundle);
        }
    }
}
