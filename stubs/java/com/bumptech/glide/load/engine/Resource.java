package com.bumptech.glide.load.engine;

/**
 * Stand-in for Glide's Resource: a loaded value with its class and size in bytes.
 */
public interface Resource<Z> {
    Class<Z> getResourceClass();

    Z get();

    int getSize();

    void recycle();
}
