package com.galnovio.wonderfie;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovio.wonderfie.util.ConfigReader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stub.server.AppServer;

/**
 * The host's part under Robolectric, as the device would do it: grants the manifest's permissions,
 * has the phone's sensor and cameras, starts the activities that the app asks for (turning the screen
 * as each one's manifest entry asks, and showing their surfaces), ends the finished ones and lets the
 * clock run.
 */
public final class AppHost
{
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private Bitmap frame;

	public AppHost() throws Exception
	{
		// the app's settings point at the stand-in app server and sign-in providers' APIs (stubs/server)
		String server = AppServer.start();
		ConfigReader.setValue("Domain", "url", server + "/gateway");
		for (String provider : new String[] { "instagram", "weibo", "wechat" })
		{
			ConfigReader.setValue("Api", provider, server + "/" + provider);
		}
		// twitter4j's own settings point it at the stand-in Twitter API (stubs/server TwitterApi)
		System.setProperty("twitter4j.restBaseURL", server + "/twitter/1.1/");
		System.setProperty("twitter4j.oauth.requestTokenURL", server + "/twitter/oauth/request_token");
		System.setProperty("twitter4j.oauth.authorizationURL", server + "/twitter/oauth/authorize");
		System.setProperty("twitter4j.oauth.accessTokenURL", server + "/twitter/oauth/access_token");
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS);
		if (info.requestedPermissions != null)
		{
			shadowOf(app).grantPermissions(info.requestedPermissions);
		}
		// The phone's accelerometer: the FieBot camera follows how the phone is held, and closes without it.
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		phoneCameras(0xff3f6fb5);
	}

	/** The phone's back and front cameras, as Robolectric's camera device; returns a solid JPEG of the colour. */
	public static byte[] phoneCameras(int color)
	{
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		front.orientation = 270;
		ShadowCamera.addCameraInfo(1, front);
		for (String feature : new String[] { PackageManager.FEATURE_CAMERA_ANY, PackageManager.FEATURE_CAMERA,
				PackageManager.FEATURE_CAMERA_FRONT, PackageManager.FEATURE_CAMERA_FLASH })
		{
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(feature, true);
		}
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
		return out.toByteArray();
	}

	/** Tells each surface view's callbacks that its surface is there, as the device does once the window shows. */
	public static void createSurfaces(View view)
	{
		if (view instanceof SurfaceView)
		{
			ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view))
					.getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : holder.getCallbacks())
			{
				callback.surfaceCreated(holder);
			}
		}
		else if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				createSurfaces(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/**
	 * Starts the launcher activity, or the named one with the extras given as system properties
	 * extra.&lt;name&gt; (digits an int, true/false a boolean, else a string), as its caller would.
	 */
	public Activity start(String className) throws Exception
	{
		if (className != null && className.startsWith("com.torrodor."))
		{
			// the FieBot dock and remote stand-ins (stubs/ble)
			blepeer.FieBotPeer.host(app);
		}
		Intent intent = className == null || className.isEmpty()
				? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				: new Intent().setClassName(app, className);
		for (String property : System.getProperties().stringPropertyNames())
		{
			if (property.startsWith("extra."))
			{
				String name = property.substring("extra.".length());
				String value = System.getProperty(property);
				if (value.matches("-?\\d+"))
				{
					intent.putExtra(name, Integer.parseInt(value));
				}
				else if (value.equals("true") || value.equals("false"))
				{
					intent.putExtra(name, Boolean.parseBoolean(value));
				}
				else
				{
					intent.putExtra(name, value);
				}
			}
		}
		launch(intent);
		return top();
	}

	@SuppressWarnings("unchecked")
	private void launch(Intent intent) throws Exception
	{
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent()
				.getClassName());
		if (!stack.isEmpty())
		{
			stack.get(stack.size() - 1).pause();
		}
		// the screen turns to the orientation that the activity's manifest entry asks for
		int orientation = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).screenOrientation;
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
		{
			RuntimeEnvironment.setQualifiers("+land");
		}
		else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		{
			RuntimeEnvironment.setQualifiers("+port");
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		stack.add(controller);
		controller.setup();
		createSurfaces(controller.get().getWindow().getDecorView());
		// the phone is held as its screen is turned: the accelerometer reads gravity along the screen's down
		boolean landscape = app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		float[] gravity = new float[3];
		gravity[landscape ? 0 : 1] = SensorManager.GRAVITY_EARTH;
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(gravity)
				.setTimestamp(System.nanoTime()).build());
	}

	/** Lets the main looper run for the given time, handing on started and finished activities. */
	public Activity run(long millis) throws Exception
	{
		for (long t = 0; t < millis; t += 100)
		{
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			// the app's worker threads (network, downloads) run in real time
			Thread.sleep(100);
			settle();
			drawFrame();
		}
		return top();
	}

	/** Runs as {@link #run} does until the condition holds; fails when it does not within 30 s of real time. */
	public Activity runUntil(Callable<Boolean> done) throws Exception
	{
		long end = System.nanoTime() + 30_000_000_000L;
		while (!done.call())
		{
			assertTrue("timed out", System.nanoTime() < end);
			run(100);
		}
		return top();
	}

	/**
	 * Lets the app's worker threads run and the main looper handle what they hand on (its clock does
	 * not move) until the condition holds; fails when it does not within 30 s of real time.
	 */
	public static void waitFor(Callable<Boolean> done) throws Exception
	{
		long end = System.nanoTime() + 30_000_000_000L;
		while (!done.call())
		{
			assertTrue("timed out", System.nanoTime() < end);
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Draws the shown screen once, as the device does each frame (scrolls and slides advance in it). */
	private void drawFrame()
	{
		Activity top = top();
		View decor = top == null ? null : top.getWindow().getDecorView();
		if (decor != null && decor.getWidth() > 0 && decor.getHeight() > 0)
		{
			if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight())
			{
				frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			}
			decor.draw(new Canvas(frame));
		}
	}

	/** Hands on what the app asked for since the last step. */
	public Activity settle() throws Exception
	{
		// Robolectric gives the most recent first: they are started in the order the app asked for them
		List<Intent> started = new ArrayList<>();
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null)
		{
			started.add(0, next);
		}
		for (Intent intent : started)
		{
			if (intent.getComponent() != null)
			{
				launch(intent);
			}
		}
		for (int i = stack.size() - 1; i >= 0; i--)
		{
			ActivityController<? extends Activity> controller = stack.get(i);
			if (controller.get().isFinishing())
			{
				stack.remove(i);
				controller.pause().stop().destroy();
				if (i == stack.size() && !stack.isEmpty())
				{
					deliverResult(controller.get(), stack.get(i - 1).get());
					stack.get(i - 1).resume();
				}
			}
		}
		ShadowLooper.idleMainLooper();
		if (top() != null)
		{
			// the running task's top activity, as ActivityManager reports it
			android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
			task.topActivity = top().getComponentName();
			shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
					.setTasks(java.util.Collections.singletonList(task));
		}
		return top();
	}

	/** Hands a finished activity's result to the one that started it for a result. */
	private static void deliverResult(Activity done, Activity caller)
	{
		try
		{
			shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
					shadowOf(done).getResultIntent());
		}
		catch (RuntimeException e)
		{
			// not started for a result
		}
	}

	/** The activity on top, null when none is left. */
	public Activity top()
	{
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** How many activities are open. */
	public int depth()
	{
		return stack.size();
	}

	/** The status that the action passes to System.exit, which is stopped there; -1 when it does not exit. */
	@SuppressWarnings("removal")
	public static int exitStatusOf(Runnable action)
	{
		SecurityManager previous = System.getSecurityManager();
		int[] status = { -1 };
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(java.security.Permission permission)
			{
			}

			@Override
			public void checkExit(int code)
			{
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try
		{
			action.run();
		}
		catch (SecurityException e)
		{
			// the exit, stopped
		}
		finally
		{
			System.setSecurityManager(previous);
		}
		return status[0];
	}

	/** The texts that the shown views hold, in order. */
	public static List<String> texts(View view)
	{
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts)
	{
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				collect(group.getChildAt(i), texts);
			}
		}
	}

}
