package com.galnovio.wonderfie.source.font;

import android.app.Activity;

import com.galnovio.R;
import com.galnovio.wonderfie.base.ActionParams;
import com.galnovio.wonderfie.base.ApiResult;
import com.galnovio.wonderfie.base.BaseAction;
import com.galnovio.wonderfie.util.AppStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The text styles of the template editor. 201504020: the fonts (a List of Font: the default font,
 * then the font files of the font folder); 201504021: the text colours (a String array).
 */
public class FontDataLoader extends BaseAction {

	public FontDataLoader(Activity activity) {
		super(activity);
	}

	@Override
	public ApiResult handle(int actionId, ActionParams params) {
		ApiResult result = new ApiResult();
		if (actionId == 201504021) {
			result.setData(activity.getResources().getStringArray(R.array.text_colors));
			return result;
		}
		List<Font> fonts = new ArrayList<Font>();
		fonts.add(new Font(activity.getString(R.string.font_default), ""));
		File[] files = new File(AppStorage.getFontDir()).listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				fonts.add(new Font(file.getName().replaceFirst("\\.[^.]*$", ""), file.getAbsolutePath()));
			}
		}
		result.setData(fonts);
		return result;
	}
}
