/*
 * Shows a preference row whose image switches between an on and off drawable, depending on whether
 * the stored selectedPosition equals 1.
 */
package com.sytano.endless_scroll;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class imageTwo extends Preference {
	
	/**
	 * Static, so every instance shares it, and it holds the view from the latest bind.
	 */
	static ImageView img;
	
    public imageTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        intializeLayout();
    }

    private void intializeLayout() {
        setLayoutResource(R.layout.row_images);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
     // Defaults to 0 when unset, which shows the off drawable.
     int selectedPosition = getPreferenceManager().getSharedPreferences().getInt("selectedPosition", 0);
        img = view.findViewById(R.id.imageView1);
        if (selectedPosition == 1)  img.setImageResource(R.drawable.wallpaper_02_set_on);      
        else img.setImageResource(R.drawable.wallpaper_02_set_off);        
    }
 
}
