package com.bumptech.glide.load;

/**
 * Stand-in for Glide's Transformation: marks a change applied to a loaded resource.
 */
public interface Transformation<T> {
}
