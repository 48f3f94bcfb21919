package com.galnovio.wonderfie.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Asks the system for a picture; the activity gets it in onActivityResult with request code 500.
 */
public final class ImagePicker
{
	public static final int REQUEST_CODE = 500;

	private ImagePicker()
	{
	}

	public static void pickImage(Activity activity)
	{
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
