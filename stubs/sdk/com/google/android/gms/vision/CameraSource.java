// Stand-in for com.google.android.gms.vision.CameraSource of Google Play services Vision (see the
// stand-in Detector for why): it shows the preview of the chosen camera on a surface through the
// platform camera API, and fails with an IOException where the device has no such camera. Each
// preview frame goes to the detector.
package com.google.android.gms.vision;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Runs a camera preview for a detector.
 */
public class CameraSource {

    /** The camera on the back of the device. */
    public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;

    private final Detector<?> mDetector;
    private final int mFacing;
    private final boolean mAutoFocus;
    private Camera mCamera;

    private CameraSource(Detector<?> detector, int facing, boolean autoFocus) {
        mDetector = detector;
        mFacing = facing;
        mAutoFocus = autoFocus;
    }

    /**
     * Opens the camera and shows its preview on the surface.
     * @param holder the surface of the preview
     * @return this source
     * @throws IOException when the device has no camera facing that way, or the preview fails
     */
    @SuppressWarnings("deprecation")
    public CameraSource start(SurfaceHolder holder) throws IOException {
        if (mCamera != null) {
            return this;
        }
        int cameraId = -1;
        final Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras() && cameraId < 0; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == mFacing) {
                cameraId = i;
            }
        }
        if (cameraId < 0) {
            throw new IOException("No camera facing " + mFacing);
        }
        mCamera = Camera.open(cameraId);
        if (mAutoFocus) {
            final Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
        }
        mCamera.setPreviewDisplay(holder);
        // The preview size is not changed while the camera runs, so it is read once.
        final Camera.Size size = mCamera.getParameters().getPreviewSize();
        mCamera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                mDetector.receiveFrame(new Frame.Builder()
                        .setImageData(ByteBuffer.wrap(data), size.width, size.height, ImageFormat.NV21).build());
            }
        });
        mCamera.startPreview();
        return this;
    }

    /**
     * Stops the preview and frees the camera.
     */
    @SuppressWarnings("deprecation")
    public void stop() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Stops the camera and releases the detector.
     */
    public void release() {
        stop();
        mDetector.release();
    }

    /**
     * Builds a camera source.
     */
    public static class Builder {

        private final Detector<?> mDetector;
        private int mFacing = CAMERA_FACING_BACK;
        private boolean mAutoFocus;

        /**
         * @param context any context
         * @param detector the detector the frames are for
         */
        public Builder(Context context, Detector<?> detector) {
            mDetector = detector;
        }

        /**
         * @param facing which camera
         * @return this builder
         */
        public Builder setFacing(int facing) {
            mFacing = facing;
            return this;
        }

        /**
         * @param autoFocusEnabled true for continuous focus
         * @return this builder
         */
        public Builder setAutoFocusEnabled(boolean autoFocusEnabled) {
            mAutoFocus = autoFocusEnabled;
            return this;
        }

        /**
         * @return the camera source
         */
        public CameraSource build() {
            return new CameraSource(mDetector, mFacing, mAutoFocus);
        }
    }
}
