/*
 * Adapts a Consumer callback to a buffered channel: every accepted value is cast to o_2 and
 * handed, with the stored channel, to a static helper.
 */
package androidx.window.layout;

import androidx.core.util.Consumer;

import kotlinx.coroutines.channels.BufferedChannel;

public final class m_2 implements Consumer {
    public final BufferedChannel a;

    public m_2(BufferedChannel channel) {
        this.a = channel;
    }

    @Override
    public final void accept(Object value) {
        // A value that is not an o_2 fails here with ClassCastException before reaching the
        // channel.
        WindowInfoTrackerImpl$windowLayoutInfo$1.c(this.a, (o_2) value);
    }
}
