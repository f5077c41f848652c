/*
 * Shows one notification list. A MultiTypeAdapter gets one binder for the empty state and one for
 * each of the four notification item types, and the view model comes from a deferred factory. The
 * binding, getViewModel and getSharedViewModel all return the same view model instance. The
 * companion's markAsReadAndNotify takes a clicked item and posts false to that item's read
 * LiveData. It then posts a NotificationItemClickEvent on the default EventBus with the item id,
 * the tab category and whether the item was still unread.
 */
package cn.pelrodor.ai.account.impl.notification.ui

import account.notification.ui.EmptyNotificationItem
import account.notification.ui.NotificationCommentAdapter
import account.notification.ui.NotificationLikeAdapter
import account.notification.ui.NotificationRemindAdapter
import account.notification.ui.NotificationReviewAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.event.NotificationItemClickEvent
import app.list.PageStateBinder
import androidx.lifecycle.ViewModelProvider
import cn.pelrodor.ai.account.impl.ActionCallback
import cn.pelrodor.ai.account.impl.CallbackDispatcher
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.account.impl.login.CallbackHandler
import cn.pelrodor.ai.account.impl.login.verifycode.DeferredAction
import cn.pelrodor.ai.account.impl.notification.NotificationTab
import cn.pelrodor.ai.account.impl.notification.viewmodel.NotificationListViewModel
import cn.pelrodor.ai.common.ui.list.ListFragment
import com.drakeet.multitype.MultiTypeAdapter
import app.databinding.NotificationListBinding
import org.greenrobot.eventbus.EventBus

internal class NotificationListFragment : ListFragment() {

    override fun getLayoutResId(): Int = R.layout.notification_list_fragment
    /**
     * viewModels creates this lazily on first access. If DeferredAction(this, 1) returns anything
     * other than a ViewModelProvider.Factory, the cast throws ClassCastException at that point.
     */
    internal val viewModel: NotificationListViewModel by viewModels(factoryProducer = { DeferredAction(this, 1).invoke() as ViewModelProvider.Factory })

    override fun getViewModel(): NotificationListViewModel = viewModel

    /**
     * Uses viewLifecycleOwner rather than the fragment, so data-binding observers stop when the
     * view is destroyed while the fragment lives on.
     */
    override fun createAnimator(view: View): ViewBinding =
                NotificationListBinding.bind(view).apply {
                    setViewModel(this@NotificationListFragment.viewModel)
                    lifecycleOwner = viewLifecycleOwner
                }

    override fun getSharedViewModel(): NotificationListViewModel = viewModel

    override fun bindAdapter(adapter: MultiTypeAdapter) {
        // Each register call maps one item class to one binder, so every class this list can show
        // needs an entry here.
        adapter.register(PageStateBinder.AdapterConfig::class.java, EmptyNotificationItem())
        adapter.register(
            NotificationReviewAdapter.NotificationCommentsItem::class.java,
            NotificationReviewAdapter(NotificationItemClickHandler(this, 0))
        )
        adapter.register(
            NotificationRemindAdapter.NotificationRemindItem::class.java,
            NotificationRemindAdapter(ActionCallback(this, 5))
        )
        adapter.register(
            NotificationCommentAdapter.NotificationCommentItem::class.java,
            NotificationCommentAdapter(
                CallbackDispatcher(this, 3),
                CallbackHandler(this, 1),
                cn.pelrodor.ai.account.impl.login.CallbackDispatcher(this, 2)
            )
        )
        adapter.register(
            NotificationLikeAdapter.NotificationLikeItem::class.java,
            NotificationLikeAdapter(
                NotificationItemClickHandler(this, 1)
            )
        )
    }

    companion object {
        /**
         * viewData may be any object. If it is none of the four item classes, nothing is changed
         * and no event is posted.
         */
        fun markAsReadAndNotify(tab: NotificationTab, viewData: Any?) {
            var notifyId: String? = null
            var needNotify = false
            // needNotify is true only while isRead is 0. For example, isRead 0 gives true and
            // isRead 1 gives false, so an item that was already read still posts an event, just
            // flagged false.
            if (viewData is NotificationReviewAdapter.NotificationCommentsItem) {
                notifyId = viewData.bean.id
                needNotify = viewData.bean.isRead == 0
                // postValue may be called off the main thread, and observers receive the new value
                // later on the main thread.
                viewData.readState.postValue(false)
            } else if (viewData is NotificationRemindAdapter.NotificationRemindItem) {
                notifyId = viewData.bean.id
                needNotify = viewData.bean.isRead == 0
                viewData.read.postValue(false)
            } else if (viewData is NotificationCommentAdapter.NotificationCommentItem) {
                notifyId = viewData.bean.id
                needNotify = viewData.bean.isRead == 0
                viewData.read.postValue(false)
            } else if (viewData is NotificationLikeAdapter.NotificationLikeItem) {
                notifyId = viewData.bean.id
                needNotify = viewData.bean.isRead == 0
                viewData.read.postValue(false)
            }
            // Only stops here when notifyId is still null. By then, matched items have already had
            // their read flag posted.
            if (notifyId == null) return
            EventBus.getDefault().post(NotificationItemClickEvent(notifyId, tab.category, needNotify))
        }
    }

    override fun setupKeyboardHelper(root: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(root, savedInstanceState)
    }
}
