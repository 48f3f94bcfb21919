/*
 * Works out decode sample sizes and scale factors that fit a source image into a target size.
 * Every result is capped by a maximum bitmap size that is read once, at class load, from OpenGL's
 * max texture size. defineTargetSize turns a view's reported size into a usable target, which the
 * other methods then take.
 */
package com.c.a.util;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.c.a.b.view.ImageAware;

public final class ImageSizeUtils {
	private static ImageSize maxBitmapSize;

	static {
		// The GL query runs once in the static initializer. Math.max keeps the cap at 2048 or
		// above even when the query leaves the array at 0.
		int[] maxTextureSize = new int[1];
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
		int maxSize = Math.max(maxTextureSize[0], 2048);
		maxBitmapSize = new ImageSize(maxSize, maxSize);
	}

	/**
	 * Smallest factor that fits the source within the cap. Example: 5000x3000 with a cap of 2048
	 * gives ceil(2.44)=3 and ceil(1.46)=2, so the result is 3.
	 */
	public static int computeMinSampleSize(ImageSize srcSize) {
		int srcWidth = srcSize.getWidth();
		int srcHeight = srcSize.getHeight();
		int maxWidth = maxBitmapSize.getWidth();
		int maxHeight = maxBitmapSize.getHeight();
		return Math.max((int)Math.ceil((float)srcWidth / maxWidth), (int)Math.ceil((float)srcHeight / maxHeight));
	}

	public static int computeSampleSize(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2Scale) {
		int sampleSize = 1;
		int srcWidth = srcSize.getWidth();
		int srcHeight = srcSize.getHeight();
		int targetWidth = targetSize.getWidth();
		int targetHeight = targetSize.getHeight();
		int scale;

		switch(viewScaleType) {
			case FIT_INSIDE:
				if(powerOf2Scale) {
					int halfWidth = srcWidth / 2;
					int halfHeight = srcHeight / 2;
					// FIT_INSIDE keeps doubling while either half-dimension exceeds the target;
					// CROP stops as soon as one fits. Example: 4000x3000 into 500x300 halves to
					// 2000x1500. FIT_INSIDE ends at 8 (250x187); CROP ends at 4 because 2000/4 =
					// 500 is not above 500.
					for(scale = 1; halfWidth / scale > targetWidth || halfHeight / scale > targetHeight; scale *= 2) {
					}
				} else {
					// Integer division: a target larger than the source gives 0 here, which the
					// scale > 0 check below turns into 1.
					scale = Math.max(srcWidth / targetWidth, srcHeight / targetHeight);
				}
				break;
			case CROP:
				if(powerOf2Scale) {
					int halfWidth = srcWidth / 2;
					int halfHeight = srcHeight / 2;
					for(scale = 1; halfWidth / scale > targetWidth && halfHeight / scale > targetHeight; scale *= 2) {
					}
				} else {
					scale = Math.min(srcWidth / targetWidth, srcHeight / targetHeight);
				}
				break;
			default:
				scale = 1;
		}

		if(scale > 0) {
			sampleSize = scale;
		}

		// keep the decoded bitmap within the maximum texture size
		int maxWidth = maxBitmapSize.getWidth();
		int maxHeight = maxBitmapSize.getHeight();
		// Example: a source 10000 wide with a cap of 2048 and a start of 2 in power-of-2 mode
		// steps 5000, 2500, then 1250, ending at a sample size of 8.
		while(srcWidth / sampleSize > maxWidth || srcHeight / sampleSize > maxHeight) {
			if(powerOf2Scale) {
				sampleSize *= 2;
			} else {
				sampleSize++;
			}
		}

		return sampleSize;
	}

	/**
	 * Nonpositive view sizes, such as wrap-content, match-parent before layout or a collected
	 * view, are replaced by the matching dimension of maxImageSize.
	 */
	public static ImageSize defineTargetSize(ImageAware imageAware, ImageSize maxImageSize) {
		int width = imageAware.getWidth();
		if(width <= 0) {
			width = maxImageSize.getWidth();
		}

		int height = imageAware.getHeight();
		if(height <= 0) {
			height = maxImageSize.getHeight();
		}

		return new ImageSize(width, height);
	}

	/**
	 * Fits the source inside (FIT_INSIDE) or over (CROP) the target while keeping its aspect
	 * ratio, then returns the fitted width over the source width. Example: 1000x500 into 200x200
	 * gives widthScale 5 and heightScale 2.5. FIT_INSIDE fits to 200x100 and returns 0.2; CROP
	 * fits to 400x200 and returns 0.4.
	 */
	public static float computeScale(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean allowUpscale) {
		float scale = 1.0F;
		int srcWidth = srcSize.getWidth();
		int srcHeight = srcSize.getHeight();
		int targetWidth = targetSize.getWidth();
		int targetHeight = targetSize.getHeight();
		float widthScale = (float)srcWidth / targetWidth;
		float heightScale = (float)srcHeight / targetHeight;
		if(viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale || viewScaleType == ViewScaleType.CROP && widthScale < heightScale) {
			targetHeight = (int)(srcHeight / widthScale);
		} else {
			targetWidth = (int)(srcWidth / heightScale);
		}

		// Without upscaling, the factor applies only when the fitted size is smaller in both
		// dimensions, so it never exceeds 1. With upscaling, any change in both dimensions
		// applies. Otherwise the result stays 1.
		if(!allowUpscale && targetWidth < srcWidth && targetHeight < srcHeight || allowUpscale && targetWidth != srcWidth && targetHeight != srcHeight) {
			scale = (float)targetWidth / srcWidth;
		}

		return scale;
	}
}
