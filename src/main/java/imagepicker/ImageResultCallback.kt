package imagepicker

import android.graphics.Bitmap
import app.ui.base.BaseActivity

/**
 * Hands the image picked from the camera/gallery sheet to the ImageAddView that opened it, once.
 */
class ImageResultCallback(private val view: ImageAddView) : (Bitmap, String) -> Unit {
    override fun invoke(bitmap: Bitmap, path: String) {
        (view.context as? BaseActivity)?.removeBitmapCallback(this)
        view.setImage(bitmap, path)
    }
}
