package com.bumptech.glide.request;

/**
 * Stand-in for Glide's BaseRequestOptions: placeholder and error drawables and the centre-crop
 * scale.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> {
    protected int placeholderId;
    protected android.graphics.drawable.Drawable placeholderDrawable;
    protected int errorId;
    protected boolean centerCrop;
    protected boolean circleCrop;

    public T placeholder(int resourceId) {
        placeholderId = resourceId;
        return (T) this;
    }

    public T placeholder(android.graphics.drawable.Drawable drawable) {
        placeholderDrawable = drawable;
        return (T) this;
    }

    public T error(int resourceId) {
        errorId = resourceId;
        return (T) this;
    }

    public T centerCrop() {
        centerCrop = true;
        return (T) this;
    }

    /** The stand-in caches nothing; the strategy is accepted and ignored. */
    public T diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (T) this;
    }

    /** Shows the image cropped to a circle. */
    public T circleCrop() {
        circleCrop = true;
        return (T) this;
    }

    /** Centre-crop is applied; other transformations (rounded corners) are not drawn. */
    @SafeVarargs
    public final T transform(com.bumptech.glide.load.Transformation<android.graphics.Bitmap>... transformations) {
        for (com.bumptech.glide.load.Transformation<android.graphics.Bitmap> t : transformations) {
            if (t instanceof com.bumptech.glide.load.resource.bitmap.CenterCrop) centerCrop = true;
        }
        return (T) this;
    }

    public T apply(BaseRequestOptions<?> other) {
        if (other.placeholderId != 0) placeholderId = other.placeholderId;
        if (other.placeholderDrawable != null) placeholderDrawable = other.placeholderDrawable;
        if (other.errorId != 0) errorId = other.errorId;
        centerCrop |= other.centerCrop;
        circleCrop |= other.circleCrop;
        return (T) this;
    }
}
