/*
 * Draws the owning element's current bitmap stretched over the view's full width and height, and
 * draws nothing while the bitmap is null. The owner sizes this view to the bitmap's aspect ratio,
 * so the stretch keeps the proportions, and drawing uses a software layer.
 */
package com.yy.only.diy.element.plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

class LoLView extends View {
    private Rect mTmpImageRect = new Rect();
    private Rect mTmpViewRect = new Rect();
    private RectF mTmpBoundsRectF = new RectF();

    final LoLPluginElement owner;

    public LoLView(LoLPluginElement owner, Context context) {
        super(context);
        this.owner = owner;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (owner.mImage != null) {
            mTmpImageRect.set(0, 0, owner.mImage.getWidth(), owner.mImage.getHeight());
            mTmpViewRect.set(0, 0, getWidth(), getHeight());

            canvas.drawBitmap(owner.mImage, mTmpImageRect, mTmpViewRect, null);
        }
    }
}
