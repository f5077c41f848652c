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
        val home = controller.get()
        ServiceRegistry.firstOf(PodcastPlayerListener::class.java).bindActivity(home)
        controller.pause().newIntent(nextStarted()!!).resume()
        idle()
        val binding = container(home).binding as HomeBinding
        HomeKit.settleDrawer(binding.drawerLayout) { binding.drawerLayout.isDrawerOpen(binding.historyView) }
        return binding.historyView
    }

    private fun sessions(history: HistoryView) =
        history.historyViewModel.adapter.items.filterIsInstance<HistoryAdapter.HistoryItem>()

    // P2.07
    @Test
    fun drawerListsPastChatsByDay() {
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

    class SessionRecorder {
        val sessions = mutableListOf<String?>()

        @Subscribe
        fun on(event: SessionEvent) {
            sessions += event.sessionId
        }
    }

    // P2.09
    @Test
    fun tappingAPastChatReopensItsSession() {
        val uid = TestApp.login("13800000204")
        val sessionId = TestApp.SERVER.addChatSession(uid, "帮我写一首诗", "", null)
        val history = openDrawer(openHome())
        TestApp.waitUntil { sessions(history).size == 1 }
        val recorder = SessionRecorder()
        EventBus.getDefault().register(recorder)
        try {
            UTAnalytics.getInstance().defaultTracker.clearHits()
            val row = history.historyViewModel.adapter.items.indexOfFirst { it is HistoryAdapter.HistoryItem }
            history.historyList!!.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            idle()
            assertEquals(listOf<String?>(sessionId), recorder.sessions)
            val hit = UTAnalytics.getInstance().defaultTracker.hits.single { it.values.contains("history_chat_click") }
            assertEquals(sessionId, hit["sessionId"])
            HomeKit.settleDrawer(history.drawerLayout!!) { !history.drawerLayout!!.isDrawerOpen(history) }
        } finally {
            EventBus.getDefault().unregister(recorder)
        }
    }
}
