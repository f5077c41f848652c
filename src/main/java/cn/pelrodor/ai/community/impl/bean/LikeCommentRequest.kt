/*
 * Wraps comment-like arguments in a list under the JSON key args.
 */
package cn.pelrodor.ai.community.impl.bean

import com.google.gson.annotations.SerializedName

data class LikeCommentRequest(@SerializedName("args") val args: List<LikeCommentArgs>)
