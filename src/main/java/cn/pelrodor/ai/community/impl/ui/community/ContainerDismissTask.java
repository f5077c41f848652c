/*
 * ListDismissListener posts this Runnable in mode 0, 300 ms after a popup on the container
 * fragment closes. Its run method does nothing beyond touching the stored fragment.
 */
package cn.pelrodor.ai.community.impl.ui.community;

public final class ContainerDismissTask implements Runnable {
    public final CommunityContainerFragment fragment;

    public ContainerDismissTask(CommunityContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int smallSpacing = CommunityContainerFragment.smallSpacing;
        // Only checks that the fragment is not null
        fragment.getClass();
    }
}
