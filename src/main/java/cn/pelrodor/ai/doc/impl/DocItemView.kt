/*
 * A ConstraintLayout row for one document that acts on two buttons. The option button sends a
 * "spaces" tracking hit and opens DocDialog with space download enabled and copy and save turned
 * off. The AI button reports chat_click and opens a document chat through WebNavigator with this
 * item's fields. While attached, the view listens for DocDownloadSuccessEvent and replaces
 * filePath for its own docId, so clicks after a download pass the local path.
 */
package cn.pelrodor.ai.doc.impl

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData

import app.ui.base.BaseActivity
import web.bridge.WebNavigator
import app.event.DocDownloadSuccessEvent
import app.registry.ServiceRegistry

import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.logging.TrackingEvent

import com.ut.mini.UTAnalytics

import tracking.TrackingHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DocItemView(context: Context) : ConstraintLayout(context), View.OnClickListener {
    var filePath: String = "" // 下载完成后更新为下载路径
    /**
     * Matched against DocDownloadSuccessEvent.docId to decide whether a download belongs to this
     * row.
     */
    var docId: String = ""
    var bObserver: MutableLiveData<Boolean>? = null
    var titleView: TextView? = null
    var sessionId: String = ""
    var attachmentStr: String = ""
    var fileUrl: String = ""
    var spaceId: String = ""

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    /**
     * Dispatches on the clicked view's id; clicks from views with other ids do nothing.
     */
    override fun onClick(v: View?) {
        if (v == null) return

        when (v.id) {
            R.id.iv_option -> {
                // 上报TagName: spaces, 事件名称: overview_more_click
                val params = LinkedHashMap<String, String>() + TrackingEvent.buildCommonParams()
                val event = TrackingHelper.buildControlHit(params, "spaces", "overview_more_click")
                params.forEach { (key, value) ->
                    event.setProperty(key, value)
                }
                UTAnalytics.getInstance().getDefaultTracker().send(event.build())

                // 弹出文档操作弹窗
                (context as? BaseActivity)?.let { activity ->
                    DocDialog.Factory.newInstance(
                        filePath,
                        fileUrl,
                        docId,
                        spaceId,
                        bundleOf(
                            "dialogCopy" to false,
                            "dialogSpaceDownload" to true,
                            "dialogSave" to false
                        ),
                        ""
                    ).showIfAbsent(activity, "DocDialog", false)
                }
            }

            R.id.iv_ai -> {
                // 上报TagName: spaces, 控件名称: chat_click
                val trackingEvent = TrackingEvent("chat_click")
                trackingEvent.addParam("type", "1")
                trackingEvent.sendControlHit("spaces")

                // 进入文档对话
                (context as? BaseActivity)?.let { activity ->
                    ServiceRegistry.firstOf(WebNavigator::class.java).shareDocument(
                        activity,
                        filePath,
                        fileUrl,
                        docId,
                        spaceId,
                        attachmentStr,
                        sessionId
                    )
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDocDownload(event: DocDownloadSuccessEvent) {
        // Download events for other documents are ignored.
        if (event.docId == docId) {
            filePath = event.filePath
        }
    }
}
