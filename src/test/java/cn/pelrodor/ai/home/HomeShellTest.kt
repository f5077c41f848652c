/*
 * Opens HomeActivity through HomeKit the way the program does and checks its shell: the tab
 * container's tabs, pager and selected tab, the page-show analytics hit, the device id copied on a
 * quick second tap, tab and drawer changes requested through the navigator, shared-text handling,
 * the published share shortcut, and the battery-optimisation return dialog. Each test starts by
 * clearing the process-wide activity stack and queued started intents, and ends by destroying what
 * it opened. Intents that HomeActivity or the navigator start are taken with nextStarted and, when
 * they target the running home, fed back through deliver, as a new launch would reach the existing
 * instance.
 */
package cn.pelrodor.ai.home

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.provider.Settings
import androidx.core.content.pm.ShortcutManagerCompat
import app.binding.HomeBinding
import app.registry.ServiceRegistry
import cn.pelrodor.ai.chat.api.attachment.RemoteFileAttachment
import cn.pelrodor.ai.common.util.PrivacyController
import cn.pelrodor.ai.home.HomeKit.app
import cn.pelrodor.ai.home.HomeKit.container
import cn.pelrodor.ai.home.HomeKit.idle
import cn.pelrodor.ai.home.HomeKit.nextStarted
import cn.pelrodor.ai.home.HomeKit.openHome
import cn.pelrodor.ai.home.impl.ui.HomeActivity
import cn.pelrodor.ai.spaces.impl.ui.savetolist.SpacesSaveToListActivity
import cn.pelrodor.ai.testing.TestApp
import com.ut.mini.UTAnalytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ui.main.MainTab
import ui.main.PodcastPlayerListener

/** The home shell: HomeActivity with its tab container, opened as the program opens it. */
@RunWith(RobolectricTestRunner::class)
class HomeShellTest {
    @Before
    fun setUp() {
        HomeKit.resetStack()
    }

    @After
    fun tearDown() {
        HomeKit.closeAll()
    }

    /**
     * Pause, new intent, then resume follows the order Android uses to deliver to a running
     * activity; idle then runs whatever the activity posted while handling it, before any
     * assertion.
     */
    private fun deliver(home: ActivityController<HomeActivity>, intent: Intent) {
        // HomeActivity is singleTask: a new launch reaches the running one through onNewIntent.
        home.pause().newIntent(intent).resume()
        idle()
    }

    @Test
    fun homeShowsSpacesAndMineTabs() {
        // Clears earlier tracker hits so that the page-show check below can only match hits from
        // this opening.
        UTAnalytics.getInstance().defaultTracker.clearHits()
        val container = container(openHome().get())
        val binding = container.binding as HomeBinding
        // Exactly two tabs, in this order; pager index 0 is Spaces and index 1 is Mine.
        assertEquals(listOf("spaces", "mine"), container.tabs.map { it.name })
        assertEquals(2, binding.viewPager.adapter!!.itemCount)
        assertEquals(MainTab.SPACES, container.getSharedViewModel().selectedTab.value)
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, so this
        // shows the first page's fragment was created.
        assertNotNull(container.childFragmentManager.findFragmentByTag("f" + container.pagerAdapter.getItemId(0)))
        assertTrue(UTAnalytics.getInstance().defaultTracker.hits.any { it.values.contains("home_home_page_show") })
        // A quick second tap on Mine copies the device id.
        container.handleTabSelected(MainTab.MINE)
        // Two selections with nothing between them count as the quick second tap.
        container.handleTabSelected(MainTab.MINE)
        // primaryClip is null if nothing was copied, and !! then fails the test.
        val clip = (app().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(PrivacyController.getUtdid(), clip.getItemAt(0).text.toString())
    }

    @Test
    fun spacesTabShowsItsOwnTitle() {
        val container = container(openHome().get())
        val title = container.findTabView(MainTab.SPACES)!!.titleView.text.toString()
        // Compared with the string resource rather than a literal, so the check holds in any
        // locale.
        assertEquals(app().getString(cn.pelrodor.ai.common.util.R.string.tab_spaces), title)
    }

    @Test
    fun navigatorPicksTabAndOpensDrawer() {
        val controller = openHome()
        val home = controller.get()
        // The same navigator that openHome uses to launch home.
        val navigator = ServiceRegistry.firstOf(PodcastPlayerListener::class.java)
        val binding = container(home).binding as HomeBinding

        // openPodcast does not switch the tab directly: it starts an intent, which deliver hands
        // to the running home.
        navigator.openPodcast(home, "mine")
        deliver(controller, nextStarted()!!)
        assertEquals(MainTab.MINE, container(home).getSharedViewModel().selectedTab.value)
        assertEquals(1, binding.viewPager.currentItem)

        // An unknown tab name falls back to Spaces.
        navigator.openPodcast(home, "nosuchtab")
        deliver(controller, nextStarted()!!)
        assertEquals(MainTab.SPACES, container(home).getSharedViewModel().selectedTab.value)

        // bindActivity also starts an intent; once it is delivered, the history drawer is expected
        // to open.
        navigator.bindActivity(home)
        deliver(controller, nextStarted()!!)
        // Waits until the drawer reports historyView open, driving its settle animation frame by
        // frame.
        HomeKit.settleDrawer(binding.drawerLayout) { binding.drawerLayout.isDrawerOpen(binding.historyView) }

        // Back closes the drawer and keeps home.
        home.onBackPressed()
        HomeKit.settleDrawer(binding.drawerLayout) { !binding.drawerLayout.isDrawerOpen(binding.historyView) }
        // Back with the drawer open closes the drawer and leaves home running.
        assertFalse(home.isFinishing)
    }

    @Test
    fun sharedLinkIsSavedToASpace() {
        TestApp.login("13800000201")
        // A text/plain ACTION_SEND aimed at HomeActivity, as a share from another app would
        // arrive.
        val share = Intent(Intent.ACTION_SEND)
            .setClassName(app(), HomeActivity::class.java.name)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "看看这个 https://news.example/a?b=1 很有意思")
        // Started with the share as its launch intent, rather than through openHome.
        val controller = HomeKit.start(HomeActivity::class.java, share)
        val home = controller.get()
        val intent = nextStarted()!!
        assertEquals(SpacesSaveToListActivity::class.java.name, intent.component!!.className)
        val attachment = intent.getParcelableExtra<RemoteFileAttachment>("attachment_bundle_key")!!
        // Only the URL from the shared text is kept as the attachment, without the words around
        // it.
        assertEquals("https://news.example/a?b=1", attachment.fileUrl)
        assertEquals(MainTab.SPACES, container(home).getSharedViewModel().selectedTab.value)
        // The share is handled once: a later resume starts nothing.
        controller.pause().resume()
        idle()
        assertNull(nextStarted())
    }

    @Test
    fun homePublishesTheShareShortcut() {
        openHome()
        // single() fails unless exactly one dynamic shortcut has this id.
        val shortcut = ShortcutManagerCompat.getDynamicShortcuts(app()).single { it.id == "share_to_iflow" }
        assertTrue(shortcut.categories!!.contains("cn.pelrodor.ai.category.IMAGE_SHARE_TARGET"))
    }

    @Test
    fun batterySettingsReturnRemindsWhileOptimised() {
        val home = openHome().get()
        val power = shadowOf(app().getSystemService(Context.POWER_SERVICE) as PowerManager)
        val request = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)

        power.setIgnoringBatteryOptimizations(app().packageName, true)
        // startActivityForResult records the request, so receiveResult can return a result for it
        // to the activity.
        home.startActivityForResult(request, 1233)
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null)
        idle()
        // With optimisations already ignored, an OK return shows no second dialog.
        assertNull(home.supportFragmentManager.findFragmentByTag("second_battery_optimization_dialog"))

        power.setIgnoringBatteryOptimizations(app().packageName, false)
        home.startActivityForResult(request, 1233)
        shadowOf(home).receiveResult(request, Activity.RESULT_CANCELED, null)
        idle()
        // While the app is still optimised, a cancelled return shows the second dialog.
        assertNotNull(home.supportFragmentManager.findFragmentByTag("second_battery_optimization_dialog"))
    }
}
