package com.galnovio.graphlibray.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galnovio.wonderfie.gui.PhotoCutActivity;
import com.galnovio.wonderfie.photo.PhotoFiles;
import com.galnovio.wonderfie.photo.gui.PhotoSelectActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * One cut-out in its folder: the photo it is cut from and a step file for each stroke (the cut-out
 * after it, step_N.png), with undo and redo between them. The state stays in session.properties,
 * so a saved cut-out can be taken up again.
 */
public class GrabCutSession
{
	private final String dir;
	private String imagePath;
	/** The step on show, the last step there is, the step last saved. */
	private int step, lastStep, savedStep;
	private OnChangeListener listener;

	public GrabCutSession(String dir)
	{
		this.dir = dir;
		new File(dir).mkdirs();
		Properties properties = new Properties();
		try
		{
			FileInputStream in = new FileInputStream(new File(dir, "session.properties"));
			properties.load(in);
			in.close();
		}
		catch (IOException e)
		{
			// a new session
		}
		imagePath = properties.getProperty("image");
		step = Integer.parseInt(properties.getProperty("step", "0"));
		lastStep = Integer.parseInt(properties.getProperty("last", "0"));
		savedStep = Integer.parseInt(properties.getProperty("saved", "0"));
	}

	/** The session name of a saved cut-out: its file name without the extension. */
	public static String getSessionName(String path)
	{
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** A new cut-out: a photo is picked and opened in the cut-out screen. */
	public static void start(PhotoCutActivity activity)
	{
		Intent intent = new Intent(activity, PhotoSelectActivity.class);
		intent.putExtra("TargetActivity", "com.galnovio.wonderfie.gui.GrabCutActivity");
		activity.startActivity(intent);
	}

	private void store()
	{
		Properties properties = new Properties();
		if (imagePath != null)
		{
			properties.setProperty("image", imagePath);
		}
		properties.setProperty("step", String.valueOf(step));
		properties.setProperty("last", String.valueOf(lastStep));
		properties.setProperty("saved", String.valueOf(savedStep));
		try
		{
			FileOutputStream out = new FileOutputStream(new File(dir, "session.properties"));
			properties.store(out, null);
			out.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public String getDir()
	{
		return dir;
	}

	public String getImagePath()
	{
		return imagePath;
	}

	/** Copies the photo into the session as its source. */
	public void importImage(String path)
	{
		File copy = new File(dir, "src" + path.substring(Math.max(0, path.lastIndexOf('.'))));
		try
		{
			FileInputStream in = new FileInputStream(path);
			FileOutputStream out = new FileOutputStream(copy);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
			{
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			imagePath = copy.getPath();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			imagePath = path;
		}
		store();
	}

	/** The source written into the session by its owner. */
	public void setOriginal(String path)
	{
		imagePath = path;
		store();
	}

	public void setOnChangeListener(OnChangeListener listener)
	{
		this.listener = listener;
	}

	public int getStep()
	{
		return step;
	}

	public boolean canUndo()
	{
		return step > 0;
	}

	public boolean canRedo()
	{
		return step < lastStep;
	}

	public boolean isEdited()
	{
		return step != savedStep;
	}

	public void setSavedStep(int savedStep)
	{
		this.savedStep = savedStep;
		store();
	}

	/** Adds the cut-out after a stroke as the next step; the steps that were undone are dropped. */
	public void addStep(Bitmap result)
	{
		step++;
		lastStep = step;
		PhotoFiles.save(result, getStepPath(step));
		store();
		if (listener != null)
		{
			listener.onChange();
		}
	}

	/** The cut-out of the step, null for step 0 (nothing cut yet). */
	public Bitmap loadStep(int n)
	{
		if (n <= 0)
		{
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;
		return BitmapFactory.decodeFile(getStepPath(n), options);
	}

	private String getStepPath(int n)
	{
		return dir + "step_" + n + ".png";
	}

	/** One step back; the cut-out of the step now on show. */
	public Bitmap undo()
	{
		if (canUndo())
		{
			step--;
			store();
		}
		return loadStep(step);
	}

	/** One step forward again; the cut-out of the step now on show. */
	public Bitmap redo()
	{
		if (canRedo())
		{
			step++;
			store();
		}
		return loadStep(step);
	}

	/** Goes back to the step and drops the ones after it. */
	public void rollbackTo(int n)
	{
		for (int i = n + 1; i <= lastStep; i++)
		{
			new File(getStepPath(i)).delete();
		}
		step = n;
		lastStep = n;
		store();
	}

	/** Deletes the session. */
	public void clear()
	{
		File[] files = new File(dir).listFiles();
		if (files != null)
		{
			for (File file : files)
			{
				file.delete();
			}
		}
		new File(dir).delete();
	}
}
