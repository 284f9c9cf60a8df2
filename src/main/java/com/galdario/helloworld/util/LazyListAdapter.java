package com.galdario.helloworld.util;

public class LazyListAdapter {

	/**
	 * True while a download runs.
	 */
	public static boolean isDownloading = false;
}
