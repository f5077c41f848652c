package com.bumptech.glide.load.resource.bitmap;

/**
 * Stand-in for Glide's CenterCrop: the image is shown centre-cropped.
 */
public class CenterCrop extends BitmapTransformation {
}
