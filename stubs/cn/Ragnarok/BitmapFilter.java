// Stand-in for Ragnarok's BitmapFilter: the three styles the editor uses, done with JH Labs filters.
package cn.Ragnarok;

import android.graphics.Bitmap;

import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;
import com.jabistudio.androidjhlabs.filter.util.AwtBridge;
import com.jhlabs.image.BlockFilter;
import com.jhlabs.image.GaussianFilter;
import com.jhlabs.image.MotionBlurFilter;

import java.awt.image.BufferedImageOp;

public class BitmapFilter {

	/** Pixelate; options[0] is the block size (Integer). */
	public static final int BLOCK_STYLE = 6;
	/** Gaussian blur; options[0] is sigma (Double). */
	public static final int GAUSSIAN_BLUR_STYLE = 15;
	/** Motion blur; options[0] and options[1] are the x and y speeds (Integer). */
	public static final int MOTION_BLUR_STYLE = 18;

	public static Bitmap changeStyle(Bitmap bitmap, int style, Object... options) {
		BufferedImageOp op;
		if (style == GAUSSIAN_BLUR_STYLE) {
			double sigma = ((Number) options[0]).doubleValue();
			op = new GaussianFilter((float) Math.max(1.0, 3.0 * sigma));
		} else if (style == MOTION_BLUR_STYLE) {
			double x = ((Number) options[0]).doubleValue();
			double y = ((Number) options[1]).doubleValue();
			MotionBlurFilter motion = new MotionBlurFilter();
			motion.setDistance((float) Math.hypot(x, y));
			motion.setAngle((float) Math.atan2(y, x));
			op = motion;
		} else if (style == BLOCK_STYLE) {
			op = new BlockFilter(((Number) options[0]).intValue());
		} else {
			return bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = AwtBridge.apply(op, AndroidUtils.bitmapToIntArray(bitmap), w, h);
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}
}
