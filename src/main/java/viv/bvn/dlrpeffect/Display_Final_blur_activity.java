/*
 * Shows the finished image, decoded from the bytes in Utils.bytearray, with back, save and share
 * buttons. A banner ad loads once in onCreate, and an interstitial is rebuilt on every resume and
 * shown after back or share when it has loaded. Share opens an ACTION_SEND chooser with the URI
 * held statically by Splash_Main_EditActivity, while the save button only shows a toast naming the
 * folder. save() renders the frame layout to a timestamped JPEG in a folder named after the app on
 * external storage, and saveTask runs it behind a modal progress dialog, then requests a media
 * scan.
 */
package viv.bvn.dlrpeffect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;

public class Display_Final_blur_activity extends Activity {
	FrameLayout fl;
	ImageView back, myimage, save, share;
	String path;

	Bitmap icon;
	File mGalleryFolder;

	private Bitmap selectedImg;
	boolean isPhotosave = false;

	private String applicationName;
	String Imagepath;
	private ProgressDialog pd;
	private Uri mImageSavedUri;
	File file;
	/**
	 * Rebuilt and reloaded in every onResume, so each return to this screen requests a fresh ad;
	 * callers show it only when isLoaded() is true.
	 */
	private InterstitialAd iad;

	@Override
	protected void onResume() {
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.full));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_final_blur);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		applicationName = getResources().getString(R.string.app_name);

		back = (ImageView) findViewById(R.id.back);
		save = (ImageView) findViewById(R.id.save);
		share = (ImageView) findViewById(R.id.share_icon);
		myimage = (ImageView) findViewById(R.id.displayimage);
		fl = (FrameLayout) findViewById(R.id.frame);
		// The image comes as encoded bytes in the static Utils.bytearray rather than through the
		// intent; decodeByteArray returns null for bytes it cannot decode, and the view then shows
		// nothing.
		byte[] bytearray = Utils.bytearray;
		Bitmap bmp = BitmapFactory.decodeByteArray(bytearray, 0,
				bytearray.length);

		myimage.setImageBitmap(bmp);
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onBackPressed();
				if (iad.isLoaded()) {
					iad.show();
				}
			}
		});
		save.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "Image Saved in " +applicationName+" Folder in sd card", Toast.LENGTH_SHORT).show();
			}
		});
		share.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Imagepath = getIntent().getStringExtra("imageID");
				Intent sharingIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						applicationName);
				// The attached stream is the static URI kept by Splash_Main_EditActivity; the
				// image/jpg type limits the chooser to apps that accept images.
				Uri uri = Splash_Main_EditActivity.mImageSavedUri;
				sharingIntent.setType("image/jpg");
				sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(sharingIntent, "Share Image"));
				if (iad.isLoaded()) {
					iad.show();
				}

			}
		});

	}

	@Override
	public void onBackPressed() {
			Intent newIntent = new Intent(getApplicationContext(),
					mycreation.class);
			// CLEAR_TASK together with NEW_TASK empties the current task, so mycreation becomes
			// its only activity and pressing back there does not return here.
			newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(newIntent);

			finish();
		if (iad.isLoaded()) {
			iad.show();
		}
	}

	private void save() {
		String root = Environment.getExternalStorageDirectory().toString();

		File myDir = new File(root + "/" + applicationName);

		myDir.mkdirs();
		if (!myDir.exists())
			myDir.mkdirs();
		// Millisecond timestamps give names such as Image-1234567890123.jpg, so a clash is
		// unlikely; the delete below removes any file left with the same name.
		String fname = "Image-" + System.currentTimeMillis() + ".jpg";

		file = new File(myDir, fname);
		if (file.exists()) {
			file.delete();
		}
		try {

			// The previous snapshot is recycled before a new one is taken, so repeated saves do
			// not hold two full-frame bitmaps; the frame's drawing cache then supplies what the
			// frame currently shows.
			if (icon != null) {
				icon.recycle();
				icon = null;
			}
			fl.setDrawingCacheEnabled(true);

			fl.refreshDrawableState();
			fl.buildDrawingCache();

			icon = Bitmap.createBitmap(fl.getDrawingCache());
			FileOutputStream out = new FileOutputStream(file);
			try {
				icon.compress(Bitmap.CompressFormat.JPEG, 100, out);
				Toast.makeText(
						getApplicationContext(),
						"Your Image:" + fname + " is stored in " + applicationName
								+ " Folder in sd card", Toast.LENGTH_LONG).show();
				out.flush();
			} finally {
				out.close();
			}
			fl.setDrawingCacheEnabled(false);
			isPhotosave = true;

		} catch (Exception e) {
			e.printStackTrace();

		}
		// ACTION_MEDIA_MOUNTED on the folder's file URI asks the media system to rescan it, so the
		// new JPEG can appear in gallery apps.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
				.parse("file://" + myDir)));
	}

	/**
	 * pd is an activity field, so onPostExecute dismisses the same dialog that onPreExecute
	 * showed; the dialog can't be cancelled, so it stays up until save() returns.
	 */
	private class saveTask extends AsyncTask<Void, Void, Bitmap> {
		protected void onPreExecute() {
			pd = new ProgressDialog(Display_Final_blur_activity.this);
			pd.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_dialogue));
			pd.setInverseBackgroundForced(true);
			pd.setMessage("Progress......");
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(false);
			pd.show();

		}

		@Override
		protected Bitmap doInBackground(Void... arg0) {

			save();
			return null;
		}

		protected void onPostExecute(Bitmap result) {
			// From KitKat on, the scan request names only the saved file; older versions get the
			// whole external storage root announced through ACTION_MEDIA_MOUNTED instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(file);
				mediaScanIntent.setData(contentUri);
				Display_Final_blur_activity.this.sendBroadcast(mediaScanIntent);
			} else {
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_MOUNTED,
						Uri.parse("file://"
								+ Environment.getExternalStorageDirectory())));
			}
			Toast.makeText(
					getApplicationContext(),
					"Image Saved in " + applicationName
							+ " Folder in sd card", Toast.LENGTH_LONG).show();
			pd.dismiss();
		}

	}

}
