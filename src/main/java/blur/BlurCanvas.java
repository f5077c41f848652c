package blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Special canvas implementation that can be safely used as a drawn content for blurring,
 * but not as an on-screen canvas.
 * <p>
 * {@link BlurFacadeImpl#draw(Canvas)} skips drawing when it is given an instance of this class.
 */
public final class BlurCanvas extends Canvas {

	/**
	 * Its type alone makes BlurFacadeImpl.draw skip drawing into it.
	 */
	public BlurCanvas(Bitmap bitmap) {
		super(bitmap);
	}
}
