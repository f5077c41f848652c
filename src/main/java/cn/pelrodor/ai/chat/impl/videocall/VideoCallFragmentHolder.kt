/*
 * Wraps a possibly null VideoCallFragment reference in one read-only property.
 */
package cn.pelrodor.ai.chat.impl.videocall

class VideoCallFragmentHolder(val fragment: VideoCallFragment?)
