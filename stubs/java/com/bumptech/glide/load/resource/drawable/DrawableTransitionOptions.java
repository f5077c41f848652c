package com.bumptech.glide.load.resource.drawable;

import com.bumptech.glide.TransitionOptions;

/**
 * Stand-in for Glide's DrawableTransitionOptions (see TransitionOptions).
 */
public final class DrawableTransitionOptions extends TransitionOptions<DrawableTransitionOptions> {
    /**
     * Unlike Glide, this sets no cross-fade, so the image appears at once.
     */
    public static DrawableTransitionOptions withCrossFade() {
        return new DrawableTransitionOptions();
    }
}
