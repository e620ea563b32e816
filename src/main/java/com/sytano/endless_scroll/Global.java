/*
 * Names the preferences file and key holding the chosen wallpaper.
 */
package com.sytano.endless_scroll;

public class Global {
	public static final String SHAREDPREF_NAME = "MyPrefs" ;
	public static final String SELECTED_WALLPAPER = "SET_WALLPAPER" ;

}
