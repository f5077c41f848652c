/*
 * Immutable value holding width, height, rotation in degrees and pixel aspect ratio, with
 * field-by-field equality, a hash over the same fields and a Bundle form keyed by the strings "0"
 * to "3".
 */
package app.runnables;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

public final class VideoSpec implements Bundleable {

    // Fields

    public final float pixelAspectRatio;
    public final int height;
    public final int width;

    public final int rotationDegrees;
    // Constructor

    public VideoSpec(final int width, final int height, final int rotationDegrees, final float pixelAspectRatio) {
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
        this.pixelAspectRatio = pixelAspectRatio;
    }

    // Contract

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof VideoSpec) {
            final VideoSpec videoSpec = (VideoSpec)obj;

            return this.width == videoSpec.width &&
                    this.height == videoSpec.height &&
                    this.rotationDegrees == videoSpec.rotationDegrees &&
                    this.pixelAspectRatio == videoSpec.pixelAspectRatio;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the four fields in base 31, starting from width plus 217; for a 0x0 spec with
        // rotation 0 the integer part is 217*31*31*31 = 6464647, and the ratio's raw float bits
        // are added to it.
        return ((((this.width + 217) * 31 + this.height) * 31 + this.rotationDegrees) * 31) + Float.floatToRawIntBits(this.pixelAspectRatio);
    }

    @Override
    public final Bundle toBundle() {
        final Bundle bundle = new Bundle();
        // Integer.toString(n, 36) turns 0..3 into the keys "0".."3", so any code reading this
        // Bundle must use the same strings.
        bundle.putInt(Integer.toString(0, 36), this.width);
        bundle.putInt(Integer.toString(1, 36), this.height);
        bundle.putInt(Integer.toString(2, 36), this.rotationDegrees);
        bundle.putFloat(Integer.toString(3, 36), this.pixelAspectRatio);
        return bundle;
    }
}
