/*
 * Starts Vivo push for this app and, independently, listens for unread-message-box broadcasts:
 * push is initialized with a default PushConfig and switched on, and a VivoBadgeReceiver is
 * registered with the app's LocalBroadcastManager.
 */
package app.push.vendor;

import android.content.IntentFilter;


import app.push.PushRouteHandler;
import cn.pelrodor.ai.router.impl.push.AccsPushManager.PushCallback;

import com.taobao.accs.utl.ALog;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.util.VivoPushException;

import org.android.agoo.vivo.VivoBadgeReceiver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import cn.pelrodor.ai.router.impl.push.VivoQueryCallback;

public final class VivoOperator extends PushRouteHandler {

    @Override
    public final void dispatch(PushCallback callback) {
        PushConfig config = new PushConfig.Builder().build();
        try {
            PushClient.getInstance(context).initialize(config);
            PushClient.getInstance(context).turnOnPush(state -> {
                // Once push is on, the registration id is asked for and reported.
                if (state == 0) {
                    PushClient.getInstance(context).getRegId(new VivoQueryCallback());
                }
            });
        } catch (VivoPushException e) {
            e.printStackTrace();
        }
        // A separate try block, so the badge receiver is still registered when push setup fails;
        // Throwable is caught, so even errors are only logged.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("msg.action.ACTION_MPM_MESSAGE_BOX_UNREAD");
            LocalBroadcastManager.getInstance(context).registerReceiver(new VivoBadgeReceiver(), filter);
        } catch (Throwable throwable) {
            ALog.e("VivoOperator", "onRegister err", throwable);
        }
    }
}
