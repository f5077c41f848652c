/*
 * Opens home through HomeKit, opens its history drawer and checks the drawer against sessions
 * seeded on the test server for a freshly logged-in user. It covers grouping by day, reopening by
 * tap, keyword search, and the long-press rename and delete menu. openDrawer reaches the drawer as
 * the app does, through the player listener's bindActivity and a new intent, and waits for the
 * drawer to settle. Lists load in the background, so most tests poll the adapter with
 * TestApp.waitUntil. Search uses frames instead, because its view keeps re-posting work and the
 * looper never goes idle.
 */
package cn.pelrodor.ai.home

import app.binding.HomeBinding
import app.registry.ServiceRegistry
import app.ui.misc.HistoryAdapter
import app.ui.misc.TimeItemAdapter
import cn.pelrodor.ai.home.HomeKit.container
import cn.pelrodor.ai.home.HomeKit.idle
import cn.pelrodor.ai.home.HomeKit.nextStarted
import cn.pelrodor.ai.home.HomeKit.openHome
import cn.pelrodor.ai.home.impl.ui.HomeActivity
import cn.pelrodor.ai.home.impl.ui.drawer.HistoryView
import cn.pelrodor.ai.testing.TestApp
import com.ut.mini.UTAnalytics
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import android.os.Looper
import android.view.inputmethod.EditorInfo
import app.ui.misc.SearchHistoryAdapter
import cn.pelrodor.ai.common.util.SPUtils
import cn.pelrodor.ai.common.util.R as CommonR
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import java.time.Duration
import session.SessionEvent
import ui.main.PodcastPlayerListener

/** The chat-history drawer of home: list and reopen. */
@RunWith(RobolectricTestRunner::class)
class ChatHistoryTest {
    @Before
    fun setUp() {
        HomeKit.resetStack()
    }

    @After
    fun tearDown() {
        HomeKit.closeAll()
    }

    /** Opens the drawer as the page's openDrawer does (HomeNavigator.bindActivity -> key_open_drawer). */
    private fun openDrawer(controller: ActivityController<HomeActivity>): HistoryView {
        // bindActivity on the player listener leads to an activity start, read back through
        // nextStarted below.
        val home = controller.get()
        ServiceRegistry.firstOf(PodcastPlayerListener::class.java).bindActivity(home)
        // The started intent goes back to the running home through pause, newIntent and resume,
        // the order Android uses for an activity already on screen, so its new-intent handling
        // opens the drawer.
        controller.pause().newIntent(nextStarted()!!).resume()
        idle()
        val binding = container(home).binding as HomeBinding
        // The drawer opens over several frames; settleDrawer runs until isDrawerOpen holds, so
        // later clicks land on a laid-out list.
        HomeKit.settleDrawer(binding.drawerLayout) { binding.drawerLayout.isDrawerOpen(binding.historyView) }
        return binding.historyView
    }

    /**
     * Keeps only session rows; the same adapter also holds the day-header TimeItems.
     */
    private fun sessions(history: HistoryView) =
        history.historyViewModel.adapter.items.filterIsInstance<HistoryAdapter.HistoryItem>()

    @Test
    fun drawerListsPastChatsByDay() {
        // A new phone number per test gives a fresh user, so the server holds exactly the sessions
        // seeded here.
        val uid = TestApp.login("13800000202")
        TestApp.SERVER.addChatSession(uid, "量子计算是什么", "", null)
        TestApp.SERVER.addChatSession(uid, "明天杭州天气", "", null)
        val history = openDrawer(openHome())
        TestApp.waitUntil { sessions(history).size == 2 }
        assertEquals(setOf("量子计算是什么", "明天杭州天气"), sessions(history).map { it.title }.toSet())
        // Both are today's: one day header above them.
        val items = history.historyViewModel.adapter.items
        assertEquals(1, items.filterIsInstance<TimeItemAdapter.TimeItem>().size)
        assertTrue(items.indexOfFirst { it is TimeItemAdapter.TimeItem } < items.indexOfFirst { it is HistoryAdapter.HistoryItem })
    }

    /**
     * EventBus subscriber that records each SessionEvent's session id in arrival order; a test
     * registers it only around its own taps.
     */
    class SessionRecorder {
        val sessions = mutableListOf<String?>()

        @Subscribe
        fun on(event: SessionEvent) {
            sessions += event.sessionId
        }
    }

    @Test
    fun tappingAPastChatReopensItsSession() {
        val uid = TestApp.login("13800000204")
        val sessionId = TestApp.SERVER.addChatSession(uid, "帮我写一首诗", "", null)
        val history = openDrawer(openHome())
        TestApp.waitUntil { sessions(history).size == 1 }
        val recorder = SessionRecorder()
        EventBus.getDefault().register(recorder)
        try {
            // Hits are cleared first so single() finds exactly the one history_chat_click hit from
            // this tap and none from opening home.
            UTAnalytics.getInstance().defaultTracker.clearHits()
            val row = history.historyViewModel.adapter.items.indexOfFirst { it is HistoryAdapter.HistoryItem }
            history.historyList!!.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            idle()
            // Exactly one SessionEvent carrying the seeded id: the tap reopens that session, and
            // only once.
            assertEquals(listOf<String?>(sessionId), recorder.sessions)
            val hit = UTAnalytics.getInstance().defaultTracker.hits.single { it.values.contains("history_chat_click") }
            assertEquals(sessionId, hit["sessionId"])
            // Reopening a chat also closes the drawer, awaited until isDrawerOpen turns false.
            HomeKit.settleDrawer(history.drawerLayout!!) { !history.drawerLayout!!.isDrawerOpen(history) }
        } finally {
            // Unregistered in finally so a failed assertion does not leave the recorder receiving
            // later tests' events.
            EventBus.getDefault().unregister(recorder)
        }
    }

    /**
     * Runs the main looper frame by frame until [done]. SearchHistoryView.layoutTags re-posts itself
     * until its tag row has been laid out, so the looper is never idle before the next frame.
     */
    private fun frames(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        // The deadline uses the real clock, because the loop itself moves the shadow clock
        // forward.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("condition not reached in 10 s")
            // Each round moves the shadow clock one 16 ms frame, so tasks posted for the next
            // frame become due.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16))
            // At most 200 tasks run per frame because layoutTags keeps queueing itself; draining
            // the looper to idle would never end.
            repeat(200) { if (!looper.isIdle) looper.runOneTask() }
            // The 10 ms of real sleep leaves time for background work, such as the search request,
            // to post its results.
            Thread.sleep(10)
        }
    }

    @Test
    fun searchFindsPastChatsByKeywordAndKeepsTheTerm() {
        val uid = TestApp.login("13800000206")
        TestApp.SERVER.addChatSession(uid, "明天杭州天气", "", null)
        TestApp.SERVER.addChatSession(uid, "量子计算是什么", "", null)
        val history = openDrawer(openHome())
        // Tapping ll_search brings up the search view, so searchHistoryView is read only after the
        // click.
        history.findViewById<android.view.View>(cn.pelrodor.ai.home.impl.R.id.ll_search).performClick()
        val search = history.searchHistoryView!!
        search.binding.searchInput.setText("天气")
        // onEditorAction with IME_ACTION_SEARCH submits the term as the keyboard's search key
        // would.
        search.binding.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val found = { search.viewModel.adapter.items.filterIsInstance<SearchHistoryAdapter.HistoryItem>() }
        // Waits for both the results and the first tag of the recent-search row; frames fails
        // after 10 s.
        frames { found().isNotEmpty() && search.binding.tagsLayout.childCount > 0 }
        assertEquals(listOf("明天杭州天气"), found().map { it.title })
        // The term is kept as a recent search, shown as a tag.
        assertEquals("[\"天气\"]", SPUtils.getString("searchHistory", ""))
        assertEquals(listOf("天气"), search.history)
        val tag = search.binding.tagsLayout.getChildAt(0)
        assertEquals("天气", tag.findViewById<android.widget.TextView>(cn.pelrodor.ai.common.util.R.id.tv_tag).text.toString())
    }

    /** Long-presses the row of a past chat; returns its menu (rename, delete, multi-select). */
    private fun longPress(history: HistoryView, title: String): View {
        // Finds the row by title; with no match indexOfFirst gives -1, no holder is found and the
        // !! fails the test.
        val row = history.historyViewModel.adapter.items.indexOfFirst { it is HistoryAdapter.HistoryItem && it.title == title }
        history.historyList!!.findViewHolderForAdapterPosition(row)!!.itemView.performLongClick()
        idle()
        // The long press opens a popup window whose content view holds the rename, delete and
        // multi-select entries.
        return history.popupWindow!!.contentView
    }

    /**
     * Dialogs are looked up by tag in the activity's fragment manager; the history view's context
     * is the HomeActivity itself.
     */
    private fun dialog(history: HistoryView, tag: String) =
        (history.context as HomeActivity).supportFragmentManager.findFragmentByTag(tag) as DialogFragment

    @Test
    fun renamingAPastChatChangesItsTitle() {
        val uid = TestApp.login("13800000214")
        TestApp.SERVER.addChatSession(uid, "量子计算是什么", "", null)
        val history = openDrawer(openHome())
        TestApp.waitUntil { sessions(history).size == 1 }
        longPress(history, "量子计算是什么").findViewById<View>(CommonR.id.ll_rename).performClick()
        idle()
        val rename = dialog(history, "renameDialog")
        rename.requireView().findViewById<EditText>(CommonR.id.et_input).setText("新标题")
        TestApp.clickInDialog(rename, CommonR.id.tv_yes)
        // The list is read again from the server once it took the new title.
        TestApp.waitUntil { sessions(history).map { it.title } == listOf("新标题") }
    }

    @Test
    fun deletingAPastChatRemovesIt() {
        val uid = TestApp.login("13800000215")
        TestApp.SERVER.addChatSession(uid, "量子计算是什么", "", null)
        TestApp.SERVER.addChatSession(uid, "明天杭州天气", "", null)
        val history = openDrawer(openHome())
        TestApp.waitUntil { sessions(history).size == 2 }
        // Delete asks for confirmation first; only tv_yes in EnsureDeleteDialog removes the
        // session.
        longPress(history, "明天杭州天气").findViewById<View>(CommonR.id.ll_delete).performClick()
        idle()
        TestApp.clickInDialog(dialog(history, "EnsureDeleteDialog"), CommonR.id.tv_yes)
        // The list is read back from the server and must hold only the session that was not
        // deleted.
        TestApp.waitUntil { sessions(history).map { it.title } == listOf("量子计算是什么") }
    }
}
