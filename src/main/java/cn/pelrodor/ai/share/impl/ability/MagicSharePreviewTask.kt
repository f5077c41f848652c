package cn.pelrodor.ai.share.impl.ability

import android.app.Activity
import android.content.Context
import cn.pelrodor.ai.common.ui.view.transition.TransitionButton
import cn.pelrodor.ai.common.util.AndroidUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * Shows a generated magic-persona result on the dialog: the generate button ends its animation
 * (expanding), the picked image shows centre-cropped with rounded corners, and the title and text
 * go under it. ShareCallbackWrapper(0) posts it to the main thread once the share service answers
 * (the same steps as the success branch of the older HotDialog).
 */
class MagicSharePreviewTask(
    private val dialog: MagicShareDialog,
    private val title: String,
    private val content: String,
) : Runnable {

    override fun run() {
        dialog.generateButton?.stopAnimation(TransitionButton.StopAnimationStyle.EXPAND, null)
        var context: Context? = dialog.context
        val bitmap = dialog.previewBitmap
        val imageView = dialog.previewImageView
        val radius = AndroidUtils.getDimenPx(cn.pelrodor.ai.common.util.R.dimen.T8)
        // The preview image is loaded only when the context, the image view and the bitmap are
        // all present. Title and content are set in every case.
        if (context != null && imageView != null && bitmap != null) {
            // Glide must not be started on an activity that is going away.
            if (context is Activity && (context.isDestroyed || context.isFinishing)) {
                context = context.applicationContext
            }
            // The source is an in-memory bitmap, so the disk cache is turned off for this load.
            Glide.with(context!!).load(bitmap)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(radius)))
                .into(imageView)
        }
        dialog.previewTitleView?.text = title
        dialog.previewContentView?.text = content
    }
}
