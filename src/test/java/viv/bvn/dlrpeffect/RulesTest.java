/*
 * Checks the image rules on small known bitmaps: what the blur keeps and changes, turns by EXIF
 * and by media-store orientation, subsampling and scaling sizes, the 700 cap and grey weights. The
 * red mark at the top-left corner shows where each turn moves that corner.
 */
package viv.bvn.dlrpeffect;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RulesTest extends AppFlow {

	/** Left half black, right half white, with a red mark in the top-left corner. */
	static Bitmap halves(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLACK);
		for (int x = width / 2; x < width; x++) {
			for (int y = 0; y < height; y++) {
				bitmap.setPixel(x, y, Color.WHITE);
			}
		}
		// The 20×20 red mark is big enough to survive JPEG and downscaling.
		for (int x = 0; x < 20; x++) {
			for (int y = 0; y < 20; y++) {
				bitmap.setPixel(x, y, Color.RED);
			}
		}
		return bitmap;
	}

	/**
	 * Loose thresholds let JPEG-shifted reds still count.
	 */
	static boolean red(Bitmap bitmap, int x, int y) {
		int pixel = bitmap.getPixel(x, y);
		return Color.red(pixel) > 200 && Color.green(pixel) < 60;
	}

	@Test
	public void doBlurSoftensEdgesKeepsFlatAreasAndReusesOnlyWhenAllowed() {
		Bitmap sharp = halves(60, 40);
		Bitmap copy = BlurView.doBlur(sharp, 3, false);
		assertNotSame(sharp, copy);
		assertEquals(Color.WHITE, sharp.getPixel(30, 30));
		// Column 30 is the first white one (60/2). After blurring, it must lie strictly between
		// black and white.
		int edge = Color.red(copy.getPixel(30, 30));
		assertTrue(edge > 20 && edge < 235);
		// Two box passes of radius 3 reach 6 px, so x 10 and x 55 sit well outside the edge's
		// reach and stay pure.
		assertEquals(Color.BLACK, copy.getPixel(10, 30));
		assertEquals(Color.WHITE, copy.getPixel(55, 30));
		// A created bitmap is mutable, so with reuse allowed the same object comes back, blurred
		// to the copy's values.
		assertSame(sharp, BlurView.doBlur(sharp, 3, true));
		assertEquals(copy.getPixel(30, 30), sharp.getPixel(30, 30));
	}

	@Test
	public void exifOrientationTurnsTheCameraPicture() throws Exception {
		File file = jpeg(halves(80, 40), new File(cacheDir(), "exif.jpg"), ExifInterface.ORIENTATION_NORMAL);
		Bitmap decoded = AdjustBitmap.decodeFile(file, 40, 80);
		assertSame(decoded, AdjustBitmap.adjustImageOrientation(file, decoded));
		// Each row is an orientation and a point inside where the mark must land. 90 moves the
		// mark to the top-right of a 40×80 result, 180 to the bottom-right of 80×40, and 270 to
		// the bottom-left of 40×80.
		int[][] marks = { { ExifInterface.ORIENTATION_ROTATE_90, 30, 5 }, { ExifInterface.ORIENTATION_ROTATE_180, 75, 35 },
				{ ExifInterface.ORIENTATION_ROTATE_270, 5, 75 } };
		for (int[] mark : marks) {
			jpeg(halves(80, 40), file, mark[0]);
			Bitmap turned = AdjustBitmap.adjustImageOrientation(file, decoded);
			assertEquals(mark[0] == ExifInterface.ORIENTATION_ROTATE_180 ? 80 : 40, turned.getWidth());
			assertTrue("orientation " + mark[0], red(turned, mark[1], mark[2]));
		}
	}

	@Test
	public void decodingSubsamplesAndScalesTowardsTheScreenSize() throws Exception {
		File file = jpeg(halves(800, 400), new File(cacheDir(), "big.jpg"), ExifInterface.ORIENTATION_NORMAL);
		// For 150×300: 800/2 = 400 ≥ 300 and 200 ≥ 150 give sample 2, and 800/4 = 200 < 300 stops
		// there, so the width is 400. For width 500, 400 < 500 keeps sample 1, so the width is
		// 800.
		assertEquals(400, AdjustBitmap.decodeFile(file, 150, 300).getWidth());
		assertEquals(800, AdjustBitmap.decodeFile(file, 300, 500).getWidth());

		mediaStore(halves(800, 400), 270);
		// 800×400 with max side 300 decodes at sample 2 as 400×200. Scaling by 0.75 gives 300×150,
		// and the recorded 270 turns it to 150×300.
		Bitmap picked = AdjustBitmap.getCorrectlyOrientedImage(RuntimeEnvironment.getApplication(), PICKED, 300);
		assertEquals(150, picked.getWidth());
		assertEquals(300, picked.getHeight());
		// The mark, shrunk to about 7 px, moves from the top-left to the bottom-left under 270.
		assertTrue(red(picked, 5, 295));
	}

	@Test
	public void getResizedBitmapToMaxSizeCapsTheLongerSideAt700() {
		Splash_Main_EditActivity editor = new Splash_Main_EditActivity();
		Bitmap wide = editor.getResizedBitmapToMaxSize(Bitmap.createBitmap(1400, 1000, Bitmap.Config.ARGB_8888), 700);
		assertEquals(700, wide.getWidth());
		assertEquals(500, wide.getHeight());
		Bitmap tall = editor.getResizedBitmapToMaxSize(Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888), 700);
		// The 300×600 input is enlarged, not only capped, so its longer side becomes exactly 700.
		assertEquals(350, tall.getWidth());
		assertEquals(700, tall.getHeight());
	}

	@Test
	public void doGreyscaleWeighsTheChannelsAndKeepsAlpha() {
		Bitmap colour = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		colour.setPixel(0, 0, Color.argb(255, 200, 100, 50));
		colour.setPixel(1, 0, Color.argb(128, 0, 0, 255));
		Bitmap grey = Splash_Main_EditActivity.doGreyscale(colour);
		// The expected values fit the weights 0.299, 0.587 and 0.114: 59.8 + 58.7 + 5.7 = 124.2
		// gives 124, and 0.114 × 255 gives 29 for pure blue.
		assertEquals(Color.argb(255, 124, 124, 124), grey.getPixel(0, 0));
		assertEquals(128, Color.alpha(grey.getPixel(1, 0)));
		assertEquals(29, Color.blue(grey.getPixel(1, 0)), 1);
	}
}
