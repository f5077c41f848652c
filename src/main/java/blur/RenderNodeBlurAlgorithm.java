/*
 * Blurs with a GPU render node. blur records the bitmap into the node and attaches a blur render
 * effect, and drawBlurred later draws that node, so the blur is applied only when a hardware
 * canvas draws it. A software canvas falls back to a lazily built RenderScript blur of the bitmap
 * itself. blur must run before drawBlurred, since it fills the node and stores the radius the
 * fallback uses, and context must be set before any software draw.
 */
package blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RecordingCanvas;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;


public final class RenderNodeBlurAlgorithm implements BlurAlgorithm {
	public final RenderNode renderNode = PlatformHelper.createRenderNode();
	public RenderScriptBlurAlgorithm renderScriptBlur;

	public Context context;

	public float blurRadius = 1f;
	public int cachedWidth, cachedHeight;

	@Override
	public Bitmap.Config getSupportedBitmapConfig() {
		return Bitmap.Config.ARGB_8888;
	}

	@Override
	public void drawBlurred(Canvas out, Bitmap bitmap) {
		if (out.isHardwareAccelerated()) {
			out.drawRenderNode(renderNode);
			return;
		} else {
			// software canvas: fall back to RenderScript
			if (renderScriptBlur == null) {
				renderScriptBlur = new RenderScriptBlurAlgorithm(context);
			}
			// The fallback blurs the bitmap in place, so the caller's bitmap is altered.
			renderScriptBlur.blur(bitmap, blurRadius);
			out.drawBitmap(bitmap, 0f, 0f, renderScriptBlur.paint);
			return;
		}
	}

	@Override
	public Bitmap blur(Bitmap bitmap, float blurRadius) {
		this.blurRadius = blurRadius;

		if (bitmap.getHeight() != cachedHeight || bitmap.getWidth() != cachedWidth) {
			cachedHeight = bitmap.getHeight();
			cachedWidth = bitmap.getWidth();
			platform.compat.PlatformHelper.setSize(renderNode, cachedWidth, cachedHeight);
		}

		RecordingCanvas canvas = renderNode.beginRecording();
		canvas.drawBitmap(bitmap, 0f, 0f, null);
		renderNode.endRecording();

		MediaRenderHelper.setRenderNodeEffect(renderNode, RenderEffect.createBlurEffect(
				blurRadius, blurRadius, Shader.TileMode.MIRROR
		));
		return bitmap;
	}

	@Override
	public void destroy() {
		// Release all the resources associated with the render node required for blurring the bitmap
		renderNode.discardDisplayList();
		if (renderScriptBlur != null) {
			renderScriptBlur.destroy();
		}
	}

}
