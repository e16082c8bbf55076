/*
 * Shows two text layers, one above and one below, in a HollowTextView and keeps their text, color,
 * size, typeface, opacity and a shared vertical position in fields that mirror what the view
 * shows. Each setter stores its value, pushes it to the content view and marks the element
 * modified. Sizes are kept as fractions of stage height and turned into pixels only when set.
 * init, run by the constructor and again on attaching to a stage, resets text, size, color,
 * opacity and position to defaults but leaves the typeface indexes at their int default of 0. save
 * copies the fields into a HollowTextElementModel, and restore replays them through the setters.
 */
package com.yy.only.diy.element.plugin;

import android.content.Context;
import android.graphics.Color;

import com.yy.only.beauty2.R;
import com.yy.only.diy.Element;
import com.yy.only.diy.Stage;
import com.yy.only.diy.ViewModelHelper;
import com.yy.only.diy.model.HollowTextElementModel;
import com.yy.only.diy.model.Model;
import com.yy.only.utils.BitmapKeyRegistry;
import com.yy.only.utils.DisplayUtils;
import com.yy.only.utils.LocalBitmapLoader;
import com.yy.only.utils.TypefaceManager;
import com.yy.only.view.HollowTextView;

import java.util.Set;

public class HollowTextElement extends Element {
    public static final float POSITION_TOP = -1.0f;
    public static final float POSITION_BOTTOM = 1.0f;

    public static final float MIN_TEXT_ABOVE_SIZE = 0.020833334f;
    public static final float MAX_TEXT_ABOVE_SIZE = 0.083333336f;
    public static final float MIN_TEXT_BELOW_SIZE = 0.0625f;
    public static final float MAX_TEXT_BELOW_SIZE = 0.25f;

    HollowTextView contentView;
    String textAbove;
    int colorAbove;
    /**
     * Fraction of stage height, not pixels; the view only ever receives the product computed in
     * setSizeAbove.
     */
    float sizeAbove;
    int typefaceAbove;
    String textBelow;
    int colorBelow;
    float sizeBelow;
    int typefaceBelow;
    /**
     * Ranges from POSITION_TOP (-1) to POSITION_BOTTOM (1); setPositionY rescales it before the
     * view sees it.
     */
    float positionY;
    float opacityAbove;
    float opacityBelow;

    @SuppressWarnings("unused")
    public float getOpacityAbove() {
        return opacityAbove;
    }

    public void setOpacityAbove(float opacity) {
        // setColorAbove re-sends this stored opacity right after the color, so the view always
        // ends up with color first and then opacity.
        opacityAbove = opacity;
        this.contentView.setOpacityAbove(opacity);
        setModified();
    }

    @SuppressWarnings("unused")
    public float getOpacityBelow() {
        return opacityBelow;
    }

    public void setOpacityBelow(float opacity) {
        opacityBelow = opacity;
        this.contentView.setOpacityBelow(opacity);
        setModified();
    }

    @SuppressWarnings("unused")
    public float getPositionY() {
        return positionY;
    }

    public void setPositionY(float y) {
        positionY = y;
        // Linear map of [-1, 1] onto [0, 1]: y = 0 gives (0 + 1) / 2 = 0.5, y = -1 gives 0 and y =
        // 1 gives 1; values outside the range are not clamped and give fractions below 0 or above
        // 1.
        float f = (y - POSITION_TOP) / (POSITION_BOTTOM - POSITION_TOP);
        this.contentView.setPositionFraction(f);
        setModified();
    }

    public HollowTextElement(Context context) {
        super(context, 131);

        this.contentView = new HollowTextView(context);
        setContentView(this.contentView);
        // Must come after setContentView because every setter that init calls writes to
        // contentView.
        init();

        setHorizontalTranslatable(true);
        setVerticalTranslatable(true);

        setSelectable(true);
        setRemovable(true);
    }

    @Override
    protected void onAttachStage(Stage stage) {
        super.onAttachStage(stage);
        // Runs init again now that a stage exists, so the pixel sizes are recomputed from the
        // stage height instead of the screen height; this also puts text, colors, opacities and
        // position back to their defaults.
        init();
    }

    private void init() {
        // Init above
        setTextAbove(getContext().getString(R.string.hollow_text_above_default));
        setSizeAbove(0.03125f);
        setColorAbove(Color.WHITE);
        setOpacityAbove(1.0f);

        // Init below
        setTextBelow(getContext().getString(R.string.hollow_text_below_default));
        setSizeBelow(0.125f);
        setColorBelow(Color.WHITE);
        setOpacityBelow(1.0f);

        setPositionY(0f);
    }

    @Override
    public Model save(BitmapKeyRegistry bitmapKeyRegistry, Set<Integer> fontIds) {
        HollowTextElementModel model = new HollowTextElementModel();
        // Needs an attached stage, since getStage() is dereferenced here without a null check.
        ViewModelHelper.saveFromView(getElementView(), model, getStage().getWidth(), getStage().getHeight());

        model.setTextBelow(textBelow);
        model.setColorBelow(colorBelow);
        model.setSizeBelow(sizeBelow);
        model.setTypefaceBelow(typefaceBelow);
        model.setTextAbove(textAbove);
        model.setColorAbove(colorAbove);
        model.setSizeAbove(sizeAbove);
        model.setTypefaceAbove(typefaceAbove);
        model.setPositionY(positionY);
        model.setOpacityAbove(opacityAbove);
        model.setOpacityBelow(opacityBelow);

        // Collects the typeface indexes used by this element; the Set keeps a single entry when
        // both layers share an index.
        fontIds.add(typefaceBelow);
        fontIds.add(typefaceAbove);

        baseSave(model);
        return model;
    }

    @Override
    public void restore(Model model, LocalBitmapLoader bitmapLoader) {
        HollowTextElementModel m = (HollowTextElementModel) model;
        ViewModelHelper.restoreToView(getElementView(), m, getStage().getWidth(), getStage().getHeight());

        // Opacities are restored last because setColorBelow and setColorAbove push the opacity
        // currently held in the fields, which the final two calls then replace with the saved
        // values.
        setTextBelow(m.getTextBelow());
        setColorBelow(m.getColorBelow());
        setSizeBelow(m.getSizeBelow());
        setTypefaceBelow(m.getTypefaceBelow());
        setTextAbove(m.getTextAbove());
        setColorAbove(m.getColorAbove());
        setSizeAbove(m.getSizeAbove());
        setTypefaceAbove(m.getTypefaceAbove());
        setPositionY(m.getPositionY());
        setOpacityAbove(m.getOpacityAbove());
        setOpacityBelow(m.getOpacityBelow());

        // Clears the modified flag that every setter above raised, so a freshly restored element
        // does not count as changed.
        resetModified();

        baseRestore(model);
    }

    public String getTextAbove() {
        return textAbove;
    }

    public void setTextAbove(String text) {
        this.textAbove = text;
        this.contentView.setTextAbove(text);
        setModified();
    }

    public int getColorAbove() {
        return colorAbove;
    }

    public void setColorAbove(int color) {
        this.colorAbove = color;
        this.contentView.setColorAbove(color);
        this.contentView.setOpacityAbove(this.opacityAbove);
        setModified();
    }

    public float getSizeAbove() {
        return sizeAbove;
    }

    public void setSizeAbove(float size) {
        this.sizeAbove = size;
        // View stage may not be add, monitor case
        float stageHeight = getStage() != null ? getStage().getHeight() : DisplayUtils.getScreenHeight();
        // For example, the default 0.125 on a stage 1920 px high gives a 240 px text size.
        float sizeInPixels = size * stageHeight;
        this.contentView.setSizeAbove(sizeInPixels);
        setModified();
    }

    public int getTypefaceAbove() {
        return typefaceAbove;
    }

    public void setTypefaceAbove(int index) {
        this.typefaceAbove = index;
        // The stored value is an index into TypefaceManager; the view receives the Typeface that
        // the index resolves to.
        this.contentView.setTypefaceAbove(TypefaceManager.getInstance(getContext()).getTypeface(index));
        setModified();
    }

    public String getTextBelow() {
        return textBelow;
    }

    public void setTextBelow(String text) {
        this.textBelow = text;
        this.contentView.setTextBelow(text);
        setModified();
    }

    public int getColorBelow() {
        return colorBelow;
    }

    public void setColorBelow(int color) {
        this.colorBelow = color;
        this.contentView.setColorBelow(color);
        this.contentView.setOpacityBelow(this.opacityBelow);
        setModified();
    }

    public float getSizeBelow() {
        return sizeBelow;
    }

    public void setSizeBelow(float size) {
        this.sizeBelow = size;
        // View stage may not be add, monitor case
        float stageHeight = getStage() != null ? getStage().getHeight() : DisplayUtils.getScreenHeight();
        float sizeInPixels = size * stageHeight;
        this.contentView.setSizeBelow(sizeInPixels);
        setModified();
    }

    public int getTypefaceBelow() {
        return typefaceBelow;
    }

    public void setTypefaceBelow(int index) {
        this.typefaceBelow = index;
        this.contentView.setTypefaceBelow(TypefaceManager.getInstance(getContext()).getTypeface(index));
        setModified();
    }
}
