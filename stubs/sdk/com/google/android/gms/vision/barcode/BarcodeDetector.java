// Stand-in for com.google.android.gms.vision.barcode.BarcodeDetector of Google Play services Vision
// (its decoder is a Google Play services module, absent here): see the stand-in Detector.
package com.google.android.gms.vision.barcode;

import android.content.Context;

import com.google.android.gms.vision.Detector;

/**
 * Detector of barcodes.
 */
public class BarcodeDetector extends Detector<Barcode> {

    private BarcodeDetector() {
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
