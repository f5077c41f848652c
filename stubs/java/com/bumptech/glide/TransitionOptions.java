package com.bumptech.glide;

/**
 * Stand-in for Glide's TransitionOptions: how a loaded image appears. The stand-in shows the image
 * at once; a cross-fade is kept as a flag only.
 */
public abstract class TransitionOptions<CHILD extends TransitionOptions<CHILD>> {
    boolean crossFade;
}
