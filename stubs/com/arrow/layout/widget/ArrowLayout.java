// Stand-in for com.arrow.layout.widget.ArrowLayout (no registry serves it): a layout whose content sits
// above an arrow pointing down, the arrow of the given width and height drawn centred below the content
// in the colour of a plain-colour background.
package com.arrow.layout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ArrowLayout extends FrameLayout {
    private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrowPath = new Path();
    private float arrowHeight;
    private float arrowWidth;
    private int contentPaddingBottom;

    public ArrowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentPaddingBottom = getPaddingBottom();
        setWillNotDraw(false);
    }

    public void setArrowHeight(float arrowHeight) {
        this.arrowHeight = arrowHeight;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), contentPaddingBottom + Math.round(arrowHeight));
        invalidate();
    }

    public void setArrowWidth(float arrowWidth) {
        this.arrowWidth = arrowWidth;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Drawable background = getBackground();
        if (arrowHeight <= 0 || arrowWidth <= 0 || !(background instanceof ColorDrawable)) {
            return;
        }
        arrowPaint.setColor(((ColorDrawable) background).getColor());
        float centre = getWidth() / 2f;
        float top = getHeight() - arrowHeight;
        arrowPath.reset();
        arrowPath.moveTo(centre - arrowWidth / 2, top);
        arrowPath.lineTo(centre + arrowWidth / 2, top);
        arrowPath.lineTo(centre, getHeight());
        arrowPath.close();
        canvas.drawPath(arrowPath, arrowPaint);
    }
}
