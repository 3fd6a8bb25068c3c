// Stand-in for com.google.android.gms.vision.Detector of Google Play services Vision, whose
// detectors run in a Google Play services module that only a device with Google Play services has
// (and the served play-services-vision 19.0.0 needs play-services-basement 17, which clashes with
// the basement 8.4.0 of play-services-analytics 8.4.0). The camera source hands it each frame
// (receiveFrame); the subclass reads the frame (detect) and the items found go to the processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

/**
 * A detector of items of type T; its results go to the processor set on it.
 * @param <T> the type of item detected
 */
public abstract class Detector<T> {

    private Processor<T> mProcessor;

    /**
     * Told of the items detected.
     * @param <T> the type of item detected
     */
    public interface Processor<T> {

        /**
         * Called when the detector is released.
         */
        void release();

        /**
         * @param detections the items detected in one frame
         */
        void receiveDetections(Detections<T> detections);
    }

    /**
     * The items detected in one frame.
     * @param <T> the type of item detected
     */
    public static class Detections<T> {

        private final SparseArray<T> mItems;

        /**
         * @param items the items, by id
         */
        public Detections(SparseArray<T> items) {
            mItems = items;
        }

        /**
         * @return the items, by id
         */
        public SparseArray<T> getDetectedItems() {
            return mItems;
        }
    }

    /**
     * @param processor told of the items detected
     */
    public void setProcessor(Processor<T> processor) {
        mProcessor = processor;
    }

    /**
     * @return true: the stand-in detector is always ready
     */
    public boolean isOperational() {
        return true;
    }

    /**
     * Reads the items in a frame.
     * @param frame the image
     * @return the items found, by id
     */
    public abstract SparseArray<T> detect(Frame frame);

    /**
     * Reads a frame and hands the items found to the processor.
     * @param frame the image from the camera
     */
    public void receiveFrame(Frame frame) {
        SparseArray<T> items = detect(frame);
        if (mProcessor != null) {
            mProcessor.receiveDetections(new Detections<>(items));
        }
    }

    /**
     * Releases the detector and its processor.
     */
    public void release() {
        if (mProcessor != null) {
            mProcessor.release();
            mProcessor = null;
        }
    }
}
