/*
 * An ImageView that clips all its drawing to a circle, and rebuilds that circle from its size
 * whenever the size changes.
 */
package com.melverio.android.kuaipai.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片控件（头像）：图片被裁成内切于控件的圆
 */
public class CirImageView extends ImageView {

    private Path mClipPath = new Path();

    public CirImageView(Context context) {
        this(context, null);
    }

    public CirImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClipPath.reset();
        // The radius is half the shorter side. A 200×120 view gets a circle centred at (100, 60)
        // with radius 60, so the far sides of a wide view stay blank.
        mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any drawable, bitmap or not, is drawn through the circle.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
