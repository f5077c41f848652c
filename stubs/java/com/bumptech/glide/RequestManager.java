package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for Glide's RequestManager: starts a load of a string (path, file:, content:,
 * android.resource: or http(s): URL), a Uri, a File, a Bitmap or a drawable resource id.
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

    /** An in-memory bitmap: shown as it is, nothing is decoded. */
    public RequestBuilder<Drawable> load(android.graphics.Bitmap model) {
        return new RequestBuilder<>(context, model);
    }

    /** A drawable resource of the app, loaded through its android.resource: URI. */
    public RequestBuilder<Drawable> load(Integer resourceId) {
        Uri uri = resourceId == null ? null
                : Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId);
        return new RequestBuilder<>(context, uri);
    }

    /** Drops a pending load into the view and clears its image. */
    public void clear(android.view.View view) {
        if (view instanceof android.widget.ImageView) {
            RequestBuilder.cancel((android.widget.ImageView) view);
            ((android.widget.ImageView) view).setImageDrawable(null);
        }
    }
}
