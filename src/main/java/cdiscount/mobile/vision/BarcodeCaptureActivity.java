/*
 * Runs a barcode scan: it shows the back camera preview and, on the first barcode the detector
 * reads, returns that barcode and finishes. The camera source is built only once camera permission
 * is held, either in onCreate or after the permission answer. The preview starts only when both
 * the source and the preview surface exist, and since lifecycle and surface callbacks can come in
 * either order, each of them tries to start it. Detections arrive off the UI thread and are passed
 * to the UI thread. A flag keeps the result to a single barcode.
 */
package cdiscount.mobile.vision;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountNoActionBarBaseActivity;
import cdiscount.mobile.utils.Log;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

/**
 * Barcode scan of the search: shows the camera preview and returns the first barcode read, as
 * the "Barcode" extra with the result CommonStatusCodes.SUCCESS. Without camera permission or a
 * working camera it closes with no result.
 */
public class BarcodeCaptureActivity extends CDiscountNoActionBarBaseActivity implements SurfaceHolder.Callback {

    private static final String TAG = BarcodeCaptureActivity.class.getSimpleName();

    /**
     * Extra holding the barcode read.
     */
    public static final String BARCODE_OBJECT = "Barcode";

    /**
     * Request code that lets onRequestPermissionsResult tell this camera request apart from
     * requests passed on to the superclass.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;

    private SurfaceView mSurfaceView;
    private CameraSource mCameraSource;
    /**
     * Set between surfaceCreated and surfaceDestroyed; CameraSource.start needs a live surface
     * holder.
     */
    private boolean mSurfaceAvailable = false;
    /**
     * Set by the first barcode read, so that later detections are ignored.
     */
    private boolean mBarcodeFound = false;

    // region Life cycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_capture);

        mSurfaceView = (SurfaceView) findViewById(R.id.barcode_capture_sv_preview);
        // The callback is registered before the camera source exists, so a surface created early
        // only sets the flag, and the later start picks it up.
        mSurfaceView.getHolder().addCallback(this);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            createCameraSource();
        } else {
            // Without permission no source is built here, so onResume's start call does nothing
            // until the answer arrives.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RC_HANDLE_CAMERA_PERM);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also restarts the preview after onPause stopped it; does nothing while the source or
        // surface is missing.
        startCameraSource();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCameraSource != null) {
            mCameraSource.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCameraSource != null) {
            // Release frees the camera and detector; clearing the field keeps any later start
            // attempt from using a released source.
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result array counts as a refusal, like a denied permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createCameraSource();
            // onResume and surfaceCreated may already have run with no source, so the start is
            // retried here.
            startCameraSource();
        } else {
            Log.w(TAG, "Camera permission refused");
            finish();
        }
    }

    // endregion

    // region Camera

    private void createCameraSource() {
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(getApplicationContext()).build();
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                SparseArray<Barcode> barcodes = detections.getDetectedItems();
                if (barcodes.size() > 0) {
                    // Only the item at index 0 is used, even when several barcodes are seen in one
                    // frame.
                    onBarcodeDetected(barcodes.valueAt(0));
                }
            }
        });

        // The source is still built when the detector isn't ready, so the preview shows while
        // nothing is read yet.
        if (!barcodeDetector.isOperational()) {
            // The detector downloads its parts on first use; until then nothing is read.
            Log.w(TAG, "Barcode detector not operational yet");
        }

        mCameraSource = new CameraSource.Builder(getApplicationContext(), barcodeDetector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setAutoFocusEnabled(true)
                .build();
    }

    /**
     * Starts the preview once both the camera source and the surface exist.
     */
    private void startCameraSource() {
        // Whichever of onResume, surfaceCreated or the permission answer comes last is the call
        // that actually starts the preview.
        if (mCameraSource == null || !mSurfaceAvailable) {
            return;
        }
        try {
            mCameraSource.start(mSurfaceView.getHolder());
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Unable to start the camera: " + e.getMessage());
            // Clearing the source makes later onResume or surfaceCreated calls skip the start, and
            // onDestroy skips a second release.
            mCameraSource.release();
            mCameraSource = null;
            Toast.makeText(this, R.string.barcode_capture_unavailable, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Called on the detector's thread: the result is returned on the UI thread.
     */
    private void onBarcodeDetected(final Barcode barcode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Frames keep being detected until the activity is gone, so several runnables can
                // be queued; only the first sets a result.
                if (mBarcodeFound || isFinishing()) {
                    return;
                }
                mBarcodeFound = true;
                Intent data = new Intent();
                data.putExtra(BARCODE_OBJECT, barcode);
                // The result is set before finish so that the caller receives it.
                setResult(CommonStatusCodes.SUCCESS, data);
                finish();
            }
        });
    }

    // endregion

    // region SurfaceHolder.Callback

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceAvailable = true;
        startCameraSource();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first so no start is tried on a destroyed surface until surfaceCreated runs
        // again.
        mSurfaceAvailable = false;
        if (mCameraSource != null) {
            mCameraSource.stop();
        }
    }

    // endregion
}
