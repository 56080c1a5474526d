/*
 * A FrameLayout that takes its width from the parent's measure spec and derives its height from
 * the ratio attribute. It then measures its children against those two exact sizes.
 */
package com.melverio.android.kuaipai.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.melverio.android.kuaipai.R;

/**
 * 按宽高比决定高度的FrameLayout：高度 = 宽度 / ratio（默认1，正方形）
 */
public class RatioLayout extends FrameLayout {

    /**
     * Width divided by height, from the ratio attribute.
     */
    private float mRatio;

    public RatioLayout(Context context) {
        this(context, null);
    }

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
        mRatio = a.getFloat(R.styleable.RatioLayout_ratio, 1f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the parent; the height follows it.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Adding 0.5 before the cast rounds to the nearest pixel. A width of 300 with a ratio of
        // 1.7778 gives 168.75 + 0.5, which truncates to 169.
        int height = (int) (width / mRatio + 0.5f);
        // Both specs are EXACTLY, so the children get fixed bounds whatever mode the parent used.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
