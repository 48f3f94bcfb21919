/*
 * Builds all of its layout in the constructor from a list of maps, one map per row. The values are
 * unboxed to int, so every map must hold all four keys. An empty list gives only the padded white
 * box. A tap on the content or outside the dialog closes it.
 */
package com.galnovio.wonderfie.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * A tip over the screen: a row for each entry (icon, text in its colour and gravity); a tap
 * closes it.
 */
public class TipDialog extends Dialog implements View.OnClickListener
{
	public static final String KEY_ICON = "icon";
	public static final String KEY_TEXT = "text";
	public static final String KEY_TEXT_COLOR = "textColor";
	public static final String KEY_GRAVITY = "gravity";

	public TipDialog(Context context, List<Map<String, Integer>> tips)
	{
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(32, 32, 32, 32);
		content.setBackgroundColor(Color.WHITE);
		for (Map<String, Integer> tip : tips)
		{
			ImageView icon = new ImageView(context);
			// KEY_ICON and KEY_TEXT hold resource ids, KEY_TEXT_COLOR holds a colour value and
			// KEY_GRAVITY holds Gravity flags.
			icon.setImageResource(tip.get(KEY_ICON));
			// Each icon spans the full width at a fixed height of 160 pixels.
			content.addView(icon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 160));
			TextView text = new TextView(context);
			text.setText(tip.get(KEY_TEXT));
			text.setTextColor(tip.get(KEY_TEXT_COLOR));
			text.setGravity(tip.get(KEY_GRAVITY));
			content.addView(text);
		}
		// The click goes to onClick below, which dismisses the dialog.
		content.setOnClickListener(this);
		setContentView(content);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v)
	{
		dismiss();
	}
}
