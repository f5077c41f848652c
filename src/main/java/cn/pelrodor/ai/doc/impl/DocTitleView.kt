/*
 * A title bar for one document that inflates its layout and opens a document options dialog or a
 * chat screen from its two icons. Callers must set the document fields before a click, because
 * both actions pass them along. While attached, it listens on the default EventBus for download
 * events that update its file path.
 */
package cn.pelrodor.ai.doc.impl

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.b0_2
import cn.pelrodor.ai.account.impl.login.onekey.CloseClickListener
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.logging.EventLogger
import app.registry.ServiceRegistry
import darkmode.DarkModeService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.DocDownloadEvent

class DocTitleView(context: Context) : ConstraintLayout(context), View.OnClickListener{
    var bObserver: b0_2<Boolean>? = null
    var title = ""
    var docId = ""
    var filePath = ""
    var fileUrl = ""
    var attachmentStr = ""
    var sessionId = ""
    var titleView: TextView? = null

    init {
        inflate(context, R.layout.view_doc_title, this)
        findViewById<View>(R.id.iv_close)?.setOnClickListener(CloseClickListener(this, 3))
        titleView = findViewById(R.id.tv_title)
        if (title.isNotEmpty()) {
            titleView?.text = title
        }
        findViewById<ImageView>(R.id.iv_ai)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_option)?.setOnClickListener(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration lasts only while attached and is undone in onDetachedFromWindow, so
        // download events reach this view only while it is on screen.
        EventBus.getDefault().register(this)
    }

    override fun onClick(v: View?) {
        v ?: return
        // Clicks are told apart by view id. If the context is not a BaseActivity, either click
        // only logs its event.
        if (v.id == R.id.iv_option) {
            EventLogger("overview_more_click").setSpace("spaces")
            (context as? BaseActivity)?.let { activity ->
                DocDialog.create(filePath, fileUrl, docId, title, bundleOf("dialogCopy" to false, "dialogSpaceDownload" to true, "dialogSave" to false), "").show(activity, "DocDialog", false)
            }
        } else if (v.id == R.id.iv_ai) {
            EventLogger("chat_click").addParam("type", "1").setSpace("spaces")
            (context as? BaseActivity)?.let { activity ->
                ServiceRegistry.firstOf(DarkModeService::class.java).openChat(activity, filePath, fileUrl, docId, title, attachmentStr, sessionId)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivery is on the main thread, so filePath is written on the same thread that reads it in
     * onClick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDocDownload(docDownloadEvent: DocDownloadEvent) {
        // Events for other documents are ignored; a match replaces filePath, so later dialog or
        // chat opens get the event's path.
        if (docDownloadEvent.docId != docId) {
            return
        }
        this.filePath = docDownloadEvent.filePath
    }
}
