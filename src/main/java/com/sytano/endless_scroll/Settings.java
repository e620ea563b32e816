/*
 * Shows the wallpaper picker, stored in the preferences file the wallpaper engine watches.
 * onCreate picks the settings_on or settings_off screen depending on whether a network is
 * connected, and intialize makes this activity the click listener. A click on an image stores the
 * chosen drawable id and its position, and swaps icons through the static ImageView fields of the
 * image preference classes. Those fields are set only once their rows have been bound. The two
 * online entries open a web page.
 */
package com.sytano.endless_scroll;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import java.util.ArrayList;

public class Settings extends PreferenceActivity implements
SharedPreferences.OnSharedPreferenceChangeListener,Preference.OnPreferenceClickListener  {


	static ArrayList<Drawable> myImages = new ArrayList<Drawable>();
	static ArrayList<String> mTitles = new ArrayList<String>();
	static ArrayList<String> mDescription = new ArrayList<String>();
	static ArrayList<String> mAppUrls = new ArrayList<String>();
	Preference image_1;
	Preference image_2;
	Preference image_3;
	Preference image_4;
	Preference image_5;
	Preference moreApps;
	Preference moreTerms;

	boolean isNetAvailable ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		// Comes first so the inflated preferences and the listener registered below use this file.
		getPreferenceManager().setSharedPreferencesName(Global.SHAREDPREF_NAME);
		// Checked once; the screen keeps its layout if connectivity changes later.
		isNetAvailable = Utility.checkInternetConnection(this);

		if(isNetAvailable){
			addPreferencesFromResource(R.xml.settings_on);
		}else{
			addPreferencesFromResource(R.xml.settings_off);
		}
		intialize();

		getPreferenceManager().getSharedPreferences()
		.registerOnSharedPreferenceChangeListener(this);

	
	}
	private void intialize() {
		// These five keys must exist in both settings_on and settings_off.
		image_1 = getPreferenceScreen().findPreference("image_one");
		image_1.setOnPreferenceClickListener(this);
		image_2 = getPreferenceScreen().findPreference("image_two");
		image_2.setOnPreferenceClickListener(this);
		image_3 = getPreferenceScreen().findPreference("image_three");
		image_3.setOnPreferenceClickListener(this);
		image_4 = getPreferenceScreen().findPreference("image_four");
		image_4.setOnPreferenceClickListener(this);
		image_5 = getPreferenceScreen().findPreference("image_five");
		image_5.setOnPreferenceClickListener(this);
		// the online entries exist only in the settings_on layout
		if (isNetAvailable) {
			moreApps = getPreferenceScreen().findPreference("moreApps");
			moreApps.setOnPreferenceClickListener(this);
			moreTerms = getPreferenceScreen().findPreference("moreTerms");
			moreTerms.setOnPreferenceClickListener(this);
		}
		
	
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		getPreferenceManager().getSharedPreferences()
		.unregisterOnSharedPreferenceChangeListener(this);

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		
		
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The keys are distinct, so at most one branch runs per click, each committing through
		// this editor.
		SharedPreferences.Editor editor = preference.getSharedPreferences().edit();
		if (preference.getKey().equals("image_one")) {

			// All five icons are set so that only one shows as selected. This relies on every row
			// having been displayed, which assigns its static img.
			imageOne.img.setImageResource(R.drawable.wallpaper_01_set_on);
			imageTwo.img.setImageResource(R.drawable.wallpaper_02_set_off);
			imageThree.img.setImageResource(R.drawable.wallpaper_03_set_off);
			imageFour.img.setImageResource(R.drawable.wallpaper_04_set_off);
			imageFive.img.setImageResource(R.drawable.wallpaper_05_set_off);
			// The value must be a drawable id, because the engine decodes it directly.
			editor.putInt(Global.SELECTED_WALLPAPER, R.drawable.wallpaper_01);
			// Each image preference compares this 0 to 4 index with its own when it is bound
			// again.
			editor.putInt("selectedPosition", 0);
			// commit writes synchronously and notifies listeners on this file, such as the
			// wallpaper engine, which reloads its bitmap.
			editor.commit();
		}
		if (preference.getKey().equals("image_two")) {
			imageOne.img.setImageResource(R.drawable.wallpaper_01_set_off);
			imageTwo.img.setImageResource(R.drawable.wallpaper_02_set_on);
			imageThree.img.setImageResource(R.drawable.wallpaper_03_set_off);
			imageFour.img.setImageResource(R.drawable.wallpaper_04_set_off);
			imageFive.img.setImageResource(R.drawable.wallpaper_05_set_off);
			// Same pattern with index 1; the later branches use 2, 3 and 4.
			editor.putInt(Global.SELECTED_WALLPAPER, R.drawable.wallpaper_02);
			editor.putInt("selectedPosition", 1);
			editor.commit();
		}
		if (preference.getKey().equals("image_three")) {
			imageTwo.img.setImageResource(R.drawable.wallpaper_02_set_off);
			imageOne.img.setImageResource(R.drawable.wallpaper_01_set_off);
			imageThree.img.setImageResource(R.drawable.wallpaper_03_set_on);
			imageFour.img.setImageResource(R.drawable.wallpaper_04_set_off);
			imageFive.img.setImageResource(R.drawable.wallpaper_05_set_off);
			editor.putInt(Global.SELECTED_WALLPAPER, R.drawable.wallpaper_03);
			editor.putInt("selectedPosition", 2);
			editor.commit();
		}
		if (preference.getKey().equals("image_four")) {
			imageTwo.img.setImageResource(R.drawable.wallpaper_02_set_off);
			imageOne.img.setImageResource(R.drawable.wallpaper_01_set_off);
			imageThree.img.setImageResource(R.drawable.wallpaper_03_set_off);
			imageFour.img.setImageResource(R.drawable.wallpaper_04_set_on);
			imageFive.img.setImageResource(R.drawable.wallpaper_05_set_off);
			editor.putInt(Global.SELECTED_WALLPAPER, R.drawable.wallpaper_04);
			editor.putInt("selectedPosition", 3);
			editor.commit();
		}
		if (preference.getKey().equals("image_five")) {
			imageTwo.img.setImageResource(R.drawable.wallpaper_02_set_off);
			imageOne.img.setImageResource(R.drawable.wallpaper_01_set_off);
			imageThree.img.setImageResource(R.drawable.wallpaper_03_set_off);
			imageFour.img.setImageResource(R.drawable.wallpaper_04_set_off);
			imageFive.img.setImageResource(R.drawable.wallpaper_05_set_on);
			editor.putInt(Global.SELECTED_WALLPAPER, R.drawable.wallpaper_05);
			editor.putInt("selectedPosition", 4);
			editor.commit();
		}
		
		// Reachable only from settings_on, because listeners are attached to these keys only when
		// a network is up.
		if (preference.getKey().equals("moreApps")) {
			Intent mIntent = new Intent(Intent.ACTION_VIEW);
			mIntent.setData(Uri.parse("http://goo.gl/Lt2dpm"));
			startActivity(mIntent);
		}
		if(preference.getKey().equals("moreTerms")){
			Intent mIntent = new Intent(Intent.ACTION_VIEW);
			mIntent.setData(Uri
					.parse("http://eula.example/eula.aspx"));
			startActivity(mIntent);
		}
		// Every click counts as handled.
		return true;
	}
}
