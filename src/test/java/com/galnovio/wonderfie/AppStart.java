package com.galnovio.wonderfie;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app under Robolectric from its launcher (or the activity named by -Dstart),
 * prints the screen it ends on and saves a picture of it to target/start.png.
 * Run: mvn -q test -Dtest=AppStart [-Dstart=com.torrodor.device.view.DeviceMain]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen
public class AppStart
{
	@Test
	public void start() throws Exception
	{
		AppHost host = new AppHost();
		host.start(System.getProperty("start"));
		Activity activity = host.run(Long.getLong("startMillis", 5000));
		if (activity == null)
		{
			System.out.println("No activity is shown.");
			return;
		}
		View decor = activity.getWindow().getDecorView();
		System.out.println("Shown: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
		for (String text : AppHost.texts(decor))
		{
			System.out.println("  " + text);
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File out = new File("target/start.png");
		try (FileOutputStream stream = new FileOutputStream(out))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Picture: " + out.getAbsolutePath());
	}
}
