/*
 * Takes a photo for visual search with the legacy android.hardware.Camera API. The surface
 * callbacks own the camera: surfaceCreated opens it, surfaceChanged configures it and starts the
 * preview, and surfaceDestroyed stops and releases it. onPause and onResume only stop and restart
 * the preview, guarded by previewIsRunning. The takePicture button captures a JPEG, which
 * onPictureTaken writes to the public pictures directory and hands to AnalysePictureActivity,
 * launched for a result. A cancelled analysis is logged to analytics as a visual search with no
 * term.
 */
package cdiscount.mobile.activity.search;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountNoActionBarBaseActivity;
import cdiscount.mobile.utils.omniture.OmnitureWrapper;
import cdiscount.mobile.utils.omniture.resolvers.NavigationOmnitureDataResolver;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class TakePictureActivity extends CDiscountNoActionBarBaseActivity implements SurfaceHolder.Callback, Camera.ShutterCallback, Camera.PictureCallback {
	private Camera mCamera;
	/**
	 * Keeps startPreview and stopPreview from being called twice in a row on the camera.
	 */
	private boolean previewIsRunning;
	private SurfaceView mPreview;
	/**
	 * Request code for the analysis screen. onActivityResult checks only the result code, not this
	 * value.
	 */
	private static final int RESULT_VISUAL_SEARCH = 1;

	/**
	 * Becomes true once surfaceChanged has configured the camera and is cleared while a capture is
	 * in progress, so takePicture ignores taps before setup and during a shot.
	 */
	private boolean safeToTakePicture = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_take_picture);
		
		mPreview = (SurfaceView) findViewById(R.id.preview);
		mPreview.getHolder().addCallback(this);
		// Push-buffer surfaces were required for camera preview on older API levels; newer levels
		// set the type automatically.
		mPreview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}


	@Override
	protected void onPause() {
		myStopPreview();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Before the surface exists, mCamera is null and the guard makes this a no-op;
		// surfaceChanged then starts the preview instead.
		myStartPreview();
		super.onResume();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		try {
			mCamera.setPreviewDisplay(mPreview.getHolder());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Get existing (default) camera parameters
		Camera.Parameters mCameraParameters = mCamera.getParameters();

		List<Camera.Size> mSupportedPicturesSize = mCameraParameters.getSupportedPreviewSizes();

		// Use the first supported preview size
		Camera.Size mPictureSize = mSupportedPicturesSize.get(0);

		mCameraParameters.setPreviewSize(mPictureSize.width, mPictureSize.height);

		// setRotation turns the saved JPEG by 90 degrees and setDisplayOrientation turns the
		// on-screen preview. Together they assume a portrait screen.
		mCameraParameters.setRotation(90);

		// Continuous-picture focus exists from API 14 and is set only when the device lists it as
		// supported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& mCameraParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			mCameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}

		mCamera.setParameters(mCameraParameters);
		mCamera.setDisplayOrientation(90);

		// start camera preview
		myStartPreview();

		safeToTakePicture = true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Camera.open() with no argument opens the first back-facing camera.
		mCamera = Camera.open();

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		myStopPreview();
		// Releasing frees the camera for other apps, and nulling it makes the preview helpers skip
		// it.
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}

	// connected with onResume
	private void myStartPreview() {
		if (!previewIsRunning && (mCamera != null)) {
			mCamera.startPreview();
			previewIsRunning = true;
		}
	}

	// connected with onPause
	private void myStopPreview() {
		if (previewIsRunning && (mCamera != null)) {
			mCamera.stopPreview();
			previewIsRunning = false;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled analysis is recorded as a failed visual search with an empty term, and the
		// "Search" page is tracked.
		if(resultCode == RESULT_CANCELED){
			NavigationOmnitureDataResolver.getInstance().searchVisual(false,"");
			OmnitureWrapper.trackPage("Search", NavigationOmnitureDataResolver.getInstance().getData(), getApplicationContext());
		}
	}

	public void takePicture(View v) {
		if (safeToTakePicture) {
			// Passes a shutter callback and a JPEG callback but no raw or postview callback. The
			// flag blocks further captures until onPictureTaken sets it again.
			mCamera.takePicture(this, null, null, this);
			safeToTakePicture = false;
		}
	}
	
	@Override
	public void onShutter() {

	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// The camera stops its preview after a capture, so it is restarted here while
		// previewIsRunning stays true.
		camera.startPreview();
		safeToTakePicture = true;
		File photoFile = null;
		try {
			photoFile = createImageFile();

			// if the File was successfully created
			if (photoFile != null) {
				FileUtils.writeByteArrayToFile(photoFile, data);
			}

		} catch (IOException ex) {
			// Error occurred while creating the File
			ex.printStackTrace();
			// If the file can't be created or written, no analysis screen is started.
			return;
		}

		// The file is handed over through a static field, not the intent.
		AnalysePictureActivity.imageTempFileFull = photoFile;

		Intent analysePictureIntent = new Intent(this, AnalysePictureActivity.class);
		// Launched for a result so that a cancelled analysis reaches onActivityResult.
		startActivityForResult(analysePictureIntent, RESULT_VISUAL_SEARCH);
	}

	private File createImageFile() throws IOException {
		// Create an image file name
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

		// The file name is fixed, so each capture overwrites the previous image.
		String imageFileName = "image_full_size.jpg";

		File image = new File(storageDir + File.separator + imageFileName);
		image.createNewFile();
		return image;
	}

}
