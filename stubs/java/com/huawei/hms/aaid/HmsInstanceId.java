// Stand-in for the Huawei HMS push SDK (com.huawei.hms.aaid.HmsInstanceId): without HMS Core
// there is no token, so getToken fails as the SDK does when the service is missing.
package com.huawei.hms.aaid;

import android.content.Context;
import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(907135000, "HMS Core not available");
    }
}
