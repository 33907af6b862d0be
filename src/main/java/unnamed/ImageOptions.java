package unnamed;

import android.graphics.drawable.Drawable;

/**
 * How ImageLoader shows one image: the drawable while loading and on failure, a target size,
 * scaling and rotation. PicassoImageLoader applies the fields set here.
 */
public class ImageOptions {

    public boolean centerCrop;
    public boolean centerInside;
    public int placeholderResId;
    public Drawable placeholderDrawable;
    public int errorResId;
    public Drawable errorDrawable;
    public int resizeWidth;
    public int resizeHeight;
    public float rotation;
    public float rotationPivotX;
    public float rotationPivotY;

    /**
     * Callers name the same three settings in several ways: loading (placeholder) image, error
     * (failure) image and size. Every spelling sets the same field.
     */
    public static class Builder {

        private final ImageOptions options = new ImageOptions();

        public Builder loading(int resId) {
            options.placeholderResId = resId;
            return this;
        }

        public Builder setLoadingResId(int resId) {
            return loading(resId);
        }

        public Builder setLoadingRes(int resId) {
            return loading(resId);
        }

        public Builder setLoadingImage(int resId) {
            return loading(resId);
        }

        public Builder loadingImage(int resId) {
            return loading(resId);
        }

        public Builder showLoading(int resId) {
            return loading(resId);
        }

        public Builder showStubImage(int resId) {
            return loading(resId);
        }

        public Builder placeholder(int resId) {
            return loading(resId);
        }

        public Builder setPlaceholder(int resId) {
            return loading(resId);
        }

        public Builder setDefaultImage(int resId) {
            return loading(resId);
        }

        public Builder error(int resId) {
            options.errorResId = resId;
            return this;
        }

        public Builder setFailureResId(int resId) {
            return error(resId);
        }

        public Builder setErrorRes(int resId) {
            return error(resId);
        }

        public Builder setErrorImage(int resId) {
            return error(resId);
        }

        public Builder errorImage(int resId) {
            return error(resId);
        }

        public Builder setError(int resId) {
            return error(resId);
        }

        public Builder showErrorImage(int resId) {
            return error(resId);
        }

        public Builder showFailure(int resId) {
            return error(resId);
        }

        public Builder setFailImage(int resId) {
            return error(resId);
        }

        /** Shown when the image cannot be had, as for a failed load. */
        public Builder setEmptyImage(int resId) {
            return error(resId);
        }

        public Builder size(int width, int height) {
            options.resizeWidth = width;
            options.resizeHeight = height;
            return this;
        }

        public Builder setSize(int width, int height) {
            return size(width, height);
        }

        public ImageOptions build() {
            return options;
        }
    }

    /** The builder under the name some screens use. */
    public static class DisplayOptionsBuilder extends Builder {
    }
}
