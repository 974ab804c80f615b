package com.zalbetia.imagecache;

import android.content.Context;

import java.io.File;

/**
 * Disk cache for downloaded images: one file per url in a folder under the app's cache directory.
 */
public class FileCache {

	private File cacheDir;

	public FileCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	/**
	 * The cache file for the url, named after the url's hash. It is returned whether or not it
	 * exists yet, so the caller can write the download into it.
	 */
	public File getFile(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

}
