/*
 * Checks the launcher and the two grids of saved pictures. The main screen's grid and the album
 * must list only the jpg files, largest name first, and stay empty when the folder path is a plain
 * file.
 */
package viv.bvn.dlrpeffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import java.io.File;

import org.junit.Test;

public class HomeTest extends AppFlow {

	/**
	 * Creates empty files. The grids only list names, so contents don't matter.
	 */
	void saved(String... names) throws Exception {
		folder.mkdirs();
		for (String name : names) {
			new File(folder, name).createNewFile();
		}
	}

	@Test
	public void theLauncherIsHomeAndItsButtonOpensTheMainScreen() throws Exception {
		assertEquals(mycreation.class, Start.launcher());
		assertNotNull(home());
	}

	@Test
	public void mainGridListsTheSavedJpegsNewestFirst() throws Exception {
		// notes.txt fails the jpg filter, leaving 2. The name with the larger number sorts first.
		saved("blurSnap_1700000000000.jpg", "notes.txt", "blurSnap_1700000005000.jpg");
		GridView grid = home().findViewById(R.id.lvImageList);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(new File(folder, "blurSnap_1700000005000.jpg").getPath(), grid.getAdapter().getItem(0));
	}

	@Test
	public void aFolderThatCannotBeListedLeavesTheGridEmpty() throws Exception {
		// A plain file at the folder's path cannot be listed, and the grid must be empty rather
		// than fail.
		folder.createNewFile();
		GridView grid = home().findViewById(R.id.lvImageList);
		assertEquals(0, grid.getAdapter().getCount());
	}

	@Test
	public void mySplashOpensTheAlbumOfSavedPictures() throws Exception {
		saved("blurSnap_1700000000000.jpg", "blurSnap_1700000005000.jpg");
		MainActivity main = home();
		click(main, R.id.mysplash);
		AlbumGridActivity album = next(main);
		GridView grid = album.findViewById(R.id.albumGrid);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(new File(folder, "blurSnap_1700000005000.jpg").getPath(), grid.getAdapter().getItem(0));
	}
}
