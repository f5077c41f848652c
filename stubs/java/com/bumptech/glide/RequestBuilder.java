package com.bumptech.glide;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.BaseRequestOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Glide's RequestBuilder: into(ImageView) shows the placeholder, decodes the model
 * on a background thread (file path, file:, content:, android.resource: or http(s): URL, Uri,
 * File; a Bitmap is used as it is) and sets the bitmap on the main thread, or the error drawable when the load fails. A view
 * that gets a newer request ignores the result of an older one. No caching, no transformations
 * other than the centre-crop scale type.
 */
public class RequestBuilder<TranscodeType> extends BaseRequestOptions<RequestBuilder<TranscodeType>> {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<ImageView, Object> CURRENT = new WeakHashMap<>();

    private final Context context;
    private final Object model;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder<TranscodeType> transition(TransitionOptions<?> options) {
        return this;
    }

    /** Forgets the load pending for this view, so its result is not shown. */
    static void cancel(ImageView view) {
        synchronized (CURRENT) {
            CURRENT.remove(view);
        }
    }

    public void into(ImageView view) {
        final Object token = new Object();
        synchronized (CURRENT) {
            CURRENT.put(view, token);
        }
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        } else if (placeholderDrawable != null) {
            view.setImageDrawable(placeholderDrawable);
        }
        final int errorRes = errorId;
        final boolean circle = circleCrop;
        EXECUTOR.execute(() -> {
            Bitmap bitmap = model instanceof Bitmap ? (Bitmap) model : null;
            if (bitmap == null) try (InputStream in = open()) {
                if (in != null) bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
                // the error drawable is shown below
            }
            final Bitmap result = bitmap;
            MAIN.post(() -> {
                synchronized (CURRENT) {
                    if (CURRENT.get(view) != token) return;
                    CURRENT.remove(view);
                }
                if (result != null && circle) {
                    androidx.core.graphics.drawable.RoundedBitmapDrawable drawable =
                            androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(view.getResources(), result);
                    drawable.setCircular(true);
                    view.setImageDrawable(drawable);
                } else if (result != null) {
                    view.setImageBitmap(result);
                } else if (errorRes != 0) {
                    view.setImageResource(errorRes);
                }
            });
        });
    }

    private InputStream open() throws Exception {
        if (model == null) return null;
        if (model instanceof File) return new FileInputStream((File) model);
        Uri uri = model instanceof Uri ? (Uri) model : Uri.parse(model.toString());
        String scheme = uri.getScheme();
        if (scheme == null) return new FileInputStream(model.toString());
        if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            return connection.getInputStream();
        }
        if (ContentResolver.SCHEME_FILE.equals(scheme)) return new FileInputStream(uri.getPath());
        return context.getContentResolver().openInputStream(uri);
    }
}
