/*
 * Home screen: lets the user pick a photo from the gallery or take one with the camera, forwards
 * it to Get_Original_size_Crop, and shows a grid of JPEGs already saved in the app's folder on
 * external storage. Both buttons start activities for a result. onActivityResult puts the picked
 * URI, or null for a camera capture, into Utils.selectedImageUri, then opens the crop screen with
 * isFromMain set to true. loadCursordata scans the folder on a background thread and hands the
 * sorted paths, with the ImageLoader set up in initImageLoader(), to SaveGallaryAlbumAdapter.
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
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MainActivity extends Activity {
    ImageView select, camera, mysplash, back;
    
    String picturePath;
    
    /**
     * Both request codes equal 1, so onActivityResult tells a camera result from a gallery result
     * by camera_pressed, not by requestCode.
     */
    private final int RESULT_LOAD_IMAGE = 1;
    private final int REQUEST_CAMERA = 1;
    
    ArrayList<String> sdcardPaths = new ArrayList<String>();
    
    ArrayList<String> imgList;
    
    File[] listFile;
    
    Splash_Main_EditActivity splashEditActivity;
    
    /**
     * camera_pressed is set just before the capture intent starts and is cleared on the next
     * result, whatever that result's code is.
     */
    public boolean  camera_pressed = false, gallery_pressed = false;
    
    ImageLoader imgLoader;
    GridView lvImageList;
    
    private String applicationName;
    
    static Bitmap bmOut;
    Bitmap mybits;
    
    DisplayImageOptions options;
    
    Context ctx;
    
    private InterstitialAd iad;
    ImageView img;
    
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
	setContentView(R.layout.activity_main);
	
	AdView adView = (AdView) this.findViewById(R.id.adView);
	AdRequest adRequest = new AdRequest.Builder().build();
	adView.loadAd(adRequest);
	
	applicationName = getResources().getString(R.string.app_name);
	
	ctx = this;
	
	select = (ImageView) findViewById(R.id.gallery);
	camera = (ImageView) findViewById(R.id.camera);
	mysplash = (ImageView) findViewById(R.id.mysplash);
	back = (ImageView) findViewById(R.id.back);
	
	select.setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View arg0) {
		// ACTION_PICK on the external images collection returns the chosen item's content URI in
		// data.getData().
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMAGE);
	    }
	});
	
	camera.setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View arg0) {
		camera_pressed = true;
		// The crop screen reads temp.jpg from the same place.
		File temp = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
			? new File(Environment.getExternalStorageDirectory(), "temp.jpg") : new File(getFilesDir(), "temp.jpg");
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera writes the full image to temp.jpg, and the camera
		// branch of onActivityResult reads nothing from data.
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
		startActivityForResult(cameraIntent, REQUEST_CAMERA);
	    }
	});
	
	back.setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View arg0) {
		Intent creationIntent = new Intent(MainActivity.this, mycreation.class);
		startActivity(creationIntent);
		if (iad.isLoaded()) {
		    iad.show();
		}
	    }
	});
	
	mysplash.setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View arg0) {
		Intent albumIntent = new Intent(MainActivity.this, AlbumGridActivity.class);
		startActivity(albumIntent);
		
	    }
	});
	
	lvImageList = (GridView) findViewById(R.id.lvImageList);

	initImageLoader();

	new loadCursordata().execute();
	
    }
    
    /**
     * Configures the shared ImageLoader singleton with memory and disc caching, RGB_565 decoding
     * (2 bytes per pixel instead of 4) and a 100 ms fade-in; the grid adapter receives this
     * instance.
     */
    private void initImageLoader() {
	Log.d("test", "init image loader");
	DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory()
		.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(100))
		.build();
	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).memoryCache(new WeakMemoryCache())
		.defaultDisplayImageOptions(defaultOptions).build();
	imgLoader = ImageLoader.getInstance();
	imgLoader.init(config);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	if (camera_pressed) {
	    
		camera_pressed = false;
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
		    
		    // Null makes Get_Original_size_Crop load temp.jpg instead of decoding a gallery URI.
		    Utils.selectedImageUri = null;
		    Intent newIntent = new Intent(MainActivity.this, Get_Original_size_Crop.class);
		    newIntent.putExtra("isFromMain", true);
		    newIntent.putExtra("camera", "cameraimage");
		    startActivity(newIntent);
		}
	    
	} else {
	    
	    if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
		    && null != data) {
		Uri selectedImage = data.getData();
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		
		// Get the cursor
		Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
		cursor.moveToFirst();
		
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		Utils.pth = cursor.getString(columnIndex);
		cursor.close();
		
		Utils.selectedImageUri = selectedImage;
		Intent intent = new Intent(MainActivity.this, Get_Original_size_Crop.class);
		intent.putExtra("isFromMain", true);
		intent.putExtra("camera", "gallery");
		startActivity(intent);
		
	    }
	}
    }
    
    /**
     * Static variant that configures the same singleton with lower thread priority, one cached
     * size per image, MD5-named disc-cache files and LIFO task order, so the newest requests load
     * first.
     */
    public static void initImageLoader(Context context) {
	
	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO).build();
	ImageLoader.getInstance().init(config);
    }
    
    /**
     * Appends the absolute path of every entry in the app folder to sdcardPaths, which is not
     * cleared here, so a second call adds the same paths again; if the folder is missing, the list
     * comes back unchanged.
     */
    public ArrayList<String> getFromSdcard() {
	File file = new File(Environment.getExternalStorageDirectory(), applicationName);
	
	if (file.isDirectory()) {
	    listFile = file.listFiles();
	    
	    for (int i = 0; i < listFile.length; i++) {
		
		sdcardPaths.add(listFile[i].getAbsolutePath());
		
	    }
	}
	return sdcardPaths;
    }
    
    @Override
    protected void onStop() {
	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	super.onStop();
	
    }
    
    @Override
    protected void onDestroy() {
	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	super.onDestroy();
	// Destroying the screen wipes both image caches, so the next visit decodes thumbnails from the
	// files again.
	if (imgLoader != null) {
	    imgLoader.clearDiscCache();
	    imgLoader.clearMemoryCache();
	}
    }
    
    @Override
    public void onBackPressed() {
	Intent backIntent = new Intent(getApplicationContext(), mycreation.class);
	// Clears the whole task, so mycreation becomes its only activity; this screen is finished
	// rather than kept behind it.
	backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
	startActivity(backIntent);
	finish();
	if (iad.isLoaded()) {
	    iad.show();
	}
    }
    
    /**
     * Fills imgList from the app folder on a background thread, then dismisses the dialog and
     * binds the grid on the main thread.
     */
    class loadCursordata extends AsyncTask<Void, Void, Boolean> {
	SaveGallaryAlbumAdapter imageadapter;
	Cursor ecursor = null;
	ProgressDialog pd = null;
	
	@Override
	protected void onPreExecute() {
	    
	    // No dialog is shown while the activity is finishing; pd then stays null, and the null
	    // check in onPostExecute skips the dismiss.
	    if (!MainActivity.this.isFinishing()) {
		pd = new ProgressDialog(ctx);
		pd.setMessage("Loading...");
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(true);
		pd.show();
	    }
	    
	}
	
	  @Override  
      protected Boolean doInBackground(Void... arg0) {  
		  // This is the folder that save() in Display_Final_blur_activity writes to: the external
		  // storage root plus the app name.
		  String path=Environment.getExternalStorageDirectory().getPath()+"/"+getResources().getString(R.string.app_name);
		  imgList = new ArrayList<String>();
          File directory = new File(path);
          if (directory.exists()) {
              String[] FileList = directory.list();
              // list() gives null when the folder can't be read; the grid then stays empty.
              if (FileList != null)
              for (String file : FileList) {
                  File imageFile = new File(directory.getPath() + "/" + file);
                  // Matches any name that ends in jpg, such as a.jpg or a file named just jpg;
                  // .jpeg and other files are left out.
                  if (imageFile.getName().endsWith("jpg")) {
                      imgList.add(imageFile.getPath());
                  }
              }
              // Reverse string order puts later timestamps first when the names share a prefix and
              // digit count, e.g. Image-200.jpg before Image-100.jpg, so the newest saves lead the
              // grid.
              Collections.sort(imgList, Collections.reverseOrder());
          }
          
          // Always true; a missing or unreadable folder only leaves imgList empty.
          return true;  
      }  
      
      @Override  
      protected void onPostExecute(Boolean result) {  
          if (pd != null) {  
              if (pd.isShowing()) {  
                  pd.dismiss();  
              }  
          }  
          // The adapter is built and set here because onPostExecute runs on the main thread, the
          // only thread that may change views.
          imageadapter = new SaveGallaryAlbumAdapter(MainActivity.this, imgList, imgLoader);  
          lvImageList.setAdapter(imageadapter);  
      }  
	
    }
    
}
