/*
 * Fetches the Honor push token within this call and passes it to TokenReporter. If any step
 * throws, the exception is logged under the HonorOperator tag and no token is reported.
 */
package app.push.vendor;

import app.push.PushRouteHandler;
import assist.TokenReporter;
import cn.pelrodor.ai.router.impl.push.AccsPushManager.PushCallback;
import com.hihonor.push.sdk.HonorInstanceId;
import com.taobao.accs.utl.ALog;

/**
 * Asks Honor's push service for the push token and reports it.
 */
public final class HonorTokenProvider extends PushRouteHandler {
    @Override
    public final void dispatch(PushCallback callback) {
        try {
            String token = HonorInstanceId.getInstance(context).getPushToken();
            TokenReporter.reportToken(token);
        } catch (Exception e) {
            ALog.e("HonorOperator", "onRegister", e);
        }
    }
}
