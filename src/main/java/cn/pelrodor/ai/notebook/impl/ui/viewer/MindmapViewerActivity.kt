package cn.pelrodor.ai.notebook.impl.ui.viewer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import app.databinding2.MindmapBinding
import app.ui.base.BaseActivity
import java.net.URLEncoder

/**
 * Shows a mind-map creation as its markdown outline, in the bundled markdown viewer page.
 */
class MindmapViewerActivity : BaseActivity() {

    lateinit var binding: MindmapBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MindmapBinding.inflate(layoutInflater)
        setContentView(binding.root)

        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(binding.statusBarSpacer) { v, insets ->
            val sb = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.updateLayoutParams<ViewGroup.LayoutParams> { height = sb.top }
            insets
        }

        binding.mindmapTitle.text = intent.getStringExtra("mindmap_title").orEmpty()
        binding.mindmapSubtitle.text = ""
        binding.btnBack.setOnClickListener { finish() }

        val contentUrl = intent.getStringExtra("mindmap_content_url").orEmpty()
        binding.mindmapWebView.settings.javaScriptEnabled = true
        binding.mindmapWebView.settings.allowFileAccess = false
        @Suppress("DEPRECATION")
        binding.mindmapWebView.settings.allowUniversalAccessFromFileURLs = true
        if (contentUrl.isNotEmpty()) {
            binding.mindmapWebView.loadUrl("file:///android_asset/md/viewer.html?file=" + URLEncoder.encode(contentUrl, "UTF-8"))
        }
    }

    override fun onDestroy() {
        binding.mindmapWebView.destroy()
        super.onDestroy()
    }

    companion object MindmapLauncher {
        fun start(context: Context, title: String, contentUrl: String, collectionId: String) {
            val intent = Intent(context, MindmapViewerActivity::class.java).apply {
                putExtra("mindmap_title", title)
                putExtra("mindmap_content_url", contentUrl)
                putExtra("collection_id", collectionId)
            }
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
