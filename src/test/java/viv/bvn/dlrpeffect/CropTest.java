/*
 * Checks the way into the crop screen. A gallery pick and a camera shot must both reach it with
 * the photo turned upright by their recorded orientation. Crop must hand a smaller part to the
 * editor once its background work runs. Skip must hand over the whole photo, and back must return
 * home.
 */
package viv.bvn.dlrpeffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

public class CropTest extends AppFlow {

	@Test
	public void galleryPickOpensTheCropScreenWithThePhotoUpright() throws Exception {
		// The 400×200 photo, with 90 recorded, must arrive as 200×400, turned a quarter.
		Get_Original_size_Crop crop = pick(photo(400, 200), 90);
		assertEquals("gallery", Utils.camera);
		assertEquals(Photos.file.getPath(), Utils.pth);
		assertEquals(200, crop.bmp.getWidth());
		assertEquals(400, crop.bmp.getHeight());
	}

	@Test
	public void galleryPickUsesThePickerAndAnEmptyResultOpensNothing() throws Exception {
		MainActivity main = home();
		click(main, R.id.gallery);
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		// Drains earlier starts so that the null check below sees only what the empty result
		// causes.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		// An OK result with no data intent must start nothing.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, null);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void cameraShotOpensTheCropScreenWithTheTempFileUpright() throws Exception {
		Robolectric.setupContentProvider(Photos.class, "media");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = home();
		click(main, R.id.camera);
		ShadowActivity.IntentForResult shot = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		assertEquals(Uri.fromFile(temp), shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The shot file is written only after the capture intent, as a camera would. Its EXIF 90
		// must turn the 400×200 photo into 200×400.
		jpeg(photo(400, 200), temp, ExifInterface.ORIENTATION_ROTATE_90);
		shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
		Get_Original_size_Crop crop = next(main);
		assertEquals("cameraimage", Utils.camera);
		assertEquals(200, crop.bmp.getWidth());
		assertEquals(400, crop.bmp.getHeight());
	}

	@Test
	public void cropHandsTheCroppedPartToTheEditor() throws Exception {
		Get_Original_size_Crop crop = pick(photo(400, 200), 0);
		crop.findViewById(R.id.crop).performClick();
		// Nothing has started yet because the crop waits on background work, which only settle()
		// runs.
		assertNull(shadowOf(crop).getNextStartedActivity());
		settle();
		// The cropped part must be narrower than the whole photo.
		assertTrue(Utils.bits.getWidth() < crop.bmp.getWidth());
		assertEquals(Splash_Main_EditActivity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
		// The editor must be started exactly once.
		assertNull(shadowOf(crop).getNextStartedActivity());
	}

	@Test
	public void skipHandsTheWholePhotoToTheEditorAndBackGoesHome() throws Exception {
		Get_Original_size_Crop crop = pick(photo(400, 200), 0);
		click(crop, R.id.skip);
		// Skip passes the same bitmap object, not a copy.
		assertSame(crop.bmp, Utils.bits);
		assertTrue(next(crop) instanceof Splash_Main_EditActivity);

		crop = pick(photo(400, 200), 0);
		click(crop, R.id.btnback);
		assertTrue(crop.isFinishing());
		assertTrue(next(crop) instanceof mycreation);
	}
}
