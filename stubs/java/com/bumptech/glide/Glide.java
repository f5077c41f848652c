package com.bumptech.glide;

import android.content.Context;

/**
 * Stand-in for Glide (com.github.bumptech.glide:glide, not served here): the entry point the
 * app's image loading calls. Only the members the code in the build uses.
 */
public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager with(android.view.View view) {
        return new RequestManager(view.getContext());
    }

    public static RequestManager with(androidx.fragment.app.Fragment fragment) {
        return new RequestManager(fragment.requireContext());
    }
}
