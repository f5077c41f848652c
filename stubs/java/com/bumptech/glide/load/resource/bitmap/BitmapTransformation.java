package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

/**
 * Stand-in for Glide's BitmapTransformation: the base of the bitmap transformations.
 */
public abstract class BitmapTransformation implements Transformation<Bitmap> {
}
