/*
 * Base class for image targets backed by an Android View, which it holds through a weak reference
 * so that a pending load does not keep the view alive. Size queries prefer the laid-out size and
 * fall back to the layout params, giving 0 once the view is collected. Image setters only work on
 * the main thread: they hand the image and the live view to the subclass's displayBitmap or
 * displayDrawable and return whether that happened.
 */
package com.c.a.b.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.c.a.util.Logger;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class ViewAware implements ImageAware {
	protected Reference<View> viewRef;
	protected boolean useViewSize;

	public ViewAware(View view) {
		this(view, false);
	}

	/**
	 * The boolean argument is not used; useViewSize is always set to true.
	 */
	private ViewAware(View view, boolean ignored) {
		if(view == null) {
			throw new IllegalArgumentException("view must not be null");
		} else {
			this.viewRef = new WeakReference<>(view);
			this.useViewSize = true;
		}
	}

	@Override
	public int getWidth() {
		View view = this.viewRef.get();
		int width;
		if(view != null) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// The measured size of a wrap-content view is not a useful target,
			// so it is skipped.
			if(this.useViewSize && params != null && params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
				width = view.getWidth();
			} else {
				width = 0;
			}
			// fall back to the declared layout width
			if(width <= 0 && params != null) {
				width = params.width;
			}
		} else {
			width = 0;
		}

		return width;
	}

	protected abstract void displayBitmap(Bitmap bitmap, View view);

	protected abstract void displayDrawable(Drawable drawable, View view);

	@Override
	public ViewScaleType getScaleType() {
		return ViewScaleType.CROP;
	}

	@Override
	public int getHeight() {
		View view = this.viewRef.get();
		int height;
		if(view != null) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if(this.useViewSize && params != null && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
				height = view.getHeight();
			} else {
				height = 0;
			}
			// fall back to the declared layout height
			if(height <= 0 && params != null) {
				height = params.height;
			}
		} else {
			height = 0;
		}

		return height;
	}

	@Override
	public View getWrappedView() {
		return this.viewRef.get();
	}

	@Override
	public final int getViewHashCode() {
		View view = this.viewRef.get();
		int hashCode;
		if(view == null) {
			// Once the view is collected this falls back to this wrapper's own identity hash, so
			// the result no longer matches the view's hash.
			hashCode = super.hashCode();
		} else {
			hashCode = view.hashCode();
		}

		return hashCode;
	}

	@Override
	public final boolean isCollected() {
		boolean collected;
		if(this.viewRef.get() == null) {
			collected = true;
		} else {
			collected = false;
		}

		return collected;
	}

	@Override
	public final boolean setImageBitmap(Bitmap bitmap) {
		// Off the main thread nothing is displayed and false is returned. On the main thread false
		// also means the view was already collected.
		if(Looper.myLooper() == Looper.getMainLooper()) {
			View view = this.viewRef.get();
			if(view != null) {
				this.displayBitmap(bitmap, view);
				return true;
			}
		} else {
			Logger.w("Can't set a bitmap into view. You should call ImageLoader on UI thread for it.");
		}

		return false;
	}

	@Override
	public final boolean setImageDrawable(Drawable drawable) {
		if(Looper.myLooper() == Looper.getMainLooper()) {
			View view = this.viewRef.get();
			if(view != null) {
				this.displayDrawable(drawable, view);
				return true;
			}
		} else {
			Logger.w("Can't set a drawable into view. You should call ImageLoader on UI thread for it.");
		}

		return false;
	}
}
