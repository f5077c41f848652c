/*
 * Serves as the local entry screen that share replies come back to: on creation it hands its
 * launch intent to the helper built by AppUtils.createSdkHelper, registering itself as the request
 * and response callback, and ignores incoming requests.
 */
package cn.pelrodor.ai.share.impl.ability

import android.app.Activity
import android.os.Bundle
import app.base.BaseRequest
import app.base.BaseResponse
import app.compat.AppUtils
import app.intent.IntentCallback

class DouYinEntryActivity: Activity(), IntentCallback{

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.createSdkHelper(this)?.handleIntent(intent, this)
    }

    override fun onRequest(req: BaseRequest?) {
    }

    // Whatever the response type, the entry screen is closed.
    override fun onResponse(resp: BaseResponse) {
        resp.type
        finish()
    }
}
