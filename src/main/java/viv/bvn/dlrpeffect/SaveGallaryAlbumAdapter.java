/*
 * Feeds a GridView one image cell per path. Each cell is as tall as the grid's column width, so
 * cells come out square, and the given ImageLoader fills them.
 */
package viv.bvn.dlrpeffect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One square image cell for each saved picture's path, loaded by the given ImageLoader.
 */
public class SaveGallaryAlbumAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> paths;
	private ImageLoader imageLoader;

	public SaveGallaryAlbumAdapter(Context context, ArrayList<String> paths, ImageLoader imageLoader) {
		this.context = context;
		// The caller's list is kept as given, not copied. getCount, getItem and getView all read
		// it at call time.
		this.paths = paths;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order and are not tied to a file.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell already has its scale type and square size, so it only needs the next
		// image.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The parent must be a GridView for this cast, and the height is taken from the column
			// width when the cell is made.
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					((GridView) parent).getColumnWidth()));
		}
		imageLoader.displayImage("file://" + paths.get(position), imageView);
		return imageView;
	}
}
