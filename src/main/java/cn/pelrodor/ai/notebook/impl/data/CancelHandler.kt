package cn.pelrodor.ai.notebook.impl.data

import androidx.camera.camera2.internal.f3_2

/**
 * Lambda类 - 取消处理
 */
class CancelHandler(
    private val holder: f3_2
) : (Throwable?) -> Unit {
    /**
     * Runs on cancellation; the cause is ignored, so every cancellation reaches the holder the
     * same way.
     */
    override fun invoke(cause: Throwable?) {
        holder.j()
    }
}
