package callbacks

import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.notebook.impl.data.model.BriefingConfigBean
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcesTabFragment

/**
 * The briefing sheet's extra callback (content ActionClickListener 5 builds kind 4 with the
 * notebook's config and the sources tab): "关闭简报" deletes that config on the server, and the tab
 * reloads, so its briefing card goes back to the unconfigured state. A sheet opened without a
 * config has nothing to close.
 */
class IndexedCallback(
    private val source: Any?,
    private val kind: Int,
    private val payload: Any?,
) : () -> Any? {
    override fun invoke(): Any? {
        if (kind != 4) return Unit
        val configId = (source as BriefingConfigBean?)?.configId
        if (configId.isNullOrEmpty()) return Unit
        val fragment = payload as SourcesTabFragment
        fragment.viewModel.deleteBriefingConfig(configId) { ok ->
            if (ok) fragment.reloadSources() else ToastUtils.showToastText("关闭失败，请重试")
        }
        return Unit
    }
}
