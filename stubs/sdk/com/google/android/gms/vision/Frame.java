// Stand-in for com.google.android.gms.vision.Frame of Google Play services Vision (see the stand-in
// Detector): one camera image, as the camera gives it (NV21: a luminance plane, then colour).
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

/**
 * One image handed to a detector.
 */
public class Frame {

    private ByteBuffer mData;
    private final Metadata mMetadata = new Metadata();

    private Frame() {
    }

    /**
     * @return the luminance plane, a byte a pixel, row by row
     */
    public ByteBuffer getGrayscaleImageData() {
        return mData;
    }

    /**
     * @return the size of the image
     */
    public Metadata getMetadata() {
        return mMetadata;
    }

    /**
     * The size of a frame.
     */
    public static class Metadata {

        private int mWidth;
        private int mHeight;

        /**
         * @return the width in pixels
         */
        public int getWidth() {
            return mWidth;
        }

        /**
         * @return the height in pixels
         */
        public int getHeight() {
            return mHeight;
        }
    }

    /**
     * Builds a frame.
     */
    public static class Builder {

        private final Frame mFrame = new Frame();

        /**
         * @param data the image bytes, luminance plane first (NV21 or YV12)
         * @param width width in pixels
         * @param height height in pixels
         * @param format the android.graphics.ImageFormat of the data
         * @return this builder
         */
        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            mFrame.mData = data;
            mFrame.mMetadata.mWidth = width;
            mFrame.mMetadata.mHeight = height;
            return this;
        }

        /**
         * @return the frame
         */
        public Frame build() {
            return mFrame;
        }
    }
}
