package com.galnovio.graphlibray.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_java;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cut-out by strokes: in mode 0 (keep) a stroke marks what is kept, in mode 1 (remove) what
 * is dropped, and in mode 2 (curve) a line around what is kept drops all outside it. After each
 * stroke OpenCV's grabCut works out the rest from the marks; the cut-out is a step of the session.
 */
public class GrabCutView extends CutoutView
{
	static
	{
		Loader.load(opencv_java.class);
	}

	/** The photo is worked on at most this many pixels a side. */
	static final int MAX_SIDE = 1024;

	/** grabCut's marks, one byte a pixel (Imgproc.GC_*). */
	private Mat mask;
	private final List<Point> stroke = new ArrayList<Point>();
	private final Path path = new Path();
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String firstHint, secondHint;

	public GrabCutView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(8);
		hintPaint.setColor(Color.WHITE);
		hintPaint.setTextSize(32);
		hintPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setHints(String first, String second)
	{
		firstHint = first;
		secondHint = second;
	}

	public void setImagePath(String path)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE)
		{
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		setImage(BitmapFactory.decodeFile(path, options));
	}

	public void setImage(Bitmap bitmap)
	{
		originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		updateMask();
		invalidate();
	}

	/** Shows the session's step (taking up a saved cut-out). */
	public void restoreStep(int step)
	{
		resultBitmap = session.loadStep(step);
		updateMask();
		invalidate();
	}

	@Override
	void onStepLoaded()
	{
		updateMask();
	}

	/** Marks again from the cut-out on show: kept pixels are probably kept, the others probably dropped. */
	public void updateMask()
	{
		if (mask != null)
		{
			mask.release();
		}
		mask = new Mat(originalBitmap.getHeight(), originalBitmap.getWidth(), CvType.CV_8UC1, new Scalar(Imgproc.GC_PR_BGD));
		if (resultBitmap != null)
		{
			Mat rgba = new Mat();
			Utils.bitmapToMat(resultBitmap, rgba);
			Mat alpha = new Mat();
			Core.extractChannel(rgba, alpha, 3);
			mask.setTo(new Scalar(Imgproc.GC_PR_FGD), alpha);
			rgba.release();
			alpha.release();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (originalBitmap == null)
		{
			return false;
		}
		updateMatrix();
		float[] point = toImage(event.getX(), event.getY());
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			stroke.clear();
			path.reset();
			path.moveTo(event.getX(), event.getY());
			stroke.add(new Point(point[0], point[1]));
			break;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(event.getX(), event.getY());
			stroke.add(new Point(point[0], point[1]));
			break;
		case MotionEvent.ACTION_UP:
			stroke.add(new Point(point[0], point[1]));
			path.reset();
			applyStroke();
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	/** Marks the stroke, cuts again and adds the step. */
	void applyStroke()
	{
		MatOfPoint line = new MatOfPoint(stroke.toArray(new Point[0]));
		int width = Math.max(3, Math.round(12 / scale));
		if (mode == 2)
		{
			// all outside the curve is dropped, inside it is probably kept unless marked
			Mat inside = Mat.zeros(mask.size(), CvType.CV_8UC1);
			Imgproc.fillPoly(inside, Arrays.asList(line), new Scalar(255));
			Mat outside = new Mat();
			Core.bitwise_not(inside, outside);
			Mat unmarked = new Mat();
			Core.inRange(mask, new Scalar(Imgproc.GC_PR_BGD), new Scalar(Imgproc.GC_PR_FGD), unmarked);
			Core.bitwise_and(unmarked, inside, inside);
			mask.setTo(new Scalar(Imgproc.GC_PR_FGD), inside);
			mask.setTo(new Scalar(Imgproc.GC_BGD), outside);
			inside.release();
			outside.release();
			unmarked.release();
		}
		else
		{
			Imgproc.polylines(mask, Arrays.asList(line), false,
					new Scalar(mode == 0 ? Imgproc.GC_FGD : Imgproc.GC_BGD), width);
		}
		line.release();
		cut();
		bitmapChanged = true;
		session.addStep(resultBitmap);
	}

	/** grabCut on the marks; the cut-out keeps the (probably) kept pixels. */
	private void cut()
	{
		Mat rgba = new Mat();
		Utils.bitmapToMat(originalBitmap, rgba);
		Mat rgb = new Mat();
		Imgproc.cvtColor(rgba, rgb, Imgproc.COLOR_RGBA2RGB);
		Mat alpha = keptAlpha();
		int kept = Core.countNonZero(alpha);
		// grabCut needs both kinds of pixels to learn from
		if (kept > 0 && kept < alpha.total())
		{
			Mat bgModel = new Mat();
			Mat fgModel = new Mat();
			Imgproc.grabCut(rgb, mask, new Rect(), bgModel, fgModel, 3, Imgproc.GC_INIT_WITH_MASK);
			bgModel.release();
			fgModel.release();
			alpha.release();
			alpha = keptAlpha();
		}
		Core.insertChannel(alpha, rgba, 3);
		Bitmap result = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(rgba, result);
		resultBitmap = result;
		rgba.release();
		rgb.release();
		alpha.release();
	}

	/** 255 where the marks keep the pixel (GC_FGD, GC_PR_FGD), else 0. */
	private Mat keptAlpha()
	{
		Mat lut = new Mat(1, 256, CvType.CV_8UC1, new Scalar(0));
		lut.put(0, Imgproc.GC_FGD, 255);
		lut.put(0, Imgproc.GC_PR_FGD, 255);
		Mat alpha = new Mat();
		Core.LUT(mask, lut, alpha);
		lut.release();
		return alpha;
	}

	/**
	 * The cut-out to save: the photo of path in its own size, kept where the cut-out is (scaled up
	 * to it); the cut-out itself without a photo. Null without a cut-out.
	 */
	public Bitmap composeResult(Bitmap cutout, String path)
	{
		if (cutout == null)
		{
			return null;
		}
		Bitmap photo = path == null ? null : BitmapFactory.decodeFile(path);
		if (photo == null)
		{
			return cutout;
		}
		Bitmap out = photo.copy(Bitmap.Config.ARGB_8888, true);
		out.setHasAlpha(true);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		new Canvas(out).drawBitmap(Bitmap.createScaledBitmap(cutout, out.getWidth(), out.getHeight(), true), 0, 0, paint);
		return out;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		strokePaint.setColor(mode == 0 ? Color.GREEN : mode == 1 ? Color.RED : Color.YELLOW);
		canvas.drawPath(path, strokePaint);
		String hint = session == null ? null : session.getStep() == 0 ? firstHint : session.getStep() == 1 ? secondHint : null;
		if (hint != null)
		{
			canvas.drawText(hint, getWidth() / 2f, 48, hintPaint);
		}
	}

	@Override
	public void release()
	{
		super.release();
		if (mask != null)
		{
			mask.release();
			mask = null;
		}
	}
}
