/*
 * Queues a file download with the system DownloadManager and confirms it with an alert.
 * doInBackground builds a request for assetUrl, saved in the public Pictures directory as
 * 2MyPalm/<time>.jpg, enqueues it and returns the matching local path. It returns null when the
 * URL is empty or anything throws, and onPostExecute shows the alert only for a non-null path.
 */
package com.ZenraVel.asyncTask;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;

import com.ZenraVel.Util.Utils;

import java.io.File;

public class DownloadProfilePicAsyncTask extends
		AsyncTask<Void, Integer, String> {

	private Activity activity;
	private ImageView uploadedImage;
	private String assetName;
	private String assetUrl;
	private EditText editText;

	public DownloadProfilePicAsyncTask(Activity activity, String asset_url) {
		super();
		this.activity = activity;
		this.assetUrl = asset_url;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		try {

			File dir = new File(Environment.getExternalStorageDirectory()
					.getPath());
			if (!dir.exists()) {
				// Make it, if it doesn't exist
				dir.mkdirs();
			}
			// The current time in milliseconds names the file: a start time of 1234 gives
			// 2MyPalm/1234.jpg, and the same value is reused for the returned path.
			long startTime = System.currentTimeMillis();
			DownloadManager mgr = (DownloadManager) activity
					.getSystemService(Context.DOWNLOAD_SERVICE);

			Uri downloadUri = Uri.parse(assetUrl);
			if (!"".equalsIgnoreCase(downloadUri.toString())) {

				DownloadManager.Request request = new DownloadManager.Request(downloadUri);

				// The download may use Wi-Fi or mobile data, but not while roaming.
				request.setAllowedNetworkTypes(
						DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
						.setAllowedOverRoaming(false)
						.setTitle("Asset File")
						.setDescription("Asset Data Downloading...")
						.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES,
								"2MyPalm/" + startTime + ".jpg");

				File imagePath = new File(Environment
						.getExternalStorageDirectory().getPath(),
						Environment.DIRECTORY_PICTURES + "/2MyPalm");

				mgr.enqueue(request);

				// The task returns as soon as the request is queued, and the transfer itself goes
				// on in the DownloadManager service.
				return imagePath.getAbsolutePath() + "/" + startTime + ".jpg";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		if(result!=null){
			try {
				
				Utils.showAlertDialog(activity, "Asset Data Downloaded Successfully, Thank you.");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
