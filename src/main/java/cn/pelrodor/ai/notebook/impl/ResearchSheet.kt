/*
 * Fetches extended access status on the IO dispatcher, then shows a ResearchFormDialog seeded with
 * it. A mode chosen in the sheet starts a notebook with research only when opened from the "home"
 * context by a FragmentActivity.
 */
package cn.pelrodor.ai.notebook.impl

import android.content.Context
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun showResearchSheet(
    fm: androidx.fragment.app.FragmentManager,
    ctx: String,
    impl: NotebookImpl,
    context: Context,
) {
    val extendedStatusResponse = withContext(app.threading.MainDispatchers.ioDispatcher) {
        cn.pelrodor.ai.notebook.impl.data.NotebookRepository.getExtendedAccessStatus()
    }
    // A null response leaves the status null, but the sheet still shows.
    val extendedStatus = extendedStatusResponse?.data
    val sheet = cn.pelrodor.ai.notebook.impl.ui.sources.ResearchFormDialog()
    sheet.extendedStatus = extendedStatus
    sheet.onModeSelected = { query, source, type, _ ->
        if (ctx == "home" && context is androidx.fragment.app.FragmentActivity) {
            // Running in the activity's lifecycleScope cancels the work when that activity is
            // destroyed.
            context.lifecycleScope.launch {
                createNotebookAndStartResearch(impl, context, query, source, type)
            }
        }
    }
    sheet.show(fm, "research")
}
