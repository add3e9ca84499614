/*
 * Drives the editor through a flow that begins with a 1400×1000 photo in most tests. It checks the
 * layer shown below the scratch view, the blur panel's thumbnails and strokes with undo and redo.
 * It also covers the gray, original and reset switches, saving with ok, and back-button handling.
 * Sharpness is measured by the largest red step between neighbouring pixels, so a blurred layer
 * scores low.
 */
package viv.bvn.dlrpeffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.winsontan520.WScratchView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EditorTest extends AppFlow {

	/**
	 * Assumes the view's drawable is a BitmapDrawable. Any other drawable would fail the cast.
	 */
	static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** The largest step in red between neighbours along part of a row: about 255 at a sharp edge. */
	static int sharpest(Bitmap bitmap, int y, int fromX, int toX) {
		int step = 0;
		for (int x = fromX; x < toX; x++) {
			step = Math.max(step, Math.abs(Color.red(bitmap.getPixel(x + 1, y)) - Color.red(bitmap.getPixel(x, y))));
		}
		return step;
	}

	/**
	 * Sends down, a move to the midpoint, and up at 0, 10 and 20 ms straight to the view, so the
	 * stroke is one path along row y.
	 */
	static void stroke(View view, float fromX, float toX, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, y, 0));
	}

	@Test
	public void loadsThePictureWithItsGreyAndBlurLayers() throws Exception {
		Splash_Main_EditActivity editor = editor(photo(1400, 1000));
		// The 1400×1000 photo is capped at 700 on its longer side, which halves it to 700×500.
		assertEquals(700, editor.mybits.getWidth());
		assertEquals(Splash_Main_EditActivity.bmOut.getWidth(), 700);
		assertSame(Splash_Main_EditActivity.outputBitmap, shown(editor.imglow));
		assertEquals(700, shown(editor.imglow).getWidth());
		// After halving, the 100 px squares are 50 px wide, so x 50 to 650 crosses about a dozen
		// black/red edges. Each would step 255 in red if sharp, so a result under 80 shows the
		// blur.
		assertTrue(sharpest(shown(editor.imglow), 250, 50, 650) < 80);
	}

	@Test
	public void aSquarePictureFitsTheDisplayWidth() throws Exception {
		Splash_Main_EditActivity editor = editor(photo(400, 400));
		View frame = editor.findViewById(R.id.frame);
		assertTrue(frame.getWidth() > 0);
		assertTrue(frame.getWidth() <= editor.getResources().getDisplayMetrics().widthPixels);
		// A 400×400 photo must give a square frame no wider than the display.
		assertEquals(frame.getWidth(), frame.getHeight());
	}

	@Test
	public void blurPanelShowsThirteenLabelledThumbnailsAndTheTappedOneApplies() throws Exception {
		Splash_Main_EditActivity editor = editor(photo(1400, 1000));
		click(editor, R.id.blur);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.include_filter_sliderview).getVisibility());
		ViewGroup thumbs = editor.findViewById(R.id.filterlayout);
		assertEquals(13, thumbs.getChildCount());
		Bitmap[] looks = new Bitmap[13];
		for (int i = 0; i < 13; i++) {
			looks[i] = shown((ImageView) ((ViewGroup) thumbs.getChildAt(i)).getChildAt(0));
			// Each thumbnail is compared with every earlier one, so all 13 must differ.
			for (int j = 0; j < i; j++) {
				assertFalse(i + " looks like " + j, looks[i].sameAs(looks[j]));
			}
		}
		assertEquals("Pixel", ((TextView) ((ViewGroup) thumbs.getChildAt(5)).getChildAt(1)).getText());
		Bitmap before = shown(editor.imglow);
		((ViewGroup) thumbs.getChildAt(5)).getChildAt(0).performClick();
		settle();
		assertFalse(before.sameAs(shown(editor.imglow)));
		assertEquals(View.GONE, editor.findViewById(R.id.include_filter_sliderview).getVisibility());
	}

	@Test
	public void strokesRevealTheLayerBelowAndUndoRedoMoveThem() throws Exception {
		Splash_Main_EditActivity editor = editor(photo(1400, 1000));
		WScratchView scratch = editor.findViewById(R.id.scratch_view);
		// The stroke along row 100 must clear alpha on its path (x 200 lies between 50 and 300)
		// and leave row 300 opaque.
		stroke(scratch, 50, 300, 100);
		assertEquals(1, scratch.mPathList.size());
		assertEquals(0, Color.alpha(scratch.getBitmap().getPixel(200, 100)));
		assertEquals(255, Color.alpha(scratch.getBitmap().getPixel(200, 300)));
		click(editor, R.id.undo);
		assertEquals(0, scratch.mPathList.size());
		assertEquals(255, Color.alpha(scratch.getBitmap().getPixel(200, 100)));
		click(editor, R.id.redo);
		assertEquals(1, scratch.mPathList.size());
		click(editor, R.id.undo);
		// The second undo finds no path left and must show the toast instead.
		click(editor, R.id.undo);
		assertEquals("Can't Undo More", ShadowToast.getTextOfLatestToast());

		click(editor, R.id.size);
		SeekBar slider = editor.findViewById(R.id.slider_view_seek_bar);
		// The size slider starts at the current reveal size, and moving it sets the size directly.
		assertEquals(scratch.mRevealSize, slider.getProgress());
		slider.setProgress(60);
		assertEquals(60, scratch.mRevealSize);
	}

	@Test
	public void grayOriginalAndResetSwitchTheLayerBelow() throws Exception {
		Splash_Main_EditActivity editor = editor(photo(1400, 1000));
		editor.findViewById(R.id.gray).performClick();
		assertSame(Splash_Main_EditActivity.bmOut, shown(editor.imglow));
		// Original shows the unfiltered resized picture itself, while gray shows the shared grey
		// bitmap.
		editor.findViewById(R.id.original).performClick();
		assertSame(editor.mybits, shown(editor.imglow));
		click(editor, R.id.reset_button);
		assertSame(Splash_Main_EditActivity.outputBitmap, shown(editor.imglow));
		assertTrue(sharpest(shown(editor.imglow), 250, 50, 650) < 80);

		// The blur picked before original is the one that gray puts under a later stroke.
		click(editor, R.id.blur);
		((ViewGroup) ((ViewGroup) editor.findViewById(R.id.filterlayout)).getChildAt(4)).getChildAt(0).performClick();
		settle();
		editor.findViewById(R.id.original).performClick();
		WScratchView scratch = editor.findViewById(R.id.scratch_view);
		// Row 150 is stroked from x 50 to 400. The check spans 60 to 380 so it stays inside the
		// stroke's ends.
		stroke(scratch, 50, 400, 150);
		editor.findViewById(R.id.gray).performClick();
		assertTrue(sharpest(scratch.getBitmap(), 150, 60, 380) < 80);
	}

	@Test
	public void okSavesTheJpegBlurredWhereTheStrokeWentAndOpensTheFinalScreen() throws Exception {
		Splash_Main_EditActivity editor = editor(photo(1400, 1000));
		// Saving must keep the stroke: rows near 150 come out blurred, while row 400, far from the
		// stroke, keeps its sharp 255 steps.
		stroke(editor.findViewById(R.id.scratch_view), 50, 400, 150);
		click(editor, R.id.okbtn);
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		// One file, named blurSnap_ with digits and .jpg, must be the only entry in the folder.
		assertTrue(saved[0].getName().matches("blurSnap_\\d+\\.jpg"));
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(editor.mybits.getWidth(), jpeg.getWidth());
		assertTrue(sharpest(jpeg, 146, 60, 380) < 80);
		assertTrue(sharpest(jpeg, 400, 60, 380) > 150);
		// The second byte of a PNG signature is 'P', so the bytes handed on must be PNG.
		assertEquals('P', Utils.bytearray[1]);
		Intent next = shadowOf(editor).getNextStartedActivity();
		assertEquals(Display_Final_blur_activity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void okThatCannotWriteTheFileSaysSoAndStays() throws Exception {
		Splash_Main_EditActivity editor = editor(photo(1400, 1000));
		// A plain file at the folder's path makes the save fail. There must be no "Image Saved"
		// toast, no new screen, and no finishing.
		folder.createNewFile();
		click(editor, R.id.okbtn);
		assertFalse(ShadowToast.getTextOfLatestToast().startsWith("Image Saved"));
		assertNull(shadowOf(editor).getNextStartedActivity());
		assertFalse(editor.isFinishing());
	}

	@Test
	public void backClosesAnOpenPanelAndASecondPressWithinTwoSecondsGoesHome() throws Exception {
		Splash_Main_EditActivity editor = editor(photo(1400, 1000));
		click(editor, R.id.blur);
		// With a panel open, back only closes the panel.
		editor.onBackPressed();
		assertEquals(View.GONE, editor.findViewById(R.id.include_filter_sliderview).getVisibility());
		assertNull(shadowOf(editor).getNextStartedActivity());
		// Waiting 2100 ms, past two seconds, makes the next press count as a first press, which
		// starts nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		editor.onBackPressed();
		assertNull(shadowOf(editor).getNextStartedActivity());
		editor.onBackPressed();
		Intent home = shadowOf(editor).getNextStartedActivity();
		assertEquals(mycreation.class.getName(), home.getComponent().getClassName());
		// The second press within two seconds goes home with the task cleared.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}
}
