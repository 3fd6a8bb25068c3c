/*
 * Runs a visual product search on the photo held in the static imageTempFileFull. When the window
 * first gains focus, a background thread reads and deletes that file and notes its EXIF rotation.
 * It scales the picture to the background view and re-encodes it as a lighter JPEG, which it shows
 * and uploads to the CamFind service. The returned token is polled every 500 ms, with partial
 * names shown word by word. "skipped" or "timeout" ends the activity with RESULT_CANCELED, while
 * "completed" opens SearchResultsActivity with the recognised name.
 */
package cdiscount.mobile.activity.search;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountNoActionBarBaseActivity;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.models.Services.CamFind.Response.CamFindImageInfosResponse;
import cdiscount.mobile.models.Services.CamFind.Response.CamFindImageUploadResponse;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Services.CamFind.CamFindImageInfosSpiceRequest;
import cdiscount.mobile.network.Services.CamFind.CamFindImageUploadSpiceRequest;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FileUtils;

import retrofit.mime.TypedFile;

public class AnalysePictureActivity extends CDiscountNoActionBarBaseActivity {

    private static final String TAG = AnalysePictureActivity.class.getSimpleName();

    /**
     * Upload copy written to the public pictures directory; it is deleted once the upload succeeds
     * or fails.
     */
    private File imageTempFileLight;
    /**
     * Public and static, so it is the hand-off point for the photo; this class only reads and then
     * deletes it.
     */
    public static File imageTempFileFull;
    /**
     * Null until the background read succeeds; onWindowFocusChanged also checks it before
     * starting.
     */
    private byte[] imageByteArrayFull;
    /**
     * Filled by setPicByteArrayIntoImageView; this scaled, recompressed copy is what gets
     * uploaded.
     */
    private byte[] imageByteArrayLight;
    private boolean fullProcessStarted;
    private ImageView ivBackground;

    /**
     * Names already shown; a repeated name from a later poll is rejected by add and does not
     * redraw.
     */
    private Set hashSetResults = new HashSet();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyse_picture);
        ImageView view = (ImageView) findViewById(R.id.display_iv_thumbnail);
        ivBackground = (ImageView) findViewById(R.id.display_iv_background);

        ImageView ivLoader = (ImageView) findViewById(R.id.display_iv_loader_camfind);
        // Plays the animated loader while the picture is analysed.
        Glide.with(this).load(R.drawable.loader_camfind).asGif().into(ivLoader);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (imageByteArrayFull == null && !fullProcessStarted) {
            // Set before starting so later focus changes never restart; if the read fails, nothing
            // retries.
            fullProcessStarted = true;
            startFullProcess();
        }
    }


    private void startFullProcess() {
        //threaded work
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Runnable convertImageRunnable = new Runnable() {
            @Override
            public void run() {
                AnalysePictureActivity.this.imageByteArrayFull = AnalysePictureActivity.this.getByteArrayFromFile(AnalysePictureActivity.imageTempFileFull);
                if (imageByteArrayFull != null) {
                    // The EXIF angle is read from the file path, so it must come before the
                    // delete.
                    int angle = getAngleToRotate(imageTempFileFull);
                    imageTempFileFull.delete();
                    // This call produces imageByteArrayLight, so it must run before the upload on
                    // the next line uses it.
                    setPicByteArrayIntoImageView(imageByteArrayFull, ivBackground, angle, false);
                    callCamFindImageUploadRequest(AnalysePictureActivity.this.imageByteArrayLight);
                }
            }
        };

        executor.submit(convertImageRunnable);
        executor.shutdown();
    }


    /**
     * Writes the given bytes to a fixed file name, replacing any earlier copy, and uploads it as
     * octet-stream. On success the returned token starts the polling in callCamFindImageGetInfos.
     */
    private void callCamFindImageUploadRequest(byte[] byteArray) {
        CDiscountRequestListener camFindImageRequestListener = new CDiscountRequestListener<CamFindImageUploadResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                super.onRequestFailure(spiceException);
                spiceException.printStackTrace();
                imageTempFileLight.delete();
            }

            @Override
            public void onRequestSuccess(CamFindImageUploadResponse camFindImageResponse) {
                super.onRequestSuccess(camFindImageResponse);
                imageTempFileLight.delete();
                callCamFindImageGetInfos(camFindImageResponse.getToken());
            }
        };

        //Create file to upload
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        String imageFileName = "image_light_size.jpg";
        imageTempFileLight = new File(storageDir + File.separator + imageFileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageTempFileLight);
            fos.write(byteArray);
        } catch (Exception e) {
            e.printStackTrace();
            imageTempFileLight.delete();
            return;
        } finally {
            try {
                assert fos != null;
                fos.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        TypedFile typedFile = new TypedFile("application/octet-stream", imageTempFileLight);
        // Passes the configured CloudSight key plus fixed language and locale arguments.
        CamFindImageUploadSpiceRequest camFindImageUploadSpiceRequest = new CamFindImageUploadSpiceRequest(ConfigHelper.getLibraryCamfindCloudSightKey(), "en", "en_US", typedFile);
        getSpiceManager().execute(camFindImageUploadSpiceRequest, camFindImageUploadSpiceRequest.getCacheKey(),
                -1L, camFindImageRequestListener);
    }

    /**
     * Fetches the analysis state for the token. Any status other than completed, skipped or
     * timeout counts as still in progress and triggers another fetch 500 ms later. No poll count
     * is kept here, so polling stops only on one of those statuses or on a failed request, which
     * is just logged.
     */
    private void callCamFindImageGetInfos(final String token) {
        CDiscountRequestListener camFindImageInfosListener = new CDiscountRequestListener<CamFindImageInfosResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                super.onRequestFailure(spiceException);
                spiceException.printStackTrace();
            }

            @Override
            public void onRequestSuccess(CamFindImageInfosResponse camFindImageInfosResponse) {
                super.onRequestSuccess(camFindImageInfosResponse);
                if (!camFindImageInfosResponse.getStatus().equals("completed")) {
                    if (camFindImageInfosResponse.getStatus().equals("skipped") || camFindImageInfosResponse.getStatus().equals("timeout")) {
                        // Uses the generic message unless the service gave a non-empty reason,
                        // which is formatted into the other string.
                        String reason = getString(R.string.analyse_picture_skipped_default);
                        if (!StringUtils.isNullOrEmpty(camFindImageInfosResponse.getReason())) {
                            reason = getString(R.string.analyse_picture_skipped_with_reason, camFindImageInfosResponse.getReason());
                        }
                        Toast.makeText(AnalysePictureActivity.this, reason, Toast.LENGTH_SHORT).show();
                        Intent returnIntent = new Intent();
                        setResult(RESULT_CANCELED, returnIntent);
                        finish();
                    } else {
                        // An in-progress response may already carry a provisional name, which is
                        // shown as it arrives.
                        String tmpTxtResult = camFindImageInfosResponse.getName();
                        if (!StringUtils.isNullOrEmpty(tmpTxtResult)) {
                            addResultTextOneByOne(tmpTxtResult);
                        }

                        Handler handler = new Handler();
                        // Repeats the same request with the same token after 500 ms.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                callCamFindImageGetInfos(token);
                            }
                        }, 500);
                    }
                } else {
                    addResultTextOneByOne(camFindImageInfosResponse.getName());
                    // On completion the final name is shown and the progress indicator is hidden
                    // before moving on.
                    findViewById(R.id.display_progress).setVisibility(View.INVISIBLE);

                    String searchText = camFindImageInfosResponse.getName();
                    Intent searchIntent = new Intent(AnalysePictureActivity.this, SearchResultsActivity.class);
                    // The recognised name becomes the search text, and the flag marks the search
                    // as visual.
                    searchIntent.putExtra("UrlSchemeSearchText", searchText);
                    searchIntent.putExtra("SuccessVisualSearch", true);
                    // This activity is not finished here, so it stays on the back stack under the
                    // results.
                    startActivity(searchIntent);
                }
            }
        };

        CamFindImageInfosSpiceRequest camFindImageInfosSpiceRequest = new CamFindImageInfosSpiceRequest(ConfigHelper.getLibraryCamfindCloudSightKey(), token);
        getSpiceManager().execute(camFindImageInfosSpiceRequest, camFindImageInfosSpiceRequest.getCacheKey(),
                -1L, camFindImageInfosListener);
    }

    /**
     * Only EXIF rotations of 90, 180 and 270 map to an angle; normal, flipped or missing
     * orientation and read errors all give 0.
     */
    private int getAngleToRotate(File imageTempFileFull) {
        //Rotate before if needed
        int angle = 0;
        try {
            ExifInterface ei = new ExifInterface(imageTempFileFull.getPath());
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                angle = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                angle = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                angle = 270;
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return angle;
    }

    /**
     * A name not seen before replaces the shown words: the container is cleared, the name
     * upper-cased with the app locale and split on spaces, with one TextView per word. For
     * example, "red shoe" becomes "RED" and "SHOE".
     */
    private void addResultTextOneByOne(String newTxtResult) {
        //Fill the set
        if (hashSetResults.add(newTxtResult)) {
            //Add the result
            LinearLayout llResults = (LinearLayout) findViewById(R.id.display_ll_results);
            if (llResults != null)
                llResults.removeAllViews();
            //Put to uppercase as it is the common display
            newTxtResult = newTxtResult.toUpperCase(CDiscountUtils.getLocale());
            String[] arrWords = newTxtResult.split(" ");
            for (String word : arrWords) {
                TextView tvWord = new TextView(this);
                tvWord.setText(word);
                tvWord.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, getResources().getDisplayMetrics()));
                ((LinearLayout)findViewById(R.id.display_ll_results)).addView(tvWord);
            }
        }
    }

    /**
     * Decodes in two passes: the first reads only the size, and the second decodes with a sample
     * size from integer division. For example, a 4000x3000 photo in a 1080x1920 view gives
     * max(4000/1080=3, 3000/1920=1) = 3. The result is recompressed into imageByteArrayLight, so
     * the upload size follows the view size.
     */
    private Bitmap setPicByteArrayIntoImageView(byte[] picByteArray, final ImageView imageView, int angleToRotate, boolean withBlur) {
        // Get the dimensions of the View
        int targetW = imageView.getWidth();
        int targetH = imageView.getHeight();



        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(picByteArray, 0, picByteArray.length, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;


        // Determine how much to scale down the image
        int scaleFactor = (int) Math.floor(Math.max(photoW / targetW, photoH / targetH));
        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        Bitmap imageTmpBitmap = BitmapFactory.decodeByteArray(picByteArray, 0, picByteArray.length, bmOptions);

        //Create a smaller byte array
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 70 JPEG; these bytes are both displayed and uploaded.
        imageTmpBitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        imageByteArrayLight = stream.toByteArray();


        //Create a bmOptions to decode the light byteArray
        BitmapFactory.Options bmOptions2 = new BitmapFactory.Options();
        //decode
        imageTmpBitmap = BitmapFactory.decodeByteArray(imageByteArrayLight, 0, imageByteArrayLight.length, bmOptions2);


        //ROTATE BITMAP
        final Bitmap rotatedBitmap;
        Matrix mat = new Matrix();
        mat.postRotate(angleToRotate);
        // Rotates only for a non-zero angle; otherwise the decoded bitmap is shown as is.
        if (angleToRotate != 0) {
            rotatedBitmap = Bitmap.createBitmap(imageTmpBitmap, 0, 0, imageTmpBitmap.getWidth(), imageTmpBitmap.getHeight(), mat, true);
        } else {
            rotatedBitmap = imageTmpBitmap;
        }

        // The caller runs on the executor thread, so the view must be updated on the UI thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(rotatedBitmap);
                if (withBlur) {
                    // Fixed 20% opacity, held after the zero-length animation; the one call here
                    // passes false.
                    AlphaAnimation alpha = new AlphaAnimation(0.2F, 0.2F);
                    alpha.setDuration(0); // Make animation instant
                    alpha.setFillAfter(true); // Tell it to persist after the animation ends
                    AnalysePictureActivity.this.findViewById(R.id.display_iv_background).startAnimation(alpha);
                }
            }
        });
        // Returns the unrotated bitmap; the caller ignores the return value.
        return imageTmpBitmap;
    }

    /**
     * Returns null on any read error, including a null file, which stops startFullProcess before
     * decoding.
     */
    private byte[] getByteArrayFromFile(File imageFile) {
        byte[] byteArray = null;
        try {
            byteArray = FileUtils.readFileToByteArray(imageFile);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArray;
    }
}
