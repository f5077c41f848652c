package cn.pelrodor.ai.config.api.model

import androidx.annotation.Keep

/**
 * Estimated creation wait per upper-case file type, e.g. "PDF" -> "3分钟", as the server's
 * "creationEstimatedTime" object sends it. Empty by default.
 */
@Keep
class CreationEstimatedTimeConfig : HashMap<String, String>()
