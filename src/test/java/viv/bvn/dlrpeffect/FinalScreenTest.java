/*
 * Checks the final screen after ok: it shows the saved picture at the editor's width, and save
 * reports the folder. Share must send the saved file's URI through a chooser, and back must finish
 * and go home with the task cleared.
 */
package viv.bvn.dlrpeffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FinalScreenTest extends AppFlow {

	@Test
	public void showsTheSavedPictureSharesItsFileAndGoesHome() throws Exception {
		Splash_Main_EditActivity editor = editor(photo(1400, 1000));
		click(editor, R.id.okbtn);
		// After ok, the saved JPEG is the only file in the folder.
		File saved = folder.listFiles()[0];
		Display_Final_blur_activity last = next(editor);
		assertEquals(editor.mybits.getWidth(), EditorTest.shown((ImageView) last.findViewById(R.id.displayimage)).getWidth());

		click(last, R.id.save);
		assertEquals("Image Saved in DlrpEffect Folder in sd card", ShadowToast.getTextOfLatestToast());

		click(last, R.id.share_icon);
		Intent chooser = shadowOf(last).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a SEND intent, and its stream must be the file URI of that JPEG.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));

		click(last, R.id.back);
		assertTrue(last.isFinishing());
		Intent home = shadowOf(last).getNextStartedActivity();
		assertEquals(mycreation.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}
}
