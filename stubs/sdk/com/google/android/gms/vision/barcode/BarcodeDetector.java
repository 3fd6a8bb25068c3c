// Stand-in for com.google.android.gms.vision.barcode.BarcodeDetector of Google Play services Vision
// (its decoder is a Google Play services module, absent here; see the stand-in Detector): it hands
// each frame's luminance plane to the ZXing decoder (com.google.zxing:core).
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

/**
 * Detector of barcodes.
 */
public class BarcodeDetector extends Detector<Barcode> {

    /** ZXing formats in the order of the bits of the Vision format values (CODE_128 = 1 … AZTEC = 4096). */
    private static final BarcodeFormat[] FORMATS = {BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93, BarcodeFormat.CODABAR, BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8, BarcodeFormat.ITF, BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.PDF_417, BarcodeFormat.AZTEC};

    private final MultiFormatReader mReader = new MultiFormatReader();

    private BarcodeDetector() {
        mReader.setHints(Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
    }

    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> barcodes = new SparseArray<>();
        int width = frame.getMetadata().getWidth();
        int height = frame.getMetadata().getHeight();
        // The camera's NV21 frame starts with its luminance plane, which is all ZXing reads.
        byte[] pixels = frame.getGrayscaleImageData().array();
        try {
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(pixels, width, height, 0, 0, width, height, false))));
            int format = 0;
            for (int i = 0; i < FORMATS.length; i++) {
                if (FORMATS[i] == result.getBarcodeFormat()) {
                    format = 1 << i;
                }
            }
            barcodes.put(0, new Barcode(format, result.getText(), result.getText()));
        } catch (ReaderException e) {
            // no barcode in this frame
        } finally {
            mReader.reset();
        }
        return barcodes;
    }

    /**
     * Builds a barcode detector.
     */
    public static class Builder {

        /**
         * @param context any context
         */
        public Builder(Context context) {
        }

        /**
         * @return a new detector
         */
        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
