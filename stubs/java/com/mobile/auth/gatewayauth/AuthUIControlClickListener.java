// Stand-in for the Alibaba Cloud number-auth (one-key login) SDK: clicks on the SDK's own auth-page
// controls (codes 700000-700011), with a JSON payload.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
