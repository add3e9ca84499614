package viv.bvn.dlrpeffect;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * The static fields through which the screens hand the picture on.
 */
public class Utils {
	/** The gallery pick; null means the camera's temp.jpg. */
	public static Uri selectedImageUri;
	public static String pth;
	public static String camera;
	/** Crop screen to editor. */
	public static Bitmap bits;
	/** Editor to final screen (PNG bytes). */
	public static byte[] bytearray;
	public static Bitmap tempbitmap;
	public static int height;
}
