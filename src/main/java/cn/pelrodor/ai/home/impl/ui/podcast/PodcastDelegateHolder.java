package cn.pelrodor.ai.home.impl.ui.podcast;

// Keeps a reference to a PodcastDelegate.
        public final class PodcastDelegateHolder {

    /**
     * Set once in the constructor; the holder adds no behavior.
     */
    public final PodcastDelegate delegate;

    public PodcastDelegateHolder(PodcastDelegate delegate) {
        this.delegate = delegate;}

}
