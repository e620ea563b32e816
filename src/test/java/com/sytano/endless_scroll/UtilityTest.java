/*
 * Checks how Utility.createScaleBitmap sizes its result: it takes each side's overhang over the
 * target, picks the smaller one, and subtracts it from both sides, so one side fits exactly and
 * the other keeps its extra.
 */
package com.sytano.endless_scroll;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

	private static void assertScaled(int width, int height, Bitmap scaled) {
		assertEquals(width, scaled.getWidth());
		assertEquals(height, scaled.getHeight());
	}

	/**
	 * The wallpaper test's 240x120 picture follows the same rule with negative overhangs, so both
	 * sides grow.
	 */
	@Test
	public void scalingShrinksBothSidesByTheSmallerOverhang() {
		// height overhang 120 is smaller than width overhang 720
		assertScaled(1080, 780, Utility.createScaleBitmap(
				Bitmap.createBitmap(1200, 900, Bitmap.Config.RGB_565), 480, 780));
		// width overhang 120 is smaller than height overhang 220
		assertScaled(480, 880, Utility.createScaleBitmap(
				Bitmap.createBitmap(600, 1000, Bitmap.Config.RGB_565), 480, 780));
	}
}
