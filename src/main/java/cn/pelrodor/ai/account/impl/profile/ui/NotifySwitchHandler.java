/*
 * A switch callback that passes the toggled boolean to the fragment's debouncer, with notification
 * id 1 for mode 0 and id 6 for any other mode.
 */
package cn.pelrodor.ai.account.impl.profile.ui;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class NotifySwitchHandler implements Function1 {
    public final int mode;
    public final MessageNotificationFragment owner;

    public NotifySwitchHandler(MessageNotificationFragment messageNotificationFragment, int i) {
        this.mode = i;
        this.owner = messageNotificationFragment;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                // The argument is unboxed straight to boolean, so a null value throws
                // NullPointerException.
                boolean isChecked0 = (boolean) obj;
                owner.getDebouncer().scheduleUpdate(1, isChecked0);
                return Unit.INSTANCE;
            default:
                boolean isChecked1 = (boolean) obj;
                owner.getDebouncer().scheduleUpdate(6, isChecked1);
                return Unit.INSTANCE;
        }
    }
}
