package app.push.vendor;

import android.content.IntentFilter;

import androidx.work.impl.w_2;

import app.push.PushRouteHandler;
import cn.pelrodor.ai.router.impl.push.PushCallback;

import com.taobao.accs.utl.ALog;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.util.VivoPushException;

import org.android.agoo.vivo.VivoBadgeReceiver;

import broadcast.BroadcastRegistry;

public final class VivoOperator extends PushRouteHandler {

    @Override
    public final void dispatch(PushCallback callback) {
        PushConfig config = new PushConfig.Builder().build();
        try {
            // initialize must run before turnOnPush. If either throws, turnOnPush is skipped, but
            // badge registration below still runs.
            PushClient.getInstance(context).initialize(config);
            PushClient.getInstance(context).turnOnPush(new w_2(context));
        } catch (VivoPushException e) {
            e.printStackTrace();
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("msg.action.ACTION_MPM_MESSAGE_BOX_UNREAD");
            BroadcastRegistry.getInstance(context).register(new VivoBadgeReceiver(), filter);
        } catch (Throwable throwable) {
            ALog.e("VivoOperator", "onRegister err", throwable);
        }
    }
}
