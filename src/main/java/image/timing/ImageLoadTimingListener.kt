/*
 * Times an image load from onSubmit to onFinalImageSet in wall-clock milliseconds, stores the
 * difference on the drawable and asks it to redraw.
 */
package image.timing

import android.graphics.drawable.Animatable
import oe.b_2
import timing.TimingDrawable

/**
 * 图片加载计时 Listener，统计从提交请求到最终图片设置完成的耗时
 */
class ImageLoadTimingListener(
        private val drawable: TimingDrawable
) : b_2<Any>() {
    private var submitTimeMillis: Long = -1

    override fun onSubmit(id: String, callerContext: Any?) {
        submitTimeMillis = System.currentTimeMillis()
    }

    override fun onFinalImageSet(id: String, imageInfo: Any?, animatable: Animatable?) {
        // Example: submitted at 1000 and set at 1350 gives a load time of 350 ms.
        val endTimeMillis = System.currentTimeMillis()
        // 计算总耗时：从提交到最终图片设置完成的耗时
        drawable.loadTimeMillis = endTimeMillis - submitTimeMillis
        // 触发 Drawable 重绘
        drawable.invalidateSelf()
    }
}
