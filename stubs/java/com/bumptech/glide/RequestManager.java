package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for Glide's RequestManager: starts a load of a string (path, file:, content:,
 * android.resource: or http(s): URL), a Uri or a File.
 */
public class RequestManager {
    final Context context;

    RequestManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public RequestBuilder<Drawable> load(String model) {
        return new RequestBuilder<>(context, model);
    }

    public RequestBuilder<Drawable> load(Uri model) {
        return new RequestBuilder<>(context, model);
    }

    public RequestBuilder<Drawable> load(File model) {
        return new RequestBuilder<>(context, model);
    }
}
