/*
 * Blur backend contract: blur prepares a bitmap, drawBlurred paints the result, and destroy
 * releases resources.
 */
package blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public interface BlurAlgorithm {
	Bitmap blur(Bitmap bitmap, float radius);

	void destroy();

	void drawBlurred(Canvas canvas, Bitmap bitmap);

	Bitmap.Config getSupportedBitmapConfig();
}
