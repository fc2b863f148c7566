/*
 * Copies the database to a file on a background thread: doInBackground builds a path under the
 * app's cache directory and passes it to DbManager's writeDB2File.
 */
package com.pellelix.hzb.db;

import android.content.Context;
import android.os.AsyncTask;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class WriteDbAsyncTask extends AsyncTask<Void, Void, Void> {
	private Context context;

	public WriteDbAsyncTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The true argument asks Universal Image Loader to prefer external storage for this
		// directory.
		String cacheFilePath = StorageUtils.getOwnCacheDirectory(context, "/pellelix/mall/db/", true).getAbsolutePath();
		cacheFilePath += File.separator + "pellelix.db";
		DbManager.getInstance(context).writeDB2File(cacheFilePath);
		return null;
	}
}
