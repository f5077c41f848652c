/*
 * Hides the delegate's startView, then shows its activeView, and returns Unit.
 */
package cn.pelrodor.ai.home.impl.ui.podcast;

import cn.pelrodor.ai.common.util.ViewExtKt;
import kotlin.jvm.functions.Function0;

// Hides the start view and shows the active view.
public final class PodcastDelegateFunction implements Function0 {
    public final PodcastDelegate delegate;

    public PodcastDelegateFunction(PodcastDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object invoke() {
        PodcastDelegate target = delegate;
        ViewExtKt.hide(target.startView);
        ViewExtKt.show(target.activeView);
        return kotlin.Unit.INSTANCE;
    }

}
