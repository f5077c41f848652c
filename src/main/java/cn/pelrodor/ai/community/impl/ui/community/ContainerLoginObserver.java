/*
 * Observes a Boolean and, each time it receives true, asks the container fragment's shared view
 * model to refresh with true as the argument.
 */
package cn.pelrodor.ai.community.impl.ui.community;

import androidx.lifecycle.Observer;

public final class ContainerLoginObserver implements Observer {
    public final CommunityContainerFragment fragment;

    public ContainerLoginObserver(CommunityContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        // Unboxing throws NullPointerException if null is delivered, and a false value causes no
        // refresh.
        boolean bl = (Boolean) value;
        int smallSpacing = CommunityContainerFragment.smallSpacing;
        if (bl) {
            fragment.getSharedViewModel().refresh(true);
        }
    }
}
