/*
 * Option group: a prompt text, a key, and the list of choices shown for it.
 */
package cn.pelrodor.ai.config.api.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * desc and key have no defaults, so callers must always supply both.
 */
@Keep
data class Hot(
    @SerializedName("desc")
    var desc: String,
    @SerializedName("key")
    var key: String,
    @SerializedName("value")
    var value: List<String> = ArrayList()
) {
    companion object {
        /**
         * Builds three fixed groups keyed goal, emotion and emoji, with ten, three and three
         * choices.
         */
        fun createDefaultHot(): List<Hot> {
            return listOf(
                Hot("您希望达到的效果", "goal", listOf("阴阳怪气", "吸引眼球", "输出情绪", "引起争议", "支持赞同",
                    "反对", "理性交流", "自我满足", "吃瓜", "拉踩")),
                Hot("语言的感情强度", "emotion", listOf("轻度", "中度", "重度")),
                Hot("是否希望包含emoji表情", "emoji", listOf("不包含","少量", "大量")))
        }
    }
}
