/*
 * Blurs a bitmap in place with a RenderScript intrinsic blur. blur copies the bitmap into an input
 * allocation, runs the script into an output allocation and copies the result back into the same
 * bitmap, which it returns; drawBlurred then just draws that bitmap with a filtering paint. The
 * output allocation and the cached size persist between calls, and destroy releases the script,
 * the RenderScript context and that allocation.
 */
package blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * A {@link BlurAlgorithm} implementation that uses Renderscript under the hood.
 */
@Deprecated
public final class RenderScriptBlurAlgorithm implements BlurAlgorithm {

	public final RenderScript renderScript;
	public final ScriptIntrinsicBlur blurScript;
	public Allocation outputAllocation;
	public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/**
	 * -1 never matches a real size, so the first blur always allocates the output.
	 */
	public int cachedWidth = -1;
	public int cachedHeight = -1;

	public RenderScriptBlurAlgorithm(Context context) {
		renderScript = RenderScript.create(context);
		blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
	}

	@Override
	public Bitmap.Config getSupportedBitmapConfig() {
		return Bitmap.Config.ARGB_8888;
	}

	@Override
	public void drawBlurred(Canvas out, Bitmap bitmap) {
		out.drawBitmap(bitmap, 0f, 0f, paint);
	}

	@Override
	public Bitmap blur(Bitmap bitmap, float blurRadius) {
		final Allocation tmpIn = Allocation.createFromBitmap(renderScript, bitmap);

		// The output is rebuilt only when the size changes, taking its type from the fresh input
		// allocation.
		if (bitmap.getHeight() != cachedHeight || bitmap.getWidth() != cachedWidth) {
			if (outputAllocation != null) {
				outputAllocation.destroy();
			}
			outputAllocation = Allocation.createTyped(renderScript, tmpIn.getType());
			cachedWidth = bitmap.getWidth();
			cachedHeight = bitmap.getHeight();
		}

		blurScript.setRadius(blurRadius);
		blurScript.setInput(tmpIn);
		blurScript.forEach(outputAllocation);
		outputAllocation.copyTo(bitmap);

		// The input allocation is made anew on every call, so it is freed here each time.
		tmpIn.destroy();
		return bitmap;
	}

	@Override
	public void destroy() {
		blurScript.destroy();
		renderScript.destroy();
		if (outputAllocation != null) {
			outputAllocation.destroy();
		}
	}

}
