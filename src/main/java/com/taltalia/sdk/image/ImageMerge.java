/*
 * Overlays one bitmap onto a copy of another at a given offset, pixel by pixel, and returns the
 * copy, so the background passed in is not changed. Mask pixels are copied as they are, with no
 * blending. Transparent and pure white mask pixels leave the background showing.
 */
package com.taltalia.sdk.image;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

/** 
 *  이미지를 결합하여 하나의 이미지로 만드는 클래스입니다.
 */
public class ImageMerge extends ImageFile {
	public static Bitmap merge(Bitmap bgImage, Bitmap maskImage, Point maskLocation) {
		int maskLocationX = maskLocation.x;
		int maskLocationY = maskLocation.y;
		return merge(bgImage, maskImage, maskLocationX, maskLocationY);
	}
	
	public static Bitmap merge(Bitmap bgImage, Bitmap maskImage, int maskLocationX, int maskLocationY) {
		// The copy is made mutable (true) because setPixel requires a mutable bitmap.
		Bitmap workingBitmap = bgImage.copy(bgImage.getConfig(), true);
		
		// Calculating...
		int width1 = bgImage.getWidth();
		int height1 = bgImage.getHeight();
		int width2 = maskImage.getWidth();
		int height2 = maskImage.getHeight();
		
		for (int x = 0; x < width2; x++) {
            for (int y = 0; y < height2; y++) {
            	// Mask pixels that fall past any edge are dropped.
            	if( x + maskLocationX >= 0 && y + maskLocationY >= 0 && x + maskLocationX < width1 && y + maskLocationY < height1) {
                	// Only fully transparent (0) and opaque white are skipped; partly transparent
                	// pixels overwrite the background outright.
                	int maskPixel = maskImage.getPixel(x, y);
                	
                	// 투명 및 흰색 픽셀은 건너뜀
                	if( maskPixel != Color.TRANSPARENT && maskPixel != Color.WHITE )
                		workingBitmap.setPixel(x + maskLocationX, y + maskLocationY, maskPixel);
                }
            }
        }
		
		return workingBitmap;
	}
}
