/*
 * Loads the chosen photo into a crop view and passes the result to Splash_Main_EditActivity
 * through the static Utils.bits. The photo comes from Utils.selectedImageUri when MainActivity set
 * it for a gallery pick, and otherwise from the temp.jpg the camera wrote. Either way it is scaled
 * to the screen and copied into a mutable ARGB_8888 bitmap. Skip and Done pass the whole bitmap
 * on, but only when the screen was opened from MainActivity. Crop runs SkipTask, which takes the
 * cropped region behind a progress dialog and then opens the editor.
 */
package viv.bvn.dlrpeffect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

public class Get_Original_size_Crop extends Activity {
	CropImageView cropImageView;
	Button btnDone;
	ImageView backdone;
	ImageView skip, crop;
	int screenHeight, screenWidth;
	private File mFileTemp;
	ProgressDialog pd;
	String ImagePath;
	/**
	 * Read from the "isFromMain" extra; while it is false, Skip and Done start nothing.
	 */
	Boolean isFromMain = false;
	Uri selectedImageUri;
	Bitmap bmp;
	ImageView backButton, imgdummy;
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

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.crop_view);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		findById();

		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		isFromMain = getIntent().getBooleanExtra("isFromMain", false);

		// MainActivity sends "cameraimage" for a capture and "gallery" for a pick.
		Utils.camera = getIntent().getStringExtra("camera");

		// MainActivity sets Utils.selectedImageUri to null before a camera capture, so a non-null
		// value means a gallery pick.
		if(Utils.selectedImageUri!=null){

			selectedImageUri=Utils.selectedImageUri;
			try {
				// The screen height is the size bound for decoding; the copy yields a mutable
				// ARGB_8888 bitmap for the crop view.
				bmp= AdjustBitmap.getCorrectlyOrientedImage(getApplicationContext(), selectedImageUri, screenHeight);
				bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);

			} catch (IOException e) {

				e.printStackTrace();
				// Nothing to crop: back to the screen that picked it.
				finish();
			}

		}else{
			// no gallery image: use the temporary camera file
			String state = android.os.Environment.getExternalStorageState();
			// The same mounted check MainActivity uses chooses the same temp.jpg: the external
			// storage root when mounted, otherwise the app's files directory.
			if (android.os.Environment.MEDIA_MOUNTED.equals(state))
				mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
			else
				mFileTemp = new File(getFilesDir(), "temp.jpg");

			// Decoded against the screen height and width, then turned to match the file's stored
			// orientation before the mutable copy is made.
			bmp= AdjustBitmap.decodeFile(mFileTemp, screenHeight, screenWidth);
			bmp=AdjustBitmap.adjustImageOrientation(mFileTemp, bmp);
			bmp =bmp .copy(Bitmap.Config.ARGB_8888, true);

		}

		cropImageView.setImageBitmap(bmp);

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		if (isFromMain) {
			finish();
			Intent newIntent = new Intent(this, mycreation.class);
			newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(newIntent);
		} else {
			finish();
		}
		if (iad.isLoaded()) {
			iad.show();
		}
	}

	void findById() {
		cropImageView = (CropImageView) findViewById(R.id.cropImageView);
		imgdummy = (ImageView) findViewById(R.id.mydumy);
		cropImageView.setFixedAspectRatio(false);
		skip = (ImageView) findViewById(R.id.skip);
		crop = (ImageView) findViewById(R.id.crop);


		// findById runs before screenWidth and screenHeight are assigned in onCreate. The 500 ms
		// delayed post makes setAspectRatio run after onCreate has returned, when both fields hold
		// the display size.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			public void run() {
				cropImageView.setAspectRatio(screenWidth, screenHeight);
			}
		}, 500);

		btnDone = (Button) findViewById(R.id.btnDone);
		backdone = (ImageView) findViewById(R.id.btnback);
		backdone.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				onBackPressed();
				if (iad.isLoaded()) {
					iad.show();
				}
			}
		});

		skip.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				if (isFromMain) {

					// The uncropped bitmap goes to the editor through the static Utils.bits,
					// because the editor intent carries no extras.
					Utils.bits = bmp;
					Intent editIntent = new Intent(Get_Original_size_Crop.this,
							Splash_Main_EditActivity.class);
					startActivity(editIntent);
					finish();
				}
				if (iad.isLoaded()) {
					iad.show();
				}
			}
		});
		crop.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				if (iad.isLoaded()) {
					iad.show();
				}
				// The crop is taken inside SkipTask, so the progress dialog shows while it runs.
				new SkipTask().execute();
			}
		});
		btnDone.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (isFromMain) {

					Utils.bits = bmp;
					Intent editIntent = new Intent(Get_Original_size_Crop.this,
							Splash_Main_EditActivity.class);
					startActivity(editIntent);
					finish();
				}

			}
		});

	}

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();

	}

	/**
	 * Queries the MediaStore DATA column for contentUri and returns its value from the first row.
	 * The cursor is closed in finally, whether the lookup returns or throws.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Shows a dialog that can't be cancelled, takes the crop in the background, then closes this
	 * screen and opens the editor, which finds the result in Utils.bits.
	 */
	private class SkipTask extends AsyncTask<Void, Void, Void> {
		protected void onPreExecute() {
			pd = new ProgressDialog(Get_Original_size_Crop.this);
			pd.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_dialogue));
			pd.setInverseBackgroundForced(true);
			pd.setMessage("Progress......");
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(false);
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			Utils.bits = cropImageView.getCroppedImage();
			return null;
		}

		protected void onPostExecute(Void result) {
			finish();
			Intent editIntent = new Intent(Get_Original_size_Crop.this,
					Splash_Main_EditActivity.class);
			startActivity(editIntent);
			finish();
			super.onPostExecute(result);
		}

	}
}
