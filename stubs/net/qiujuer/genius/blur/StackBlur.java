// Stand-in for Genius' StackBlur: a three-pass JH Labs box blur, which comes close to a stack blur.
package net.qiujuer.genius.blur;

import android.graphics.Bitmap;

import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;
import com.jabistudio.androidjhlabs.filter.util.AwtBridge;
import com.jhlabs.image.BoxBlurFilter;

public class StackBlur {

	public static Bitmap blurNativelyPixels(Bitmap original, int radius, boolean canReuseInBitmap) {
		Bitmap target = original;
		if (!canReuseInBitmap || !original.isMutable()) {
			target = original.copy(Bitmap.Config.ARGB_8888, true);
		}
		BoxBlurFilter box = new BoxBlurFilter();
		box.setRadius(radius);
		box.setIterations(3);
		int w = target.getWidth();
		int h = target.getHeight();
		int[] pixels = AwtBridge.apply(box, AndroidUtils.bitmapToIntArray(target), w, h);
		target.setPixels(pixels, 0, w, 0, 0, w, h);
		return target;
	}
}
