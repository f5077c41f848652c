/*
 * Drives a bar-style audio wave animation from a timer thread by changing state held on the
 * AudioWaveView. Each tick advances animationProgress, and once it reaches stepCount the bars'
 * current targets become their start heights and new targets are chosen. New targets come from a
 * pending audio byte buffer, which is then cleared, or, with no buffer, from decaying the old
 * targets. Every tick ends with postInvalidate, which lets the view redraw even though the timer
 * does not run on the UI thread.
 */
package audiowave

import cn.pelrodor.ai.chat.impl.videocall.ui.AudioWaveView
import java.util.TimerTask
import kotlin.math.absoluteValue

class AudioWaveTask(val view: AudioWaveView) : TimerTask() {
    override fun run() {
        view.animationProgress++
        if (view.animationProgress >= view.stepCount) {
            view.animationProgress = 0
            val buffer = view.audioBuffer
            val targets = view.targetHeights
            val starts = view.startHeights
            if (buffer != null) {
                 // A buffer of fewer than 5 bytes changes no bar heights, but it is still dropped
                 // below.
                 val bytes = if(buffer.size < 5) null else buffer
                if (bytes != null) {
                    for (i in starts.indices) {
                        starts[i] = targets[i]
                        
                        // peak of five random neighbouring samples
                        val start = view.random.nextInt(bytes.size - 4)
                        val window = bytes.slice(start until start + 5)
                        // A peak below updateInterval counts as silence and becomes 0.
                        val peak = window.map { it.toInt().absoluteValue }.max().let { if(it < view.updateInterval) null else it } ?: 0
                        
                        // Scales the peak against 127 to the range of maxLevel; for example, a
                        // peak of 64 with maxLevel 100 gives 6400 / 127 = 50.
                        targets[i] = (peak * view.maxLevel) / 127.absoluteValue
                    }
                }
                // Each buffer is used for one cycle only, so the next cycle decays unless a new
                // buffer arrives.
                view.audioBuffer = null
            } else {
                for (i in starts.indices) {
                    starts[i] = targets[i]
                    // Silence lowers each bar by 20 per cycle, floored at 0; for example, 50 goes
                    // to 30, then 10, then 0.
                    targets[i] = (targets[i] - 20).let { if(it < 0) 0 else it }
                }
            }
        }
        view.postInvalidate()
    }
}
