package com.sytano.endless_scroll;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** The _set_off tiles are drawn on dark grey, the _set_on ones on the picture's own colour. */
	private static boolean isOn(ImageView tile) {
		return ((BitmapDrawable) tile.getDrawable()).getBitmap().getPixel(0, 0) != 0xFF323232;
	}

	private static String tiles(ListView list) {
		StringBuilder shown = new StringBuilder();
		for (int row = 0; row < 5; row++) {
			shown.append(isOn((ImageView) list.getChildAt(row).findViewById(R.id.imageView1)) ? '1' : '0');
		}
		return shown.toString();
	}

	@Test
	public void opensWithFiveRowsAndTheStoredTileOn() {
		RuntimeEnvironment.getApplication().getSharedPreferences(Global.SHAREDPREF_NAME, 0).edit()
				.putInt("selectedPosition", 2).commit();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();

		ListView list = settings.getListView();
		assertEquals(7, list.getCount());
		assertEquals("00100", tiles(list));
	}
}
