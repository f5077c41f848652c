package cn.pelrodor.ai.content

import cn.pelrodor.ai.content.impl.ContentAdapter
import cn.pelrodor.ai.content.impl.MyContentContainerFragment
import cn.pelrodor.ai.content.impl.MyContentListFragment
import cn.pelrodor.ai.testing.TestApp
import cn.pelrodor.ai.web.WebPages
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** "My content": the user's published reports, taken down and deleted from the list's options. */
@RunWith(RobolectricTestRunner::class)
class MyContentTest {
    @Before
    fun setUp() {
        WebPages.resetStack()
    }

    @After
    fun tearDown() {
        WebPages.closeAll()
    }

    private fun contents(list: MyContentListFragment) =
        list.getSharedViewModel().adapter.items.filterIsInstance<ContentAdapter.ContentItem>()

    @Test
    fun publishedReportsAreListedAndCanBeTakenDownAndDeleted() {
        val uid = TestApp.login("13800000781")
        val session = TestApp.SERVER.addChatSession(uid, "我的报告", "MANUS_CHATBOT", "html")
        val doc = TestApp.SERVER.publishReport(uid, session)
        val host = WebPages.host()
        val container = MyContentContainerFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, container).commitNow()
        var list: MyContentListFragment? = null
        TestApp.waitUntil {
            list = container.childFragmentManager.fragments.filterIsInstance<MyContentListFragment>()
                .firstOrNull { it.arguments?.getString("list_category_name_bundle_key") == "发布" }
            list != null && contents(list!!).any { it.bean.docId == doc }
        }
        val item = contents(list!!).first { it.bean.docId == doc }
        assertEquals("published", item.bean.status)

        // The options picker's "撤回" (take down): the list reloads with the new status.
        list!!.selectedItem = item
        list!!.onSelect("撤回")
        TestApp.waitUntil { contents(list!!).any { it.bean.docId == doc && it.bean.status == "taken_down" } }

        // "删除": the entry leaves the list.
        list!!.selectedItem = contents(list!!).first { it.bean.docId == doc }
        list!!.onSelect("删除")
        TestApp.waitUntil { contents(list!!).none { it.bean.docId == doc } }
    }

    // The status filter popup: once a choice closes it, tapping the filter opens it again.
    @Test
    fun filterPopupOpensAgainAfterAChoice() {
        TestApp.login("13800000782")
        val container = MyContentContainerFragment()
        WebPages.host().supportFragmentManager.beginTransaction().add(android.R.id.content, container).commitNow()
        TestApp.waitUntil { container.childFragmentManager.fragments.any { it is MyContentListFragment } }
        container.showFilterPopup()
        val first = container.filterPopup!!
        // A tap on an option (or outside the list) ends in dismiss(), which reports the choice.
        first.dismiss()
        assertNull(container.filterPopup)
        container.showFilterPopup()
        assertNotNull(container.filterPopup)
        assertNotSame(first, container.filterPopup)
    }
}
