package viv.bvn.dlrpeffect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Drives the app from its launcher as a user does. The host's media store is played by Photos and
 * a registered stream of the picked photo; the AsyncTasks' background work runs in settle().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFlow {
	static final Uri PICKED = Uri.parse("content://photos/1");
	final PausedExecutorService background = new PausedExecutorService();
	File folder;

	@Before
	public void startFresh() {
		ShadowPausedAsyncTask.overrideExecutor(background);
		folder = new File(Environment.getExternalStorageDirectory(), "DlrpEffect");
		Utils.bits = null;
		Utils.bytearray = null;
		Utils.selectedImageUri = null;
	}

	/** Runs queued background work and the main looper until both are quiet. */
	void settle() {
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (background.runAll() > 0);
	}

	void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	/** Builds the activity that from started last, from its Intent, as the host does. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		while (shadowOf(from).getNextStartedActivity() != null) {
		}
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	MainActivity home() throws Exception {
		Activity home = Robolectric.buildActivity(Start.launcher()).setup().get();
		click(home, R.id.open);
		return next(home);
	}

	/** Puts the photo in the host's media store at PICKED, with the given recorded orientation. */
	static void mediaStore(Bitmap photo, int orientation) throws IOException {
		Photos.file = jpeg(photo, new File(cacheDir(), "picked.jpg"), 1);
		Photos.orientation = orientation;
		Robolectric.setupContentProvider(Photos.class, "photos");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(PICKED,
				new Supplier<InputStream>() {
					@Override
					public InputStream get() {
						try {
							return new FileInputStream(Photos.file);
						} catch (IOException e) {
							throw new AssertionError(e);
						}
					}
				});
	}

	/** Picks the photo in the gallery; the media store records the given orientation. */
	Get_Original_size_Crop pick(Bitmap photo, int orientation) throws Exception {
		mediaStore(photo, orientation);
		MainActivity main = home();
		click(main, R.id.gallery);
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
		return next(main);
	}

	Splash_Main_EditActivity editor(Bitmap photo) throws Exception {
		Get_Original_size_Crop crop = pick(photo, 0);
		click(crop, R.id.skip);
		return next(crop);
	}

	static File cacheDir() {
		return RuntimeEnvironment.getApplication().getCacheDir();
	}

	/** The photo as a JPEG whose EXIF records the given orientation, as a camera writes it. */
	static File jpeg(Bitmap photo, File file, int orientation) throws IOException {
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 100, plain);
		byte[] jpeg = plain.toByteArray();
		byte[] exif = { (byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
				0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, (byte) orientation, 0, 0, 0, 0, 0, 0 };
		FileOutputStream out = new FileOutputStream(file);
		out.write(jpeg, 0, 2);
		out.write(exif);
		out.write(jpeg, 2, jpeg.length - 2);
		out.close();
		return file;
	}

	/** Black and coloured squares of 100 px: sharp edges everywhere, so a blur shows. */
	static Bitmap photo(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				bitmap.setPixel(x, y, (x / 100 + y / 100) % 2 == 0 ? Color.BLACK : Color.rgb(255, 255 * y / height, 255 * x / width));
			}
		}
		return bitmap;
	}

	/** Plays the host's media store for the one picked photo. */
	public static class Photos extends ContentProvider {
		static File file;
		static int orientation;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? file.getPath() : (Object) orientation;
			}
			cursor.addRow(row);
			return cursor;
		}

		/** The media store's scan of a file:// camera output (apps below Android 11) returns the file's URI. */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
