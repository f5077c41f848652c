package cn.pelrodor.ai.notebook.impl.ui.viewer

/**
 * Receives the speed picked in SpeedPickerDialog for its owner, the podcast player.
 */
class PodcastSpeedCallback(val owner: Any, val kind: Int) {
    fun setSpeed(speed: Float) {
        (owner as PodcastPlayerActivity).applySpeed(speed)
    }
}
