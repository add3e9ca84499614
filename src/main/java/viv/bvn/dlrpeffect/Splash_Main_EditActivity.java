/*
 * Runs a scratch-to-reveal photo editor. A picture taken from Utils.bits is capped at 700 px and
 * shown in the lower ImageView imglow, with a WScratchView over it whose strokes expose whatever
 * imglow holds. Each tool first flattens the two layers: imglow's rendering and the scratch layer
 * are scaled to the working size and drawn one over the other. That composite goes back in as the
 * scratch layer, and imglow gets a new image: a blur, the greyscale copy made at start, or the
 * plain original. Many results pass through shared fields such as the static outputBitmap and
 * bmOut and the instance fields bmp and bit, so callers read those fields after helpers run.
 * Saving flattens once more and writes a JPEG to the app's folder on external storage.
 */
package viv.bvn.dlrpeffect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import cn.Ragnarok.BitmapFilter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jabistudio.androidjhlabs.filter.BoxBlurFilter;
import com.jabistudio.androidjhlabs.filter.GaussianFilter;
import com.jabistudio.androidjhlabs.filter.MotionBlurOp;
import com.jabistudio.androidjhlabs.filter.SmartBlurFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;
import com.winsontan520.WScratchView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.blur.StackBlur;

/**
 * The activity itself is the click listener for each view registered with setOnClickListener(this)
 * in FindViewByID, and onClick dispatches on the view id.
 */
@SuppressLint("NewApi")
public class Splash_Main_EditActivity extends Activity implements OnClickListener{

	/**
	 * zoomCamera acts only while mCamera is non-null.
	 */
	Camera mCamera = null;
	/**
	 * Static result slots: doGreyscale fills bmOut, getResizedBitmap and blurWithRenderScript fill
	 * outputBitmap, scaleBitmap fills scaledBitmap and loadBitmapFromView fills b. Each call
	 * replaces the earlier value, and the click handlers read bmOut and outputBitmap straight from
	 * here.
	 */
	static Bitmap b,bmOut,outputBitmap,scaledBitmap;
	private ProgressDialog pDialog;
	ProgressDialog pd;
	/**
	 * Id passed to showDialog by loadimage and matched in onCreateDialog.
	 */
	public static final int progress_bar_type = 0;
	private FrameLayout pCameraLayout;
	private String applicationname;
	private File mGalleryFolder;
	int w,h,newh,neww,fl_width,fl_height,linwidth,linheight,getheightofview,hMinus,linslidermwidth,linsliderheight,linbottomwidth,linbottomheight;
	private ZoomControls zoomControls;
	ImageView redo,undo,save,original,gray,back,imglow;
	TextView text;
	private WScratchView scratchView;
	/**
	 * Redo stack: undo pushes the stroke it takes from scratchView.mPathList here, and redo pops
	 * from it.
	 */
	public List<Path> moldPathList = new ArrayList<Path>();
	FrameLayout flEditor;
	/**
	 * bit holds imglow's last rendering scaled to mybits' size, bmp the latest flattened composite
	 * (also what saveImage writes), mybits the working copy of the picture, and imgoverbitmap the
	 * scaled scratch layer.
	 */
	Bitmap bit,bmp,mybits,imgoverbitmap,savedbits;
	private Bitmap selectedImg;
	RelativeLayout rel;
	String image;
	MyDrawView myDrawView;
	public boolean isPhotosave;
	LinearLayout reset,blur,size,Include_sliderview,SliderView;
	private SeekBar brushSizeSeekBar;
	Animation Anim;
	DisplayMetrics displayMetrics;
	private static final float BITMAP_SCALE = 1.0f;
	private static final float BLUR_RADIUS = 7.5f;
	private LinearLayout Include_Effect_Filter,ll_slider_Effect_Filter;
	private HorizontalScrollView filter_hv;
	private LinearLayout ll_filter_hv;
	/**
	 * Pixel size of each filter thumbnail, converted from the thumb_size dp resource.
	 */
	private int wdpx,htpx;
	private ImageButton ib_brush_size_reject,ib_filter_cancel;
	/**
	 * blur_clicked is the flag other code reads: the gray button uses it to choose outputBitmap
	 * over mybits as the middle layer.
	 */
	public boolean gry_clicked = false,gry_clicked_for_blur = false,blur_clicked = false,reset_clicked = false,size_clicked = false,color_clicked = false;
	/**
	 * File URI of the most recent save, set by saveImage.
	 */
	public static Uri mImageSavedUri;
	/**
	 * Recreated on every resume and shown by the back and save paths only when isLoaded reports
	 * true.
	 */
	private InterstitialAd iad;

	@Override
	protected void onResume() {
		// onResume runs before any click can arrive, so iad is non-null in every handler that
		// shows it.
		iad = new InterstitialAd(Splash_Main_EditActivity.this);
		iad.setAdUnitId(getString(R.string.full));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		super.onResume();
	}
	@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_splash_effect);
			
			applicationname = getResources().getString(R.string.app_name);
			displayMetrics = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			final int widthdisplay = display.getWidth();
			final int heightdisplay = display.getHeight();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			
			fl_height = displayMetrics.heightPixels;
			fl_width = displayMetrics.widthPixels;
			
			// Utils.bits must already hold the picked image, or the resize throws. Everything below
			// works on this copy, capped at 700 px on its longer side.
			mybits = Utils.bits;
			mybits = getResizedBitmapToMaxSize(mybits, 700);
					  
			// FindViewByID starts loadimage, which reads mybits, so mybits must be resized before
			// this call.
			FindViewByID();
			
			final LinearLayout lintop = (LinearLayout) this.findViewById(R.id.toplinear);
			ViewTreeObserver vto = lintop.getViewTreeObserver(); 
			// The top bar's height is known only after layout, so the frame size is worked out in
			// the first global-layout pass, and the listener removes itself so later layouts don't
			// resize the frame again.
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
			      @SuppressWarnings("deprecation")
				@Override 
			      public void onGlobalLayout() { 
			    	  lintop.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
			          linwidth =lintop.getMeasuredWidth();
			          linheight =lintop.getMeasuredHeight();
			          
			          // For a 1920 px display and a 150 px bar, rivel = 134400/1920 = 70, and
			          // getheightofview = 1920 - (150 + 150 + 70) = 1550. The bar height is
			          // subtracted twice.
			          int rivel = 134400/heightdisplay;
			          getheightofview = heightdisplay - (linheight + (linheight +rivel));
			          
			          // Fit the editor frame to the image's aspect ratio
			          int viw = mybits.getWidth();
						int hviw = mybits.getHeight();
						// An image wider than the space left, in proportion, fills the display width.
						// For a 700x500 image on a 1080 px wide screen, newh = 1080*500/700 = 771.
						// Other images take the else branch and use the full available height instead.
						if(viw * getheightofview > hviw * widthdisplay)
						{
							neww = widthdisplay;
							newh = (neww * hviw)/viw;
						}	
				    else
				    {
				    	// A 400x700 image on a 1080 px wide display with getheightofview 1550:
				    	// 400*1550 = 620000 is not above 700*1080 = 756000, so neww = 1550*400/700
				    	// = 885 and newh = 1550.
				    	neww = (getheightofview * viw)/hviw;
						newh = getheightofview;
				    }
					
					// The frame is centred in its parent, with a 150 px bottom margin.
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(neww, newh);
					lp.addRule(RelativeLayout.CENTER_IN_PARENT);
					lp.setMargins(0, 0, 0, 150);
					flEditor.setLayoutParams(lp);
			        
			   } 
			});
		
			// Set after FindViewByID, so this listener replaces the activity as the back button's
			// click listener; a view keeps only its last one.
			back.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// This activity is not finished here, so it stays on the back stack under the
					// crop screen.
					Intent in = new Intent(Splash_Main_EditActivity.this,Get_Original_size_Crop.class);
				    startActivity(in);
				    if (iad.isLoaded()) {
			            iad.show();
			        }		
				}
			});
			
			// Flattens the current layers into bmp, then puts the unedited mybits under it, so
			// scratching now brings back the original pixels. The three tool buttons are shown
			// unpressed.
			original.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					size.setBackgroundResource(R.drawable.size_unpresed);
					reset.setBackgroundResource(R.drawable.reset_unpresed);
					blur.setBackgroundResource(R.drawable.blur_unpresed);
					
					imgoverbitmap = scratchView.getBitmap();
					   
					imgoverbitmap = scaleBitmap(imgoverbitmap, mybits.getWidth(), mybits.getHeight());
					
					bmp = Bitmap.createBitmap(mybits.getWidth(),mybits.getHeight(),Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bmp);
					// The drawing cache is imglow's on-screen rendering at view size. scaleBitmap
					// stretches it, and the scratch layer, to mybits' size so both line up pixel
					// for pixel in bmp.
					imglow.setDrawingCacheEnabled(true);
					imglow.buildDrawingCache();
					bit = imglow.getDrawingCache();
					bit = scaleBitmap(bit, mybits.getWidth(), mybits.getHeight());
					canvas.drawBitmap(bit, 0, 0,null);
					canvas.drawBitmap(imgoverbitmap, 0,0,null);		
					imglow.setImageBitmap(mybits);
					scratchView.resetView();
					scratchView.setScratchAll(false);
					scratchView.setScratchBitmap(bmp);
					
					gray.setClickable(true);
					gry_clicked = false;
					reset_clicked = false;
					imglow.buildDrawingCache(false);
						}
				});
			
			// The composite is imglow's rendering, then outputBitmap when the blur strip was used
			// last (mybits otherwise), then the scratch layer. imglow then shows bmOut, the
			// greyscale copy loadimage filled in the background, so strokes reveal grey.
			gray.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
						
					scratchView.setVisibility(View.VISIBLE);
					size.setBackgroundResource(R.drawable.size_presed);
					reset.setBackgroundResource(R.drawable.reset_presed);
					blur.setBackgroundResource(R.drawable.blur_presed);
					
					imgoverbitmap = scratchView.getBitmap();
					imgoverbitmap = scaleBitmap(imgoverbitmap, mybits.getWidth(), mybits.getHeight());

					bmp = Bitmap.createBitmap(mybits.getWidth(), mybits.getHeight(),Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bmp);
					imglow.setDrawingCacheEnabled(true);
					imglow.buildDrawingCache();
					bit = imglow.getDrawingCache();
					bit = scaleBitmap(bit, mybits.getWidth(),mybits.getHeight());
					canvas.drawBitmap(bit, 0, 0,null);
					if(blur_clicked){
						canvas.drawBitmap(outputBitmap, 0,0,null);
						   }
					else {
						canvas.drawBitmap(mybits, 0,0,null);
					}
					canvas.drawBitmap(imgoverbitmap, 0,0,null);		
					imglow.setImageBitmap(bmOut);
					scratchView.resetView();
					scratchView.setScratchAll(false);
					scratchView.setScratchBitmap(bmp);
					// Cleared so a later gray tap without a new blur uses mybits as the middle
					// layer.
					blur_clicked = false;
					imglow.setDrawingCacheEnabled(false);
					
				}
			});
			
		}
		/**
		 * Binds the views and registers click listeners. It also starts loadimage, whose
		 * onPostExecute runs on a later UI-thread turn, after imglow and the other fields below
		 * are assigned.
		 */
		private void FindViewByID() 
		{
			scratchView = (WScratchView) findViewById(R.id.scratch_view);
			flEditor = (FrameLayout) findViewById(R.id.frame);
			save = (ImageView) findViewById(R.id.okbtn);
			save.setOnClickListener(this);
			loadimage pLoadImageThread = new loadimage();
			pLoadImageThread.execute(mybits);
			reset = (LinearLayout) findViewById(R.id.reset_button);
			reset.setOnClickListener(this);
			blur  = (LinearLayout)findViewById(R.id.blur);
			blur.setOnClickListener(this);
			undo = (ImageView)findViewById(R.id.undo);
			undo.setOnClickListener(this);
			redo = (ImageView)findViewById(R.id.redo);
			redo.setOnClickListener(this);
			size  = (LinearLayout) findViewById(R.id.size);
			size.setOnClickListener(this);
			imglow = (ImageView)findViewById(R.id.imglow);
			gray = (ImageView)findViewById(R.id.gray);
			original = (ImageView)findViewById(R.id.original);
			wdpx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.thumb_size), getResources().getDisplayMetrics());
			htpx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.thumb_size), getResources().getDisplayMetrics());
			Include_sliderview = (LinearLayout) findViewById(R.id.sliderview);
			SliderView = (LinearLayout) findViewById(R.id.ll_slider_view);
			brushSizeSeekBar  = (SeekBar) findViewById(R.id.slider_view_seek_bar);
			Include_Effect_Filter = (LinearLayout) findViewById(R.id.include_filter_sliderview);
			ll_slider_Effect_Filter = (LinearLayout) findViewById(R.id.ll_slider_filter_style);
			filter_hv = (HorizontalScrollView) findViewById(R.id.filter_image_hv_scrollview);
			ll_filter_hv = (LinearLayout) findViewById(R.id.filterlayout);
			ib_filter_cancel = (ImageButton) findViewById(R.id.ib_filter_cancel);
			ib_filter_cancel.setOnClickListener(this);
			ib_brush_size_reject = (ImageButton) findViewById(R.id.ib_brush_size_reject);
			ib_brush_size_reject.setOnClickListener(this);
			back = (ImageView)findViewById(R.id.btn_back_back);
			back.setOnClickListener(this);
		}	
	/**
	 * Flattens the layers into bmp, blurs bmp with style 0 (only the shrink and enlarge), and puts
	 * that blur under the scratch layer, so strokes reveal blur. loadimage calls it at start and
	 * reset calls it again.
	 */
	public void defaultBlur()
	{
		Utils.tempbitmap = mybits;
		imgoverbitmap = scratchView.getBitmap();
		imgoverbitmap = scaleBitmap(imgoverbitmap, mybits.getWidth(), mybits.getHeight());
		bmp = Bitmap.createBitmap(mybits.getWidth(), mybits.getHeight(),Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		imglow.setDrawingCacheEnabled(true);
		imglow.buildDrawingCache();
		bit = imglow.getDrawingCache();
		bit = scaleBitmap(bit, mybits.getWidth(), mybits.getHeight());
		canvas.drawBitmap(bit, 0, 0,null);
		canvas.drawBitmap(imgoverbitmap, 0,0,null);		
		
			// The return value is dropped: blurImage's result also lands in outputBitmap through
			// getResizedBitmap, and the next line reads it from there.
			blurImage(bmp,0);
		
		// blurImage returns width and height exchanged (a 700x500 input comes back 500x700), and
		// this rescale restores mybits' size.
		outputBitmap = Bitmap.createScaledBitmap(outputBitmap, mybits.getWidth(), mybits.getHeight(), false);
		
		imglow.setImageBitmap(outputBitmap);
		scratchView.resetView();
		scratchView.setScratchAll(false);
		scratchView.setScratchBitmap(bmp);
		
		gray.setClickable(true);
		gry_clicked = false;
		reset_clicked = false;
		imglow.setDrawingCacheEnabled(false);
	}
	/**
	 * Toggles the brush-size panel with a 200 ms open or close animation. Only GONE counts as
	 * closed, so an INVISIBLE panel takes the close branch.
	 */
	protected void BrushSize_seekbar_open_close() {

		if (Include_sliderview.getVisibility() == View.GONE) {
			Include_sliderview.setVisibility(View.VISIBLE);
			Anim = AnimationUtils.loadAnimation(this, R.anim.open_menu);
			Anim.setDuration(200);
			Include_sliderview.startAnimation(Anim);
		} else {
			Include_sliderview.setVisibility(View.GONE);
			Anim = AnimationUtils.loadAnimation(this, R.anim.close_menu);
			Anim.setDuration(200);
			Include_sliderview.startAnimation(Anim);
		}
	}
	/**
	 * Toggles the filter strip the same way, but rebuilds all thumbnails on every call, closing
	 * included. They come from a centre-cropped wdpx by htpx thumbnail of mybits.
	 */
	private void Filter_Thumbs_open_close() {
		if (Include_Effect_Filter.getVisibility() == View.GONE) {
			Include_Effect_Filter.setVisibility(View.VISIBLE);
			Anim = AnimationUtils.loadAnimation(this, R.anim.open_menu);
			Anim.setDuration(200);
			Include_Effect_Filter.startAnimation(Anim);
		} else {
			Include_Effect_Filter.setVisibility(View.GONE);
			Anim = AnimationUtils.loadAnimation(this, R.anim.close_menu);
			Anim.setDuration(200);
			Include_Effect_Filter.startAnimation(Anim);
		}
		
		Utils.tempbitmap = mybits;
		Bitmap scaledBitmap1 = ThumbnailUtils.extractThumbnail(Utils.tempbitmap, wdpx, htpx);
		addBlurArtisticThumbToHs artisticThumbsHs = new addBlurArtisticThumbToHs(scaledBitmap1);
		artisticThumbsHs.execute();
	}	
	/**
	 * Returns a new bitmap borderSize px larger on each side, filled white, with bmp drawn at
	 * (borderSize, borderSize). A 100x100 thumbnail with border 2 becomes 104x104, in bmp's
	 * config.
	 */
	private Bitmap addWhiteBorder(Bitmap bmp, int borderSize) {
	    Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth() + borderSize * 2, bmp.getHeight() + borderSize * 2, bmp.getConfig());
	    Canvas canvas = new Canvas(bmpWithBorder);
	    canvas.drawColor(Color.parseColor("#FFFFFF"));
	    canvas.drawBitmap(bmp, borderSize, borderSize, null);
	    return bmpWithBorder;
	}
	
		/**
		 * Builds the filter strip. Index i of str labels style i, the same id blurImage receives
		 * when its tile is tapped, and every tile is filtered from the one thumbnail given to the
		 * constructor.
		 */
		private class addBlurArtisticThumbToHs extends AsyncTask<Void, Void, Bitmap> {

		 Bitmap bmp;
		 
		 public addBlurArtisticThumbToHs(Bitmap bmp) {
			this.bmp = bmp;
		}
		String T = null;
			String str[] = {"Average", "Normal", "Box V", "Gaussian", "Motion", "Pixel",
							"Stack", "Box H", "Smart", "Glossy", "Vertical", "Iris", "Star" };

			@Override
			protected void onPreExecute() {
				
				// Removes tiles left from an earlier opening before new ones are added.
				ll_filter_hv.removeAllViewsInLayout();
				ll_filter_hv.refreshDrawableState();
				
				// pd is one shared field, also assigned by the filter click task and saveTask;
				// onPostExecute dismisses whichever dialog it holds at that time.
				pd = new ProgressDialog(Splash_Main_EditActivity.this);
				pd.setMessage("Loading...");
				pd.setCancelable(false);
				pd.setCanceledOnTouchOutside(false);
				pd.show();
		}

		@Override
		protected Bitmap doInBackground(Void... arg0) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			hMinus = opts.outWidth;
			if(Utils.height < 1000){
				hMinus -= 15;
			}
			Bitmap thumb = null ;
			
			// Every thumbnail starts from the same bmp, so no filter may blur it in place.
			for (int i = 0; i < str.length; i++) {
				final int pos = i;
					
						// Parameters differ from blurImage's, e.g. radius 6 here against 1 there
						// for Normal, and 20 against 10 for Box V. A tile therefore previews its
						// style rather than matching the full-size result.
						switch(i){
						case 0:
							thumb= bmp;
							break;
							case 1:
								thumb = BlurView.doBlur(bmp, 6, false);
								break;
							case 2:
								thumb = JHLabs_BoxBlurFilter(bmp,20);
								break;
							case 3:
								thumb = BitmapFilter.changeStyle(bmp, 15, 1.2);
								break;
							case 4:
								thumb = BitmapFilter.changeStyle(bmp, 18, 10, 1); 
								break;
							case 5:
								thumb = BitmapFilter.changeStyle(bmp, 6, 9);
								break;
							case 6:
								thumb = StackBlur.blurNativelyPixels(bmp, 4, false);
								break;
							case 7:
								thumb = blurNatively(bmp,20);
								break;
							case 8:
								thumb = JHLabs_SmartBlur(bmp);
								break;
							case 9:
								thumb = JHLabs_GaussianBlur(bmp,30);
								break;
							case 10:
								thumb = JHLabs_MotionType1Blur(bmp);
								break;
							case 11:
								thumb = JHLabs_MotionType2Blur(bmp);
								break;
							case 12:
								thumb = JHLabs_MotionType3Blur(bmp);
								break;
						}
						
						// A final copy is needed because thumb is reassigned on every pass while
						// the posted runnable runs later.
						final Bitmap b = thumb;
						// Views may only be changed on the UI thread. The runnables are queued in
						// loop order, so tiles appear in str's order.
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								LinearLayout imgLayout = new LinearLayout(getApplicationContext());
								imgLayout.setOrientation(LinearLayout.VERTICAL);
								android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(hMinus,hMinus);
								lp.setMargins(5, 5, 5, 5);
								imgLayout.setLayoutParams(lp);
								imgLayout.setGravity(Gravity.CENTER);
								imgLayout.setPadding(4,4,4,4);
								ImageView imgView = new ImageView(getApplicationContext());
								imgView.setLayoutParams(new LayoutParams(hMinus, hMinus));
								imgView.setScaleType(ScaleType.FIT_XY);
								imgView.setImageBitmap(addWhiteBorder(b, 2));
								// The tag carries the style index that onBlurArtisticClickListener
								// passes to blurImage.
								imgView.setTag(pos);
								imgLayout.addView(imgView);
								imgView.setOnClickListener(onBlurArtisticClickListener);
								
								TextView txtView = new TextView(getApplicationContext());
								txtView.setLayoutParams(new LayoutParams(hMinus, hMinus));
								txtView.setTextSize(11.5f);
								txtView.setTextColor(Color.WHITE);
								txtView.setTag(pos);
								txtView.setText(str[pos]);
								imgLayout.addView(txtView);
								
								ll_filter_hv.addView(imgLayout);
							}
						});		
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			pd.dismiss();
		}
	}
	
	/**
	 * Applies the tapped style. doInBackground does no work, so the flatten, the blurImage call
	 * and the rescale all run in onPostExecute on the UI thread while pd is shown. The blur then
	 * goes under a freshly flattened scratch layer and the strip closes.
	 */
	OnClickListener onBlurArtisticClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// The tag is the filter id that addBlurArtisticThumbToHs set.
			final int finalId = (Integer) v.getTag();
			new AsyncTask<Void, Void, Bitmap>(){

				@Override
				protected void onPreExecute() {
					pd = new ProgressDialog(Splash_Main_EditActivity.this);
					pd.setMessage("Loading...");
					pd.setCancelable(false);
					pd.show();
				}
				
				@Override
				protected Bitmap doInBackground(Void... params) {			
					return null;
				}	

				@Override
				protected void onPostExecute(Bitmap result) {
					
					imgoverbitmap = scratchView.getBitmap();
					imgoverbitmap = scaleBitmap(imgoverbitmap, mybits.getWidth(), mybits.getHeight());
					
					bmp = Bitmap.createBitmap(mybits.getWidth(), mybits.getHeight(),Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bmp);
					imglow.setDrawingCacheEnabled(true);
					imglow.buildDrawingCache();
					bit = imglow.getDrawingCache();
					bit = scaleBitmap(bit, mybits.getWidth(), mybits.getHeight());
					canvas.drawBitmap(bit, 0, 0,null);
					canvas.drawBitmap(imgoverbitmap, 0,0,null);
			
					// Each tag from 0 to 12 reaches blurImage unchanged; any other value would
					// call nothing and leave outputBitmap from the previous blur.
					switch (finalId) {
					case 0:
						blurImage(bmp,0);
						break;
					case 1:
						blurImage(bmp,1);
						
						break;
					case 2:
						blurImage(bmp,2);
						break;
					case 3:
						blurImage(bmp,3);
						
						break;
					case 4:
						blurImage(bmp,4);
						break;
					case 5:
						blurImage(bmp,5);
					
						break;
					case 6:
						blurImage(bmp,6);
						
						break;
					case 7:
						blurImage(bmp,7);
						
						break;
					case 8:
						blurImage(bmp,8);
					
						break;
					case 9:
						blurImage(bmp,9);
						
						break;
					case 10:
						blurImage(bmp,10);
						
						break;
		
					case 11:
						blurImage(bmp,11);
						
						break;
					case 12:
						blurImage(bmp,12);
						
						break;
						}
					
					// As in defaultBlur, this restores mybits' size after blurImage.
					outputBitmap = Bitmap.createScaledBitmap(outputBitmap,mybits.getWidth(), mybits.getHeight(), false);
					
					imglow.setImageBitmap(outputBitmap);
					scratchView.resetView();
					scratchView.setScratchAll(false);
					scratchView.setScratchBitmap(bmp);
					
					gray.setClickable(true);
					gry_clicked = false;
					reset_clicked = false;
					imglow.setDrawingCacheEnabled(false);
					pd.dismiss();			
					if(Include_Effect_Filter.getVisibility() == View.VISIBLE) {
						Include_Effect_Filter.setVisibility(View.GONE);
						Anim = AnimationUtils.loadAnimation(Splash_Main_EditActivity.this, R.anim.close_menu);
						Anim.setDuration(200);
						Include_Effect_Filter.startAnimation(Anim);
					}	
					
				}	
			}.execute();
		}
	};
	
		/**
		 * Shrinks bkg eightfold with a filtering paint, runs the style for blurId on the small
		 * copy, then enlarges it, so every style is also softened by the round trip. A 700x500
		 * input gives an 87x62 overlay, since the casts truncate 87.5 and 62.5. Input under 8 px
		 * on a side gives a zero dimension, which createBitmap rejects.
		 */
		private Bitmap blurImage(Bitmap bkg,int blurId) {
		float scaleFactor = 8f;
		int radius = 1;
	
		int inputWidth = bkg.getWidth();
		int inputHeight = bkg.getHeight();

		Bitmap overlay = Bitmap.createBitmap(
		        (int) (inputWidth / scaleFactor),
		        (int) (inputHeight / scaleFactor), Config.ARGB_8888);

		Canvas canvas = new Canvas(overlay);

		// Scaling the canvas instead of the bitmap lets one drawBitmap both shrink and filter bkg
		// into overlay.
		canvas.scale(1.0f / scaleFactor, 1.0f / scaleFactor);

		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bkg, 0, 0, paint);
		
		
		// Ids 0 to 12 must match the labels in addBlurArtisticThumbToHs.str and the thumbnail
		// switch, because the thumbnail's tag is passed here as blurId. Case 0 only makes a
		// mutable copy, so its softness comes only from the shrink and later enlargement.
		switch (blurId) {
		case 0:
			overlay = overlay.copy(Bitmap.Config.ARGB_8888, true);
			break;
		case 1:
			overlay = BlurView.doBlur(overlay, radius, true);
			break;
		case 2:
			overlay = JHLabs_BoxBlurFilter(overlay,10);
			break;
		case 3:
			overlay = BitmapFilter.changeStyle(overlay, 15, 0.6);
			break;
		case 4:
			overlay = BitmapFilter.changeStyle(overlay, 18, 10, 1);
			break;
		case 5:
			overlay = BitmapFilter.changeStyle(overlay, 6, 2);
			break;
		case 6:
			overlay = blurNativelyPixels(overlay,2);
			break;
		case 7:
			overlay = blurNatively(overlay,10);
			break;
		case 8:
			overlay = JHLabs_SmartBlur(overlay);
			break;
		case 9:
			overlay = JHLabs_GaussianBlur(overlay,15);
			break;
		case 10:
			overlay = JHLabs_MotionType1Blur(overlay);
			break;
		case 11:
			overlay = JHLabs_MotionType2Blur(overlay);
			break;
		case 12:
			overlay = JHLabs_MotionType3Blur(overlay);
			break;
		}
		// getResizedBitmap's second parameter is the height, so passing inputWidth there gives a
		// result inputHeight wide and inputWidth high; callers rescale it.
		return getResizedBitmap(overlay,inputWidth, inputHeight,true);
	}
		
	
		/**
		 * Horizontal box blur, with only setHRadius set. The pixels are read as packed ints from a
		 * same-size thumbnail, filtered with premultiplied alpha, and wrapped in a new ARGB_4444
		 * bitmap, which keeps 4 bits per channel.
		 */
		protected Bitmap blurNatively(Bitmap bitmap, int radius) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(bitmap, w,h);
		final int[] bytes = AndroidUtils.bitmapToIntArray(thumbBitmap);
		BoxBlurFilter opRad = new BoxBlurFilter();
		opRad.setHRadius(radius);
		opRad.setPremultiplyAlpha(true);
		return Bitmap.createBitmap(opRad.filter(bytes, w, h), w, h,Bitmap.Config.ARGB_4444);
	}
	
	protected Bitmap blurNativelyPixels(Bitmap bitmap, int radius) {
		return StackBlur.blurNativelyPixels(bitmap, radius, true);
	}

	/**
	 * Same int-array pipeline as blurNatively, using SmartBlurFilter with fixed radius 16 and
	 * threshold 34 for both thumbnails and full-size blurs.
	 */
	protected Bitmap JHLabs_SmartBlur(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(bitmap, w,h);
		final int[] bytes = AndroidUtils.bitmapToIntArray(thumbBitmap);
		SmartBlurFilter fSmart = new SmartBlurFilter();
		fSmart.setRadius(16);
		fSmart.setThreshold(34);
		return Bitmap.createBitmap(fSmart.filter(bytes, w, h), w, h,Bitmap.Config.ARGB_4444);
	}
	
	/**
	 * Same pipeline; intensity goes to the GaussianFilter constructor, 30 for the thumbnail and 15
	 * in blurImage.
	 */
	protected Bitmap JHLabs_GaussianBlur(Bitmap bitmap,int intensity) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(bitmap, w,h);
		final int[] bytes = AndroidUtils.bitmapToIntArray(thumbBitmap);
		GaussianFilter gf = new GaussianFilter(intensity);
		return Bitmap.createBitmap(gf.filter(bytes, w, h), w, h,Bitmap.Config.ARGB_4444);
	}
	
	/**
	 * The three motion variants share one pipeline and differ only in which MotionBlurOp argument
	 * is non-zero: the first (50) here, the third (80) in type 2 and the fourth (0.9) in type 3.
	 */
	protected Bitmap JHLabs_MotionType1Blur(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(bitmap, w,h);
		final int[] bytes = AndroidUtils.bitmapToIntArray(thumbBitmap);
		MotionBlurOp opMotion = new MotionBlurOp(50.0f, 0.0f, 0.0f, 0.0f);
		return Bitmap.createBitmap(opMotion.filter(bytes, w, h), w, h,Bitmap.Config.ARGB_4444);
	}
	
	protected Bitmap JHLabs_MotionType2Blur(Bitmap bitmap) {
	
		
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(bitmap, w,h);
		final int[] bytes = AndroidUtils.bitmapToIntArray(thumbBitmap);
		MotionBlurOp opRad = new MotionBlurOp(0.0f, 0.0f, 80.0f, 0.0f);
		return Bitmap.createBitmap(opRad.filter(bytes, w, h), w, h,Bitmap.Config.ARGB_4444);
		
	}
	
	/**
	 * Vertical counterpart of blurNatively: only setVRadius is set, with 20 for thumbnails and 10
	 * in blurImage.
	 */
	protected Bitmap JHLabs_BoxBlurFilter(Bitmap bitmap,int intensity) {
		
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(bitmap, w,h);
		final int[] bytes = AndroidUtils.bitmapToIntArray(thumbBitmap);
		BoxBlurFilter opRad = new BoxBlurFilter();
		opRad.setVRadius(intensity);
		opRad.setPremultiplyAlpha(true);
		return Bitmap.createBitmap(opRad.filter(bytes, w, h), w, h,Bitmap.Config.ARGB_4444);
		
	}
	
	protected Bitmap JHLabs_MotionType3Blur(Bitmap bitmap) {
		
	
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(bitmap, w,h);
		final int[] bytes = AndroidUtils.bitmapToIntArray(thumbBitmap);
		MotionBlurOp opFocus = new MotionBlurOp(0.0f, 0.0f, 0.0f, 0.9f);
		return Bitmap.createBitmap(opFocus.filter(bytes, w, h), w, h,Bitmap.Config.ARGB_4444);
	}


	/**
	 * Adds zoom buttons to flEditor. The zoom-in button calls zoomCamera(false) and the zoom-out
	 * button calls zoomCamera(true).
	 */
	private void enablezoom() {
		zoomControls = new ZoomControls(getApplicationContext());
		zoomControls.setIsZoomInEnabled(true);
		zoomControls.setIsZoomOutEnabled(true);

		zoomControls.setOnZoomInClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				zoomCamera(false);

			}
		});

		zoomControls.setOnZoomOutClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				zoomCamera(true);
			}
		});
		flEditor.addView(zoomControls);
		
	}
	/**
	 * true steps the camera zoom up by one and false steps it down, each only inside [0,
	 * getMaxZoom()]. At zoom 0 a false call leaves it at 0; unsupported zoom only shows a toast.
	 */
	public void zoomCamera(boolean zoomInOrOut) {
		if (mCamera != null) {
			Parameters parameter = mCamera.getParameters();
			if (parameter.isZoomSupported() == true) {
				final int MAX_ZOOM = parameter.getMaxZoom();
				int currentZoom = parameter.getZoom();
				if (zoomInOrOut == true && currentZoom < MAX_ZOOM && currentZoom >= 0)
					parameter.setZoom(++currentZoom);
				else if (zoomInOrOut == false && currentZoom <= MAX_ZOOM
						&& currentZoom > 0)
					parameter.setZoom(--currentZoom);
			} else
				Toast.makeText(getApplicationContext(), "Zoom Not Avaliable",
						Toast.LENGTH_LONG).show();

			// Parameters are written back even when zoom is unsupported or already at a limit.
			mCamera.setParameters(parameter);
		}
	}
	
	/**
	 * Armed by a back press, and cleared 2000 ms later by the timer or at once when a press closes
	 * a panel.
	 */
	private boolean doubleBackToExitPressedOnce;
	
	/**
	 * Closes any open panel and clears the flag. Closing a panel therefore falls into the else
	 * branch on the same press, which arms the flag and shows the toast. A second press within
	 * 2000 ms leaves for mycreation.
	 */
	@Override
	public void onBackPressed() {
		if(Include_Effect_Filter.getVisibility() == View.VISIBLE){
			Include_Effect_Filter.setVisibility(View.GONE);
			Anim = AnimationUtils.loadAnimation(this, R.anim.close_menu);
			Anim.setDuration(200);
			Include_Effect_Filter.startAnimation(Anim);
			this.doubleBackToExitPressedOnce = false;
		}
		if(Include_sliderview.getVisibility() == View.VISIBLE){
			Include_sliderview.setVisibility(View.GONE);
			Anim = AnimationUtils.loadAnimation(this, R.anim.close_menu);
			Anim.setDuration(200);
			Include_sliderview.startAnimation(Anim);
			this.doubleBackToExitPressedOnce = false;
		}
		if (this.doubleBackToExitPressedOnce) {
			// CLEAR_TASK with NEW_TASK clears the current task before mycreation starts, which
			// also ends this activity.
			Intent b = new Intent(getApplicationContext(),mycreation.class);
			  b.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
              | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(b);
		}else{
			this.doubleBackToExitPressedOnce = true;
			Toast.makeText(this, "Please click BACK again to exit", 80).show();
			// Disarms the flag after 2000 ms, so both presses must fall inside that window.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					doubleBackToExitPressedOnce=false;                       
				}
			}, 2000);
		}
		
	}

	/**
	 * Stretches bitmap to exactly newWidth by newHeight, scaling each axis on its own from the
	 * top-left corner. A 1080x771 rendering scaled to 700x500 uses ratios 0.648 and 0.649. A new
	 * bitmap is made on each call, so earlier results kept in other fields stay intact.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {     

	    scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Config.ARGB_8888);

	  
	  float ratioX = (newWidth / (float) bitmap.getWidth());
	 float ratioY = (newHeight / (float) bitmap.getHeight());
	  float middleX = 0;
	  float middleY = 0;

	 Matrix scaleMatrix = new Matrix();
	  scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

	   Canvas canvas = new Canvas(scaledBitmap);
	   canvas.setMatrix(scaleMatrix);
	  canvas.drawBitmap(bitmap, 0.0f, 0.0f,new Paint(Paint.FILTER_BITMAP_FLAG));

	  return scaledBitmap;
	}
	
	/**
	 * Renders v into a new bitmap the size of bit, so a flatten must have set bit first. v.layout
	 * gives v that size at (0,0) before it draws.
	 */
	public Bitmap loadBitmapFromView(View v) {
	   b= Bitmap.createBitmap(bit.getWidth(), bit.getHeight(), Bitmap.Config.ARGB_8888);
	   Log.d("scratchview height", v.getWidth() + " " + v.getHeight());
	    Canvas c = new Canvas(b);
	    
	v.layout(0, 0,bit.getWidth(), bit.getHeight());
	    v.draw(c);
	    return b;
	}
	/**
	 * Truncates dp times density: 48 dp at density 2.75 gives 132 px.
	 */
	public static int pxFromDp(final Context context, final float dp) {
	    return (int) (dp * context.getResources().getDisplayMetrics().density);
	}


	/**
	 * Keeps alpha and mixes the channels as 0.299 R + 0.587 G + 0.114 B, truncated. Pure red
	 * (255,0,0) becomes grey 76, since 0.299*255 = 76.2. It reads and writes one pixel at a time;
	 * loadimage calls it in doInBackground.
	 */
	public static Bitmap doGreyscale(Bitmap myBitmap){
	    
		bmOut = Bitmap.createBitmap(myBitmap.getWidth(), myBitmap.getHeight(),myBitmap.getConfig());
	    
	    int width = myBitmap.getWidth();
	    int height = myBitmap.getHeight();

	    for( int x = 0; x < width; x++ ){
	        for( int y = 0; y < height; y++ ){   
	            // Get the pixel colour
	            int pixel = myBitmap.getPixel(x,y);                                                         
	            // Convert to luminance
	            int A = Color.alpha(pixel);
	            int R = Color.red(pixel);
	            int G = Color.green(pixel);
	            int B = Color.blue(pixel);
	            B = (int)(0.299*R+0.587*G+0.114*B);
	            R = G = B;
	            
	            // Save the grey pixel
	            bmOut.setPixel(x,y,Color.argb(A,R,G,B));
	        }
	    }       
	    
	    // return final image
	    return bmOut;
	}
	
	
	
	public void onClickHandler(View view) {

		view.getId();

	}

	

	/**
	 * showDialog from loadimage lands here. The dialog is also kept in pDialog so loadimage can
	 * dismiss it, and any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    switch (id) {
	    case progress_bar_type: 
	        pDialog = new ProgressDialog(this);
	        pDialog.setMessage("Loading");
	        pDialog.setProgress(2);
	        pDialog.setMax(100);
	        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        pDialog.setCancelable(false);
	        pDialog.setCanceledOnTouchOutside(false);
	        pDialog.getVolumeControlStream();
	        pDialog.show();
	        return pDialog;
	    default:
	        return null;
	    }
	}
	/**
	 * Uses the system density rather than this activity's resources: 132 px at density 2.75 gives
	 * 48.
	 */
	public static int pxToDp(int px) {
	    return (int) (px / Resources.getSystem().getDisplayMetrics().density);
	}
	
	

		/**
		 * Keeps the shorter screen side and sets the other to three quarters of it, dividing
		 * before multiplying. A 1080 px wide portrait screen gives 1080/4*3 = 810 px height. The
		 * scratch view is pinned to the parent's top-left.
		 */
		private void create43RatioSurface()
		{
		    DisplayMetrics metrics = getResources().getDisplayMetrics();
		    int width;
		    int height;


		    // Get the maximum width and height possible while still maintaining the aspect ratio
		    if ( metrics.widthPixels < metrics.heightPixels )
		    {
		        width = metrics.widthPixels;
		        height = metrics.widthPixels / 4*3;
		    }
		    else
		    {
		        height = metrics.heightPixels;
		        width = metrics.heightPixels / 4*3;
		    }
		    RelativeLayout.LayoutParams layoutParameters
		        = new RelativeLayout.LayoutParams(width, height);
		    layoutParameters.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		    layoutParameters.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		    scratchView.setLayoutParams(layoutParameters);
		}
	/**
	 * Blurs the image with RenderScript into outputBitmap.
	 */
	@SuppressLint("NewApi")
	public static Bitmap blurWithRenderScript(Context ctx,Bitmap image) {
		
		// At a BITMAP_SCALE of 1.0 the scaled input keeps the image's size.
		int width = Math.round(image.getWidth() * BITMAP_SCALE);
		int height = Math.round(image.getHeight() * BITMAP_SCALE);
		Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
		// outputBitmap is both the allocation target and the result, so the blur ends up in the
		// static field as well as in the return value.
		outputBitmap = Bitmap.createBitmap(inputBitmap);

		RenderScript rs = RenderScript.create(ctx);
		ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
		Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
		// ScriptIntrinsicBlur takes radii above 0 and up to 25.
		theIntrinsic.setRadius(10);
		theIntrinsic.setInput(tmpIn);
		theIntrinsic.forEach(tmpOut);
		tmpOut.copyTo(outputBitmap);
		return outputBitmap;
		
	}   
	
	/**
	 * Same shrink, blur and enlarge pipeline as blurImage(bkg, 1), with BlurView.doBlur at radius
	 * 1, and the same exchanged width and height in the result.
	 */
	private Bitmap blurImage(Bitmap bkg) {
		float scaleFactor = 8f;
		int radius = 1;
	
		int inputWidth = bkg.getWidth();
		int inputHeight = bkg.getHeight();

		Bitmap overlay = Bitmap.createBitmap(
		        (int) (inputWidth / scaleFactor),
		        (int) (inputHeight / scaleFactor), Config.ARGB_8888);

		Canvas canvas = new Canvas(overlay);

		canvas.scale(1.0f / scaleFactor, 1.0f / scaleFactor);

		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bkg, 0, 0, paint);
		
		overlay = BlurView.doBlur(overlay, radius, true);
		
		return getResizedBitmap(overlay,inputWidth, inputHeight,true);
	}
	/**
	 * Parameters come as (height, width) in that order, and each axis scales by target over
	 * source. An 87x62 bitmap with newHeight 700 and newWidth 500 scales by 5.75 and 11.29 into
	 * 500x700. The filtered result is also stored in the static outputBitmap.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth,boolean willDelete) {

  
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        outputBitmap = Bitmap.createBitmap(bm,0,0,width,height, matrix, true);
        return outputBitmap;
    }
	
	/**
	 * The longer side becomes maxSize and the other keeps the ratio: 1400x1000 gives 700x500 and
	 * 900x1200 gives 525x700. Square images take the else branch, and smaller images are enlarged
	 * too, so 350x200 becomes 700x400.
	 */
	public Bitmap getResizedBitmapToMaxSize(Bitmap image, int maxSize) {
	
		  	
	    int width = image.getWidth();	
	    int height = image.getHeight();
	    float bitmapRatio = (float)width / (float) height;
	    if (bitmapRatio > 1) {
	        width = maxSize;
	        height = (int) (width / bitmapRatio);
	    } else {
	        height = maxSize;
	        width = (int) (height * bitmapRatio);
	    }
	    return Bitmap.createScaledBitmap(image, width, height, true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_back_back:
			onBackPressed();
			if (iad.isLoaded()) {
	            iad.show();
	        }
			break;
			
		case R.id.undo:
			// Undo moves the newest stroke from scratchView.mPathList onto moldPathList, and redo
			// moves the newest one back, so the two lists act as paired stacks.
			int sizeofarray = scratchView.mPathList.size();
			if(sizeofarray > 0)
			{
				moldPathList.add(scratchView.mPathList.remove(sizeofarray-1));
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Can't Undo More", 2000).show();
			}
			break;
			
		case R.id.redo:
			if(moldPathList.size()>0)
			{
				scratchView.mPathList.add(moldPathList.remove(moldPathList.size()-1));
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Can't Redo More",2000).show();
			}
			
			gray.setClickable(true);
			break;
	
			// Flattens once more, round-trips bmp through PNG into the static Utils.bytearray, and
			// decodes it back before saveImage writes it as JPEG. A failed save shows a toast and
			// stays here; a successful one opens Display_Final_blur_activity and finishes this
			// activity.
			case R.id.okbtn:

				imgoverbitmap = scratchView.getBitmap();
				imgoverbitmap = scaleBitmap(imgoverbitmap, mybits.getWidth(), mybits.getHeight());
				bmp = Bitmap.createBitmap(mybits.getWidth(), mybits.getHeight(),Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bmp);
				imglow.setDrawingCacheEnabled(true);
				imglow.buildDrawingCache();
				bit = imglow.getDrawingCache();
				bit = scaleBitmap(bit, mybits.getWidth(), mybits.getHeight());
				canvas.drawBitmap(bit, 0, 0,null);
				canvas.drawBitmap(imgoverbitmap, 0,0,null);				
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
				Utils.bytearray = stream.toByteArray();	
				// Decoding the PNG bytes gives a fresh bmp with the composite's pixels, and both
				// imglow and saveImage use it.
				bmp= BitmapFactory.decodeByteArray(Utils.bytearray, 0, Utils.bytearray.length);
				imglow.setImageBitmap(bmp);
			    if (!saveImage()) {
			    	Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_LONG).show();
			    	break;
			    }
				Toast.makeText(getApplicationContext(), "Image Saved in " + applicationname +" Folder in sd card", Toast.LENGTH_LONG).show();
				Intent display = new Intent(this,Display_Final_blur_activity.class);
				startActivity(display);
				gray.setClickable(true);
				imglow.setDrawingCacheEnabled(false);	
				finish();
				if (iad.isLoaded()) {
		            iad.show();
		        }
				
		         
				break;
			
		case R.id.reset_button:
			Include_sliderview.setVisibility(View.GONE);
			Include_Effect_Filter.setVisibility(View.GONE);
			size.setBackgroundResource(R.drawable.size_unpresed);
			reset.setBackgroundResource(R.drawable.reset_presed);
			blur.setBackgroundResource(R.drawable.blur_unpresed);
			scratchView.setVisibility(View.VISIBLE);
			reset_clicked = true;
			scratchView.resetView();
			scratchView.setScratchAll(false);
			
			imglow.setImageBitmap(mybits);
			scratchView.setScratchBitmap(mybits);
			
			gry_clicked = false;
			blur_clicked = false;
			gry_clicked_for_blur = false;
			gray.setClickable(true);
			// Both layers are set to the plain image first, so defaultBlur snapshots mybits
			// rather than any earlier effect.
			defaultBlur();

			break;

		// Opens or closes the brush slider, then flattens the layers so strokes made so far are
		// baked into the scratch bitmap. Every tool flag is cleared.
		case R.id.size:
				size.setBackgroundResource(R.drawable.size_presed);
				reset.setBackgroundResource(R.drawable.reset_unpresed);
				blur.setBackgroundResource(R.drawable.blur_unpresed);
				size_clicked = true;
				scratchView.setVisibility(View.VISIBLE);
				BrushSize_seekbar_open_close();
				brushSizeSeekBar.setProgress(scratchView.mRevealSize);

		imgoverbitmap = scratchView.getBitmap();

		imgoverbitmap = scaleBitmap(imgoverbitmap, mybits.getWidth(), mybits.getHeight());
		bmp = Bitmap.createBitmap(mybits.getWidth(), mybits.getHeight(),Bitmap.Config.ARGB_8888);
		Canvas canvasSize = new Canvas(bmp);
		imglow.setDrawingCacheEnabled(true);
		imglow.buildDrawingCache();
		bit = imglow.getDrawingCache();
		bit = scaleBitmap(bit, mybits.getWidth(), mybits.getHeight());		
		canvasSize.drawBitmap(bit, 0, 0,null);
		canvasSize.drawBitmap(imgoverbitmap, 0,0,null);
		scratchView.resetView();
		scratchView.setScratchAll(false);
		scratchView.setScratchBitmap(bmp);
		gry_clicked = false;
		gry_clicked_for_blur = false;
		blur_clicked = false;
		reset_clicked = false;
		size_clicked = false;
        gray.setClickable(true);
        imglow.setDrawingCacheEnabled(false);
		
				// A new listener replaces the old one on every tap. Each progress change sets the
				// reveal size, and releasing the thumb hides the slider at once without the close
				// animation.
				brushSizeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
								
								@Override
								public void onStopTrackingTouch(SeekBar seekBar) {
									Include_sliderview.setVisibility(View.GONE);
								}
								
								@Override
								public void onStartTrackingTouch(SeekBar seekBar) {							
								}
								
								@Override
								public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {

									scratchView.setRevealSize(brushSizeSeekBar.getProgress());
								}
							});
			break;

		// Sets blur_clicked, which the gray button reads to layer the blurred outputBitmap, and
		// toggles the thumbnail strip.
		case R.id.blur:
			scratchView.setVisibility(View.VISIBLE);
			blur_clicked = true;
			size.setBackgroundResource(R.drawable.size_unpresed);
			reset.setBackgroundResource(R.drawable.reset_unpresed);
			blur.setBackgroundResource(R.drawable.blur_presed);
				Filter_Thumbs_open_close();
				break;

		case R.id.ib_brush_size_reject:
			if (Include_sliderview.getVisibility() == View.VISIBLE) {
				Include_sliderview.setVisibility(View.GONE);
				Anim = AnimationUtils.loadAnimation(Splash_Main_EditActivity.this, R.anim.close_menu);
				Anim.setDuration(200);
				Include_sliderview.startAnimation(Anim);
			}
			break;

		case R.id.ib_filter_cancel:
			if(Include_Effect_Filter.getVisibility() == View.VISIBLE) {
				Include_Effect_Filter.setVisibility(View.GONE);
				Anim = AnimationUtils.loadAnimation(this, R.anim.close_menu);
				Anim.setDuration(200);
				Include_Effect_Filter.startAnimation(Anim);
			}	
			break;
		
		}
	}
	

	/**
	 * file and path are set by saveImage and read later by saveTask.onPostExecute.
	 */
	File file;
	String path;
	boolean success;
	/**
	 * createFolders makes sure the app folder exists, because FileOutputStream cannot create
	 * missing directories; the path itself is built separately by getOutPutPath. bmp is written as
	 * JPEG at quality 80 and the stream is closed in finally. The media scanner is then asked
	 * twice, once through MediaScannerConnection and once by broadcast. Any exception, or compress
	 * returning false, returns false.
	 */
	private boolean saveImage() {
		
		
		
		mGalleryFolder = createFolders();
			path = getOutPutPath();
			
			 file = new File(path);
			if (file.exists())
				file.delete();
			try {
				mImageSavedUri= Uri.parse("file://" + file.getPath());
				FileOutputStream fos = new FileOutputStream(file);
				try {
					if (!bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos))
						return false;
					fos.flush();
				} finally {
					fos.close();
				}
				
				MediaScannerConnection.scanFile(this,
				         new String[] { file.getAbsolutePath()}, new String[] { "image/jpg"}, null);
				refreshGallery(file);
				return true;
			} catch (Exception e) {
					e.printStackTrace();
			}
		return false;
	}
	private void refreshGallery(File file) {
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); 
		 mediaScanIntent.setData(Uri.fromFile(file));
		 this.sendBroadcast(mediaScanIntent);
	}
	public String getOutPutPath() {
		// The millisecond timestamp from System.currentTimeMillis() keeps file names distinct
		// across saves inside the folder named after the app.
		return Environment.getExternalStorageDirectory() +"/" + applicationname+"/"  + "blurSnap_" + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * Returns the app folder under external storage when it exists or mkdirs creates it. Otherwise
	 * it falls back to getExternalStorageDirectory(), also when baseDir is null.
	 */
	private File createFolders() {
		File baseDir;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			baseDir = Environment.getExternalStorageDirectory();
		} else {
			baseDir = Environment.getExternalStorageDirectory();
		}

		if (baseDir == null)
			return Environment.getExternalStorageDirectory();

		File appFolder = new File(baseDir, applicationname);

		if (appFolder.exists())
			return appFolder;
		if (appFolder.mkdirs())
			return appFolder;

		return Environment.getExternalStorageDirectory();
	}
	
	/**
	 * The drawing cache is copied before destroyDrawingCache, so the returned bitmap outlives the
	 * cache.
	 */
	public Bitmap getFrameBitmap() {
		
		flEditor.postInvalidate();
		flEditor.setDrawingCacheEnabled(true);
		flEditor.buildDrawingCache();
		Bitmap bm = Bitmap.createBitmap(flEditor.getDrawingCache());
		flEditor.destroyDrawingCache();
		return bm;
		
	}
	/**
	 * Shows the progress_bar_type dialog and builds the greyscale bmOut off the UI thread. It then
	 * puts mybits in both layers and calls defaultBlur, so the editor starts with a blur under a
	 * sharp scratch layer.
	 */
	public class loadimage extends AsyncTask<Bitmap, Bitmap, Bitmap> {

		int progress = 0;

		@SuppressLint("ShowToast")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			showDialog(progress_bar_type);
			
		}

		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}
		
		@Override
		protected Bitmap doInBackground(Bitmap... params) {

			
			// Called for its side effect of filling the static bmOut, which the gray button shows.
			doGreyscale(mybits);
			
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			  dismissDialog(progress_bar_type);
			  pDialog.dismiss();	
			imglow.setImageBitmap(mybits);
			int h = mybits.getHeight();
			int w = mybits.getWidth();
			Log.d("g w", h + "" + w);
			h = flEditor.getHeight();
			w = flEditor.getWidth();
			Log.d("gg ww", h + "" + w);

			
			scratchView.setScratchBitmap(mybits);
			defaultBlur();

		}
	}
	/**
	 * Runs saveImage on a worker thread, then asks for a media scan of file, using a MEDIA_MOUNTED
	 * broadcast below KitKat. It then opens Display_Final_blur_activity with path as the imageID
	 * extra; path stays null only if saveImage never ran.
	 */
	private class saveTask extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			
			pd = new ProgressDialog(Splash_Main_EditActivity.this);
			pd.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_dialogue));
			pd.setInverseBackgroundForced(true);
			pd.setMessage("Progress......");
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(false);
			pd.show();
	}

		@Override
		protected Bitmap doInBackground(Void... arg0) {
			saveImage();
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(file);
				mediaScanIntent.setData(contentUri);
				sendBroadcast(mediaScanIntent);
			} else {
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
						Uri.parse("file://"
								+ Environment.getExternalStorageDirectory())));
			}
			
			if(path != null){
			Intent intent = new Intent(getApplicationContext(), Display_Final_blur_activity.class);
			intent.putExtra("imageID", path);
			startActivity(intent);
			}
		
			Toast.makeText(getApplicationContext(), "Image Saved in " + applicationname +" Folder in sd card", Toast.LENGTH_LONG).show();
			pd.dismiss();
			
		}
	}
}
