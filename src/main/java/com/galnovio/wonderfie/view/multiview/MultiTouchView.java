/*
 * Widgets are kept in a list drawn first to last, so a later widget paints over earlier ones, and
 * the hit test walks the list backwards to find the topmost. selectWidget deselects every widget
 * before selecting one, and the first selected widget in the list gets a white frame through its
 * four corners, with the delete icon centred on the first corner and the scale icon on the third.
 * The press picks the gesture: delete icon, scale handle, widget body or blank space; a second
 * finger switches to pinch. Handle and pinch both scale by the ratio of the current to the
 * starting distance and turn by the change of angle.
 */
package com.galnovio.wonderfie.view.multiview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galnovio.wonderfie.util.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures (PinchWidget) laid over a view: a touch selects one, a drag moves it, two fingers or the
 * scale handle scale and turn it, the delete handle removes it.
 * Listeners: a touch beside every widget; a widget touched (what = the MotionEvent action, obj = the
 * widget); a widget tapped (obj = the widget); after a delete, the select listener.
 */
public class MultiTouchView extends View {
	/**
	 * Gesture modes chosen on the press: none, moving the widget, the scale handle, or two
	 * fingers.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int HANDLE = 2;
	private static final int PINCH = 3;

	private final List<PinchWidget> widgets = new ArrayList<PinchWidget>();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap deleteIcon;
	/**
	 * Sizes the icons are drawn at and hit-tested with, each box centred on its corner.
	 */
	private int deleteWidth;
	private int deleteHeight;
	private Bitmap scaleIcon;
	private int scaleWidth;
	private int scaleHeight;
	private Callback blankListener;
	private Callback touchListener;
	private Callback tapListener;
	private Callback selectListener;

	private int mode = NONE;
	private float lastX;
	private float lastY;
	/**
	 * Set by startGesture when a handle or pinch gesture begins. turn applies each move against
	 * these values, not against the previous move.
	 */
	private float startDistance;
	private float startAngle;
	private float startScale;
	private float startWidgetAngle;
	private long downTime;
	/**
	 * Set once the finger strays over 4 px from lastX, lastY; those stay at the press point except
	 * while dragging. A release after a move is not a tap.
	 */
	private boolean moved;

	public MultiTouchView(Context context) {
		super(context);
		init();
	}

	public MultiTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setColor(Color.WHITE);
		framePaint.setStrokeWidth(2);
	}

	public void setDeleteIcon(Bitmap icon, int width, int height) {
		deleteIcon = icon;
		deleteWidth = width;
		deleteHeight = height;
	}

	public void setScaleIcon(Bitmap icon, int width, int height) {
		scaleIcon = icon;
		scaleWidth = width;
		scaleHeight = height;
	}

	/** The listener told when a widget is touched and released. */
	public void setCallback(Callback callback) {
		// This is the same field that setWidgetListeners sets for touch, so the later call wins.
		touchListener = callback;
	}

	public void setWidgetListeners(Callback blank, Callback touch, Callback tap) {
		blankListener = blank;
		touchListener = touch;
		tapListener = tap;
	}

	public void setOnWidgetSelectListener(Callback callback) {
		selectListener = callback;
	}

	public void addWidget(PinchWidget widget) {
		widgets.add(widget);
	}

	public void selectWidget(PinchWidget widget) {
		deselectAll();
		widget.select();
	}

	public PinchWidget getSelectedWidget() {
		for (PinchWidget widget : widgets) {
			if (widget.isSelected()) {
				return widget;
			}
		}
		return null;
	}

	public List<PinchWidget> getWidgets() {
		// The live list, so changes made through it show on the next draw.
		return widgets;
	}

	public int getWidgetCount() {
		return widgets.size();
	}

	public void clearWidgets() {
		widgets.clear();
		invalidate();
	}

	public void deselectAll() {
		for (PinchWidget widget : widgets) {
			widget.deselect();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (PinchWidget widget : widgets) {
			widget.draw(canvas, 1f);
		}
		PinchWidget selected = getSelectedWidget();
		if (selected != null) {
			float[] c = selected.getCorners();
			// The corners come as four x,y pairs, and each step joins one corner to the next. With
			// i = 6, the line runs from c[6], c[7] back to c[0], c[1], which closes the frame.
			for (int i = 0; i < 8; i += 2) {
				canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
			}
			if (deleteIcon != null) {
				canvas.drawBitmap(deleteIcon, null, iconRect(c[0], c[1], deleteWidth, deleteHeight), null);
			}
			if (scaleIcon != null) {
				canvas.drawBitmap(scaleIcon, null, iconRect(c[4], c[5], scaleWidth, scaleHeight), null);
			}
		}
	}

	private static RectF iconRect(float x, float y, int width, int height) {
		// A width by height box centred on x, y: a 40 by 40 icon at (100, 50) covers 80 to 120
		// across and 30 to 70 down.
		return new RectF(x - width / 2f, y - height / 2f, x + width / 2f, y + height / 2f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		PinchWidget selected = getSelectedWidget();
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downTime = event.getEventTime();
			moved = false;
			lastX = x;
			lastY = y;
			mode = NONE;
			// Handles are checked only on the selected widget, delete before scale, and before any
			// widget body, so a handle wins over a widget lying under it.
			if (selected != null) {
				float[] c = selected.getCorners();
				if (deleteIcon != null && iconRect(c[0], c[1], deleteWidth, deleteHeight).contains(x, y)) {
					widgets.remove(selected);
					invalidate();
					// what 0 and obj null tell the select listener that the selected widget is
					// gone.
					tell(selectListener, 0, null);
					return true;
				}
				if (scaleIcon != null && iconRect(c[4], c[5], scaleWidth, scaleHeight).contains(x, y)) {
					mode = HANDLE;
					// For the handle, the vector runs from the widget's centre to the finger.
					startGesture(selected, x - selected.getCenterX(), y - selected.getCenterY());
				}
			}
			if (mode == NONE) {
				PinchWidget touched = null;
				// Starts at the end, with the last drawn and so topmost widget, and stops at the
				// first hit.
				for (int i = widgets.size() - 1; i >= 0 && touched == null; i--) {
					if (widgets.get(i).contains(x, y)) {
						touched = widgets.get(i);
					}
				}
				if (touched == null) {
					deselectAll();
					invalidate();
					tell(blankListener, event.getActionMasked(), null);
					return true;
				}
				// The touched widget becomes the selected one, so a drag can start on any widget,
				// not only the selected one.
				selectWidget(touched);
				mode = DRAG;
			}
			// Sends the widget selected now, which may differ from the one selected before the
			// press.
			tell(touchListener, event.getActionMasked(), getSelectedWidget());
			invalidate();
			return true;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Only exactly two pointers start a pinch; a third finger leaves the mode as it is.
			if (selected != null && event.getPointerCount() == 2) {
				mode = PINCH;
				// The vector from the first finger to the second gives the starting distance and
				// angle.
				startGesture(selected, event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (selected == null) {
				return true;
			}
			if (Math.abs(x - lastX) > 4 || Math.abs(y - lastY) > 4) {
				moved = true;
			}
			if (mode == DRAG) {
				// Moves by the change since the last event, then makes this point the new
				// reference.
				selected.moveBy(x - lastX, y - lastY);
				lastX = x;
				lastY = y;
			} else if (mode == HANDLE) {
				turn(selected, x - selected.getCenterX(), y - selected.getCenterY());
			} else if (mode == PINCH && event.getPointerCount() >= 2) {
				turn(selected, event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting either of two fingers ends the pinch, and the finger left down does not
			// drag, since mode stays NONE until the next press.
			mode = NONE;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (selected != null) {
				tell(touchListener, event.getActionMasked(), selected);
				// A tap is a release or cancel under 300 ms after the press with no move over 4
				// px.
				if (!moved && event.getEventTime() - downTime < 300) {
					tell(tapListener, 0, selected);
				}
			}
			mode = NONE;
			return true;
		default:
			return true;
		}
	}

	private void startGesture(PinchWidget widget, float dx, float dy) {
		startDistance = (float) Math.hypot(dx, dy);
		startAngle = (float) Math.atan2(dy, dx);
		startScale = widget.getScale();
		startWidgetAngle = widget.getAngle();
	}

	private void turn(PinchWidget widget, float dx, float dy) {
		// A zero starting distance, as with a press on the centre itself, leaves the widget
		// unchanged rather than dividing by zero.
		if (startDistance > 0) {
			// Example: from a 100 px start at scale 1.5, a 150 px vector gives 1.5 * 150 / 100 =
			// 2.25. The angle adds the vector's turn in radians to the widget's starting angle.
			float scale = startScale * (float) Math.hypot(dx, dy) / startDistance;
			widget.setScaleAndAngle(scale, startWidgetAngle + (float) Math.atan2(dy, dx) - startAngle);
		}
	}

	private static void tell(Callback callback, int what, PinchWidget widget) {
		if (callback != null) {
			// Sent as the result, with a null request; the Message comes from the shared pool.
			callback.onResult(null, Message.obtain(null, what, widget));
		}
	}
}
