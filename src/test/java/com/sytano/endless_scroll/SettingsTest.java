/*
 * Exercises the Settings list activity against shared preferences and a running wallpaper service.
 * The list holds five picture rows, each with an on or off image tile, and, when online, two link
 * rows after them. tiles reads the five tile states as a string of 1s and 0s, and tap clicks a row
 * as a user would. Picking a row writes both the wallpaper resource and the row position, and a
 * registered engine reloads from that write.
 */
package com.sytano.endless_scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final SharedPreferences prefs =
			RuntimeEnvironment.getApplication().getSharedPreferences(Global.SHAREDPREF_NAME, 0);
	/** Held here because preferences keep their listeners weakly. */
	private MyWallpaper.WallpaperEngine engine;

	/** The _set_off tiles are drawn on dark grey, the _set_on ones on the picture's own colour. */
	private static boolean isOn(ImageView tile) {
		return ((BitmapDrawable) tile.getDrawable()).getBitmap().getPixel(0, 0) != 0xFF323232;
	}

	private static String tiles(ListView list) {
		StringBuilder shown = new StringBuilder();
		// Only rows 0 to 4 are read, the picture rows.
		for (int row = 0; row < 5; row++) {
			shown.append(isOn((ImageView) list.getChildAt(row).findViewById(R.id.imageView1)) ? '1' : '0');
		}
		return shown.toString();
	}

	private static void tap(ListView list, int row) {
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
	}

	@Test
	public void opensWithFiveRowsAndTheStoredTileOn() {
		// Only the stored position is set here, and it alone is expected to turn tile 2 on.
		prefs.edit().putInt("selectedPosition", 2).commit();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();

		ListView list = settings.getListView();
		// Seven rows online: the five pictures plus the two link rows tapped in the link test.
		assertEquals(7, list.getCount());
		assertEquals("00100", tiles(list));
	}

	@Test
	public void pickingARowTurnsItsTileOnAndTheRunningWallpaperShowsIt() {
		MyWallpaper service = Robolectric.buildService(MyWallpaper.class).create().get();
		engine = (MyWallpaper.WallpaperEngine) service.onCreateEngine();
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGB_565, 480, 800);
		ListView list = Robolectric.buildActivity(Settings.class).setup().get().getListView();
		// With nothing stored, the first tile starts on.
		assertEquals("10000", tiles(list));

		// Row 3 is the fourth picture, so wallpaper_04 is stored with position 3, and the engine
		// held above must reload it through its preference listener.
		tap(list, 3);
		assertEquals("00010", tiles(list));
		assertEquals(R.drawable.wallpaper_04, prefs.getInt(Global.SELECTED_WALLPAPER, 0));
		assertEquals(3, prefs.getInt("selectedPosition", 0));
		assertEquals(MyWallpaperTest.decoded(R.drawable.wallpaper_04).getPixel(0, 0),
				service.foregroundBitmap.getPixel(0, 0));
	}

	@Test
	public void onlineLinksOpenTheirAddresses() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		// Rows 5 and 6 are the link rows, and each tap must start a view intent for its address.
		tap(settings.getListView(), 5);
		Intent moreApps = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
		assertEquals("http://goo.gl/Lt2dpm", moreApps.getDataString());

		tap(settings.getListView(), 6);
		Intent terms = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, terms.getAction());
		assertEquals("http://eula.example/eula.aspx", terms.getDataString());
	}

	@Test
	public void offlineShowsTheFiveRowsWithoutLinks() {
		// A null active network makes the activity build its list as offline.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();

		assertEquals(5, settings.getListView().getCount());
		// The two link preferences must be absent, not just hidden, which leaves 5 rows.
		assertNull(settings.findPreference("moreApps"));
		assertNull(settings.findPreference("moreTerms"));
	}
}
