/*
 * Forwards one Intent to a bound service over a Messenger. When the binding connects, the intent
 * goes into the data bundle of a new Message, and that message is sent to the service's binder.
 * The connection then unbinds itself.
 */
package app.alvinia;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import app.network.log.AwcnLog;

public final class MessengerServiceConnection implements ServiceConnection {
    public final Context       context;
    public final Intent        intent;

    public MessengerServiceConnection(Context context, Intent intent) {
        this.intent = intent;
        this.context = context;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        AwcnLog.debug("awcn.SessionRequest", "onServiceConnected", null);
        Context context = this.context;
        try {
            Messenger messenger = new Messenger(service);
            Message message = new Message();
            // The receiving service has to read the intent back from the message data under the
            // key "intent".
            message.getData().putParcelable("intent", intent);
            messenger.send(message);
        } catch (Exception e) {
            AwcnLog.error("awcn.SessionRequest", "onServiceConnected sendMessage error.", null, e);
        } finally {
            // Unbinding in finally releases the binding even when building or sending the message
            // throws, so the connection is used for a single delivery.
            context.unbindService(this);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        AwcnLog.debug("awcn.SessionRequest", "onServiceDisconnected", null);
        context.unbindService(this);
    }
}
