/*
 * Static wrappers that each forward to a single Android framework call. They cover signal
 * strength, bitmaps, audio capture, media sessions, insets, shortcuts, render nodes and stream
 * copying.
 */
package platform.compat;

import android.app.Person;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.graphics.RenderNode;
import android.os.Bundle;
import android.os.FileUtils;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.view.WindowInsets;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public final class PlatformHelper {
    public static List getWcdmaSignalStrengths(SignalStrength ss) {
        // Returns only the entries of that class, or an empty list when none are reported.
        return ss.getCellSignalStrengths(CellSignalStrengthWcdma.class);
    }

    public static Bitmap wrapHardwareBuffer(android.hardware.HardwareBuffer hb) {
        // A null colour space lets the platform assume sRGB.
        return Bitmap.wrapHardwareBuffer(hb, null);
    }

    public static android.media.AudioPlaybackCaptureConfiguration.Builder allowMediaUsage(android.media.AudioPlaybackCaptureConfiguration.Builder builder) {
        return builder.addMatchingUsage(1);
    }

    public static android.media.session.MediaSession createMediaSession(Context context, Bundle extras, String tag) {
        // The wrapper takes extras before the tag, but the constructor wants the tag first.
        return new android.media.session.MediaSession(context, tag, extras);
    }

    public static WindowInsets.Builder newInsetsBuilder(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }

    public static List getCdmaSignalStrengths(SignalStrength ss) {
        return ss.getCellSignalStrengths(CellSignalStrengthCdma.class);
    }

    public static void setPersons(ShortcutInfo.Builder builder, Person[] persons) {
        builder.setPersons(persons);
    }

    public static void setSize(RenderNode renderNode, int width, int height) {
        // Left and top are 0, so width and height become the right and bottom edges.
        renderNode.setPosition(0, 0, width, height);
    }

    public static void setSystemInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void copyStream(FileInputStream fileInputStream, OutputStream outputStream) throws IOException {
        FileUtils.copy(fileInputStream, outputStream);
    }
}
