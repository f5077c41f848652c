/*
 * Keeps a blurred copy of whatever the root view draws behind a blur view, and paints that copy
 * into the view. resize allocates a small bitmap with its BlurCanvas, sets ready and registers a
 * pre-draw listener. Before each frame, redrawBlur renders the root view into that bitmap, offset
 * and scaled to the blur view's area, and passes it to the blur algorithm. draw then stretches the
 * result back to view size and tints it with the overlay colour. ready is the shared gate: draw
 * and redrawBlur do nothing useful until resize has made a bitmap, and destroy clears it again.
 */
package blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import cn.pelrodor.ai.common.ui.view.blurview.BlurView;

public final class BlurFacadeImpl implements BlurFacade {

	public final BlurAlgorithm blurAlgorithm;
	public final BlurView blurView;
	public final ViewGroup rootView;

	public float blurRadius = 16f;

	public final boolean active;

	public Bitmap bitmap, blurredBitmap;
	public BlurCanvas bitmapCanvas;
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final int[] parentLocation = new int[2], blurViewLocation = new int[2];

	public final int overlayColor;

	public Drawable background;
	public boolean ready;

	public BlurFacadeImpl(
			BlurView blurView,
			ViewGroup rootView,
			int overlayColor,
			BlurAlgorithm blurAlgorithm
	) {
		active = true;
		this.rootView = rootView;
		this.blurView = blurView;
		this.overlayColor = overlayColor;
		this.blurAlgorithm = blurAlgorithm;
		// The render-node algorithm needs a context so that its software-canvas fallback can build
		// a RenderScript blur.
		if (blurAlgorithm instanceof RenderNodeBlurAlgorithm) {
			((RenderNodeBlurAlgorithm) blurAlgorithm).context = blurView.getContext();
		}

		// Before the view is measured both sizes are 0, so resize only registers the listener and
		// marks the view as not drawing, and ready stays false until a later updateSize call
		// brings a real size.
		resize(blurView.getMeasuredWidth(), blurView.getMeasuredHeight());
	}

	/**
	 * Field initialisers run before the constructor body, so this listener already exists when the
	 * constructor's resize registers it; returning true lets the frame go on drawing.
	 */
	public final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
		@Override
		public boolean onPreDraw() {
			redrawBlur();
			return true;
		}
	};

	@Override
	public BlurFacade setBlurAutoUpdate(boolean enabled) {
		// Removing the listener from both observers first means repeated calls never register it
		// twice.
		rootView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
		blurView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
		if (enabled) {
			rootView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
			// A blur view in another window has a separate view tree observer, so it gets the
			// listener there too.
			if (rootView.getWindowId() != blurView.getWindowId()) {
				blurView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
			}
		}
		return this;
	}

	@Override
	public void updateSize() {
		resize(blurView.getMeasuredWidth(), blurView.getMeasuredHeight());
	}


	/**
	 * draw blur
	 */
	@Override
	public boolean draw(Canvas canvas) {
		if (!active || !ready) {
			return true; //Not ready, yet. Let the content be displayed as is.
		}

		// Not blurring itself or other blurView and make sure the view is not drawing itself on the bitmapCanvas.
		if (canvas instanceof BlurCanvas) {
			// redrawBlur draws the root view onto a BlurCanvas, so returning false here keeps the
			// blur view out of its own source image.
			return false;
		}

		// These are bitmap-to-view ratios: a 300x200 view gets a 64x43 bitmap, giving 4.6875
		// horizontally and about 4.65 vertically.
		float scaleFactorV = (float) blurView.getHeight() / bitmap.getHeight();
		float scaleFactorH = (float) blurView.getWidth() / bitmap.getWidth();

		if (blurredBitmap != null) {
			// Both images are scaled to view size. Inside a layer, the source copy is composited
			// with SRC_IN so it only shows where blurredBitmap has pixels, and restoreToCount
			// merges the layer and drops the scale.
			blurredBitmap = Bitmap.createScaledBitmap(
					blurredBitmap, blurView.getWidth(), blurView.getHeight(), true
			);
			Bitmap blurredBmp = Bitmap.createScaledBitmap(
					bitmap, blurView.getWidth(), blurView.getHeight(), true
			);
			Canvas tmpBitmapCanvas = new Canvas(blurredBmp);

			int saved = canvas.saveLayer(0f, 0f, blurView.getWidth(), blurView.getHeight(), null);
			canvas.drawBitmap(blurredBitmap, 0, 0, null);//draw without scale, just canvas
			blurAlgorithm.drawBlurred(tmpBitmapCanvas, bitmap);

			canvas.scale(scaleFactorH, scaleFactorV);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(blurredBmp, 0, 0, paint);
			canvas.restoreToCount(saved);

		} else {
			// The scale stretches the bitmap-sized output of drawBlurred over the whole view;
			// restoring before the overlay keeps the tint unscaled.
			canvas.save();
			canvas.scale(scaleFactorH, scaleFactorV);
			blurAlgorithm.drawBlurred(canvas, bitmap);
			canvas.restore();
		}

		if (overlayColor != Color.TRANSPARENT) {
			canvas.drawColor(overlayColor);
		}
		return true;
	}

	public void resize(int width, int height) {
		// This runs before the size check, so even a zero-size view keeps auto-update on.
		setBlurAutoUpdate(true);

		// the blurred bitmap is rendered at 1/6 of the view size
		float downscaleFactor = 6f;
		float roundedWidth = (float) width;
		float roundedHeight = (float) height;
		int nonRoundedScaledWidth = (int) Math.ceil(roundedWidth / downscaleFactor);
		int nonRoundedScaledHeight = (int) Math.ceil(roundedHeight / downscaleFactor);

		// Any side from 1 to 6 pixels still gives 1, so only a 0 side turns drawing off; in that
		// case ready is left as it was.
		if (nonRoundedScaledWidth == 0 || nonRoundedScaledHeight == 0) {
			blurView.setWillNotDraw(true);
			return;
		} else {
			blurView.setWillNotDraw(false);
		}

		int scaledWidth = (int) Math.ceil(roundedWidth / downscaleFactor);

		// round the width up to a multiple of 64
		int remainder = scaledWidth % 64;
		if (remainder != 0) {
			scaledWidth += (64 - remainder);
		}

		// The height keeps the view's aspect ratio against the padded width: 300x200 gives a width
		// of 50, padded to 64, and then a height of ceil(200 / 4.6875) = 43.
		bitmap = Bitmap.createBitmap(scaledWidth, (int) Math.ceil(roundedHeight / ((float) roundedWidth / scaledWidth)), blurAlgorithm.getSupportedBitmapConfig());
		bitmapCanvas = new BlurCanvas(bitmap);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		// ready is set only after bitmap and bitmapCanvas exist, so draw and redrawBlur never see
		// them unallocated.
		ready = true;
		redrawBlur();
	}

	@Override
	public void destroy() {
		// With ready false, draw shows the content unblurred and redrawBlur returns at once.
		setBlurAutoUpdate(false);
		blurAlgorithm.destroy();
		ready = false;
	}

	public void redrawBlur() {
		if (!active || !ready) {
			return;
		}

		// The last frame is cleared to transparent, or the background is repainted, before the
		// root view is drawn over it.
		if (background == null) {
			bitmap.eraseColor(0);
		} else {
			background.draw(bitmapCanvas);
		}

		bitmapCanvas.save();
		rootView.getLocationOnScreen(parentLocation);
		blurView.getLocationOnScreen(blurViewLocation);
		int offsetX = blurViewLocation[0] - parentLocation[0];
		int offsetY = blurViewLocation[1] - parentLocation[1];

		float scaleFactorV = (float) blurView.getHeight() / bitmap.getHeight();
		float scaleFactorH = (float) blurView.getWidth() / bitmap.getWidth();
		// The translation comes before the scale, so it is in bitmap pixels: a 60-pixel offset at
		// 4.6875 moves by -12.8, which puts the area under the blur view at the bitmap's origin.
		bitmapCanvas.translate(-offsetX / scaleFactorH, -offsetY / scaleFactorV);
		bitmapCanvas.scale(1 / scaleFactorH, 1 / scaleFactorV);
		// Because bitmapCanvas is a BlurCanvas, draw on this facade returns false when it is
		// handed this canvas.
		rootView.draw(bitmapCanvas);
		bitmapCanvas.restore();

		Bitmap blurred = blurAlgorithm.blur(bitmap, blurRadius);
		// If the algorithm returns another bitmap, the canvas is rebuilt so the next redraw paints
		// into it; both algorithms here return their input.
		if (blurred != bitmap) {
			bitmap = blurred;
			bitmapCanvas = new BlurCanvas(bitmap);
		}
	}

}
