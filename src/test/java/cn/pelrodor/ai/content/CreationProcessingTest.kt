package cn.pelrodor.ai.content

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import cn.pelrodor.ai.knowledgebase.impl.R
import cn.pelrodor.ai.knowledgebase.impl.ui.recent.CreationProcessingDialogFragment
import cn.pelrodor.ai.knowledgebase.impl.ui.recent.RecentTaskAdapter
import cn.pelrodor.ai.notebook.api.NotebookParams
import cn.pelrodor.ai.notebook.api.NotebookSource
import cn.pelrodor.ai.notebook.impl.ui.NotebookActivity
import cn.pelrodor.ai.web.WebPages
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The dialog a creation that is still being made shows when its row in the recent-task list is tapped. */
@RunWith(RobolectricTestRunner::class)
class CreationProcessingTest {

    @Before
    fun setUp() {
        WebPages.resetStack()
    }

    @After
    fun tearDown() {
        WebPages.closeAll()
    }

    @Test
    fun aRunningCreationShowsTheConfiguredWaitAndLaterOpensTheNotebook() =
        WebPages.withSettings("""{"creationEstimatedTime":{"PDF":"3分钟"}}""") {
            val host = WebPages.host()
            // A row of the recent-task list as the list's own binder makes and binds it.
            val binder = RecentTaskAdapter()
            val row = binder.onCreateViewHolder(LayoutInflater.from(host), FrameLayout(host))
            binder.onBindViewHolder(
                row,
                RecentTaskAdapter.TaskItem(
                    1L, "季度报告", "我的笔记本", "生成中", null, null, null, null, null, null, "c-1", "我的笔记本",
                    "processing", "kb-1", "", "pdf", 0, null
                )
            )
            row.itemView.performClick()
            WebPages.idle()
            val dialog = host.supportFragmentManager.findFragmentByTag("CreationProcessingDialog") as CreationProcessingDialogFragment
            val estimate = dialog.requireView().findViewById<TextView>(R.id.tv_estimate_time)
            assertEquals(View.VISIBLE, estimate.visibility)
            assertEquals("预计等待 3分钟", estimate.text.toString())

            // "Go to notebook" closes the dialog and opens the creation's notebook (the row's collectionId).
            dialog.requireView().findViewById<View>(R.id.btn_go_notebook).performClick()
            WebPages.idle()
            assertNull(host.supportFragmentManager.findFragmentByTag("CreationProcessingDialog"))
            val next = WebPages.nextStarted()!!
            assertEquals(NotebookActivity::class.java.name, next.component!!.className)
            assertEquals(NotebookSource.Personal("kb-1", "我的笔记本"), (next.getSerializableExtra("notebook_params") as NotebookParams).source)
        }

    @Test
    fun aRowReboundFromProcessingToFailedStopsItsSpinner() {
        val host = WebPages.host()
        val binder = RecentTaskAdapter()
        val row = binder.onCreateViewHolder(LayoutInflater.from(host), FrameLayout(host))
        fun item(status: String) = RecentTaskAdapter.TaskItem(
            1L, "季度报告", "我的笔记本", "生成中", null, null, null, null, null, null, "c-1", "我的笔记本",
            status, "kb-1", "", "pdf", 0, null
        )
        binder.onBindViewHolder(row, item("processing"))
        // The same holder is reused (a refresh or recycling) for a row that has failed: its icon
        // no longer turns.
        binder.onBindViewHolder(row, item("failed"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        assertEquals(0f, row.binding.ivStatusIcon.rotation, 0f)
    }
}
