/*
 * Draws a two-state slide switch from five bitmaps and keeps its own checked flag in place of
 * CheckBox's. Touch moves a thumb position between onX and offX, and a tap or a release starts a
 * slide that stepAnimation advances frame by frame. setChecked instead snaps the position to an
 * end and notifies the listeners. position is the logical thumb centre and drawX is the left edge
 * used when drawing the tracks, so the two must always be updated together.
 */
package com.galnovio.wonderfie.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import com.galnovio.resource.ResIds;

public class SwitchButton extends CheckBox {
	
	private final float dragThresholdDp = 350f;
	
	private PorterDuffXfermode xfermode;
	private final float shadowRadius = 15f;
	private RectF bounds;
	
	private Paint paint;
	private Bitmap trackMask;
	private float slideSpeed;
	
	private Bitmap checkedTrack;
	private Bitmap uncheckedTrack;
	private Bitmap currentTrack;
	private float top = 0f;
	private Bitmap frame;
	private Bitmap thumb;
	
	private final int maxAlpha = 255;
	/**
	 * 255 when enabled and 127 when disabled; onDraw applies it to the whole layer.
	 */
	private int alpha = maxAlpha;
	
	private CompoundButton.OnCheckedChangeListener checkedListener;
	
	private CompoundButton.OnCheckedChangeListener extraCheckedListener;
	
	private boolean checked = false;
	
	private float thumbWidth;
	private float thumbHeight;
	private float checkedWidth;
	
	float position;
	private float downX;
	private float downY;
	private float startPos;
	float offX;
	float onX;
	float drawX;
	
	private boolean dragChecked;
	
	private boolean notifying;
	
	private int touchSlop;
	
	private int clickTimeout;
	
	private ClickRunnable clickAction;
	
	private ViewParent parentView;
	
	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.checkboxStyle);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		handler = new AnimationHandler(this);
		paint = new Paint();
		paint.setColor(Color.WHITE);
		
		Resources resource = context.getResources();
		
		this.clickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		
		trackMask = BitmapFactory.decodeResource(resource, ResIds.switchTrackMask);
		checkedTrack = BitmapFactory.decodeResource(resource, ResIds.switchCheckedTrack);
		uncheckedTrack = BitmapFactory.decodeResource(resource, ResIds.switchUncheckedTrack);
		frame = BitmapFactory.decodeResource(resource, ResIds.switchFrame);
		thumb = BitmapFactory.decodeResource(resource, ResIds.switchThumb);
		currentTrack = uncheckedTrack;
		
		checkedWidth = checkedTrack.getWidth();
		
		thumbWidth = thumb.getWidth();
		thumbHeight = thumb.getHeight();
		
		// offX and onX are the two ends of position's range, and the touch clamp treats onX as the
		// lower one. With an 80 px track and a 50 px thumb, offX is 40 and onX is 10, so drawX
		// runs from 0 when off to -30 when on.
		offX = checkedWidth / 2f;
		onX = thumbWidth - checkedWidth / 2f;
		position = checked ? onX : offX;
		drawX = thumbOffset(position);
		
        // Slide speed in pixels per second: 350 dp rounded to the nearest pixel. That is 700 at
        // density 2, which stepAnimation turns into 11.2 px per frame.
        slideSpeed = (int) (350 * getResources().getDisplayMetrics().density + 0.5f);
        
        bounds = new RectF(0, top, thumb.getWidth(), thumb.getHeight() + top);
        
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	}
	
	/**
	 * Converts a thumb-centre position into the left edge at which the track bitmaps are drawn.
	 */
	private float thumbOffset(float basePosition) {
		return basePosition - checkedWidth / 2f;
	}
	
	private void scheduleAnimation(boolean checked) {
		postDelayed(new AnimationStep(this, checked), 10L);
	}
	
	// Advances the slide animation by one 16 ms frame and stops it at either end.
	static void stepAnimation(SwitchButton button) {
		// velocity is negative when checking, so animX falls toward onX. Reaching or passing
		// either end clamps animX there and clears animating.
		button.animX += button.velocity * 16.0F / 1000.0F;
		if (button.animX <= button.onX) {
			button.animating = false;
			button.animX = button.onX;
			button.scheduleAnimation(true);
		} else if (button.animX >= button.offX) {
			button.animating = false;
			button.animX = button.offX;
			button.scheduleAnimation(false);
		}
		button.position = button.animX;
		button.drawX = button.thumbOffset(button.position);
		button.invalidate();
	}
	
	boolean animating;
	float velocity;
	float animX;
	
	private void startAnimation(boolean willCheck) {
		animating = true;
		
		// A negative speed slides toward onX, the checked end; a positive one slides toward offX.
		velocity = willCheck ? -slideSpeed : slideSpeed;
		animX = position;
		new AnimationStarter(this).run();
	}
	
	/**
	 * The 16 ms delay matches the step size that stepAnimation assumes.
	 */
	public final void postFrame(Runnable runnable) {
		
		Message msg = new Message();
		msg.what = 1000;
		msg.obj = runnable;
		
		handler.sendMessageDelayed(msg, 16);
	}
	
	private Handler handler;
	
	@Override
	public boolean isChecked() {
		return this.checked;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		// Drawing into an alpha layer fades the whole switch by alpha in one step, rather than
		// each bitmap separately.
		canvas.saveLayerAlpha(bounds, alpha, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.MATRIX_SAVE_FLAG | 
				Canvas.CLIP_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG);
		
		canvas.drawBitmap(thumb, 0, top, paint);
		
		// SRC_IN keeps the mask only where the thumb has already drawn, which clips the sliding
		// mask to the thumb's shape. The mode is cleared before the frame so the later bitmaps
		// draw normally.
		paint.setXfermode(xfermode);
		
		canvas.drawBitmap(trackMask, drawX, top, paint);
		paint.setXfermode(null);
		
		canvas.drawBitmap(frame, 0, top, paint);
		
		canvas.drawBitmap(currentTrack, drawX, top, paint);
		
		canvas.restore();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Size comes only from the thumb bitmap and the parent's measure specs are ignored; top
		// adds equal padding above and below.
		setMeasuredDimension((int)thumbWidth, (int)(thumbHeight + 2 * top));
	}
	
	@Override
	public boolean onTouchEvent(android.view.MotionEvent event) {
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		
		final float dx = Math.abs(x - this.downX);
		final float dy = Math.abs(y - this.downY);
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			
			this.parentView = this.getParent();
			if (this.parentView != null) {
				// Keeps a scrolling parent from taking over a horizontal drag.
				this.parentView.requestDisallowInterceptTouchEvent(true);
			}
			
			this.downX = x;
			this.downY = y;
			// The checked track shows only while the finger is down; ACTION_UP swaps back.
			this.currentTrack = this.checkedTrack;
			
			this.startPos = this.checked ? this.onX : this.offX;
			// Until the finger moves, the switch stays on the side it starts from.
			this.dragChecked = !this.checked;
			
			break;
		case MotionEvent.ACTION_UP:
			this.currentTrack = this.uncheckedTrack;
			
			final float timeGap = event.getEventTime() - event.getDownTime();
			// Counts as a tap only when the finger moved less than touchSlop on both axes and
			// lifted within the pressed-state duration plus the tap timeout.
			if (dy < this.touchSlop && dx < this.touchSlop && timeGap < this.clickTimeout) {
				
				if (this.clickAction == null) {
					this.clickAction = new ClickRunnable(this);
				}
				
				// post returns false when the runnable cannot be queued, and the click then runs
				// directly.
				if (!this.post(this.clickAction)) {
					this.performClick();
				}
				
			} else {
				
				// A drag ends by sliding to whichever side the thumb is nearer.
				this.startAnimation(!this.dragChecked);
				
			}
			
			break;
		case MotionEvent.ACTION_MOVE:
			final float dt = event.getEventTime() - event.getDownTime();
			
			// The position follows the finger from where the thumb started and is clamped between
			// onX and offX.
			this.position = this.startPos + x - this.downX;
			if (this.position >= this.offX) {
				position = this.offX;
			}
			if (this.position <= this.onX) {
				this.position = this.onX;
			}
			
			// True when the thumb is past the midpoint toward offX; with offX 40 and onX 10, that
			// is any position above 25.
			this.dragChecked = this.position > (this.offX - this.onX) / 2 + this.onX;
			this.drawX = thumbOffset(this.position);
			
			break;
		}
		
		this.invalidate();
		
		// A disabled switch still tracks the gesture but reports the event as unconsumed.
		return this.isEnabled();
	}
	
	@Override
	public boolean performClick() {
		
		this.startAnimation(!this.checked);
		return true;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Half opacity when disabled.
		this.alpha = enabled ? 0XFF : 0X7F;
		
		super.setEnabled(enabled);
	}
	
	@Override
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		// Stored here rather than passed to CheckBox, because setChecked calls it itself.
		this.checkedListener = listener;
	}
	
	@Override
	public void toggle() {

		this.setChecked(!this.checked);
		
	}

	@Override
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			
			this.position = checked ? onX : offX;
			this.drawX = thumbOffset(this.position);

			invalidate();
			
			// notifying stops a listener that calls setChecked from starting a nested round of
			// callbacks. The nested change still updates the state and redraws.
			if (!this.notifying) {
				this.notifying = true;
				
				if (this.checkedListener != null) {
					this.checkedListener.onCheckedChanged(this, this.checked);
				}
				
				if (this.extraCheckedListener != null) {
					this.extraCheckedListener.onCheckedChanged(this, this.checked);
				}
				
				this.notifying = false;
			}
		}
	}
	
}
