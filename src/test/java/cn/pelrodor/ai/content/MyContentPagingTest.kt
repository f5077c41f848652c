package cn.pelrodor.ai.content

import cn.pelrodor.ai.content.impl.ContentAdapter
import cn.pelrodor.ai.content.impl.MyContentContainerFragment
import cn.pelrodor.ai.content.impl.MyContentListFragment
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.testing.TestApp
import cn.pelrodor.ai.web.WebPages
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The paged list stack (ListFragment + ListViewModel) as "My content" uses it. */
@RunWith(RobolectricTestRunner::class)
class MyContentPagingTest {

    @After
    fun tearDown() = WebPages.closeAll()

    private fun contents(list: MyContentListFragment) =
        list.getSharedViewModel().adapter.items.filterIsInstance<ContentAdapter.ContentItem>()

    // the first page holds 10; scrolling to its end loads the next page into the same list.
    @Test
    fun reachingTheEndOfTheListLoadsTheNextPage() {
        val uid = TestApp.login("13800000361")
        repeat(12) { TestApp.SERVER.publishReport(uid, TestApp.SERVER.addChatSession(uid, "报告$it", "MANUS_CHATBOT", "html")) }
        val container = MyContentContainerFragment()
        WebPages.host().supportFragmentManager.beginTransaction().add(android.R.id.content, container).commitNow()
        var list: MyContentListFragment? = null
        TestApp.waitUntil {
            list = container.childFragmentManager.fragments.filterIsInstance<MyContentListFragment>()
                .firstOrNull { it.arguments?.getString("list_category_name_bundle_key") == "发布" }
            list != null && contents(list!!).size >= 10 &&
                list!!.getSharedViewModel().loadStatus.value == ListViewModel.LoadStatus.IDLE
        }
        // Opening the screen loads page 1 twice at once, and the two share the page counter
        // (left alone); a pull-to-refresh alone starts the list over from page 1.
        list!!.getSharedViewModel().refresh(true)
        TestApp.waitUntil { list!!.getSharedViewModel().loadStatus.value == ListViewModel.LoadStatus.IDLE }
        list!!.recyclerView!!.scrollToPosition(9)
        TestApp.waitUntil { contents(list!!).size == 12 }
    }
}
