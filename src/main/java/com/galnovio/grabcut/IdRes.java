/*
 * Flat aliases of R.id entries under camel-case names, each the int used with findViewById on the
 * cut-out screen and its action bar.
 */
package com.galnovio.grabcut;

import com.galnovio.R;

/**
 * View ids of the cut-out screen and its action bar.
 */
public final class IdRes
{
	public static final int grabCutView = R.id.grabcut_view;
	public static final int mattingView = R.id.matting_view;
	public static final int penView = R.id.pen_view;
	public static final int brushSeekBar = R.id.brush_seek_bar;
	public static final int bottomBar = R.id.grabcut_bottom_bar;
	public static final int backButton = R.id.grabcut_back;
	public static final int nextButton = R.id.grabcut_next;
	public static final int undoButton = R.id.grabcut_undo;
	public static final int redoButton = R.id.grabcut_redo;
	public static final int helpButton = R.id.grabcut_help;
	public static final int nextText = R.id.grabcut_next_text;
	public static final int keepTool = R.id.keep_tool;
	public static final int removeTool = R.id.remove_tool;
	public static final int curveTool = R.id.curve_tool;
	/**
	 * These names differ from their R entries: eraserTool is matting_tool_1 and daubTool is
	 * matting_tool_2, so a search by one name misses the other.
	 */
	public static final int eraserTool = R.id.matting_tool_1;
	public static final int daubTool = R.id.matting_tool_2;
}
