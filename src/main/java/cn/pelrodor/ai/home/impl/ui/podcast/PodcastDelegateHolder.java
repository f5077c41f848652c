package cn.pelrodor.ai.home.impl.ui.podcast;

import android.view.View;
import floatcallback.OnInvokeView;

// Keeps a reference to a PodcastDelegate.
        public final class PodcastDelegateHolder implements OnInvokeView {

    /**
     * Set once in the constructor.
     */
    public final PodcastDelegate delegate;

    public PodcastDelegateHolder(PodcastDelegate delegate) {
        this.delegate = delegate;}

    /**
     * The podcast floating window's layout: the delegate takes it as the ball.
     */
    @Override
    public void invoke(View view) {
        delegate.bindFloatingWindow(view);
    }

}
