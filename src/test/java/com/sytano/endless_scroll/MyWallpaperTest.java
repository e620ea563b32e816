/*
 * Drives the live wallpaper service and its engine under Robolectric, checking which picture it
 * loads, how that picture is drawn and scrolled, and when frames are scheduled. Each test starts
 * from a created service and a fresh engine, and tests that draw or check the picture first size
 * the surface to 480x800. Helpers reach private engine state by reflection: frame renders one
 * frame onto an off-screen bitmap, velocity reads the fling speed, and swipe feeds a synthetic
 * touch gesture. Tests make the service reload by committing the selected picture to shared
 * preferences.
 */
package com.sytano.endless_scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class MyWallpaperTest {

	/**
	 * Surface size passed to onSurfaceChanged, and also the size of the off-screen bitmap that
	 * frame draws into.
	 */
	private static final int WIDTH = 480, HEIGHT = 800;
	private ServiceController<MyWallpaper> controller;
	private MyWallpaper service;
	private MyWallpaper.WallpaperEngine engine;

	@Before
	public void start() {
		// create() runs the service's onCreate before the engine is made, and the frame test later
		// destroys through this same controller.
		controller = Robolectric.buildService(MyWallpaper.class).create();
		service = controller.get();
		engine = (MyWallpaper.WallpaperEngine) service.onCreateEngine();
	}

	private void sizeSurface() {
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGB_565, WIDTH, HEIGHT);
	}

	/** Draws the engine's frame the way drawFrame does on a locked surface canvas. */
	private Bitmap frame() {
		// A new ARGB_8888 bitmap starts fully transparent, so any pixel drawWallPaper leaves
		// untouched reads 0, which assertShowsWrapped checks above the picture.
		Bitmap screen = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		ReflectionHelpers.callInstanceMethod(engine, "drawWallPaper",
				ClassParameter.from(Canvas.class, new Canvas(screen)));
		return screen;
	}

	private float velocity() {
		return ReflectionHelpers.getField(engine, "velocityX");
	}

	/** A finger moving from fromX to toX in ten steps over 100 ms, held still 500 ms unless it flings. */
	private void swipe(float fromX, float toX, boolean fling) {
		long down = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 400, 0));
		for (int step = 1; step <= 10; step++) {
			// Example: going from 400 to 100, each step moves -30 px and reaches 100 at 100 ms.
			engine.onTouchEvent(MotionEvent.obtain(down, down + 10 * step, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * step / 10, 400, 0));
		}
		// For a fling the last move repeats the end point at 100 ms; otherwise it comes 500 ms
		// later at the same spot, so the gesture ends at rest and the drag test expects a velocity
		// of 0.
		long lift = fling ? down + 100 : down + 600;
		engine.onTouchEvent(MotionEvent.obtain(down, lift, MotionEvent.ACTION_MOVE, toX, 400, 0));
		engine.onTouchEvent(MotionEvent.obtain(down, lift, MotionEvent.ACTION_UP, toX, 400, 0));
	}

	static Bitmap decoded(int drawable) {
		BitmapFactory.Options rgb565 = new BitmapFactory.Options();
		// Decoding with RGB_565 gives the expected pixels the same 16-bit colour precision the
		// test compares them against.
		rgb565.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable, rgb565);
	}

	/** Every sampled column shows the wallpaper's column at the offset, wrapped, bottom-aligned. */
	private void assertShowsWrapped(Bitmap screen, float offset) {
		Bitmap picture = service.foregroundBitmap;
		// A 780-high picture on the 800-high frame gives top 20, so picture row 435 lands on frame
		// row 455 and row 19 must stay transparent.
		int top = HEIGHT - picture.getHeight();
		for (int x = 0; x < WIDTH; x += 7) {
			// floorMod keeps negative offsets in range: with offset -100 and width 900, x = 50
			// maps to column 850, and with offset 800, x = 150 maps to column 50.
			int column = Math.floorMod(x + (int) offset, picture.getWidth());
			assertEquals("column " + x, picture.getPixel(column, 435), screen.getPixel(x, top + 435));
		}
		assertEquals(0, screen.getPixel(0, top - 1));
	}

	@Test
	public void pickerFindsTheServiceAndItsSettings() throws Exception {
		// Resolving the wallpaper service interface with metadata finds the manifest entry, and
		// WallpaperInfo then reads that metadata to name the settings activity.
		ResolveInfo found = service.getPackageManager().resolveService(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		assertEquals(MyWallpaper.class.getName(), found.serviceInfo.name);
		assertEquals(Settings.class.getName(), new WallpaperInfo(service, found).getSettingsActivity());
	}

	@Test
	public void showsTheStoredPictureScaledAndBottomAligned() {
		service.getSharedPreferences(Global.SHAREDPREF_NAME, 0).edit()
				.putInt(Global.SELECTED_WALLPAPER, R.drawable.wallpaper_03).commit();
		sizeSurface();

		// 240x120 against 480x780: the overhangs are -240 and -660, so both sides grow by 660.
		assertEquals(900, service.foregroundBitmap.getWidth());
		assertEquals(780, service.foregroundBitmap.getHeight());
		// Each axis scales on its own: 900/240 = 3.75 sends x 60 to 225, and 780/120 = 6.5 sends y
		// 70 to 455.
		assertEquals(decoded(R.drawable.wallpaper_03).getPixel(60, 70), service.foregroundBitmap.getPixel(225, 455));
		assertShowsWrapped(frame(), 0);
	}

	@Test
	public void wrapCopyFillsTheGapAtEitherEdge() {
		sizeSurface();
		service.xOffset = 800; // the picture ends 100 px in: the copy follows on the right
		assertShowsWrapped(frame(), 800);
		service.xOffset = -100; // the picture starts 100 px in: the copy comes before it on the left
		assertShowsWrapped(frame(), -100);
	}

	@Test
	public void dragShiftsTheOffsetAndWrapsPastOneWidth() {
		sizeSurface();
		swipe(400, 100, false);
		// Dragging left by 300 px raises the offset by 300, and the 500 ms hold leaves no fling.
		assertEquals(300, service.xOffset, 0.01);
		assertEquals(0, velocity(), 0);
		swipe(400, 100, false);
		swipe(400, 100, false);
		assertEquals(0, service.xOffset, 0.01); // 900 is one bitmap width
	}

	@Test
	public void flingMovesEachFrameByATenthOfTheVelocityUntilItStops() {
		sizeSurface();
		swipe(400, 300, true);
		float v = velocity();
		// 100 px in 100 ms is about -1000 px/s; the test only requires a value below -500.
		assertTrue("velocity " + v, v < -500);
		int frames = 0;
		while (velocity() != 0) {
			float before = service.xOffset, speed = velocity();
			frame();
			// With a negative velocity, the offset grows by a tenth of the speed on each drawn
			// frame.
			assertEquals(before - speed / 10, service.xOffset, 0.001);
			assertTrue(++frames < 60);
		}
		// The engine must bring the speed to exactly 0 within 21 to 59 frames, and after that,
		// drawing must no longer move the offset.
		assertTrue(frames > 20);
		float stopped = service.xOffset;
		frame();
		assertEquals(stopped, service.xOffset, 0);
	}

	@Test
	public void framesComeEvery25msWhileVisibleAndStopWhenHiddenOrDestroyed() {
		sizeSurface();
		// The handler belongs to the service but the posted runnable belongs to the engine, so
		// both are read to check the scheduling.
		Handler handler = ReflectionHelpers.getField(service, "mHandler");
		Runnable run = ReflectionHelpers.getField(engine, "run");
		engine.onVisibilityChanged(true);
		for (int frame = 0; frame < 3; frame++) {
			// Idling the main looper 25 ms runs one frame, and that frame must post run again for
			// 25 ms later.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			assertTrue(handler.hasCallbacks(run));
			assertEquals(SystemClock.uptimeMillis() + 25,
					shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
		}
		engine.onVisibilityChanged(false);
		assertFalse(handler.hasCallbacks(run));

		// Destroying the surface must cancel frames even while the engine is still visible.
		engine.onVisibilityChanged(true);
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		assertFalse(handler.hasCallbacks(run));
		Bitmap shown = service.foregroundBitmap;
		service.getSharedPreferences(Global.SHAREDPREF_NAME, 0).edit()
				.putInt(Global.SELECTED_WALLPAPER, R.drawable.wallpaper_02).commit();
		// Once the surface is gone, writing the setting must leave the current picture in place.
		assertSame(shown, service.foregroundBitmap);

		controller.destroy();
		// Destroying the service recycles the picture and clears the field.
		assertTrue(shown.isRecycled());
		assertNull(service.foregroundBitmap);
	}

	@Test
	public void writingTheSettingReloadsThePictureAndResetsTheScroll() {
		sizeSurface();
		// The fling leaves the velocity set, and the drag part of the gesture has already moved
		// the offset by 100.
		swipe(400, 300, true);
		assertNotEquals(0, velocity(), 0);
		assertNotEquals(0, service.xOffset, 0);

		service.getSharedPreferences(Global.SHAREDPREF_NAME, 0).edit()
				.putInt(Global.SELECTED_WALLPAPER, R.drawable.wallpaper_05).commit();
		// The commit alone, with no other call, must reload the picture, zero the offset and stop
		// the fling.
		assertEquals(decoded(R.drawable.wallpaper_05).getPixel(0, 0), service.foregroundBitmap.getPixel(0, 0));
		assertEquals(0, service.xOffset, 0);
		assertEquals(0, velocity(), 0);
	}
}
