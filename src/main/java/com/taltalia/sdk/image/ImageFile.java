/*
 * Loads bitmaps from files, shrinks them to fit a target box and writes them back out. Both
 * downsize methods pick one scale factor so the aspect ratio is kept. getDownsizeBitmap then
 * centres the result on a canvas of exactly the target size through ImageMerge.merge, while
 * getDownsizeBitmapRatio returns the scaled image at its own size.
 */
package com.taltalia.sdk.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

// 이미지 파일을 처리합니다.
public class ImageFile {
	public static Bitmap getBitmapFromFile(String sFilePath) {
		Bitmap bitmap = BitmapFactory.decodeFile(sFilePath);
		return bitmap;
	}
	
	/**
	 * BitmapFactory decodes every nSampleSize-th pixel, so a sample size of 4 gives a quarter of
	 * the width and height; like the plain overload, it returns null if the file cannot be
	 * decoded.
	 */
	public static Bitmap getBitmapFromFile(String sFilePath, int nSampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = nSampleSize;
		
		Bitmap bitmap = BitmapFactory.decodeFile(sFilePath, options);
		
		return bitmap;
	}
	

	public static Bitmap getDownsizeBitmap(Bitmap bitmap, int nDstWidth, int nDstHeight) {
		int nWidth = bitmap.getWidth();
		int nHeight = bitmap.getHeight();

		// The bitmap comes back unchanged only when both sides are strictly smaller than the
		// target; if one side fits and the other does not, it is still scaled.
		if( nWidth < nDstWidth && nHeight < nDstHeight) {
			return(bitmap);
		}
		
		// 퍼센트 얻기
		double ratioWidth = (double) nDstWidth / nWidth;
		double ratioHeight = (double) nDstHeight / nHeight;
		
		// 계산
		int nRealWidth = 0, nRealHeight = 0;
		
		// The smaller of the two ratios is used so both sides fit. For example, 800x400 into
		// 200x200 gives ratios 0.25 and 0.5, so 0.25 wins and the image becomes 200x100.
		if( ratioWidth > ratioHeight ) {
			nRealWidth = (int)(nWidth * ratioHeight);
			nRealHeight = (int)(nHeight * ratioHeight);
		} else {
			nRealWidth = (int)(nWidth * ratioWidth);
			nRealHeight = (int)(nHeight * ratioWidth);
		}
		
		Bitmap resized = Bitmap.createScaledBitmap(bitmap, nRealWidth, nRealHeight, true);
		
		Bitmap bg = Bitmap.createBitmap(nDstWidth, nDstHeight, Bitmap.Config.ARGB_8888);
		// Continuing the example, the offsets are (200-200)/2 = 0 and (200-100)/2 = 50, so the
		// image sits centred vertically. Because merge skips transparent and pure white pixels,
		// any white areas of the image are not copied onto the canvas.
		Bitmap result = ImageMerge.merge(bg, resized, (nDstWidth - nRealWidth) / 2, (nDstHeight - nRealHeight)/2 );
		return result;
	}

	/**
	 * Uses the same fit calculation as getDownsizeBitmap but leaves no padding, so 800x400 into
	 * 200x200 returns a 200x100 bitmap.
	 */
	public static Bitmap getDownsizeBitmapRatio(Bitmap bitmap, int nDstWidth, int nDstHeight) {
		int nWidth = bitmap.getWidth();
		int nHeight = bitmap.getHeight();
	
		if( nWidth < nDstWidth && nHeight < nDstHeight) {
			return(bitmap);
		}
		
		// 퍼센트 얻기
		double ratioWidth = (double) nDstWidth / nWidth;
		double ratioHeight = (double) nDstHeight / nHeight;
		
		// 계산
		int nRealWidth = 0, nRealHeight = 0;
		
		if( ratioWidth > ratioHeight ) {
			nRealWidth = (int)(nWidth * ratioHeight);
			nRealHeight = (int)(nHeight * ratioHeight);
		} else {
			nRealWidth = (int)(nWidth * ratioWidth);
			nRealHeight = (int)(nHeight * ratioWidth);
		}
		
		Bitmap resized = Bitmap.createScaledBitmap(bitmap, nRealWidth, nRealHeight, true);
		
		return resized;
	}
	
	
	public static void saveImage(Bitmap bitmap, String sFilePath, Bitmap.CompressFormat format) throws IOException {
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		
		try {
			fos = new FileOutputStream(sFilePath);
			bos = new BufferedOutputStream(fos);
			// A quality of 100 is passed; compress returns false when the bitmap cannot be
			// encoded, and that is turned into an IOException.
			if (!bitmap.compress(format, 100, bos)) {
				throw new IOException("Error in compress!");
			}
			
			bos.flush();
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} finally {
			if( fos != null ) {	try { fos.close(); } catch( Exception e) {}		}
			if( bos != null ) {	try { bos.close(); } catch( Exception e) {}		}
		}
	}
}
