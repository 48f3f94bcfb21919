/*
 * Runs the photo cut-out editor. An image from the "filepath" extra or from BitmapHolder goes into
 * a GrabCutSession, which both GrabCutView (keep, remove and curve tools) and MattingView (eraser
 * and daub tools) use. Only one of the two views is shown at a time. Switching between the two
 * tool groups copies the result bitmap, crop rect and scale across. A path under the grab-cut
 * directory reopens its saved session at its stored step. Back rolls a reopened session back to
 * that step or clears a new one, and Next saves on a background thread.
 */
package com.galnovio.wonderfie.gui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovio.grabcut.ColorRes;
import com.galnovio.grabcut.DrawableRes;
import com.galnovio.grabcut.IdRes;
import com.galnovio.grabcut.LayoutRes;
import com.galnovio.grabcut.StringRes;
import com.galnovio.graphlibray.BitmapHolder;
import com.galnovio.graphlibray.view.GrabCutSession;
import com.galnovio.graphlibray.view.GrabCutView;
import com.galnovio.graphlibray.view.MattingView;
import com.galnovio.graphlibray.view.MyImageView;
import com.galnovio.graphlibray.view.OnMattingTouchListener;
import com.galnovio.graphlibray.view.OnPenChangeListener;
import com.galnovio.graphlibray.view.PenView;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.dialog.AlertDialogHelper;
import com.galnovio.wonderfie.dialog.TipDialog;
import com.galnovio.wonderfie.util.AppStorage;
import com.galnovio.wonderfie.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrabCutActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        OnPenChangeListener, OnMattingTouchListener {

    /**
     * Stores the editing state both views work on; stays null when initViews leaves early because
     * the file is missing.
     */
    GrabCutSession session;
    MattingView mattingView;
    GrabCutView grabCutView;
    Bundle intentExtras;
    /**
     * Image path from the "filepath" extra; when a session is reopened it is replaced by the
     * session's own image path.
     */
    String filePath;

    // 界面元素
    View activeTool;
    private SeekBar brushSeekBar;
    RelativeLayout keepTool, removeTool, curveTool, eraserTool, daubTool;
    private PenView penView;
    private LinearLayout bottomBar;
    private MyImageView nextButton, undoButton, redoButton, helpButton;
    private TextView nextText;

    /**
     * Stays "Return" unless the "UseFor" extra is given; "ChangeBackground" swaps the Next icon
     * for the Next text.
     */
    String useFor = "Return";
    private boolean restoredSession = false; // 是否为恢复上次Session
    /**
     * Step read from a reopened session; initViews restores the view to it and onBackPressed rolls
     * back to it.
     */
    private int sessionMode = 0;
    /**
     * Folder name of the session under the app's files directory.
     */
    String sessionName;
    
    int foreCount = 0;
    int backCount = 0;
    int daubCount = 0;
    int eraserCount = 0;
    int circleCount = 0;

    /**
     * 获取工具类型
     * 
     * @return 0：GrabCutView 1：MattingView
     */
    private int getToolMode(View v) {
        // Eraser and daub map to 1, and every other view, including null, maps to 0.
        int mode = 0;
        if (v == eraserTool || v == daubTool) {
            mode = 1;
        }
        return mode;
    }

    /**
     * 定义工具选中时的UI
     */
    private void setToolSelected(View v, boolean selected) {
        // Expects the tool layout's child 0 to be the title TextView and child 1 the icon
        // ImageView, whose tag holds a drawable base name.
        RelativeLayout parent = (RelativeLayout) v;
        ImageView iconView = (ImageView) parent.getChildAt(1);
        TextView titleView = (TextView) parent.getChildAt(0);
        String iconName = iconView.getTag().toString();
        if (selected) {
            // A tag of "keep", for example, is looked up as "keep_active" when the tool is
            // selected and as "keep" when it is not.
            iconName += "_active";
            titleView.setTextColor(getResources().getColor(ColorRes.toolTextActive));
        } else {
            titleView.setTextColor(getResources().getColor(ColorRes.toolText));
        }
        int resId = WFApp.getInstance().getResourceId("drawable", iconName);
        // The icon changes only when the name lookup returns a positive id; otherwise the old icon
        // stays.
        if (resId > 0) {
            iconView.setImageResource(resId);
        }
    }

    private boolean shouldShowTip(String tipName) {
        SharedPreferences preferences = getSharedPreferences("TIPS", Context.MODE_PRIVATE);
        // Returns true the first time for each tip name and stores false right away, so each tip
        // shows automatically only once.
        boolean show = preferences.getBoolean(tipName, true);
        if (show) {
            preferences.edit().putBoolean(tipName, false).commit();
        }
        return show;
    }

    private void showTip(int iconResId, int tipResId) {
        // TipDialog takes a list of pages; here it is always one page, centred.
        List<Map<String, Integer>> tips = new ArrayList<Map<String, Integer>>();
        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put(TipDialog.KEY_ICON, iconResId);
        map.put(TipDialog.KEY_TEXT, tipResId);
        map.put(TipDialog.KEY_TEXT_COLOR, getResources().getColor(ColorRes.tipText));
        map.put(TipDialog.KEY_GRAVITY, Gravity.CENTER);
        tips.add(map);
        new TipDialog(this, tips).show();
    }

    /**
     * 更新撤消/复原按钮状态
     */
    final void updateUndoRedo() {
        // Clickable state matters beyond looks: onClick does not re-enable these two buttons, so
        // the value set here stays.
        if (session.canUndo()) {
            undoButton.setImageResource(DrawableRes.undoEnabled);
            undoButton.setClickable(true);
        } else {
            undoButton.setImageResource(DrawableRes.undoDisabled);
            undoButton.setClickable(false);
        }
        if (session.canRedo()) {
            redoButton.setImageResource(DrawableRes.redoEnabled);
            redoButton.setClickable(true);
        } else {
            redoButton.setImageResource(DrawableRes.redoDisabled);
            redoButton.setClickable(false);
        }
    }

    /**
     * 取当前工具视图的结果图，合成最终图片
     */
    static Bitmap createResultBitmap(GrabCutActivity activity) {
        Bitmap bitmap = null;
        // The result comes from whichever view belongs to the active tool's group, then
        // composeResult combines it with filePath.
        int mode = activity.getToolMode(activity.activeTool);
        if (mode == 0) {
            bitmap = activity.grabCutView.getResultBitmap();
        } else if (mode == 1) {
            bitmap = activity.mattingView.getResultBitmap();
        }
        return activity.grabCutView.composeResult(bitmap, activity.filePath);
    }

    @Override
    protected final int getLayoutId() {
        return LayoutRes.grabCutActivity;
    }

    @Override
    protected final String getTitleText() {
        return getString(StringRes.grabCutTitle);
    }

    @Override
    public final void hideBottomBar() {
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    protected final void initActionBar() {
        View content = LayoutInflater.from(this).inflate(LayoutRes.grabCutActionBar, null);
        getActionBar().setCustomView(content);

        // The inflated bar is stretched to the full screen width after being set as the action
        // bar's custom view.
        int screenWidth = ScreenUtil.getScreenWidth(this);
        content.getLayoutParams().width = screenWidth;
    }

    @Override
    protected final void initViews(Bundle savedInstanceState) {
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            if (intentExtras.containsKey("UseFor")) {
                // Without the "UseFor" key the default "Return" is kept.
                useFor = intentExtras.getString("UseFor");
            }
            filePath = intentExtras.getString("filepath");
        }
        grabCutView = (GrabCutView) findViewById(IdRes.grabCutView);

        findViewById(IdRes.backButton).setOnClickListener(this);

        nextButton = (MyImageView) findViewById(IdRes.nextButton);
        nextButton.setOnClickListener(this);
        undoButton = (MyImageView) findViewById(IdRes.undoButton);
        undoButton.setOnClickListener(this);
        // Undo and redo start out disabled; updateUndoRedo enables them once the session has
        // history.
        undoButton.setClickable(false);
        redoButton = (MyImageView) findViewById(IdRes.redoButton);
        redoButton.setOnClickListener(this);
        redoButton.setClickable(false);
        nextText = (TextView) findViewById(IdRes.nextText);
        nextText.setOnClickListener(this);

        keepTool = (RelativeLayout) findViewById(IdRes.keepTool);
        keepTool.setOnClickListener(this);
        removeTool = (RelativeLayout) findViewById(IdRes.removeTool);
        removeTool.setOnClickListener(this);
        curveTool = (RelativeLayout) findViewById(IdRes.curveTool);
        curveTool.setOnClickListener(this);

        mattingView = (MattingView) findViewById(IdRes.mattingView);
        mattingView.setOnMattingTouchListener(this);
        bottomBar = (LinearLayout) findViewById(IdRes.bottomBar);
        brushSeekBar = (SeekBar) findViewById(IdRes.brushSeekBar);
        brushSeekBar.setOnSeekBarChangeListener(this);
        Drawable progressDrawable = getResources().getDrawable(DrawableRes.seekBarProgress);
        Drawable thumb = getResources().getDrawable(DrawableRes.seekBarThumb);
        brushSeekBar.setProgressDrawable(progressDrawable);
        brushSeekBar.setThumb(thumb);
        penView = (PenView) findViewById(IdRes.penView);
        penView.setOnPenChangeListener(this);
        eraserTool = (RelativeLayout) findViewById(IdRes.eraserTool);
        eraserTool.setOnClickListener(this);
        daubTool = (RelativeLayout) findViewById(IdRes.daubTool);
        daubTool.setOnClickListener(this);
        helpButton = (MyImageView) findViewById(IdRes.helpButton);
        helpButton.setOnClickListener(this);

        if (shouldShowTip("GrabCutTip")) {
            showTip(DrawableRes.grabCutTip, StringRes.grabCutTip);
        }

        // A path that was given but does not exist ends the screen; session is still null then, so
        // onBackPressed skips rollback and clear.
        if (!TextUtils.isEmpty(filePath) && !new File(filePath).exists()) {
            Toast.makeText(this, StringRes.fileNotFound, Toast.LENGTH_LONG).show();
            onBackPressed();
            return;
        }

        // A session is reopened only when filePath lies under the grab-cut storage directory; any
        // other path, or none, starts a new session named "IMG_" plus the current time in
        // milliseconds.
        if (TextUtils.isEmpty(filePath) || !filePath.startsWith(AppStorage.getGrabCutDir())) {
            sessionName = "IMG_" + new Date().getTime();
        } else {
            restoredSession = true;
            sessionName = GrabCutSession.getSessionName(filePath);
        }
        session = new GrabCutSession(this.getFilesDir() + "/grubcut/" + sessionName + "/");
        if (restoredSession) { // 回到上次编辑
            filePath = session.getImagePath();
            // The stored image is gone. The dialog cannot be dismissed by tapping outside it; OK
            // runs GrabCutFinishListener and Cancel only closes the dialog. The views never get
            // the session on this path.
            if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) { // 文件丢失
                AlertDialogHelper ab = new AlertDialogHelper(this);
                ab.setCancelable(false);
                ab.setMessage(StringRes.sessionLost);
                ab.setPositiveButton(android.R.string.ok, new GrabCutFinishListener(this));
                ab.setNegativeButton(android.R.string.cancel, null);
                ab.show();
                activeTool = keepTool;
                return;
            } else {
                sessionMode = session.getStep();
            }
        } else { // 新建Session
            if (!TextUtils.isEmpty(filePath)) {
                // A new session copies in the image from filePath; when there is no path, the
                // BitmapHolder image is used further down.
                session.importImage(filePath);
            }
        }

        // Session changes are reported to GrabCutRefreshListener from here on.
        session.setOnChangeListener(new GrabCutRefreshListener(this));
        grabCutView.setSession(session);
        grabCutView.setHints(getString(StringRes.grabCutFirstHint), getString(StringRes.grabCutSecondHint));
        mattingView.setSession(session);
        // A file path takes priority over BitmapHolder. A held bitmap is shown at once while its
        // original is saved on a separate thread. With neither, no image is set.
        if (!TextUtils.isEmpty(filePath)) {
            grabCutView.setImagePath(filePath);
        } else if (BitmapHolder.getInstance().getBitmap() != null) {
            grabCutView.setImage(BitmapHolder.getInstance().getBitmap());
            new Thread(new GrabCutOriginalSaveTask(this)).start();
        }
        if (restoredSession) { // 回到上次编辑
            // The saved step is restored only after the image is set, and the buttons then reflect
            // the restored history.
            grabCutView.restoreStep(sessionMode);
            updateUndoRedo();
        }

        // Editing always starts in keep mode.
        activeTool = keepTool;
        if (useFor.equals("ChangeBackground")) {
            nextButton.setVisibility(View.GONE);
            nextText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is used directly as the PenView size; PenView reports size changes back through
        // setMattingSize.
        penView.setPenSize(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Nothing
    }

    @Override
    public final void showBottomBar() {
        bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void setMattingSize(int size) {
        // Guarded because the pen callback may arrive before initViews has set mattingView.
        if (mattingView != null) {
            mattingView.setPenSize(size);
        }
    }

    @Override
    public void onBackPressed() {
        if (session != null) {
            // Leaving discards this visit's work: a reopened session returns to the step it was
            // opened at, and a new session is wiped.
            if (restoredSession) {
                session.rollbackTo(sessionMode);
            } else {
                session.clear();
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Disabled during handling so a second tap cannot start the same action twice, such as two
        // save threads.
        v.setClickable(false);
        int id = v.getId();
        if (id == IdRes.backButton) { // 返回
            onBackPressed();
        } else if (id == IdRes.nextText || id == IdRes.nextButton) { // 下一步：保存结果
            WFApp.getInstance().showProgress(this, "", false);
            new Thread(new GrabCutSaveTask(this)).start();
        } else if (id == IdRes.keepTool || id == IdRes.removeTool || id == IdRes.curveTool
                || id == IdRes.eraserTool || id == IdRes.daubTool) {
            // Tapping the tool that is already active does nothing.
            if (activeTool != v) {
                int oldMode = getToolMode(activeTool);
                int newMode = getToolMode(v);
                // State is handed over only between groups. Keep to remove stays in GrabCutView,
                // while keep to eraser copies the GrabCutView result, crop and scale into
                // MattingView.
                if (oldMode != newMode) {
                    Bitmap bmpOldLast = null;
                    Rect cropRect = null;
                    float scale = 1;
                    boolean bitmapChanged = false;
                    if (oldMode == 0) {
                        bmpOldLast = grabCutView.getResultBitmap();
                        cropRect = grabCutView.getCropRect();
                        scale = grabCutView.getScale();
                        bitmapChanged = grabCutView.isBitmapChanged();
                        grabCutView.setVisibility(View.GONE);
                    } else if (oldMode == 1) {
                        bmpOldLast = mattingView.getResultBitmap();
                        cropRect = mattingView.getCropRect();
                        scale = mattingView.getScale();
                        bitmapChanged = mattingView.isBitmapChanged();
                        mattingView.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.GONE);
                    }
                    if (newMode == 0) {
                        // The old view's result replaces GrabCutView's own only if the old view
                        // changed its bitmap.
                        if (bitmapChanged) {
                            grabCutView.setResultBitmap(bmpOldLast);
                        }
                        grabCutView.setCropRect(cropRect);
                        grabCutView.setScale(scale);
                        // The mask is rebuilt from the possibly replaced result before redrawing.
                        grabCutView.updateMask();
                        grabCutView.redraw();
                        grabCutView.setVisibility(View.VISIBLE);
                    } else if (newMode == 1) {
                        // MattingView gets the original image from GrabCutView the first time it
                        // is used.
                        if (mattingView.getOriginalBitmap() == null) {
                            mattingView.setOriginalBitmap(grabCutView.getOriginalBitmap());
                        }
                        // MattingView also takes the incoming result when it has none yet, even if
                        // nothing changed.
                        if (bitmapChanged || mattingView.getResultBitmap() == null) {
                            mattingView.setResultBitmap(bmpOldLast);
                        }
                        mattingView.setCropRect(cropRect);
                        mattingView.setScale(scale);
                        mattingView.redraw();
                        mattingView.setVisibility(View.VISIBLE);
                        bottomBar.setVisibility(View.VISIBLE);
                    }
                }
                setToolSelected(activeTool, false);
                activeTool = v;
                setToolSelected(activeTool, true);

                if (activeTool == keepTool) {
                    // Each tool sets a mode on its own view; curve also shows its tip the first
                    // time only.
                    grabCutView.setMode(0);
                } else if (activeTool == removeTool) {
                    grabCutView.setMode(1);
                } else if (activeTool == curveTool) {
                    grabCutView.setMode(2);
                    if (shouldShowTip("GrabCutCurveTip")) {
                        showTip(DrawableRes.curveTip, StringRes.curveTip);
                    }
                } else if (activeTool == eraserTool) {
                    mattingView.setMode(2);
                } else if (activeTool == daubTool) {
                    mattingView.setMode(5);
                }
            }
        } else if (id == IdRes.undoButton) {
            // Undo goes to the active group's view, then both buttons are refreshed from the
            // session.
            int mode = getToolMode(activeTool);
            if (mode == 0) {
                grabCutView.undo();
            } else if (mode == 1) {
                mattingView.undo();
            }
            updateUndoRedo();
        } else if (id == IdRes.redoButton) {
            int mode = getToolMode(activeTool);
            if (mode == 0) {
                grabCutView.redo();
            } else if (mode == 1) {
                mattingView.redo();
            }
            updateUndoRedo();
        } else if (id == IdRes.helpButton) {
            trackEvent(StringRes.grabCutHelp);
            // Help shows the tip again even after its one-time automatic showing; the curve tip
            // appears only while the curve tool is active.
            if (activeTool != curveTool) {
                showTip(DrawableRes.grabCutTip, StringRes.grabCutTip);
            } else {
                showTip(DrawableRes.curveTip, StringRes.curveTip);
            }
        }
        // undo and redo keep the state that updateUndoRedo gave them
        if (id != IdRes.undoButton && id != IdRes.redoButton) {
            v.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // View resources are released after the base teardown; the null check covers a view that
        // was never found.
        if (grabCutView != null) {
            grabCutView.release();
        }
    }
}
