/*
 * Runs a live wallpaper that draws one bitmap wrapping endlessly sideways, moved by drags and
 * flings. The Runnable run calls drawFrame on the service's Handler, and drawFrame reposts run
 * every FRAME_PERIOD while the wallpaper is visible. The bitmap, its size, the surface size and
 * xOffset are fields of the service, shared by its engines. loadImages must run, from
 * onSurfaceChanged or a change of the stored selection, before a frame can draw. The engine
 * constructor uses prefs, which onCreate sets.
 */
package com.sytano.endless_scroll;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Timer;

public class MyWallpaper extends WallpaperService {

	private Handler mHandler;
	private static final int MAX_FPS = 40; 
	/**
	 * 1000 / 40 gives 25 ms per frame.
	 */
	private static final int FRAME_PERIOD = 1000 / MAX_FPS; 
	private static final int MAX_FRAME_SKIPS = 3; 
	private int width;
	private int height;
	Bitmap foregroundBitmap;
	private int bitmapWidth = 0;
	private int bitmapHeight = 0;
	/**
	 * Scroll position in pixels; each wrap check adds or subtracts at most one bitmap width.
	 */
	float xOffset;
	boolean xDir = false;
	private final String tag = MyWallpaper.class.getSimpleName();
	private int selectedWallpaper = R.drawable.wallpaper_01;
	SharedPreferences prefs;

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler = new Handler();
		prefs =  getSharedPreferences(Global.SHAREDPREF_NAME, MODE_PRIVATE);


	}

	/**
	 * Recycles the old bitmap so only one is held, then decodes the id in selectedWallpaper as
	 * RGB_565 (two bytes per pixel, no alpha). It scales the result to the surface width and to
	 * the height less 20, so width and height must already be set.
	 */
	private void loadImages() {
		if (foregroundBitmap != null){
			try {
				foregroundBitmap.recycle();
				foregroundBitmap = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		foregroundBitmap = BitmapFactory.decodeResource(getResources(),
				selectedWallpaper,options);
		foregroundBitmap= Utility.createScaleBitmap(foregroundBitmap, width, height-20);
		bitmapWidth = foregroundBitmap.getWidth();
		bitmapHeight = foregroundBitmap.getHeight();

	}

	private void log(String message) {
		Log.d(tag, message);
	}


	@Override
	public void onDestroy() {
		log("onDestroy");
		super.onDestroy();
		if (foregroundBitmap != null) {
			foregroundBitmap.recycle();
			foregroundBitmap = null;
		}

	}

	@Override
	public Engine onCreateEngine() {

		log("onCreateEngine");

		return new WallpaperEngine();

	}

	class WallpaperEngine extends Engine implements
	SharedPreferences.OnSharedPreferenceChangeListener {
		GestureDetector mDetector;
		private boolean visible = false;
		Timer mTimer;
		long elapsed = 0, last = 0, now = 0;
		private float velocityX = 0;
		long beginTime;		
		int sleepTime ;
		int framesSkipped;
		long timeDiff;

		public WallpaperEngine() {
			setTouchEventsEnabled(true);
			sleepTime = 0;
			prefs.registerOnSharedPreferenceChangeListener(this);
			mDetector = new GestureDetector(MyWallpaper.this,
					new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDown(
						MotionEvent e) {

					return false;
				}

				@Override
				public boolean onSingleTapUp(
						MotionEvent e) {

					log("onSingleTapUp");
					return false;
				}

				@Override
				public void onShowPress(
						MotionEvent e) {
					log("onShowPress");

				}

				@Override
				public boolean onScroll(
						MotionEvent e1, MotionEvent e2,
						float distanceX, float distanceY) {
					// Removing the pending run keeps one draw chain. Zeroing velocityX stops any
					// fling so that only the drag moves the image.
					mHandler.removeCallbacks(run);
					velocityX = 0;
					// GestureDetector gives distanceX as previous minus current x, so a leftward
					// drag is positive and advances through the image.
					xOffset += distanceX;

					// keep the offset within one bitmap width so the image wraps around
					if(xOffset >= bitmapWidth)
						xOffset -= bitmapWidth;

					else if(bitmapWidth < -xOffset)
						xOffset += bitmapWidth;

					System.out.println("Xoffcet= "+xOffset);

					mHandler.postDelayed(run, 0);
					log("onScroll distanceX="
							+ distanceX + " distanceY="
							+ distanceY);
					return false;
				}

				@Override
				public void onLongPress(
						MotionEvent e) {

					log("onLongPress");

				}

				@Override
				public boolean onFling(
						MotionEvent e1, MotionEvent e2,
						float velocityX, float velocityY) {
					mHandler.removeCallbacks(run);					
					// Stores the fling speed in pixels per second; drawWallPaper spends it over
					// the following frames.
					WallpaperEngine.this.velocityX = velocityX;		
					log("onFling velocityX="
							+ velocityX + " velocityY="
							+ velocityY);
					mHandler.postDelayed(run, 0);
					return true;

				}
			});

		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {

			log("onSurfaceCreated");
			super.onSurfaceCreated(holder);
			mHandler.post(run);

		}
		/**
		 * One frame of motion. A velocity of 2000 moves xOffset by -200, then decays to 1600, 1280
		 * and so on; it is zeroed at or below 0.1, about 45 frames later. With bitmapWidth 1000,
		 * an offset of 1010 wraps to 10 and -1005 wraps to -5.
		 */
		private void drawWallPaper(Canvas c) {
			xOffset -= velocityX/10;
			if(xOffset >= bitmapWidth)
				xOffset -= bitmapWidth;

			else if(bitmapWidth < -xOffset)
				xOffset += bitmapWidth;
			// Bottom-aligned, left edge at -xOffset. With width 720 and bitmapWidth 1000, xOffset
			// 500 ends the image at screen x 500, so a copy starts there. xOffset -100 leaves
			// 0..100 empty, and a copy at -900 fills it.
			c.drawBitmap(foregroundBitmap, -xOffset,height-bitmapHeight, null);

			// draw a second copy to fill the gap left at either edge
			if (xOffset+width > bitmapWidth)
				c.drawBitmap(foregroundBitmap, bitmapWidth-xOffset,height-bitmapHeight, null);
			else if(xOffset< 0)
				c.drawBitmap(foregroundBitmap, -bitmapWidth-xOffset,height-bitmapHeight, null);
			velocityX = velocityX * 0.8f;

			System.out.println("Velocity X=" + velocityX + " x_offcet="+ xOffset);
			if (velocityX != 0 && Math.abs(velocityX)<=.1)
				velocityX=0;
		}
		/**
		 * Unlocks in finally so the canvas is posted even if drawing throws; a null canvas skips
		 * drawing. It sleeps out the rest of the 25 ms period on the handler's thread, so 10 ms of
		 * drawing leaves a 15 ms sleep, then posts run again after 25 ms.
		 */
		private void drawFrame() {



			final SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {
				beginTime = System.currentTimeMillis();
				framesSkipped = 0; 

				c = holder.lockCanvas();
				if (c != null) {
					drawWallPaper(c);
				}
				timeDiff = System.currentTimeMillis() - beginTime;
				sleepTime = (int)(FRAME_PERIOD - timeDiff);

				if (sleepTime > 0) { 
					try {
						Thread.sleep(sleepTime);
					}
					catch (InterruptedException e) {}
				}
				while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) { 
					sleepTime += FRAME_PERIOD; 
					framesSkipped++; 

				} 
			} finally {
				if (c != null)
				{
					holder.unlockCanvasAndPost(c);
				}
			}

			// Keeps at most one pending run.
			mHandler.removeCallbacks(run);
			if (visible) {

				mHandler.postDelayed(run, FRAME_PERIOD);
			}

		}

		private final Runnable run = new Runnable() {
			public void run() {
				drawFrame();
			}
		};


		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			log("onSurfaceDestroyed");
			super.onSurfaceDestroyed(holder);
			visible = false;
			mHandler.removeCallbacks(run);
			// After this, this engine ignores later wallpaper choices.
			prefs.unregisterOnSharedPreferenceChangeListener(this);

		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {

			log("onSurfaceChanged Height=" + height + " Width="
					+ width);
			// Stores the size on the service and rereads the chosen id, defaulting to
			// wallpaper_01, so loadImages scales to this size.
			MyWallpaper.this.width = width;
			MyWallpaper.this.height = height;
			selectedWallpaper =prefs.getInt(
					Global.SELECTED_WALLPAPER, R.drawable.wallpaper_01);
			loadImages();
			super.onSurfaceChanged(holder, format, width, height);

		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);

			mDetector.onTouchEvent(event);
		}

		@Override
		public void onVisibilityChanged(boolean mVisible) {

			log("onVisibilityChanged visibility=" + mVisible);
			// drawFrame checks visible before reposting, so false also ends a running chain.
			visible = mVisible;
			if (visible){
				mHandler.postDelayed(run, 0);
			}else{
				mHandler.removeCallbacks(run);
			}

		}

		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {
			log(key);
			// The reset puts the new bitmap at its left edge, at rest.
			if (key.equals(Global.SELECTED_WALLPAPER)) {
				velocityX=0;
				xOffset=0;
				selectedWallpaper = sharedPreferences.getInt(key,
						R.drawable.wallpaper_01);
				loadImages();
			}
		}

	}
}
