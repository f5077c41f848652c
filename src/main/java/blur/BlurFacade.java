/*
 * Contract for drawing a blur into a view, with sizing, cleanup and auto-update.
 */
package blur;

import android.graphics.Canvas;

public interface BlurFacade {

	void updateSize();

	boolean draw(Canvas canvas);

	void destroy();

	BlurFacade setBlurAutoUpdate(boolean enabled);

}
