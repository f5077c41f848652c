/*
 * Shows one infographic image, loaded from a URL in the intent extras, with pinch zoom and
 * one-finger drag. Both gestures post their changes onto a single Matrix that is set as the
 * ImageView's image matrix, so zoom and pan build up in the order events arrive. The scale
 * detector sees every touch event before the drag handling does. The scale field tracks the total
 * zoom so that each pinch step can be clamped.
 */
package cn.pelrodor.ai.notebook.impl.ui.viewer

import android.content.Context
import android.content.Intent
import android.graphics.Matrix
import android.os.Bundle
import android.view.ScaleGestureDetector
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams

import app.ui.base.BaseActivity
import cn.pelrodor.ai.notebook.impl.R
import app.databinding2.InfographicBinding

import com.bumptech.glide.Glide

class InfographicViewerActivity : BaseActivity() {

    private lateinit var binding: InfographicBinding

    private lateinit var scaleDetector: ScaleGestureDetector

    /**
     * Holds the accumulated zoom and pan for the image and is never reset.
     */
    private val matrix = Matrix()

    /**
     * Holds the total zoom factor, kept between 0.5 and 5 by onScale.
     */
    private var scale = 1f
    /**
     * Holds the last pointer position seen during a drag, used to compute each move's offset; this
     * is not the pinch focus.
     */
    private var focusX = 0f
    private var focusY = 0f
    private var dragging = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = InfographicBinding.inflate(layoutInflater)
        setContentView(binding.root)

        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(binding.statusBarSpacer) { v, insets ->
            val sb = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.updateLayoutParams<ViewGroup.LayoutParams> { height = sb.top }
            insets
        }

        binding.infoSubtitle.text = intent.getStringExtra("info_title")
            ?: getString(R.string.nb_infographic_viewer_title)

        binding.btnBack.setOnClickListener { finish() }

        val imageUrl = intent.getStringExtra("info_image_url") ?: ""
        // MATRIX scale type makes imageMatrix control placement, so the image starts drawn at its
        // own size from the top-left.
        binding.infographicImage.scaleType = ImageView.ScaleType.MATRIX
        if (imageUrl.isNotEmpty()) {
            Glide.with(this)
                .load(imageUrl)
                .into(binding.infographicImage)
            }

        scaleDetector = ScaleGestureDetector(this, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // The clamp applies to the running total, and only the step needed to reach it is
                // posted. For example, scale 4 with scaleFactor 1.5 would give 6, which is clamped
                // to 5, so a factor of 1.25 is applied around the pinch focus.
                val newScale = (scale * detector.scaleFactor).coerceIn(0.5f, 5f)
                val factor = newScale / scale
                scale = newScale
                matrix.postScale(factor, factor, detector.focusX, detector.focusY)
                binding.infographicImage.imageMatrix = matrix
                return true
            }
        })

        binding.imageArea.setOnTouchListener { _, event ->
            val handled = scaleDetector.onTouchEvent(event)
            when (event.action) {
                android.view.MotionEvent.ACTION_DOWN -> {
                    focusX = event.x
                    focusY = event.y
                    dragging = true
                    true
                }
                android.view.MotionEvent.ACTION_MOVE -> {
                    if (!dragging) return@setOnTouchListener true
                    // Each move translates by the offset from the previous position. During a
                    // pinch, the first pointer's moves also pan the image.
                    matrix.postTranslate(event.x - focusX, event.y - focusY)
                    binding.infographicImage.imageMatrix = matrix
                    focusX = event.x
                    focusY = event.y
                    true
                }
                android.view.MotionEvent.ACTION_UP,
                android.view.MotionEvent.ACTION_CANCEL -> {
                    // Ends the drag, so later moves are ignored until the next ACTION_DOWN.
                    dragging = false
                    true
                }
                else -> handled
            }
        }
    }

    companion object InfographicViewerLauncher {
        fun start(context: Context, title: String, imageUrl: String, creationId: String) {
            val intent = Intent(context, InfographicViewerActivity::class.java).apply {
                putExtra("info_title", title)
                putExtra("info_image_url", imageUrl)
                putExtra("creation_id", creationId)
            }
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
