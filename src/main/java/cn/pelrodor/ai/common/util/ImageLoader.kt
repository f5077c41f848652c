package cn.pelrodor.ai.common.util

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.k_2
import com.bumptech.glide.request.RequestOptions
import transition.ImageTransitions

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
            .l(0)
            .error(errorRes)

    val safeContext = getSafeContext(context)
    Glide.b(safeContext).c(safeContext).load(url).apply(requestOptions).into(imageView)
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
            .l(placeholderRes)
            .error(errorRes)

    val safeContext = getSafeContext(context)

    Glide.b(safeContext)
        .c(safeContext)
        .load(url)
        .apply(requestOptions)
        .u(DownsampleStrategy.b, k_2())
        .transition(ImageTransitions.defaultTransition())
        .into(imageView)
}
