/*
 * Runs an action chosen by kind: kind 0 returns the result of
 * PodcastDelegate$playPodcast$postPermissionCheck$1.execute for the delegate, and any other kind
 * releases the delegate.
 */
package cn.pelrodor.ai.home.impl.ui.podcast;

import kotlin.jvm.functions.Function0;

// Runs one of two PodcastDelegate actions, selected by kind.
public final class PodcastDelegateRunnable2 implements Function0 {

    public final int kind;
    public final PodcastDelegate delegate;

    public PodcastDelegateRunnable2(PodcastDelegate delegate, int _kindIn) { kind = _kindIn;
        this.delegate = delegate;}

    @Override
    public final Object invoke() {
        switch (kind) {
            // Callers get that call's value here, not Unit.
            case 0: { return PodcastDelegate$playPodcast$postPermissionCheck$1.execute(delegate);
            }
            default: { delegate.release();
                return kotlin.Unit.INSTANCE;
            }
        }
    }

}
