package cn.pelrodor.ai.share.impl.ability

import android.app.Activity
import android.os.Bundle
import apihandler.EventHandler
import apimodel.Request
import apimodel.Response
import compat.AppUtils

class DouYinEntryActivity: Activity(), EventHandler{

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the SDK helper is null the intent is never handled, so this screen stays open.
        AppUtils.createSdkHelper(this)?.handleIntent(intent, this)
    }

    override fun onRequest(req: Request?) {
    }

    // Whatever the response type, the entry screen is closed.
    override fun onResponse(resp: Response) {
        resp.type
        finish()
    }
}
