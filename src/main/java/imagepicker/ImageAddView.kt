package imagepicker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import cn.pelrodor.ai.account.impl.login.verifycode.ClickDispatcher
import cn.pelrodor.ai.account.impl.login.verifycode.ClickDispatcher2
import cn.pelrodor.ai.common.util.R
import java.io.File

/**
 * One picked image: an add tile that opens the camera/gallery sheet, then a preview with a delete
 * button. onImageChanged hears (file, bitmap) when an image is picked and (null, null) when it is
 * removed.
 */
class ImageAddView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    var container: View? = null
    var addIcon: View? = null
    var previewImage: ImageView? = null
    var deleteButton: View? = null

    var initialPaddingStart = 0
    var initialPaddingTop = 0
    var initialPaddingEnd = 0
    var initialPaddingBottom = 0

    var onImageChanged: ((Any?, Any?) -> Unit)? = null

    /**
     * Gives the view group the picker sheet is shown in.
     */
    var groupProvider: (() -> Any?)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.component_add_image, this, true)
        container = findViewById(R.id.ll_add)
        addIcon = findViewById(R.id.iv_icon)
        previewImage = findViewById(R.id.iv_preview)
        deleteButton = findViewById(R.id.iv_delete)
        container?.let {
            initialPaddingStart = it.paddingStart
            initialPaddingTop = it.paddingTop
            initialPaddingEnd = it.paddingEnd
            initialPaddingBottom = it.paddingBottom
        }
        container?.setOnClickListener(ClickDispatcher2(this, 15))
        deleteButton?.setOnClickListener(ClickDispatcher(this, 16))
    }

    fun applyPadding(start: Int, top: Int, end: Int, bottom: Int) {
        container?.setPaddingRelative(start, top, end, bottom)
    }

    /**
     * A dashed border around the add tile.
     */
    fun setBorderStyle(strokeWidth: Int, color: Int, dashWidth: Int, dashGap: Int) {
        container?.background = GradientDrawable().apply {
            setStroke(strokeWidth, color, dashWidth.toFloat(), dashGap.toFloat())
            cornerRadius = strokeWidth * 2f
        }
    }

    fun setRootViewForBottomDialog(provider: () -> ViewGroup?) {
        groupProvider = provider
    }

    /**
     * Shows the picked image and reports it.
     */
    fun setImage(bitmap: Bitmap, path: String) {
        addIcon?.visibility = View.GONE
        previewImage?.visibility = View.VISIBLE
        previewImage?.setImageBitmap(bitmap)
        deleteButton?.visibility = View.VISIBLE
        applyPadding(0, 0, 0, 0)
        onImageChanged?.invoke(File(path), bitmap)
    }
}
