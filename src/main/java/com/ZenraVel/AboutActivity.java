/*
 * Shows the about screen: it hides the title bar, tints the status bar, puts the asset font on its
 * four text views and closes itself when the back text is tapped.
 */
package com.ZenraVel;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ZenraVel.Util.Utils;

/**
 * About screen, opened from the drawer; back closes it.
 */
public class AboutActivity extends Activity {

	private TextView about_back, about_title, about_app_name, about_description;
	private Typeface typeface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android throws if a
		// window feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_layout);
		Utils.setStatusBar(this);
		typeface = Utils.applyTypeFace(this);

		about_back = (TextView) findViewById(R.id.about_back);
		about_title = (TextView) findViewById(R.id.about_title);
		about_app_name = (TextView) findViewById(R.id.about_app_name);
		about_description = (TextView) findViewById(R.id.about_description);
		// One Typeface instance from Utils.applyTypeFace is shared by all four views.
		about_back.setTypeface(typeface);
		about_title.setTypeface(typeface);
		about_app_name.setTypeface(typeface);
		about_description.setTypeface(typeface);

		about_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				about_back.startAnimation(Utils.clickAnimation());
				// finish() ends this activity and returns to whichever screen started it.
				finish();
			}
		});
	}
}
