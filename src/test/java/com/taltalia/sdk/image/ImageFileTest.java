/*
 * Checks ImageFile's saving, decoding and downsizing, and ImageMerge.merge, on solid-colour
 * ARGB_8888 bitmaps. NATIVE graphics mode makes Robolectric encode, decode and draw real pixels,
 * so colours read back with getPixel can be compared.
 */
package com.taltalia.sdk.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFileTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static Bitmap solid(int width, int height, int color) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	@Test
	public void savesAndDecodesPng() throws Exception {
		String path = new File(folder.getRoot(), "red.png").getPath();
		ImageFile.saveImage(solid(40, 20, Color.RED), path, Bitmap.CompressFormat.PNG);
		Bitmap back = ImageFile.getBitmapFromFile(path);
		assertEquals(40, back.getWidth());
		assertEquals(20, back.getHeight());
		assertEquals(Color.RED, back.getPixel(5, 5));
		// A sample size of 2 halves both sides, from 40 x 20 to 20 x 10.
		Bitmap half = ImageFile.getBitmapFromFile(path, 2);
		assertEquals(20, half.getWidth());
		assertEquals(10, half.getHeight());
		try {
			// Saving into a folder that does not exist throws, and the folder is not created.
			ImageFile.saveImage(solid(4, 4, Color.RED), new File(folder.getRoot(), "none/red.png").getPath(), Bitmap.CompressFormat.PNG);
			fail();
		} catch (Exception e) {
			assertFalse(new File(folder.getRoot(), "none").exists());
		}
	}

	@Test
	public void downsizesPaddedOrByRatio() {
		Bitmap wide = solid(400, 200, Color.BLUE);
		// Fitting 400 x 200 into 100 x 100 scales by 1/4 to 100 x 50 and centres the result. That
		// leaves 25 transparent rows above, blue rows 25 to 74, and transparent rows again from
		// 75.
		Bitmap padded = ImageFile.getDownsizeBitmap(wide, 100, 100);
		assertEquals(100, padded.getWidth());
		assertEquals(100, padded.getHeight());
		assertEquals(Color.TRANSPARENT, padded.getPixel(50, 24));
		assertEquals(Color.BLUE, padded.getPixel(50, 25));
		assertEquals(Color.BLUE, padded.getPixel(50, 74));
		assertEquals(Color.TRANSPARENT, padded.getPixel(50, 75));

		// The ratio form keeps the scaled 100 x 50 size with no padding.
		Bitmap ratio = ImageFile.getDownsizeBitmapRatio(wide, 100, 100);
		assertEquals(100, ratio.getWidth());
		assertEquals(50, ratio.getHeight());

		Bitmap small = solid(50, 30, Color.BLUE);
		// Both forms return a bitmap already within the limits as the same object.
		assertSame(small, ImageFile.getDownsizeBitmap(small, 100, 100));
		assertSame(small, ImageFile.getDownsizeBitmapRatio(small, 100, 100));
	}

	@Test
	public void mergeCopiesMaskPixelsButWhiteAndTransparent() {
		Bitmap background = solid(10, 10, Color.GREEN);
		Bitmap mask = solid(4, 4, Color.RED);
		mask.setPixel(0, 0, Color.WHITE);
		mask.setPixel(1, 0, Color.TRANSPARENT);
		// The 4 x 4 mask is placed with its top-left at (8, 2), so mask pixel (x, y) lands on (8 +
		// x, 2 + y). Its columns 10 and 11 fall outside the 10 x 10 background.
		Bitmap merged = ImageMerge.merge(background, mask, 8, 2);
		// White and transparent mask pixels leave the background showing, red ones replace it, and
		// pixels outside the mask stay green.
		assertEquals(Color.GREEN, merged.getPixel(8, 2));
		assertEquals(Color.GREEN, merged.getPixel(9, 2));
		assertEquals(Color.RED, merged.getPixel(8, 3));
		assertEquals(Color.RED, merged.getPixel(9, 5));
		assertEquals(Color.GREEN, merged.getPixel(7, 3));
		assertEquals(Color.GREEN, merged.getPixel(8, 6));
		// The background passed in is left unchanged, so the merged pixels are in a separate
		// bitmap.
		assertEquals(Color.GREEN, background.getPixel(8, 3));
	}
}
