/*
 * A switch callback that passes the toggled boolean to the fragment's debouncer, with notification
 * id 0 for mode 0 and id 5 for any other mode.
 */
package cn.pelrodor.ai.account.impl.profile.ui;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class PrivacySwitchHandler implements Function1 {
    public final int mode;
    public final MessageNotificationFragment owner;

    public PrivacySwitchHandler(MessageNotificationFragment messageNotificationFragment, int i) {
        this.mode = i;
        this.owner = messageNotificationFragment;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                // The cast unboxes to boolean, so a null argument throws NullPointerException
                // instead of scheduling anything.
                boolean isChecked0 = (boolean) obj;
                owner.getDebouncer().scheduleUpdate(0, isChecked0);
                return Unit.INSTANCE;
            default:
                boolean isChecked1 = (boolean) obj;
                owner.getDebouncer().scheduleUpdate(5, isChecked1);
                return Unit.INSTANCE;
        }
    }
}
