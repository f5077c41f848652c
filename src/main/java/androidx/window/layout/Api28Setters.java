/*
 * Two static setters pass a caller-chosen value straight through: a cutout mode onto window layout
 * params and a spot shadow color onto a view.
 */
package androidx.window.layout;

import android.view.View;
import android.view.WindowManager;

public final class Api28Setters {

    public static void setCutoutMode(WindowManager.LayoutParams layoutParams, int mode) {
        layoutParams.layoutInDisplayCutoutMode = mode;
    }

    /**
     * Takes the color before the view, the reverse of the target-first order used by the other
     * setter.
     */
    public static void setSpotShadowColor(int color, View view) {
        view.setOutlineSpotShadowColor(color);
    }
}
