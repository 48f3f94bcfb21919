/*
 * Resizes a TextView's text so it fits the view's inner width within its line limit, with minSize
 * as the lowest size allowed. refitText drives the work. It may first raise the ceiling once with
 * findMaxTextSize from a given max height. It then tests the text at that ceiling and falls back
 * to binarySearchTextSize when the text overflows. Refits come from text changes through the
 * attached watcher, from the setters and from setEnabled(true). The calculating flag marks the
 * helper's own setTextSize call, so onTextSizeChanged does not record the fitted size as the
 * default.
 */
package com.galnovio.wonderfie.view.autofittextview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.galnovio.res.StyleableIds;
import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.util.CommonUtils;

import java.util.ArrayList;

/**
 * Fits a TextView's text into its width and maxLines by picking a size between minSize and a max
 * size derived from maxHeight (the view's own size when none is given). Starts disabled; create()
 * enables it.
 */
public class AutofitHelper {

	/**
	 * True only while refitText applies a size, so onTextSizeChanged can tell the helper's own
	 * change from one made by the view's owner.
	 */
	private boolean calculating;
	/**
	 * Scratch paint for the fitting search; refitText copies the view's paint into it, so the
	 * search's trial sizes do not touch the view's paint.
	 */
	private TextPaint paint;
	private TextView textView;
	private boolean enabled;
	private ArrayList<AutofitListener> listeners;
	private int maxLines;
	private float precision;
	private float minSize;
	/**
	 * Size in pixels the view had apart from fitting; disabling the helper restores it.
	 */
	private float defaultTextSize;
	/**
	 * Upper bound for fitted sizes in pixels: the view's starting size, or the result of
	 * findMaxTextSize once a max height is set.
	 */
	private float maxTextSize;
	private boolean sizeCalculated = false;

	private TextWatcher textWatcher = new AutofitTextWatcher(this, (byte) 0);
	private View.OnLayoutChangeListener layoutListener = new AutofitLayoutListener(
			this);

	private AutofitHelper(TextView textView) {
		float scaledDensity = textView.getContext().getResources()
				.getDisplayMetrics().scaledDensity;
		this.textView = textView;
		paint = new TextPaint();
		setDefaultTextSize(textView.getTextSize());
		final int lines;
		TransformationMethod method = textView.getTransformationMethod();
		// A single-line transformation means one line whatever maxLines says. getMaxLines only
		// exists from Jelly Bean on, so older versions store -1, and refitText then skips fitting
		// because it needs a positive line count.
		if (method != null && method instanceof SingleLineTransformationMethod) {
			lines = 1;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			lines = textView.getMaxLines();
		} else {
			lines = -1;
		}
		maxLines = lines;
		// The default floor is 8 sp in pixels, for example 16 px at a scaled density of 2.
		minSize = 8 * scaledDensity;
		maxTextSize = defaultTextSize;
		precision = 0.5f;
	}

	/**
	 * Steps the paint's text size by one pixel until the text height just
	 * fits into the given height, and returns that size.
	 */
	public static float findMaxTextSize(TextPaint paint, float height) {
		// Sizes below 10 are raised to 10 before stepping starts.
		if (paint.getTextSize() < 10) {
			paint.setTextSize(10f);
		}
		float maxSize = paint.getTextSize();
		boolean significantDiff = false;
		// For a height that fits size 23 but not 24, a start at 20 climbs through 21, 22, 23 and
		// 24, then drops back to 23; that size fits after a shrink, so the loop stops. The paint
		// passed in keeps that size, and refitText passes the view's own paint.
		while (true) {
			float txtHeight = CommonUtils.getTextHeight(paint);
			if (txtHeight > height) {
				paint.setTextSize(maxSize - 1);
				significantDiff = true;
			} else {
				if (!significantDiff) {
					paint.setTextSize(maxSize + 1);
				} else {
					break;
				}
			}
			maxSize = paint.getTextSize();
		}
		return paint.getTextSize();
	}

	/**
	 * Bisects the size range. Too many lines, or a line wider than targetWidth, lowers high to
	 * mid. Fewer lines, or a narrower widest line, raises low to mid. An exact width match returns
	 * mid at once. The range test comes before the width test, so once high - low drops below
	 * precision, low (the largest size seen to fit, or 0) is returned. Example with one line: high
	 * is 40, the width is 200, and the text is 300 px wide at 40. Mid 20 gives 150, so low becomes
	 * 20; mid 30 gives 225, so high becomes 30; mid 25 gives 187.5, so low becomes 25; and so on.
	 */
	public static float binarySearchTextSize(CharSequence text,
			TextPaint paint, float targetWidth, int maxLines, float low,
			float high, float precision, DisplayMetrics displayMetrics) {
		while (true) {
			final float mid = (low + high) / 2.0f;
			// COMPLEX_UNIT_PX leaves the value unchanged, so mid is used as pixels.
			paint.setTextSize(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_PX, mid, displayMetrics));
			int lineCount = 1;
			StaticLayout layout = null;
			// Several lines are laid out with wrapping at targetWidth to count them, and the
			// widest line is compared instead of the whole text's width.
			if (maxLines != 1) {
				layout = new StaticLayout(text, paint, (int) targetWidth,
						Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
				lineCount = layout.getLineCount();
			}
			if (lineCount > maxLines) {
				if (high - low < precision) {
					return low;
				}
				high = mid;
				continue;
			} else if (lineCount < maxLines) {
				low = mid;
				continue;
			} else {
				float maxLineWidth = 0;
				if (maxLines == 1) {
					maxLineWidth = paint.measureText(text, 0, text.length());
				} else {
					for (int i = 0; i < lineCount; i++) {
						if (layout.getLineWidth(i) > maxLineWidth) {
							maxLineWidth = layout.getLineWidth(i);
						}
					}
				}

				if ((high - low) < precision) {
					return low;
				}
				if (maxLineWidth > targetWidth) {
					high = mid;
				} else if (maxLineWidth < targetWidth) {
					low = mid;
				} else {
					return mid;
				}
			}
		}
	}

	/**
	 * Builds an enabled helper with the default floor and precision.
	 */
	public static AutofitHelper create(TextView view) {
		return create(view, null, 0);
	}

	public static AutofitHelper create(TextView view, AttributeSet attrs,
			int defStyle) {
		boolean enabled = true;
		AutofitHelper helper = new AutofitHelper(view);
		if (attrs != null) {
			Context context = view.getContext();

			// The helper's current defaults serve as fallbacks for attributes that are absent.
			int minTextSize = (int) helper.minSize;
			float precision = helper.precision;

			TypedArray a = context.obtainStyledAttributes(attrs,
					StyleableIds.autofit, defStyle,
					0);
			enabled = a.getBoolean(
					StyleableIds.autofitEnabled,
					true);

			minTextSize = a.getDimensionPixelSize(
					StyleableIds.autofitMinTextSize,
					minTextSize);
			precision = a.getFloat(
					StyleableIds.autofitPrecision, precision);
			a.recycle();
			// These setters refit at once when a value changes; refitText does not check enabled,
			// so this runs while the helper is still disabled.
			helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize)
					.setPrecision(precision);
		}
		// The helper starts disabled, so true attaches the watcher and layout listener and refits,
		// while false changes nothing and leaves both listeners off.
		helper.setEnabled(enabled);
		return helper;
	}

	final void refitText() {
		float originSize = textView.getTextSize();
		// The max size is computed only once, after the view has a height and a max height was
		// given (without one the view's own size stays the max); reset() clears the flag so it is
		// computed again.
		if(!sizeCalculated && textView.getHeight() != 0 && maxHeight > 0) {
			maxTextSize = findMaxTextSize(textView.getPaint(), maxHeight
					- textView.getPaddingTop()
					- textView.getPaddingBottom());
			Logger.debug(getClass(), "calculate max size:"+maxTextSize);
			sizeCalculated = true;
		}
		calculating = true;
		TextView textView = this.textView;
		TextPaint textPaint = paint;
		float minSize = this.minSize;
		float maxSize = maxTextSize;
		int maxLines = this.maxLines;
		float precision = this.precision;
		// Fitting needs a positive, finite line limit and a laid-out width; otherwise the text
		// size is left as it is.
		if (maxLines > 0 && maxLines != Integer.MAX_VALUE) {
			int targetWidth = textView.getWidth()
					- textView.getPaddingLeft()
					- textView.getPaddingRight();
			if (targetWidth > 0) {
				CharSequence text = textView.getText();

				// Measures the text as displayed after its transformation, not the raw text.
				TransformationMethod method = textView.getTransformationMethod();
				if (method != null) {
					text = method.getTransformation(text, textView);
				}

				Context context = textView.getContext();
				Resources system;
				if (context == null) {
					system = Resources.getSystem();
				} else {
					system = context.getResources();
				}
				DisplayMetrics displayMetrics = system.getDisplayMetrics();
				// Copies typeface and other settings from the view's paint, so measurements match
				// what is drawn.
				textPaint.set(textView.getPaint());
				float size;
				textPaint.setTextSize(maxSize);
				boolean fit;
				// One line is checked by width alone; with several lines fit stays true, and the
				// line count at maxSize decides below.
				if (maxLines == 1) {
					fit = !(textPaint.measureText(text, 0, text.length()) > targetWidth);
				} else {
					fit = true;
				}
				if (!fit) {
					size = binarySearchTextSize(text, textPaint, targetWidth, maxLines,
							0, maxSize, precision, displayMetrics);
				} else {
					textPaint.setTextSize(TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_PX, maxSize, displayMetrics));
					int lineCount = new StaticLayout(text, textPaint,
							targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true)
							.getLineCount();
					if (lineCount <= maxLines) {
						size = maxSize;
					} else {
						size = binarySearchTextSize(text, textPaint, targetWidth,
								maxLines, 0, maxSize, precision, displayMetrics);
					}
				}
				// The floor wins even if the text then overflows.
				if (size < minSize) {
					size = minSize;
				}
				Logger.debug(AutofitHelper.class, "textSize:"+size+","+maxSize);
				// calculating is still true here, so the onTextSizeChanged call this triggers in
				// AutofitTextView leaves the default size unchanged.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			}
		}

		calculating = false;
		// Listeners are reached only when the size really changed.
		if (textView.getTextSize() != originSize) {
			notifyListeners();
		}
	}

	private void setDefaultTextSize(float defaultSize) {
		if (defaultTextSize != defaultSize) {
			defaultTextSize = defaultSize;
		}
	}

	// Registered listeners are iterated but not called.
	private void notifyListeners() {
		if (listeners != null) {
			for (AutofitListener l : listeners) {
			}
		}
	}

	/**
	 * This setter and the next refit only when the value changes.
	 */
	public final AutofitHelper setPrecision(float precision) {
		if (this.precision != precision) {
			this.precision = precision;
			refitText();
		}
		return this;
	}

	public final AutofitHelper setMaxLines(int lines) {
		if (maxLines != lines) {
			maxLines = lines;
			refitText();
		}
		return this;
	}

	/**
	 * Converts to pixels before comparing, so equal sizes given in different units count as no
	 * change.
	 */
	public final AutofitHelper setMinTextSize(int unit, float size) {
		Context context = textView.getContext();
		Resources system;
		if (context == null) {
			system = Resources.getSystem();
		} else {
			system = context.getResources();
		}
		size = TypedValue.applyDimension(unit, size, system.getDisplayMetrics());
		if (size != minSize) {
			minSize = size;
			refitText();
		}
		return this;
	}

	/**
	 * The list is created on the first add, and duplicates are kept.
	 */
	public final AutofitHelper addListener(AutofitListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<AutofitListener>();
		}
		listeners.add(listener);
		return this;
	}

	/**
	 * Disabling detaches both listeners and puts back the default size recorded from the view.
	 */
	public final AutofitHelper setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				textView.addTextChangedListener(textWatcher);
				textView.addOnLayoutChangeListener(layoutListener);
				refitText();
			} else {
				textView.removeTextChangedListener(textWatcher);
				textView.removeOnLayoutChangeListener(layoutListener);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
			}
		}
		return this;
	}
	
	/**
	 * Makes the next refit recompute maxTextSize from maxHeight, as long as the view has a height
	 * and maxHeight is positive.
	 */
	public final void reset() {
		sizeCalculated = false;
	}
	
	private int maxHeight;
	/**
	 * Only stores the height; it is used by the next refit, and only while sizeCalculated is
	 * false.
	 */
	public final void setMaxHeight(int height) {
		maxHeight = height;
	}

	/**
	 * Converts a size set from outside into pixels and keeps it as the default that disabling
	 * restores; sizes applied by refitText are ignored.
	 */
	public final void onTextSizeChanged(int unit, float size) {
		if (!calculating) {
			Context context = textView.getContext();
			Resources system;
			if (context == null) {
				system = Resources.getSystem();
			} else {
				system = context.getResources();
			}
			size = TypedValue.applyDimension(unit, size,
					system.getDisplayMetrics());
			setDefaultTextSize(size);
		}
	}
}
