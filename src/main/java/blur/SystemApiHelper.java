/*
 * Static wrappers for window, insets, image reader, telephony signal and service-binding calls,
 * each forwarding its arguments to a single platform method.
 */
package blur;

import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.media.ImageReader;
import android.telephony.CellSignalStrengthLte;
import android.telephony.SignalStrength;
import android.view.Window;
import android.view.WindowInsets;

import android.content.ServiceConnection;

import java.util.List;
import java.util.concurrent.Executor;

public final class SystemApiHelper {

    public static void doNothing() { }

    public static void enforceNavigationBarContrast(
            Window window
    ) {
        window.setNavigationBarContrastEnforced(true);
    }

    public static void setTappableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    public static ImageReader createImageReader(
            int width,
            int height
    ) {
        // Two is the most images this reader can have acquired at the same time.
        return ImageReader.newInstance(
                width, height,
                // PixelFormat.RGBA_8888
                1,
                2,
                768L
        );
    }

    public static List<CellSignalStrengthLte> getLteSignalStrengths(
            SignalStrength signalStrength
    ) {
        // Only the LTE entries among the signal's cell strengths are returned.
        return signalStrength.getCellSignalStrengths(
                CellSignalStrengthLte.class
        );
    }


    /*********************
     * Connection helper *
     *********************/

    public static boolean bindServiceWithExecutor(
            Context context,
            Intent service,
            Executor executor,
            ServiceConnection callback
    ) {
        // The connection callbacks run on the given executor, and the result is true when the
        // system is bringing the service up.
        return context.bindService(
                service,
                4225,
                executor, callback
        );
    }

}
