/*
 * Loads URLs into image views with Glide, first swapping a finishing or destroyed activity for its
 * application context. A null context or view returns without starting a request.
 */
package cn.pelrodor.ai.common.util

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

/**
 * Glide rejects a destroyed activity, so such a request is tied to the application's lifecycle
 * instead of the screen's.
 */
fun getSafeContext(context: Context): Context {
    if (context is Activity && (context.isDestroyed || context.isFinishing)) {
        return context.applicationContext
    }
    return context
}

fun loadImage(
    context: Context?,
    url: String?,
    imageView: ImageView?,
    errorRes: Int,
) {
    if (context == null) return
    if (imageView == null) return

    val requestOptions =
        RequestOptions()
            .placeholder(0)
            .error(errorRes)

    val safeContext = getSafeContext(context)
    // Each call starts a new request for imageView and replaces any earlier one on it.
    Glide.with(safeContext).load(url).apply(requestOptions).into(imageView)
}

fun loadImageWithPlaceholder(
    context: Context?,
    url: String?,
    imageView: ImageView?,
    errorRes: Int,
    placeholderRes: Int,
) {
    if (context == null) return
    if (imageView == null) return

    val requestOptions =
        RequestOptions()
            .placeholder(placeholderRes)
            .error(errorRes)

    val safeContext = getSafeContext(context)

    // Unlike loadImage, this crops to fill the view and cross-fades from the placeholder.
    Glide.with(safeContext)
        .load(url)
        .apply(requestOptions)
        .centerCrop()
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(imageView)
}

/**
 * The functions above in the object form that callers use (ImageLoader.x(...)).
 */
object ImageLoader {
    @JvmStatic fun getSafeContext(context: Context): Context = cn.pelrodor.ai.common.util.getSafeContext(context)
    @JvmStatic fun loadImage(context: Context?, url: String?, imageView: ImageView?, errorRes: Int) =
        cn.pelrodor.ai.common.util.loadImage(context, url, imageView, errorRes)
    @JvmStatic fun loadImageWithPlaceholder(context: Context?, url: String?, imageView: ImageView?, errorRes: Int, placeholderRes: Int) =
        cn.pelrodor.ai.common.util.loadImageWithPlaceholder(context, url, imageView, errorRes, placeholderRes)
}
