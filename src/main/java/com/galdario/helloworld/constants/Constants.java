package com.galdario.helloworld.constants;

import android.os.Environment;

public class Constants {

	/**
	 * Folder of the full-screen advertisement images, beside the Masthead folder.
	 */
	public static final String BIG_IMAGE_PATH = Environment.getExternalStorageDirectory()
			+ "/pdfReader/" + "77b6f569350bf162f95729794763a287" + "/pdf/" + "BigImage";
}
