/*
 * Builds an icon option menu and lays it over the activity of a MyContentListFragment, given a
 * content bean, an option list, an anchor view and a content item. It inflates an
 * OptionPickerLayout around an IconOptionAdapter and fills the adapter with the given options.
 * Selection is wired to CallbackHandler and content actions to OptionSelectedHandler. The layout
 * is then recorded as fragment.presenter and added to the activity's content root. While presenter
 * is non-null, calls return without building anything, so a second menu is not stacked on one
 * already recorded.
 */
package cn.pelrodor.ai.content.impl

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.widget.DismissOnTouchListener
import app.ui.widget.IconOptionAdapter
import app.ui.widget.OptionIconModel
import app.ui.widget.OptionPickerLayout
import app.ui.widget.TopSpacingDecoration
import cn.pelrodor.ai.account.impl.login.CallbackHandler
import cn.pelrodor.ai.account.impl.login.verifycode.BiActionDispatcher
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.content.api.bean.MyContentBean

class OptionsPopupInvoker(val fragment: MyContentListFragment) : (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(param1: Any?, param2List: Any?, param3: Any?, param4: Any?): Any? {
        // All four casts run before the presenter check, so wrong argument types throw even when a
        // menu is already recorded.
        val bean = param1 as MyContentBean
        val list = param2List as List<*>
        val anchor = param3 as View?
        val item = param4 as ContentAdapter.ContentItem
        if (fragment.presenter != null) {
            return Unit
        }
        // No menu is built when the fragment has no activity.
        val context = fragment.activity
        context?.let { ctx ->
            val bottomMenuView = OptionPickerLayout(ctx)
            View.inflate(ctx, R.layout.view_single_option_icon, bottomMenuView)
            bottomMenuView.findViewById<View>(R.id.root)?.setOnTouchListener(
                DismissOnTouchListener(bottomMenuView)
            )
            val recyclerView = bottomMenuView.findViewById<RecyclerView>(R.id.rv)
            // The adapter is created only when R.id.rv is found. Otherwise the steps below use
            // whatever optionAdapter the layout already has, and the null-checked ones are skipped
            // if it has none.
            recyclerView?.let { rv ->

                bottomMenuView.optionAdapter =
                    IconOptionAdapter(BiActionDispatcher(bottomMenuView, 4))
                rv.layoutManager = LinearLayoutManager(rv.context)
                rv.addItemDecoration(TopSpacingDecoration())
                rv.adapter = bottomMenuView.optionAdapter

            }
            val optionMenuContainer = bottomMenuView.findViewById<View>(R.id.cv)
            // The cv container is the view that is positioned against the anchor.
            bottomMenuView.anchorView = optionMenuContainer
            val onSelected = CallbackHandler(fragment, 5)

            // The trailing 0 is ACTION_CONTENT_OPERATION, so picks run the redraw, delete and
            // share handling with this item and bean, and dismiss this layout.
            val onContentAction = OptionSelectedHandler(fragment, item, ctx, bottomMenuView, bean, 0)
            val adapter = bottomMenuView.optionAdapter
            val items = adapter?.items
            if (items != null) {
                // Clearing first makes the adapter hold exactly the passed options.
                items.clear()
                @Suppress("UNCHECKED_CAST")
                items.addAll(list as Collection<OptionIconModel>)
            }
            adapter?.notifyDataSetChanged()
            bottomMenuView.onSelected = onSelected
            bottomMenuView.contentCallback = onContentAction
            bottomMenuView.anchorView?.let { container ->
                container.visibility = View.INVISIBLE
                // Position the menu container against the anchor once it is laid out
                container.post {
                    // Below the anchor, right edges aligned, inside the menu layout.
                    if (anchor != null) {
                        val anchorLocation = IntArray(2)
                        anchor.getLocationInWindow(anchorLocation)
                        val parentLocation = IntArray(2)
                        bottomMenuView.getLocationInWindow(parentLocation)
                        // Right-edge alignment clamped at 0: with the anchor at x 600 and width
                        // 48, a container of width 300 and the layout at 0, x is 348. Any
                        // container wider than 648 is pinned to 0, and y puts its top at the
                        // anchor's bottom.
                        container.x = (anchorLocation[0] + anchor.width - container.width - parentLocation[0])
                            .coerceAtLeast(0).toFloat()
                        container.y = (anchorLocation[1] + anchor.height - parentLocation[1]).toFloat()
                    }
                    container.visibility = View.VISIBLE
                }
            }


            // presenter is set to the same layout that is added below, so the guard at the top
            // refers to the menu on screen.
            fragment.presenter = bottomMenuView
            val rootView = ctx.findViewById<ViewGroup?>(android.R.id.content)
            rootView?.addView(fragment.presenter)
        }
        return Unit
    }
}
