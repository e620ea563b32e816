package com.sytano.endless_scroll;

import static org.junit.Assert.assertEquals;

import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class MyWallpaperTest {

	private static final int WIDTH = 480, HEIGHT = 800;
	private MyWallpaper service;
	private MyWallpaper.WallpaperEngine engine;

	@Before
	public void start() {
		service = Robolectric.buildService(MyWallpaper.class).create().get();
		engine = (MyWallpaper.WallpaperEngine) service.onCreateEngine();
	}

	private void sizeSurface() {
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGB_565, WIDTH, HEIGHT);
	}

	/** Draws the engine's frame the way drawFrame does on a locked surface canvas. */
	private Bitmap frame() {
		Bitmap screen = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		ReflectionHelpers.callInstanceMethod(engine, "drawWallPaper",
				ClassParameter.from(Canvas.class, new Canvas(screen)));
		return screen;
	}

	/** Every sampled column shows the wallpaper's column at the offset, wrapped, bottom-aligned. */
	private void assertShowsWrapped(Bitmap screen, float offset) {
		Bitmap picture = service.forgroundBitmap;
		int top = HEIGHT - picture.getHeight();
		for (int x = 0; x < WIDTH; x += 7) {
			int column = Math.floorMod(x + (int) offset, picture.getWidth());
			assertEquals("column " + x, picture.getPixel(column, 435), screen.getPixel(x, top + 435));
		}
		assertEquals(0, screen.getPixel(0, top - 1));
	}

	@Test
	public void pickerFindsTheServiceAndItsSettings() throws Exception {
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

		BitmapFactory.Options rgb565 = new BitmapFactory.Options();
		rgb565.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap decoded = BitmapFactory.decodeResource(service.getResources(), R.drawable.wallpaper_03, rgb565);
		// 240x120 against 480x780: the overhangs are -240 and -660, so both sides grow by 660.
		assertEquals(900, service.forgroundBitmap.getWidth());
		assertEquals(780, service.forgroundBitmap.getHeight());
		assertEquals(decoded.getPixel(60, 70), service.forgroundBitmap.getPixel(225, 455));
		assertShowsWrapped(frame(), 0);
	}
}
