/*
 * Callback contract for when media data, possibly null, is ready and for when the podcast is
 * dismissed.
 */
package cn.pelrodor.ai.home.impl.ui.podcast

import cn.pelrodor.ai.common.bean.PodcastMediaData

/**
 * 播客回调接口
 */
interface PodcastPlaybackListener {
    fun onPodcastMediaReady(mediaData: PodcastMediaData?)

    fun onPodcastDismissed()
}
