/*
 * Shows editable text on the DIY stage as a movable, rotatable, scalable element backed by a
 * ShimmerTextView2; most getters and setters forward to that view and mark the element modified.
 * mText holds the text as typed, and updateTextToDisplay derives what is shown from it, turning
 * each line into a column when vertical orientation is on. A corner config button toggles that
 * orientation, and its icon is swapped to match. save copies text, font, color, shadow and
 * background settings into a TextElementModel along with registry keys for the bitmaps. restore
 * applies them back and falls back to typeface 0 when a font is unavailable.
 */
package com.yy.only.diy;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

import com.yy.only.beauty2.R;
import com.yy.only.diy.model.ElementModel;
import com.yy.only.diy.model.Model;
import com.yy.only.diy.model.TextElementModel;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.BitmapCache;
import com.yy.only.utils.BitmapKeyRegistry;
import com.yy.only.utils.LocalBitmapLoader;
import com.yy.only.utils.TypefaceManager;
import com.yy.only.view.ShimmerTextView2;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TextElement extends Element implements IRestorable {

    /**
     * The initial text, also shown in vertical mode when mText is empty.
     */
    private static final String DEFAULT_TEXT = "";

    private ShimmerTextView2 mTextView;
    private String mText = DEFAULT_TEXT;
    /**
     * Changes only the text that is shown; mText, save and the editor keep the original line
     * layout.
     */
    private boolean mTextOrientationVertical = false;
    /**
     * Index returned by addConfigButton, used to swap the button icon and to enable or disable the
     * button; -1 until the constructor adds it.
     */
    private int mConfigButtonIndex = -1;

    public TextElement(Context context) {
        super(context, 2);
        mTextView = new ShimmerTextView2(context);
        mTextView.setDisplayText(DEFAULT_TEXT);
        setContentView(mTextView);
        setRemovable(true);
        setSelectable(true);
        setHorizontalTranslatable(true);
        setVerticalTranslatable(true);
        setRotatable(true);
        setScalable(true);
        // The icon shows the orientation a tap switches to: text_v while horizontal, text_h while
        // vertical.
        mConfigButtonIndex = getElementView().addConfigButton(
                mTextOrientationVertical ? R.drawable.text_h : R.drawable.text_v, Gravity.RIGHT
                | Gravity.TOP);
    }

    public void setTextOrientationVertical(boolean vertical) {
        // The display text is re-rendered afterwards because the vertical layout differs from
        // mText.
        mTextOrientationVertical = vertical;
        setModified();
        if (mTextOrientationVertical) {
            mTextView.setTextGravity(Gravity.CENTER);
        } else {
            mTextView.setTextGravity(Gravity.LEFT);
        }
        updateTextOrientation();
        updateTextToDisplay();
    }

    public void updateTextOrientation() {
        getElementView().updateConfigButton(
                mConfigButtonIndex,
                mTextOrientationVertical ? getResources().getDrawable(R.drawable.text_h)
                        : getResources().getDrawable(R.drawable.text_v));
    }

    public void updateTextToDisplay() {
        if (mTextOrientationVertical) {
            // Modify the text to a vertical one to display.

            if (!TextUtils.isEmpty(mText)) {
                // Splits mText on newlines: an empty line is kept as an empty entry, and a
                // trailing newline adds no extra line, so "ab\n" gives ["ab"] while "\nab" gives
                // ["", "ab"].
                int start = 0;
                ArrayList<String> lines = new ArrayList<String>();

                while (true) {
                    int pos = mText.indexOf('\n', start);
                    if (pos == -1) {
                        break;
                    }
                    if (start != pos) {
                        lines.add(mText.substring(start, pos));
                    } else {
                        lines.add("");
                    }
                    if (start >= mText.length()) {
                        break;
                    }
                    start = pos + 1;
                }

                // The text after the last newline forms the final line.
                if (start < mText.length()) {
                    lines.add(mText.substring(start, mText.length()));
                }

                // The longest line sets how many output lines there will be, one per character
                // position.
                int maxLineSize = 0;
                for (String s : lines) {
                    maxLineSize = Math.max(s.length(), maxLineSize);
                }

                // The grid is square and sized by the longest line or the line count, whichever
                // is larger.
                int gridSize = Math.max(maxLineSize, lines.size());
                // One builder per character position; gridSize can be larger than this when there
                // are more lines than the longest line has characters.
                StringBuilder[] newlines = new StringBuilder[maxLineSize];
                // A square grid holds line i in row i, with '\0' padding short lines and missing
                // rows so the later steps can skip empty cells.
                char[] contents = new char[gridSize * gridSize];

                for (int i = 0; i < gridSize; i++) {
                    for (int j = 0; j < gridSize; j++) {
                        if (i >= lines.size()) {
                            contents[i * gridSize + j] = '\0';
                        } else {
                            if (j >= lines.get(i).length()) {
                                contents[i * gridSize + j] = '\0';
                            } else {
                                contents[i * gridSize + j] = lines.get(i).charAt(j);
                            }
                        }
                    }
                }

                for (int i = 0; i < gridSize; i++) {
                    for (int j = 0; j < gridSize; j++) {
                        char s = contents[i * gridSize + j];
                        contents[i * gridSize + j] = contents[j * gridSize + i];
                        contents[j * gridSize + i] = s;
                    }
                }

                // Output line j joins character j of every input line from top to bottom, skipping
                // padding, so "ab\ncde" becomes "ac\nbd\ne"; an empty input line adds nothing to
                // any column, so "ab\n\ncd" becomes "ac\nbd".
                for (int j = 0; j < maxLineSize; j++) {
                    if (newlines[j] == null) {
                        newlines[j] = new StringBuilder();
                    }
                    for (int i = 0; i < gridSize; i++) {
                        if (contents[gridSize * i + j] != '\0') {
                            newlines[j].append(contents[gridSize * i + j]);
                        }
                    }
                }

                // Joins the columns with newlines and no trailing one; when every line is empty,
                // maxLineSize is 0 and the display text is empty.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < newlines.length; i++) {
                    sb.append(newlines[i].toString());
                    if (i != newlines.length - 1) {
                        sb.append("\n");
                    }
                }

                mTextView.setDisplayText(sb.toString());
            } else {
                mTextView.setDisplayText(DEFAULT_TEXT);
            }
        } else {
            // Simply display the text.
            mTextView.setDisplayText(mText);
        }
    }

    public void setText(String text) {
        // Stores the text as typed and derives the displayed form from it, in either orientation.
        mText = text;
        updateTextToDisplay();
        setModified();
    }

    public String getText() {
        return mText;
    }

    public void setTextSizeRatio(float sizeRatio) {
        mTextView.setTextSizeRatio(sizeRatio);
        setModified();
    }

    public float getTextSizeRatio() {
        return mTextView.getTextSizeRatio();
    }

    public void setTextSizePx(float sizePx) {
        mTextView.setTextSizePx(sizePx);
        setModified();
    }

    public float getTextSizePx() {
        return mTextView.getTextSizePx();
    }

    public void setTextAlpha(float alpha) {
        mTextView.setTextAlpha(alpha);
        setModified();
    }

    public float getTextAlpha() {
        return mTextView.getTextAlpha();
    }

    public void setTextAlignment(int align) {
        mTextView.setTextAlign(align);
        setModified();
    }

    public int getTextAlignment() {
        return mTextView.getTextAlign();
    }

    public void setTypefaceId(int typefaceId) {
        mTextView.setTypefaceId(typefaceId);
        setModified();
    }

    public int getTypefaceId() {
        return mTextView.getTypefaceId();
    }

    public void setTextFillColor(int color) {
        mTextView.setTextFillColor(color);
        setModified();
    }

    public int getTextFillColor() {
        return mTextView.getTextFillColor();
    }

    public void setTextBorderColor(int color) {
        setModified();
    }

    public int getTextBorderColor() {
        return 0;
    }

    public void setTextBorderWidth(float width) {
        setModified();
    }

    public float getTextBorderWidth() {
        return 0;
    }

    public void setTextShadowDegree(int degree) {
        mTextView.setTextShadowDegree(degree);
        setModified();
    }

    public int getTextShadowDegree() {
        return mTextView.getTextShadowDegree();
    }

    public void setTextShadowRadius(float radius) {
        mTextView.setTextShadowRadius(radius);
        setModified();
    }

    public float getTextShadowRadius() {
        return mTextView.getTextShadowRadius();
    }

    public void setTextShadowColor(int color) {
        mTextView.setTextShadowColor(color);
        setModified();
    }

    public int getTextShadowColor() {
        return mTextView.getTextShadowColor();
    }

    public void clearTextShadowEffect() {
        mTextView.clearTextShadowEffect();
        setModified();
    }

    public int getBgResourceIndex() {
        return mTextView.getBgResourceIndex();
    }

    public void clearBitmapEffect() {
        mTextView.clearBitmapEffect();
        setModified();
    }

    public int getShimmerResourceIndex() {
        return mTextView.getShimmerResourceIndex();
    }

    public void clearShimmerEffect() {
    }

    @Override
    public boolean doScale(float sx, float sy) {
        // The element is marked modified before scaling, even if scaleText reports that the scale
        // was not applied.
        setModified();
        return mTextView.scaleText(sx, sy);
    }

    @Override
    public Model save(BitmapKeyRegistry registry, Set<Integer> missingFonts) {
        TextElementModel model = new TextElementModel();

        ViewModelHelper.saveFromView(getElementView(), model, getStage().getWidth(),
                getStage().getHeight());

        // text & font attributes
        model.setText(getText());
        model.setTextSizeRatio(this.getTextSizeRatio());
        model.setTextAlpha(this.getTextAlpha());

        model.setTypefaceId(getTypefaceId());

        model.setTextFillColor(getTextFillColor());

        model.setTextBorderColor(getTextBorderColor());

        model.setTextShadowColor(getTextShadowColor());
        model.setTextShadowDegree(getTextShadowDegree());
        model.setTextShadowRadius(getTextShadowRadius());

        model.setTextAlignment(getTextAlignment());

        model.setFillGradient(-1);

        // bg style
        model.setBitmapShaderResourceIndex(getBgResourceIndex());
        // Background and shimmer bitmaps are registered under new shaped image paths, and the
        // returned keys are what restore and warmup look up.
        String key = registry.registerBitmap(getBgImage(), AppStorage.newShapedImagePath(), true);
        model.setBgImagePath(key);
        model.setBgIsGradient(getBgIsGradient());
        model.setShimmerImagePath(registry.registerBitmap(getShimmerImage(), AppStorage.newShapedImagePath(), true));

        // vertical text style
        model.setTextOrientationVertical(mTextOrientationVertical);

        // Adds this element's typeface id to the caller's set on every save, whether or not the
        // font is installed.
        missingFonts.add(this.getTypefaceId());

        baseSave(model);

        return model;
    }

    @Override
    public void restore(Model model, LocalBitmapLoader loader) {
        TextElementModel tem = (TextElementModel) model;

        ViewModelHelper.restoreToView(getElementView(), tem, getStage().getWidth(), getStage()
                .getHeight());

        // setText renders with the current orientation; the final setTextOrientationVertical call
        // re-renders it with the saved one.
        setText(tem.getText());
        setTextSizeRatio(tem.getTextSizeRatio());
        setTextAlpha(tem.getTextAlpha());

        int typeface_id = tem.getTypefaceId();
        // Typeface ids that the TypefaceManager cannot supply fall back to id 0, so the text still
        // draws.
        if(!TypefaceManager.getInstance(getContext()).isFontAvailable(typeface_id)){
            typeface_id = 0;
        }
        setTypefaceId(typeface_id);

        setTextBorderColor(tem.getTextBorderColor());

        setTextFillColor(tem.getTextFillColor());

        setTextShadowColor(tem.getTextShadowColor());
        setTextShadowDegree(tem.getTextShadowDegree());
        setTextShadowRadius(tem.getTextShadowRadius());

        setTextAlignment(tem.getTextAlignment());

        // The saved key is tried in the shared BitmapCache before the loader, the same order the
        // sticky element uses for its image.
        Bitmap b = BitmapCache.getInstance().getBitmap(tem.getBgImagePath());
        if (b == null) {
            b = loader.getBitmap(tem.getBgImagePath());
        }
        setBgImage(b, tem.getBgIsGradient(), tem.getBitmapShaderResourceIndex());

        // vertical text
        setTextOrientationVertical(tem.isTextOrientationVertical());

        baseRestore(tem);
    }

    public Bitmap getShimmerImage() {
        return mTextView.getShimmerImage();
    }

    public Bitmap getBgImage() {
        return mTextView.getBgImage();
    }

    public boolean getBgIsGradient() {
        return mTextView.getBgIsGradient();
    }

    public void setBgImage(Bitmap image, boolean isGradient, int resource_index) {
        mTextView.setBgImage(image, isGradient, resource_index);
        setModified();
    }

    public void setShimmerImage(Bitmap image, int resource_index) {
    }

    public EditText initTextContentEdition() {
        // Editing starts from mText, the original horizontal text, not from the vertical display
        // form.
        return mTextView.startEditing(mText);
    }

    public void finishTextContentEdition() {
        String newText = mTextView.finishEditing();
        // Only a non-null, changed result is applied, so finishing an untouched edit leaves the
        // element unmodified.
        if (newText != null && newText.compareTo(mText) != 0) {
            setText(newText);
        }
    }

    @Override
    public void warmup(ElementModel elementModel, Map<String, Bitmap> cacheMap) {
        if (cacheMap != null) {
            TextElementModel tem = (TextElementModel) elementModel;
            // Maps each saved bitmap key to the bitmap the view currently holds; nothing is
            // recorded without a map.
            cacheMap.put(tem.getBgImagePath(), getBgImage());
            cacheMap.put(tem.getShimmerImagePath(), getShimmerImage());
        }
    }

    @Override
    public void startSimpleDiy() {
        // The orientation button is disabled for the length of a simple DIY session, and
        // finishSimpleDiy re-enables it.
        disableConfigButton(mConfigButtonIndex);
    }

    @Override
    public void finishSimpleDiy() {
        enableConfigButton(mConfigButtonIndex);
    }

    public void enableVerticalTextButton() {
        enableConfigButton(mConfigButtonIndex);
    }

    public void disableVerticalTextButton() {
        disableConfigButton(mConfigButtonIndex);
    }

    @Override
    public void onElementButtonClicked(int id) {
        // Both icon ids identify the same config button, so a click on either one toggles the
        // orientation.
        if (id == R.drawable.text_h || id == R.drawable.text_v) {
            setTextOrientationVertical(!mTextOrientationVertical);
        }
    }

}
