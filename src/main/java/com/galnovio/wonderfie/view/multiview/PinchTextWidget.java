package com.galnovio.wonderfie.view.multiview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.galnovio.wonderfie.source.font.FontTypefaces;

/**
 * A pinch widget showing a line of text in a colour and a font (by its file path), drawn again as a
 * picture whenever one of them changes.
 */
public class PinchTextWidget extends PinchWidget {
	private String text;
	private String fontPath = "";
	private int textColor = Color.BLACK;
	private int textSize = 40;

	public PinchTextWidget(String text) {
		super(null);
		this.text = text;
		render();
	}

	private void render() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		Typeface typeface = TextUtils.isEmpty(fontPath) ? null : FontTypefaces.getTypeface(fontPath);
		paint.setTypeface(typeface);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
		int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
		setBitmap(bitmap);
	}

	/** The size of the view it is shown in; it starts in its middle. */
	public void setParentSize(int width, int height) {
		setViewSize(width, height);
		centerInView();
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		render();
	}

	public void setTextColor(int color) {
		textColor = color;
		render();
	}

	public void setTextSize(int px) {
		textSize = px;
		render();
	}

	public String getFontPath() {
		return fontPath;
	}

	public void setFontPath(String path) {
		fontPath = path;
		render();
	}
}
