package androidx.window.layout;

import android.view.View;
import android.view.WindowManager;

public final class a_2 {

    /**
     * The mode is stored unchecked; this field exists only from API 28.
     */
    public static void r(WindowManager.LayoutParams layoutParams, int mode) {
        layoutParams.layoutInDisplayCutoutMode = mode;
    }

    public static void o(int color, View view) {
        view.setOutlineSpotShadowColor(color);
    }
}
