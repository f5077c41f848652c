/*
 * Implements NotebookNavigator with empty bodies, so every navigation call does nothing and the
 * jump lambda passed to share is never invoked.
 */
package notebook.nav

import android.content.Context
import cn.pelrodor.ai.notebook.api.BriefingDisplayItem
import cn.pelrodor.ai.notebook.api.NotebookParams
import cn.pelrodor.ai.notebook.api.ViewerParams

class EmptyNotebookNavigator : NotebookNavigator {
    override fun share(context: Context, shareId: String, name: String, jump: (() -> Any?)?) {
    }

    override fun close(ctx: Context?) {
    }

    override fun openViewer(ctx: Context?, params: ViewerParams?) {
    }

    override fun showBriefings(context: Context?, briefings: List<BriefingDisplayItem>) {
    }

    override fun openNotebook(ctx: Context?, params: NotebookParams?) {
    }
}
