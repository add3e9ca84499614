// Stand-in for WScratchView: a scratch card whose cover is erased along the touched paths.
package com.winsontan520;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WScratchView extends View {

	/** Every stroke so far; read as it stands at each draw, redrawn when the editor's undo or redo moves one. */
	public List<Path> mPathList = new ArrayList<Path>() {
		@Override
		public boolean add(Path path) {
			postInvalidate();
			return super.add(path);
		}

		@Override
		public Path remove(int index) {
			postInvalidate();
			return super.remove(index);
		}
	};
	/** Width of the eraser stroke in pixels. */
	public int mRevealSize = 30;

	private Bitmap mScratchBitmap;
	private boolean mScratchAll;
	private Path mCurrentPath;
	private Bitmap mDrawBuffer;
	private final Paint mCoverPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint mErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WScratchView(Context context) {
		super(context);
		initErasePaint();
	}

	public WScratchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initErasePaint();
	}

	private void initErasePaint() {
		mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mErasePaint.setStyle(Paint.Style.STROKE);
		mErasePaint.setStrokeCap(Paint.Cap.ROUND);
		mErasePaint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setScratchBitmap(Bitmap bitmap) {
		mScratchBitmap = bitmap;
		invalidate();
	}

	public void setRevealSize(int size) {
		mRevealSize = size;
		invalidate();
	}

	public void setScratchAll(boolean scratchAll) {
		mScratchAll = scratchAll;
		invalidate();
	}

	public void resetView() {
		mPathList.clear();
		mCurrentPath = null;
		mScratchAll = false;
		invalidate();
	}

	/** The cover as now scratched, at the view's size (the cover's own size before layout). */
	public Bitmap getBitmap() {
		int w = getWidth();
		int h = getHeight();
		if (w <= 0 || h <= 0) {
			w = mScratchBitmap != null ? mScratchBitmap.getWidth() : 1;
			h = mScratchBitmap != null ? mScratchBitmap.getHeight() : 1;
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		renderCover(out);
		return out;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mCurrentPath = new Path();
			mCurrentPath.moveTo(x, y);
			mPathList.add(mCurrentPath);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mCurrentPath != null) {
				mCurrentPath.lineTo(x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mCurrentPath != null) {
				mCurrentPath.lineTo(x, y);
			}
			mCurrentPath = null;
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		if (w <= 0 || h <= 0) {
			return;
		}
		if (mDrawBuffer == null || mDrawBuffer.getWidth() != w || mDrawBuffer.getHeight() != h) {
			mDrawBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}
		renderCover(mDrawBuffer);
		canvas.drawBitmap(mDrawBuffer, 0, 0, null);
	}

	/** Clears target, draws the cover scaled to it, then erases along every path in mPathList. */
	private void renderCover(Bitmap target) {
		target.eraseColor(Color.TRANSPARENT);
		if (mScratchAll || mScratchBitmap == null) {
			return;
		}
		Canvas c = new Canvas(target);
		c.drawBitmap(mScratchBitmap, null, new Rect(0, 0, target.getWidth(), target.getHeight()), mCoverPaint);
		mErasePaint.setStrokeWidth(mRevealSize);
		for (int i = 0; i < mPathList.size(); i++) {
			c.drawPath(mPathList.get(i), mErasePaint);
		}
	}
}
