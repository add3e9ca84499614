/*
 * Launches the activity that this app's launcher intent resolves to under Robolectric, lets the
 * main looper run pending messages, draws the window's decor view into an ARGB bitmap, saves it as
 * a lossless PNG and prints its absolute path.
 */
package viv.bvn.dlrpeffect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would and writes its first screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(launcher(), null).setup().get();
		// Runs messages posted during setup so that the screen is drawn in its settled state.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		// Uses the size that setup gave the decor; a zero width or height makes createBitmap
		// throw.
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		File png = new File("target/start.png").getAbsoluteFile();
		// The path is relative to the working directory, so a missing target folder makes this
		// throw FileNotFoundException.
		FileOutputStream out = new FileOutputStream(png);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println(png);
	}

	/** The activity that the manifest's MAIN/LAUNCHER filter names. */
	static Class<? extends Activity> launcher() throws ClassNotFoundException {
		// setPackage limits the match to this app's own activities.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Gives null when nothing matches, so the next line would then throw NullPointerException.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		return Class.forName(info.activityInfo.name).asSubclass(Activity.class);
	}
}
