/*
 * Declares the notebook navigation operations: sharing, closing, opening a viewer or notebook, and
 * showing briefings.
 */
package notebook.nav

import android.content.Context
import cn.pelrodor.ai.notebook.api.BriefingDisplayItem
import cn.pelrodor.ai.notebook.api.NotebookParams
import cn.pelrodor.ai.notebook.api.ViewerParams

interface NotebookNavigator {
    /**
     * Overrides inherit these defaults and cannot restate them, so callers need pass only context
     * and shareId.
     */
    fun share(
        context: Context,
        shareId: String,
        name: String = "",
        jump: (() -> Any?)? = null
    )
    fun close(ctx: Context?)
    fun openViewer(ctx: Context?, params: ViewerParams?)
    fun showBriefings(context: Context?, briefings: List<BriefingDisplayItem>)
    fun openNotebook(ctx: Context?, params: NotebookParams?)
}
