/*
 * Turns three arguments into a briefing save, or starts a stored coroutine, depending on kind. For
 * kind 0 it takes a topic, frequency and time, and source holds the existing config or null.
 * payload holds the SourcesTabFragment, whose view model updates a config that has a non-empty
 * configId and otherwise creates one. For any other kind, source is a suspend lambda started on
 * payload, with p3 as the continuation.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources

import cn.pelrodor.ai.notebook.impl.data.model.BriefingConfigBean
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class BriefingSaveCallback(
    private val source: Any?,
    private val kind: Int,
    private val payload: Any?,
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> {
            val topic = p1 as String
            val frequency = p2 as String
            val time = p3 as String
            // 界面频率转换为接口取值
            val mapped = when (frequency) {
                "daily" -> "day"
                "weekly" -> "week"
                "monthly" -> "month"
                else -> "day"
            }
            // A null config, or one whose configId is null or empty, falls to the create branch.
            val reusableConfig = source as BriefingConfigBean?
            val f = payload as SourcesTabFragment
            if (!reusableConfig?.configId.isNullOrEmpty()) {
                f.viewModel.updateBriefingConfig(
                    reusableConfig?.configId ?: "", topic, time, mapped,
                    ResearchTaskCallback(f, 0),
                )
            } else {
                f.viewModel.createBriefingConfig(
                    topic, time, mapped, f.collectionId, f.arguments?.getString("arg_collection_name") ?: "",
                    // A non-null id means the config was created and the tab reloads (the
                    // briefing card then holds the new config); null shows a failure toast.
                    { newConfigId: String? ->
                        if (newConfigId != null) f.reloadSources()
                        else cn.pelrodor.ai.common.util.ToastUtils.showToastText("创建失败，请重试")
                        Unit
                    },
                )
            }
            Unit
        }
        else -> {
            // Whatever the started coroutine returns, including a suspension marker, is discarded,
            // and this branch returns Unit.
            @Suppress("UNCHECKED_CAST")
            (source as suspend Any?.() -> Any?).startCoroutineUninterceptedOrReturn(
                payload,
                p3 as kotlin.coroutines.Continuation<Any?>,
            )
            Unit
        }
    }

}
