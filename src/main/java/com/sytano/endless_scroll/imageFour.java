/*
 * A row_images settings row marking whether the fourth wallpaper is chosen. onBindView reads
 * selectedPosition (0 if unset) and shows wallpaper_04_set_on only for 3. It stores the view in
 * the static img so Settings can swap the icon.
 */
package com.sytano.endless_scroll;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class imageFour extends Preference {


	static ImageView img ;

	public imageFour(Context context, AttributeSet attrs) {
		super(context, attrs);
		intializeLayout();
	}

	private void intializeLayout() {

		setLayoutResource(R.layout.row_images);
	}


	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		int selected = getPreferenceManager().getSharedPreferences()
				.getInt("selectedPosition", 0);
		
		img = view.findViewById(R.id.imageView1);
		if (selected == 3) {
			img.setImageResource(R.drawable.wallpaper_04_set_on);

		} else {
			img.setImageResource(R.drawable.wallpaper_04_set_off);
		}
	}

}
