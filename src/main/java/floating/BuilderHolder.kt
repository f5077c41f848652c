/*
 * Holds a late-set inner Builder with an optional touch config and click controller; reading
 * builder before it is assigned throws.
 */
package floating

import cn.pelrodor.ai.home.impl.ui.podcast.FloatingBallTouchListener
import cn.pelrodor.ai.home.impl.ui.podcast.PodcastDelegateClickAction

class BuilderHolder {
    lateinit var builder: Builder
    inner class Builder {
        var config: FloatingBallTouchListener? = null
        var controller: PodcastDelegateClickAction? = null
    }
}
