// Stand-in for the Honor push SDK (com.hihonor.push.sdk.HonorInstanceId): without Honor's push
// service there is no token, so getPushToken fails as the SDK does when the service is missing.
package com.hihonor.push.sdk;

import android.content.Context;

public class HonorInstanceId {
    private HonorInstanceId() {
    }

    public static HonorInstanceId getInstance(Context context) {
        return new HonorInstanceId();
    }

    public String getPushToken() throws Exception {
        throw new Exception("Honor push service not available");
    }
}
