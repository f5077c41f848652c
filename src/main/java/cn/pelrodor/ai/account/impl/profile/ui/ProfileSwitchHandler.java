/*
 * Mode 0 passes a toggled Boolean to the fragment's debouncer under notification id 3. Any other
 * mode ignores its argument and asks the fragment to refresh its notification state.
 */
package cn.pelrodor.ai.account.impl.profile.ui;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class ProfileSwitchHandler implements Function1 {
    public final int mode;
    public final MessageNotificationFragment owner;

    public ProfileSwitchHandler(MessageNotificationFragment messageNotificationFragment, int i) {
        this.mode = i;
        this.owner = messageNotificationFragment;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                boolean isChecked0 = ((Boolean) obj).booleanValue();
                owner.getDebouncer().scheduleUpdate(3, isChecked0);
                return Unit.INSTANCE;
            default:
                // The argument is never read here, so even null is accepted.
                owner.refreshNotificationState();
                return Unit.INSTANCE;
        }
    }
}
