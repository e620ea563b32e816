/*
 * Scales a bitmap to the screen and checks for a connected network.
 */
package com.sytano.endless_scroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;

public class Utility {

	/**
	 * Takes the smaller overhang off both sides, so the tighter side matches its target and both
	 * shrink by equal pixels, not proportion. For example, 1600x1000 into 720x1180 gives overhangs
	 * 880 and -180, so both grow by 180 to 1780x1180.
	 */
	public static Bitmap createScaleBitmap(Bitmap mbitmap, float width,float height) {
		System.out.println("Height= "+height+" width= "+width);
		float xOverhang = mbitmap.getWidth()-width;
		float yOverhang = mbitmap.getHeight()-height;

		// shrink both sides by the smaller of the two overhangs
		if(!(xOverhang<yOverhang)){
			xOverhang=yOverhang;
		}
		System.out.println("Xoffcet="+xOverhang);
		System.out.println("Bitmap width="+mbitmap.getWidth()+" height="+mbitmap.getHeight());

		return Bitmap.createScaledBitmap(mbitmap, (int)(mbitmap.getWidth()-xOverhang), (int)(mbitmap.getHeight()-xOverhang), false);

	}

	public static boolean checkInternetConnection(Context mContext) {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// test for connection
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			return false;
		}

	}

}
