// Stand-in for the Agoo vivo channel (org.android.agoo.vivo.VivoBadgeReceiver): receives the
// vivo message box unread broadcast; it keeps the last unread count it was sent.
package org.android.agoo.vivo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VivoBadgeReceiver extends BroadcastReceiver {
    public static volatile int lastUnreadCount;

    @Override
    public void onReceive(Context context, Intent intent) {
        lastUnreadCount = intent.getIntExtra("unreadNum", lastUnreadCount);
    }
}
