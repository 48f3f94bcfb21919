/*
 * Builds an editable poster from a template: background and foreground images, photo slots laid
 * over clickable placeholders, text fields taken from the saved fill-in or the template, and free
 * text widgets held in a MultiTouchView. onCreate reads the fill-in and template from the
 * arguments and creates imageLoader, and onActivityCreated finds the layers, sizes the poster and
 * calls loadTemplate(0). setTemplate and switchTemplate clear the layers through resetViews and
 * reload. Photo picks and edits come back through onActivityResult and write into imagePositions
 * and the matching slot view. getResult packs the state into a map, and isChanged combines the
 * changed flag with each slot view's own state.
 */
package com.galnovio.wonderfie.book.gui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovio.graphlibray.effect.Effect;
import com.galnovio.graphlibray.effect.EffectList;
import com.galnovio.graphlibray.effect.EffectPlayer;
import com.galnovio.res.AnimRes;
import com.galnovio.res.ColorRes;
import com.galnovio.res.DrawableRes;
import com.galnovio.res.IdRes;
import com.galnovio.res.LayoutRes;
import com.galnovio.res.StringRes;
import com.galnovio.wonderfie.action.ActionRequest;
import com.galnovio.wonderfie.base.ActionParams;
import com.galnovio.wonderfie.base.BaseAction;
import com.galnovio.wonderfie.book.adapter.PosterItem;
import com.galnovio.wonderfie.book.cache.BookStore;
import com.galnovio.wonderfie.book.object.FillInPicture;
import com.galnovio.wonderfie.dialog.AlertDialogHelper;
import com.galnovio.wonderfie.gui.BaseActivity;
import com.galnovio.wonderfie.gui.BaseFragment;
import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.object.ImagePosition;
import com.galnovio.wonderfie.photo.gui.PhotoSelectActivity;
import com.galnovio.wonderfie.source.font.FontDataLoader;
import com.galnovio.wonderfie.source.font.FontListAdapter;
import com.galnovio.wonderfie.source.font.FontTypefaces;
import com.galnovio.wonderfie.source.font.ColorGridAdapter;
import com.galnovio.wonderfie.source.mag.MagDetailItem;
import com.galnovio.wonderfie.source.mag.MagDetailText;
import com.galnovio.wonderfie.util.Callback;
import com.galnovio.wonderfie.util.CommonUtils;
import com.galnovio.wonderfie.util.ImageFiles;
import com.galnovio.wonderfie.util.ImageLoader;
import com.galnovio.wonderfie.util.ScreenUtil;
import com.galnovio.wonderfie.view.MyImageView;
import com.galnovio.wonderfie.view.TouchImageView;
import com.galnovio.wonderfie.view.autofittextview.AutofitTextView;
import com.galnovio.wonderfie.view.horizontallist.HListView;
import com.galnovio.wonderfie.view.multiview.MultiTouchView;
import com.galnovio.wonderfie.view.multiview.PinchTextWidget;
import com.galnovio.wonderfie.view.multiview.PinchWidget;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Three stacked layers share one geometry: placeholderLayout holds one ImageView per template
 * image position, pictureLayout holds one slot layout per placeholder with a TouchImageView
 * inside, and textLayout pairs with textAnimationLayout for the template texts.
 */
public final class TemplateEditFragment extends BaseFragment {
    /**
     * Passed to the ImageLoader built in onCreate, so setCacheName only takes effect if it is
     * called before onCreate runs.
     */
    private String cacheName;
    /**
     * Called with (null, null) when showEditPanel opens a hidden panel.
     */
    Callback panelShowCallback;
    /**
     * Called with (null, null) by hideEditPanel, only when the panel was visible.
     */
    private Callback panelHideCallback;
    /**
     * Created lazily by getFontAction; one instance serves both the font list request (201504020)
     * and the color list request (201504021).
     */
    private BaseAction fontAction;
    /**
     * Replaced on every showEditPanel call.
     */
    Callback textStyleCallback;
    /**
     * The view captured for the snapshot in loadTemplate and written to disk by saveImage.
     */
    RelativeLayout posterLayout;
    RelativeLayout pictureLayout;
    /**
     * Its child count is the slot count used by initSelectedPictures, switchTemplate, markSaved
     * and isChanged.
     */
    RelativeLayout placeholderLayout;
    RelativeLayout textLayout;
    /**
     * Receives a highlight view for each text, added with the same LayoutParams object as the text
     * view so both line up.
     */
    RelativeLayout textAnimationLayout;
    private MyImageView backgroundView;
    MyImageView foregroundView;
    MagDetailItem template;
    /**
     * The saved state; it may be null, in which case addDefaultTexts adds no texts and loadWidgets
     * adds no widgets.
     */
    FillInPicture fillInPicture;
    /**
     * One entry per placeholder, built by initSelectedPictures; entries past the saved image count
     * stay null until a photo is picked for that slot.
     */
    FillInPicture.ImagePos[] imagePositions;
    MultiTouchView multiTouchView;
    HListView fontListView;
    FontListAdapter fontAdapter;
    LinearLayout colorPanel;
    GridView colorGrid;
    ColorGridAdapter colorAdapter;
    LinearLayout editBar;
    ImageLoader imageLoader;
    /**
     * Reused across loads: cleared rather than replaced when it already exists.
     */
    List<MagDetailText> defaultTexts;
    LinearLayout effectBar;
    HListView effectListView;
    PosterItem effectAdapter;
    boolean needInit = true;
    /**
     * Set by switchTemplate, by a new photo pick and by markChanged; cleared by setTemplate and
     * markSaved.
     */
    boolean changed = false;
    private int placeholderBackground = DrawableRes.placeholder_background;
    /**
     * Set at the end of loadTemplate; until then isChanged reports false.
     */
    private boolean loaded = false;
    /**
     * Keyed by slot index; filled by updateSlotFromResult and refilled by showEffectBar when a
     * cached bitmap was recycled.
     */
    SparseArray<Bitmap> slotBitmaps = new SparseArray<>();
    /**
     * Gets the selected slot's bitmap as its source in showEffectBar.
     */
    EffectPlayer effectPlayer = new EffectPlayer();
    // When set, the next slot load keeps the bitmap currently shown instead of clearing it first.
    private boolean keepCurrentImage = false;
    /**
     * Set by pickPhoto before the photo picker opens; the 14102 result indexes imagePositions with
     * it, because that result carries only the file path.
     */
    int selectedSlot = -1;

    /**
     * Clears the selection on every text view and returns true if at least one had been selected.
     */
    final boolean clearTextSelection() {
        int childCount = this.textLayout.getChildCount();
        boolean deselected = false;
        for (int i = 0; i < childCount; i++) {
            View child = this.textLayout.getChildAt(i);
            if (child.isSelected()) {
                deselected = true;
                child.setSelected(false);
            }
        }
        return deselected;
    }

    /**
     * Both tabs and the callback are reset only when the panel was actually showing.
     */
    final void hideEditPanel() {
        View panel = getView().findViewById(IdRes.edit_panel);
        // The visibility check makes a second call a no-op, so the tabs are not reset and the hide
        // callback does not fire twice.
        if (panel.getVisibility() != View.GONE) {
            panel.setVisibility(View.GONE);
            this.editBar.setVisibility(View.GONE);
            // The mask is looked up in the activity, not in this fragment's view.
            getActivity().findViewById(IdRes.panel_mask).setVisibility(View.GONE);
            resetFontTab();
            resetColorTab();
            if (this.panelHideCallback != null) {
                this.panelHideCallback.onResult(null, null);
            }
        }
    }

    /**
     * Built on first use with the activity; later calls return the same loader.
     */
    final BaseAction getFontAction() {
        if (this.fontAction == null) {
            this.fontAction = new FontDataLoader(getActivity());
        }
        return this.fontAction;
    }

    /**
     * Restores the font tab icon and text color; the list is hidden only if showFontList has
     * already looked it up and it is showing.
     */
    final void resetFontTab() {
        ((ImageView) getActivity().findViewById(IdRes.font_tab_icon)).setImageResource(DrawableRes.ic_font_normal);
        ((TextView) getActivity().findViewById(IdRes.font_tab_text)).setTextColor(getResources().getColor(ColorRes.tab_text_normal));
        if (this.fontListView != null && this.fontListView.getVisibility() == View.VISIBLE) {
            this.fontListView.setVisibility(View.GONE);
        }
    }

    /**
     * Same as resetFontTab for the color tab; colorPanel stays null until showColorPanel first
     * runs.
     */
    final void resetColorTab() {
        ((ImageView) getActivity().findViewById(IdRes.color_tab_icon)).setImageResource(DrawableRes.ic_color_normal);
        ((TextView) getActivity().findViewById(IdRes.color_tab_text)).setTextColor(getResources().getColor(ColorRes.tab_text_normal));
        if (this.colorPanel != null && this.colorPanel.getVisibility() == View.VISIBLE) {
            this.colorPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when fillInPicture is null. scale maps template coordinates to screen pixels,
     * and each text gets a single-line AutofitTextView in textLayout and a blinking highlight in
     * textAnimationLayout at the same spot.
     */
    void addDefaultTexts(float scale) {
        if (this.fillInPicture != null) {
            if (this.defaultTexts == null) {
                this.defaultTexts = new ArrayList<>();
            } else {
                this.defaultTexts.clear();
            }
            // Saved texts win over the template's own texts.
            List<MagDetailText> texts = this.fillInPicture.getTexts();
            if (texts == null || texts.size() == 0) {
                texts = this.template.getTexts();
            }
            if (texts != null && texts.size() > 0) {
                this.defaultTexts.addAll(texts);
            }
            int size = this.defaultTexts.size();
            Logger.debug(getClass(), "def size:" + size);
            int padding = CommonUtils.dpToPx(getActivity(), 2.0f);
            // One Handler is shared by every text's fade listener.
            Handler handler = new Handler();
            for (int i = 0; i < size; i++) {
                // Each text loads its own Animation instance because each one gets its own
                // listener bound to that text's views.
                Animation animation = AnimationUtils.loadAnimation(getActivity(), AnimRes.text_blink);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                MagDetailText text = this.defaultTexts.get(i);
                AutofitTextView textView = new AutofitTextView(getActivity());
                textView.setTypeface(FontTypefaces.getTypeface(text.getFontPath()));
                textView.setPadding(padding, padding, padding, padding);
                textView.setBackgroundResource(DrawableRes.text_background);
                View highlightView = new View(getActivity());
                highlightView.setBackgroundResource(DrawableRes.text_highlight);
                highlightView.setAnimation(animation);
                animation.setAnimationListener(new TextFadeListener(this, handler, textView, text, highlightView));
                textView.setMaxLines(1);
                textView.setLines(1);
                textView.setSingleLine();
                textView.setText(text.getText());
                textView.setTextSize(text.getTextSize());
                textView.resetMinTextSize();
                // Example: with text height 60, scale 0.5 and padding 4 px (2 dp at density 2),
                // textHeight is 30 + 8 = 38.
                int textHeight = (int) (text.getHeight() * scale) + padding * 2;
                textView.setMaxTextHeight(textHeight);
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                textView.setTextColor(Color.parseColor(text.getColor()));
                textView.setRotation(text.getRotation());
                String align = text.getAlign();
                // "center" and "right" match without regard to case; any other value gives left
                // alignment, vertically centered.
                if (align.equalsIgnoreCase("center")) {
                    textView.setGravity(Gravity.CENTER);
                } else if (align.equalsIgnoreCase("right")) {
                    textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                } else {
                    textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
                // The width adds padding on both sides; the height adds it again on top of
                // textHeight, so with the numbers above the width for 400 is 208 and the height is
                // 38 + 8 = 46.
                layoutParams.width = (int) (text.getWidth() * scale) + padding * 2;
                layoutParams.height = textHeight + padding * 2;
                layoutParams.leftMargin = (int) (text.getLeft() * scale);
                layoutParams.topMargin = (int) (text.getTop() * scale);
                Logger.debug(getClass(), "text height:" + layoutParams.height);
                // The same LayoutParams object goes to both layers, so the text and its highlight
                // share one rectangle.
                this.textLayout.addView(textView, layoutParams);
                this.textAnimationLayout.addView(highlightView, layoutParams);
                textView.setOnClickListener(new TextStyleClickListener(this, textView, text));
            }
        }
    }

    /**
     * The request code 14102 routes the picked file back to onActivityResult, which applies it to
     * selectedSlot.
     */
    void pickPhoto(int slot) {
        this.selectedSlot = slot;
        ((BaseActivity) getActivity()).launchForResult(PhotoSelectActivity.class, 14102);
    }

    /**
     * Does nothing unless the slot view carries a tag (the path set by bindSlot or a photo result)
     * and slotBitmaps holds a bitmap for that slot. The bar is placed relative to the slot's
     * parent layout, clamped to the foreground width.
     */
    void showEffectBar(int slot, View view) {
        Object tag = view.getTag();
        if (tag != null) {
            Bitmap bitmap = this.slotBitmaps.get(slot);
            if (bitmap != null) {
                int barWidth = CommonUtils.dpToPx(getActivity(), 210.0f);
                int barHeight = CommonUtils.dpToPx(getActivity(), 45.0f);
                Logger.debug(getClass(), "height:" + barHeight + ",width:" + barWidth);
                Logger.debug(getClass(),
                        "fg height:" + this.foregroundView.getHeight() + ",width:" + this.foregroundView.getWidth());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.effectListView.getLayoutParams();
                int left = ((ViewGroup) view.getParent()).getLeft();
                Logger.debug(getClass(), "bef left:" + left);
                // Example at density 2: bar width 420, foreground 600, slot left 300; 300 + 420
                // exceeds 600, so left becomes 180.
                if (left + barWidth > this.foregroundView.getWidth()) {
                    left = this.foregroundView.getWidth() - barWidth;
                }
                layoutParams.leftMargin = left;
                Logger.debug(getClass(), "result left:" + left);
                int top = ((ViewGroup) view.getParent()).getTop();
                Logger.debug(getClass(), "bef top:" + view.getTop());
                Logger.debug(getClass(), "image height:" + view.getHeight());
                // Above the slot if there is room, else below it, else near the top edge.
                layoutParams.topMargin = top >= barHeight ? top - barHeight
                        : view.getHeight() <= this.foregroundView.getHeight() / 2 ? top + view.getHeight()
                        : CommonUtils.dpToPx(getActivity(), 20.0f);
                this.effectBar.setVisibility(View.VISIBLE);
                FillInPicture.ImagePos pos = this.imagePositions[slot];
                // A recycled bitmap is reloaded from the slot's path at the old bitmap's
                // dimensions and put back into the cache before it reaches the effect player.
                if (bitmap.isRecycled()) {
                    bitmap = this.imageLoader.loadScaledBitmap(pos.getPath(), new ImageSize(bitmap.getWidth(), bitmap.getHeight()));
                    this.slotBitmaps.put(slot, bitmap);
                }
                this.effectPlayer.setSource(bitmap);
                String effect = pos.getEffect();
                int thumbSize = CommonUtils.dpToPx(getActivity(), 60.0f);
                // The thumbnail comes from the view's tag, the file path, at 60 dp square.
                Bitmap thumbnail = this.imageLoader.loadScaledBitmap(tag, new ImageSize(thumbSize, thumbSize));
                // A fresh adapter is built on every call, with the slot's saved effect
                // preselected.
                this.effectAdapter = new PosterItem(thumbnail);
                this.effectAdapter.setSelectedEffect(effect);
                this.effectListView.setAdapter(this.effectAdapter);
                this.effectListView.setOnItemSelectListener(new FilterSelectListener(this, view, pos));
            }
        }
    }

    /**
     * The extras carry the slot index and file path; request code 14101 brings the edited file
     * back to updateSlotFromResult. actionName picks which action runs.
     */
    void editPhoto(int slot, String actionName) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", slot);
        bundle.putBoolean("forResult", true);
        bundle.putString("filepath", this.imagePositions[slot].getPath());
        ActionRequest request = new ActionRequest();
        request.setExtras(bundle);
        request.setRequestCode(14101);
        ((BaseActivity) getActivity()).runAction(request, actionName);
    }

    /**
     * The tab listeners are bound only on the first call, while editBar is still null, so the font
     * tab keeps the fontCallback from that first call.
     */
    void showEditPanel(Callback fontCallback, Callback styleCallback) {
        this.textStyleCallback = styleCallback;
        if (this.editBar == null) {
            this.editBar = (LinearLayout) getActivity().findViewById(IdRes.edit_bar);
            LinearLayout fontTab = (LinearLayout) getActivity().findViewById(IdRes.font_tab);
            LinearLayout colorTab = (LinearLayout) getActivity().findViewById(IdRes.color_tab);
            fontTab.setOnClickListener(new FontTabClickListener(this, fontCallback));
            colorTab.setOnClickListener(new ColorTabClickListener(this));
        }
        View panel = getView().findViewById(IdRes.edit_panel);
        // An already visible panel just switches to the font list: no slide animation and no show
        // callback.
        if (panel.getVisibility() == View.VISIBLE) {
            showFontList(fontCallback);
        } else {
            panel.setVisibility(View.VISIBLE);
            this.editBar.setVisibility(View.VISIBLE);
            getActivity().findViewById(IdRes.panel_mask).setVisibility(View.VISIBLE);
            showFontList(fontCallback);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), AnimRes.panel_slide_in);
            // The duration is set here, overriding whatever the animation resource holds.
            animation.setDuration(300L);
            panel.startAnimation(animation);
            if (this.panelShowCallback != null) {
                this.panelShowCallback.onResult(null, null);
            }
        }
    }

    /**
     * A null widget opens the dialog with empty text; the handler still receives the null widget.
     */
    public void editWidgetText(PinchTextWidget widget) {
        showTextInput(widget != null ? widget.getText() : "", new TextWidgetResultHandler(this, widget));
    }

    /**
     * Selects the font tab and shows the list. Once fontAdapter exists the list is refreshed and
     * callback runs at once; before that, the fonts are requested with forceRefresh off and
     * callback goes to FontListCallback.
     */
    void showFontList(Callback callback) {
        resetColorTab();
        ((ImageView) getActivity().findViewById(IdRes.font_tab_icon)).setImageResource(DrawableRes.ic_font_selected);
        ((TextView) getActivity().findViewById(IdRes.font_tab_text)).setTextColor(getResources().getColor(ColorRes.tab_text_selected));
        if (this.fontListView == null) {
            this.fontListView = (HListView) getActivity().findViewById(IdRes.font_list);
        }
        this.fontListView.setVisibility(View.VISIBLE);
        if (this.fontAdapter != null) {
            this.fontAdapter.notifyDataSetChanged();
            if (callback != null) {
                callback.onResult(null, null);
            }
        } else {
            ActionParams params = new ActionParams();
            params.setForceRefresh(false);
            getFontAction().start(201504020, params, new FontListCallback(this, callback));
        }
    }

    private void bindSlot(TouchImageView view, String path, int slot) {
        // The path tag is what showEffectBar later uses as the thumbnail source.
        view.setTag(path);
        loadSlotImage(view, path, slot, new SlotImageLoadedCallback(this, slot, view));
    }

    /**
     * The gesture detector is attached even for an empty path. keepCurrentImage is consumed only
     * by a non-empty path, so after switchTemplate only the first slot that has a path keeps its
     * current bitmap.
     */
    private void loadSlotImage(TouchImageView view, String path, int slot, Callback callback) {
        view.setGestureDetector(new GestureDetector(getActivity(), new SlotGestureListener(this, view, slot)));
        if (TextUtils.isEmpty(path)) {
            view.setImageBitmap(null);
        } else {
            if (!this.keepCurrentImage) {
                view.setImageBitmap(null);
            } else {
                this.keepCurrentImage = false;
            }
            // The image is loaded once the view has been laid out and its size is known.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ImageLoadOnLayoutListener(this, view, path, callback));
        }
    }

    /**
     * Linear search of EffectList by exact name; returns null when no effect matches.
     */
    static Effect findEffect(String name) {
        List<Effect> list = EffectList.getEffects();
        int size = list.size();
        Effect effect;
        for (int i = 0; i < size; i++) {
            effect = list.get(i);
            if (effect.name().equals(name)) {
                return effect;
            }
        }
        effect = null;
        return effect;
    }

    /**
     * Copies each saved position into a new ImagePos, so slot edits change imagePositions and not
     * the fill-in's own entries until switchTemplate writes them back. Example: 3 placeholders
     * with 5 saved images copy the first 3; with 2 saved, index 2 stays null; a null saved entry
     * gives an empty ImagePos.
     */
    void initSelectedPictures() {
        Logger.debug(getClass(), "initSelectedPic");
        int childCount = this.placeholderLayout.getChildCount();
        this.imagePositions = new FillInPicture.ImagePos[childCount];
        if (this.fillInPicture != null) {
            int count = this.fillInPicture.getImageCount();
            for (int i = 0; i < count && childCount != i; i++) {
                FillInPicture.ImagePos saved = this.fillInPicture.getImagePos(i);
                FillInPicture.ImagePos pos = new FillInPicture.ImagePos();
                if (saved != null) {
                    pos.setPath(saved.getPath());
                    pos.setTransform(saved.getTransform());
                    pos.setScale(saved.getScale());
                    pos.setEffect(saved.getEffect());
                }
                this.imagePositions[i] = pos;
            }
        }
        this.pictureLayout.setVisibility(View.VISIBLE);
        // Removing at index childCount repeatedly works because each removal shifts the later
        // children down; with 5 slot layouts and 3 placeholders, removeViewAt(3) runs twice.
        int slotCount = this.pictureLayout.getChildCount();
        if (slotCount > childCount) {
            for (int i = childCount; i < slotCount; i++) {
                this.pictureLayout.removeViewAt(childCount);
            }
        }
        Logger.debug(getClass(), slotCount + "," + childCount);
        for (int i = 0; i < childCount; i++) {
            ImageView placeholder = (ImageView) this.placeholderLayout.getChildAt(i);
            FillInPicture.ImagePos pos = this.imagePositions[i];
            String path;
            if (pos != null) {
                path = pos.getPath();
            } else {
                path = "";
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) placeholder.getLayoutParams();
            // Existing slot layouts are reused and resized to their placeholder; new ones are
            // created only past the old count.
            if (slotCount > i) {
                Logger.debug(getClass(), "update");
                RelativeLayout slotLayout = (RelativeLayout) this.pictureLayout.getChildAt(i);
                if (slotLayout != null) {
                    // The slot layout is tagged with an Integer while its image view is tagged
                    // with a String path, so findViewWithTag(Integer) finds the layout and not the
                    // image.
                    slotLayout.setTag(Integer.valueOf(i));
                    // The placeholder's own LayoutParams object is shared with the slot layout, so
                    // both cover the same rectangle.
                    slotLayout.setLayoutParams(layoutParams);
                    TouchImageView touchImageView = (TouchImageView) slotLayout.getChildAt(0);
                    touchImageView.saveState();
                    touchImageView.getLayoutParams().width = layoutParams.width;
                    touchImageView.getLayoutParams().height = layoutParams.height;
                    bindSlot(touchImageView, path, i);
                }
            } else {
                Logger.debug(getClass(), "add");
                try {
                    RelativeLayout slotLayout = new RelativeLayout(getActivity());
                    slotLayout.setTag(Integer.valueOf(i));
                    slotLayout.setLayoutParams(layoutParams);
                    this.pictureLayout.addView(slotLayout);
                    TouchImageView touchImageView = new TouchImageView(getActivity());
                    slotLayout.addView(touchImageView, layoutParams.width, layoutParams.height);
                    bindSlot(touchImageView, path, i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Placeholders are created GONE in loadTemplate; an empty path leaves the
            // placeholder's visibility as it was.
            if (!TextUtils.isEmpty(path)) {
                placeholder.setVisibility(View.GONE);
            }
        }
    }

    Callback createFontChangeCallback() {
        return new FontLoadHandler(this);
    }

    Callback createColorChangeCallback() {
        return new ColorPickHandler(this);
    }

    /**
     * Selects the color tab and shows the panel; the grid is measured only on the first call.
     */
    void showColorPanel() {
        resetFontTab();
        ((ImageView) getActivity().findViewById(IdRes.color_tab_icon)).setImageResource(DrawableRes.ic_color_selected);
        ((TextView) getActivity().findViewById(IdRes.color_tab_text)).setTextColor(getResources().getColor(ColorRes.tab_text_selected));
        if (this.colorPanel == null) {
            this.colorPanel = (LinearLayout) getActivity().findViewById(IdRes.color_panel);
            this.colorGrid = (GridView) getActivity().findViewById(IdRes.color_grid);
            int spacing = CommonUtils.dpToPx(getActivity(), 3.0f);
            int columnWidth = CommonUtils.dpToPx(getActivity(), 30.0f);
            // Example at density 2: screen 1080, margin 40, column 60 gives 17, capped to 15, then
            // decremented to 14; the grid width is (60 + 6) * 14 - 6 = 918. The decrement runs
            // after the cap, so at most 14 columns are used.
            int columns = (ScreenUtil.getScreenWidth(getActivity())
                    - CommonUtils.dpToPx(getActivity(), 20.0f)) / columnWidth;
            if (columns > 15) {
                columns = 15;
            }
            columns--;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((columnWidth + spacing) * columns - spacing, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.colorGrid.setLayoutParams(layoutParams);
            this.colorGrid.setColumnWidth(columnWidth);
            this.colorGrid.setNumColumns(columns);
            this.colorGrid.setHorizontalSpacing(spacing);
            this.colorGrid.setVerticalSpacing(spacing);
        }
        this.colorPanel.setVisibility(View.VISIBLE);
        // The color list is requested only while colorAdapter is null.
        if (this.colorAdapter == null) {
            getFontAction().start(201504021, new ActionParams(), new ColorListCallback(this));
        }
    }

    /**
     * The selected widget is cast to PinchTextWidget and its font is highlighted in the list.
     */
    void syncSelectedFont() {
        if (this.multiTouchView != null) {
            PinchTextWidget widget = (PinchTextWidget) this.multiTouchView.getSelectedWidget();
            if (widget != null) {
                selectFont(widget.getFontPath());
            }
        }
    }

    /**
     * Keeps the current photos across a template change.
     */
    public final void switchTemplate(MagDetailItem magDetailItem) {
        this.keepCurrentImage = true;
        this.changed = true;
        // The count is read before resetViews because resetViews removes every placeholder, which
        // would make it 0.
        int childCount = this.placeholderLayout.getChildCount();
        resetViews(magDetailItem);
        if (this.fillInPicture == null) {
            this.fillInPicture = new FillInPicture(childCount);
        }
        // Clearing the saved texts makes addDefaultTexts fall back to the new template's texts.
        this.fillInPicture.setTexts(null);
        int count = this.fillInPicture.getImageCount();
        // imagePositions still holds the old slots here, since resetViews does not touch it; each
        // one is written into the fill-in, appended past the existing count and replaced below it.
        for (int i = 0; i < childCount; i++) {
            FillInPicture.ImagePos pos = this.imagePositions[i];
            if (count <= i) {
                this.fillInPicture.addImagePos(pos);
            } else {
                this.fillInPicture.setImagePos(i, pos);
            }
        }
        loadTemplate(0);
    }

    /**
     * Replaces the fill-in outright, possibly with null; mode 1 or 2 makes loadTemplate show a
     * snapshot of the current poster while the new one loads.
     */
    public final void setTemplate(MagDetailItem magDetailItem, FillInPicture fillInPicture, int mode) {
        this.changed = false;
        resetViews(magDetailItem);
        this.fillInPicture = fillInPicture;
        loadTemplate(mode);
    }

    public final void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    /**
     * Does nothing before the font list has loaded; otherwise marks the font and scrolls the list
     * to it.
     */
    void selectFont(String fontPath) {
        if (this.fontAdapter != null) {
            this.fontAdapter.setSelectedFont(fontPath);
            this.fontAdapter.notifyDataSetChanged();
            this.fontListView.setSelection(this.fontAdapter.getSelectedPosition());
        }
    }

    /**
     * An edit of a text or a widget: the poster has changed.
     */
    void markChanged() {
        this.changed = true;
    }

    public final void setPanelCallbacks(Callback showCallback, Callback hideCallback) {
        this.panelShowCallback = showCallback;
        this.panelHideCallback = hideCallback;
    }

    /**
     * The field has id 1 so the clear icon can use ALIGN_BOTTOM against it, with
     * ALIGN_PARENT_RIGHT. The right padding leaves room for the icon. The dialog is not
     * cancelable, so only OK or Cancel close it.
     */
    void showTextInput(String text, Callback callback) {
        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(getActivity());
        alertDialogHelper.setCancelable(false);
        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        int iconSize = CommonUtils.dpToPx(getActivity(), 20.0f);
        int margin = CommonUtils.dpToPx(getActivity(), 10.0f);
        EditText editText = new EditText(getActivity());
        editText.setId(1);
        editText.setHint(StringRes.hint_enter_text);
        editText.setText(text);
        editText.setPadding(margin, 0, iconSize + margin, margin);
        // Places the cursor at the end of the existing text.
        editText.setSelection(editText.getText().toString().length());
        relativeLayout.addView(editText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        MyImageView myImageView = new MyImageView(getActivity());
        myImageView.setImageResource(DrawableRes.ic_clear_text);
        // TextVisibilityWatcher toggles the icon once typing starts; this only sets the starting
        // state.
        if (TextUtils.isEmpty(text)) {
            myImageView.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
        layoutParams.rightMargin = margin;
        layoutParams.bottomMargin = margin;
        relativeLayout.addView(myImageView, layoutParams);
        myImageView.setOnClickListener(new ClearTextClickListener(this, editText));
        editText.addTextChangedListener(new TextVisibilityWatcher(this, myImageView));
        alertDialogHelper.setCustomView(relativeLayout);
        alertDialogHelper.setPositiveButton(android.R.string.ok, new TextConfirmCallback(this, editText, callback));
        // Cancel has no listener and only closes the dialog.
        alertDialogHelper.setNegativeButton(android.R.string.cancel, null);
        alertDialogHelper.show();
    }

    /**
     * Sizes the snapshot view to the poster, adds one GONE placeholder per template image
     * position, loads the background and foreground, then the widgets. The new placeholders are
     * appended, so earlier ones must have been removed first, as resetViews does.
     */
    private void loadTemplate(int mode) {
        int slotCount;
        ImageView imageView = (ImageView) getView().findViewById(IdRes.snapshot_image);
        imageView.getLayoutParams().width = this.posterLayout.getWidth();
        imageView.getLayoutParams().height = this.posterLayout.getHeight();
        if (mode == 1 || mode == 2) {
            // Show a snapshot of the current poster while the new template loads.
            this.backgroundView.setOnImageSizeListener(null);
            this.foregroundView.setOnImageSizeListener(null);
            Bitmap snapshot = ImageFiles.captureView(this.posterLayout);
            Logger.debug(getClass(), "bmp:" + snapshot);
            imageView.setImageBitmap(snapshot);
            imageView.setVisibility(View.VISIBLE);
        }
        Object background = this.template.getBackground();
        Object foreground = this.template.getForeground();
        List<ImagePosition> positions = this.template.getImagePositions();
        if (positions != null) {
            slotCount = positions.size();
        } else {
            slotCount = 0;
        }
        // Invisible, not gone, so the picture layer keeps its place in the layout with no slots.
        if (slotCount == 0) {
            this.pictureLayout.setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < slotCount; i++) {
            ImageView placeholder = new ImageView(getActivity());
            placeholder.setBackgroundResource(this.placeholderBackground);
            placeholder.setVisibility(View.GONE);
            placeholder.setOnClickListener(new PlaceholderClickListener(this, i));
            this.placeholderLayout.addView(placeholder);
        }
        ImageSizeListener imageSizeListener = new ImageSizeListener(this, this.template);
        // Background and foreground share the same handler, which receives the mode and the
        // snapshot view.
        AnimateSwapHandler animateSwapHandler = new AnimateSwapHandler(this, mode, imageView);
        if (background != null) {
            this.backgroundView.setOnImageSizeListener(imageSizeListener);
            // Only an Integer 0 matches equals(0), which clears the view; a null layer is left
            // untouched, and any other value goes to displayImage as a string.
            if (background.equals(0)) {
                this.backgroundView.setImageBitmap(null);
            } else {
                this.imageLoader.displayImage(String.valueOf(background), this.backgroundView, animateSwapHandler);
            }
        }
        if (foreground != null) {
            this.foregroundView.setOnImageSizeListener(imageSizeListener);
            if (foreground.equals(0)) {
                this.foregroundView.setImageBitmap(null);
            } else {
                this.imageLoader.displayImage(String.valueOf(foreground), this.foregroundView, animateSwapHandler);
            }
        }
        loadWidgets();
        // Set even on the first call from onActivityCreated, so isChanged starts checking state
        // after any load.
        this.loaded = true;
    }

    /**
     * Expects imagePositions[index] to be non-null. The effect is reset because it belonged to the
     * old file, and the path is stored even when empty, in which case the view is just left
     * cleared.
     */
    private void updateSlotFromResult(Intent intent) {
        Bundle extras = intent.getExtras();
        int index = extras.getInt("index");
        String path = extras.getString("filepath");
        this.imagePositions[index].setPath(path);
        this.imagePositions[index].setEffect("");
        ViewGroup viewGroup = (ViewGroup) this.pictureLayout.findViewWithTag(Integer.valueOf(index));
        if (viewGroup != null) {
            TouchImageView touchImageView = (TouchImageView) viewGroup.getChildAt(0);
            touchImageView.setImageBitmap(null);
            touchImageView.reset();
            if (!TextUtils.isEmpty(path)) {
                touchImageView.setGestureDetector(new GestureDetector(getActivity(), new SlotGestureListener(this, touchImageView, index)));
                // The bitmap is loaded at the view's current size, cached in slotBitmaps for the
                // effect bar, and the path becomes the view's tag for the thumbnail.
                Bitmap bitmap = this.imageLoader.loadScaledBitmap(path, new ImageSize(touchImageView.getWidth(), touchImageView.getHeight()));
                this.slotBitmaps.put(index, bitmap);
                touchImageView.setImageBitmap(bitmap);
                touchImageView.setTag(path);
            }
        }
    }

    /**
     * Clears placeholders and both text layers but keeps pictureLayout's children and
     * imagePositions, which initSelectedPictures reconciles later.
     */
    private void resetViews(final MagDetailItem magDetailItem) {
        this.needInit = true;
        this.placeholderLayout.removeAllViews();
        this.textLayout.removeAllViews();
        this.textAnimationLayout.removeAllViews();
        hideEditPanel();
        hideEffectBar();
        this.template = magDetailItem;
    }

    /**
     * Dropping the adapter makes the next showEffectBar build a fresh one.
     */
    final void hideEffectBar() {
        this.effectBar.setVisibility(View.GONE);
        this.effectListView.setAdapter(null);
        this.effectAdapter = null;
    }

    /**
     * Removes all widgets, then re-adds the saved ones; every saved widget is cast to
     * PinchTextWidget. The redraw only happens when the saved list is non-null.
     */
    private void loadWidgets() {
        this.multiTouchView.clearWidgets();
        if (this.fillInPicture != null) {
            List<PinchWidget> widgets = this.fillInPicture.getWidgets();
            if (widgets != null) {
                int size = widgets.size();
                for (int i = 0; i < size; i++) {
                    this.multiTouchView.addWidget((PinchTextWidget) widgets.get(i));
                }
                this.multiTouchView.invalidate();
            }
        }
    }

    /**
     * Clears text and widget selections, then closes the edit panel and the effect bar.
     */
    public final void deselectAll() {
        clearTextSelection();
        if (this.multiTouchView != null) {
            this.multiTouchView.deselectAll();
            this.multiTouchView.invalidate();
        }
        hideEditPanel();
        hideEffectBar();
    }

    /**
     * The file name is the current time in milliseconds under the book directory; an empty string
     * means the save failed.
     */
    public final String saveImage() {
        String path = BookStore.getBookDir(0) + System.currentTimeMillis();
        return ImageFiles.saveView(this.posterLayout, path) ? path : "";
    }

    /**
     * Calls saveState on each slot view, the same views isChanged queries with isStateChanged.
     */
    public final void markSaved() {
        this.changed = false;
        int childCount = this.placeholderLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup viewGroup = (ViewGroup) this.pictureLayout.findViewWithTag(Integer.valueOf(i));
            if (viewGroup != null) {
                TouchImageView touchImageView = (TouchImageView) viewGroup.getChildAt(0);
                if (touchImageView != null) {
                    touchImageView.saveState();
                }
            }
        }
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    /**
     * False before the first load; the flag answers next; otherwise any slot view with a changed
     * state makes the poster count as changed. Slots are found by their Integer tags 0 to count
     * minus 1.
     */
    public final boolean isChanged() {
        Logger.debug(getClass(), "isChange" + this.changed);
        if (!this.loaded) {
            return false;
        }
        if (this.changed) {
            return true;
        }
        int childCount = this.placeholderLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup viewGroup = (ViewGroup) this.pictureLayout.findViewWithTag(Integer.valueOf(i));
            if (viewGroup != null) {
                TouchImageView touchImageView = (TouchImageView) viewGroup.getChildAt(0);
                if (touchImageView != null && touchImageView.isStateChanged()) {
                    return true;
                }
            }
        }
        return false;
    }

    public final Map<String, Object> getResult() {
        // Widgets are stored only when both the fill-in and the multi-touch view exist; the stored
        // list is a new list holding the same widget objects.
        if (!(this.fillInPicture == null || this.multiTouchView == null)) {
            List<PinchWidget> widgets = this.multiTouchView.getWidgets();
            if (widgets != null) {
                List<PinchWidget> widgetCopy = new ArrayList<>();
                widgetCopy.addAll(widgets);
                this.fillInPicture.setWidgets(widgetCopy);
            }
        }
        // addDefaultTexts fills defaultTexts only when fillInPicture is non-null. That fill-in is
        // what receives these texts; a later template set with no fill-in leaves them from before.
        if (this.fillInPicture != null && this.defaultTexts != null && this.defaultTexts.size() > 0) {
            List<MagDetailText> textCopy = new ArrayList<>();
            textCopy.addAll(this.defaultTexts);
            this.fillInPicture.setTexts(textCopy);
        }
        // imagePositions and pictureLayout go into the map as they are, not copied.
        Map<String, Object> result = new HashMap<>();
        result.put("fill_picture", this.fillInPicture);
        result.put("detailTemp", this.template);
        result.put("finalPaths", this.imagePositions);
        result.put("mypicView", this.pictureLayout);
        return result;
    }

    public final MagDetailItem getTemplate() {
        return this.template;
    }

    /**
     * Uses the imageLoader built in onCreate for the widget icons, then finds the layers, sizes
     * the poster and loads the template with mode 0.
     */
    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Logger.debug(getClass(), "onActivityCreated");
        this.posterLayout = (RelativeLayout) getView().findViewById(IdRes.poster_layout);
        this.placeholderLayout = (RelativeLayout) getView().findViewById(IdRes.placeholder_layout);
        this.textLayout = (RelativeLayout) getView().findViewById(IdRes.text_layout);
        this.textAnimationLayout = (RelativeLayout) getView().findViewById(IdRes.text_animation_layout);
        this.pictureLayout = (RelativeLayout) getView().findViewById(IdRes.picture_layout);
        this.backgroundView = (MyImageView) getView().findViewById(IdRes.background_image);
        this.foregroundView = (MyImageView) getView().findViewById(IdRes.foreground_image);
        // Touch listeners are removed from both image layers.
        this.backgroundView.setOnTouchListener(null);
        this.foregroundView.setOnTouchListener(null);
        this.multiTouchView = (MultiTouchView) getView().findViewById(IdRes.multi_touch_view);
        int iconSize = CommonUtils.dpToPx(getActivity(), 25.0f);
        ImageSize imageSize = new ImageSize(iconSize, iconSize);
        this.multiTouchView.setDeleteIcon(this.imageLoader.loadScaledBitmap(Integer.valueOf(DrawableRes.ic_widget_delete), imageSize), iconSize, iconSize);
        this.multiTouchView.setScaleIcon(this.imageLoader.loadScaledBitmap(Integer.valueOf(DrawableRes.ic_widget_scale), imageSize), iconSize, iconSize);
        this.multiTouchView.setWidgetListeners(new ShowWidgetPanelHandler(this), new NoOpHandler(this), new PinchWidgetHandler(this));
        this.multiTouchView.setOnWidgetSelectListener(new SelectFirstWidgetHandler(this));
        this.effectBar = (LinearLayout) getView().findViewById(IdRes.effect_bar);
        this.effectListView = (HListView) getView().findViewById(IdRes.effect_list);
        this.effectBar.setOnClickListener(new BackClickListener(this));
        int width = ScreenUtil.getScreenWidth(getActivity()) - CommonUtils.dpToPx(getActivity(), 50.0f);
        int height = ScreenUtil.getScreenHeight(getActivity()) - CommonUtils.dpToPx(getActivity(), 105.0f);
        // Fit the 640x960 poster into the available area, keeping its aspect ratio.
        float widthRatio = width / 640.0f;
        float heightRatio = height / 960.0f;
        // Example at density 2 on a 1080 x 1920 screen: area 980 x 1710, ratios 1.531 and 1.781,
        // so the width limits and the height becomes 980 * 960 / 640 = 1470.
        if (widthRatio > heightRatio) {
            width = (int) (height * 640 / 960.0f);
        } else {
            height = (int) (width * 960 / 640.0f);
        }
        this.backgroundView.getLayoutParams().width = width;
        this.foregroundView.getLayoutParams().width = width;
        this.backgroundView.getLayoutParams().height = height;
        this.foregroundView.getLayoutParams().height = height;
        this.backgroundView.setOnClickListener(new ResetClickListener(this));
        loadTemplate(0);
    }

    /**
     * 14102 comes from pickPhoto. 14101 comes from editPhoto, and it shares the
     * slot update with 15426 and 15427.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String path;
        FillInPicture.ImagePos pos;
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than RESULT_OK is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 14101:
                    trackEvent(StringRes.event_photo_edited);
                    updateSlotFromResult(intent);
                    return;
                case 14102:
                    trackEvent(StringRes.event_photo_selected);
                    path = intent.getExtras().getString("filepath");
                    // An empty path leaves the slot unchanged.
                    if (!TextUtils.isEmpty(path)) {
                        pos = this.imagePositions[this.selectedSlot];
                        // A slot past the saved image count has no ImagePos yet, so one is created
                        // here.
                        if (pos == null) {
                            pos = new FillInPicture.ImagePos();
                            this.imagePositions[this.selectedSlot] = pos;
                        }
                        pos.setEffect("");
                        String oldPath = pos.getPath();
                        // Picking the file already in the slot stops here, with no reload and no
                        // change flag; the effect reset above has already happened.
                        if (!(oldPath == null || !oldPath.equals(path))) {
                            return;
                        }
                        this.changed = true;
                        pos.setPath(path);
                        ImageView imageView = (ImageView) this.placeholderLayout.getChildAt(this.selectedSlot);
                        ViewGroup slotLayout = (ViewGroup) this.pictureLayout.findViewWithTag(Integer.valueOf(this.selectedSlot));
                        if (slotLayout != null) {
                            TouchImageView touchImageView = (TouchImageView) slotLayout.getChildAt(0);
                            touchImageView.setImageBitmap(null);
                            touchImageView.reset();
                            touchImageView.setTag(path);
                            // The slot reloads through the layout listener, with ImageLoadHandler
                            // receiving the new position.
                            loadSlotImage(touchImageView, path, this.selectedSlot, new ImageLoadHandler(this, pos));
                            if (!TextUtils.isEmpty(path)) {
                                imageView.setVisibility(View.GONE);
                            } else {
                                imageView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    return;
                case 15426:
                    trackEvent(StringRes.event_photo_filtered);
                    updateSlotFromResult(intent);
                    return;
                case 15427:
                    trackEvent(StringRes.event_photo_decorated);
                    updateSlotFromResult(intent);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments neither the fill-in, the template nor imageLoader is set.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.fillInPicture = (FillInPicture) arguments.getParcelable("fillInPic");
            this.template = (MagDetailItem) arguments.getParcelable("template");
            // A missing template shows a message whose OK button runs FinishActivityCallback, and
            // imageLoader is not created.
            if (this.template == null) {
                AlertDialogHelper alertDialogHelper = new AlertDialogHelper(getActivity());
                alertDialogHelper.setMessage(StringRes.msg_template_missing);
                alertDialogHelper.setPositiveButton(android.R.string.ok, new FinishActivityCallback(this));
                alertDialogHelper.show();
                return;
            }
            // Images are decoded as ARGB_8888, using cacheName as set before this call.
            this.imageLoader = new ImageLoader(this.cacheName, Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied here.
        return layoutInflater.inflate(LayoutRes.fragment_template_edit, null);
    }

    /**
     * Drops the view and template references; the other fields keep their values.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.debug(getClass(), "onDestroy");
        this.posterLayout = null;
        this.pictureLayout = null;
        this.placeholderLayout = null;
        this.backgroundView = null;
        this.foregroundView = null;
        this.template = null;
        this.imagePositions = null;
    }

    /**
     * The static font cache is released only if the font list was ever loaded in this fragment.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (this.fontAdapter != null) {
            FontListAdapter.releaseCache();
        }
    }
}
