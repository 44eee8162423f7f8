/*
 * Holds one scanned barcode as a plain record of its image, decoded text, scan time and type,
 * filled in together by the four-argument constructor.
 */
package com.taltalia.sdk.barcode.view;

import android.graphics.Bitmap;

public class BarcodeData {

    public Bitmap BarcodeImage;
    public String BarcodeData;
    public String BarcodeScannedTime;
    public String BarcodeType;

    public BarcodeData() {

    }

    public BarcodeData(Bitmap image, String sData, String sScannedTime, String sType) {
        BarcodeImage = image;
        BarcodeData = sData;
        BarcodeScannedTime = sScannedTime;
        BarcodeType = sType;
    }

}
