package com.bumptech.glide.load.resource.bitmap;

/**
 * Stand-in for Glide's RoundedCorners: keeps the radius; the stand-in does not round the image.
 */
public class RoundedCorners extends BitmapTransformation {
    private final int roundingRadius;

    public RoundedCorners(int roundingRadius) {
        this.roundingRadius = roundingRadius;
    }

    public int getRoundingRadius() {
        return roundingRadius;
    }
}
