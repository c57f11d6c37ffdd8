/*
 * Holds an activity, an image view and an image URL; its background step does no work and returns
 * null, and it defines no UI-thread callbacks.
 */
package com.ZenraVel.asyncTask;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ImageView;

public class ShowImageAsyncTask  extends AsyncTask<Void, Void, Void>{

	private Activity activity;
	private ImageView imageView;
	private String imageUrl;

	public ShowImageAsyncTask(Activity activity, ImageView imageView,
			String imageUrl) {
		super();
		this.activity = activity;
		this.imageView = imageView;
		this.imageUrl = imageUrl;
	}

	@Override
	protected Void doInBackground(Void... params) {
		
		return null;
	}
	
	
}
