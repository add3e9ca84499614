/*
 * Lists the JPEGs in the app-named folder on external storage and shows them in a grid, with the
 * largest path string first.
 */
package viv.bvn.dlrpeffect;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The "my splash" album: the JPEGs saved in the app's folder, newest first.
 */
public class AlbumGridActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_grid);

		// The folder's name comes from the app_name string, so changing that string moves where
		// the album looks.
		File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
		ArrayList<String> paths = new ArrayList<String>();
		// list() gives null when the folder is missing or is a plain file, and the check then
		// leaves the grid empty.
		String[] names = folder.list();
		if (names != null) {
			for (String name : names) {
				// Matches any name ending in "jpg", with or without a dot.
				if (name.endsWith("jpg")) {
					paths.add(new File(folder, name).getPath());
				}
			}
		}
		// Paths are sorted as strings in descending order. With equal-length numeric names, the
		// larger number comes first.
		Collections.sort(paths, Collections.reverseOrder());

		GridView grid = (GridView) findViewById(R.id.albumGrid);
		grid.setAdapter(new SaveGallaryAlbumAdapter(this, paths, ImageLoader.getInstance()));
	}
}
