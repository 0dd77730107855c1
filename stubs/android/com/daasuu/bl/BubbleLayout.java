// Stand-in for the BubbleLayout library (com.daasuu.bl.BubbleLayout), which no registry serves
// here. Written small: no XML attributes, fixed colours and sizes.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout drawn as a speech bubble: a white rounded box with a grey outline and a triangular
 * arrow on the side that setArrowDirection names (LEFT by default), near that side's start. The
 * padding on the arrow's side grows by the arrow's height so the children stay inside the box.
 */
public class BubbleLayout extends FrameLayout {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float arrowWidth;
    private final float arrowHeight;
    private final float arrowOffset;
    private final float cornerRadius;
    private ArrowDirection arrowDirection = ArrowDirection.LEFT;
    private int basePaddingLeft, basePaddingTop, basePaddingRight, basePaddingBottom;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        arrowWidth = 8 * density;
        arrowHeight = 8 * density;
        arrowOffset = 12 * density;
        cornerRadius = 4 * density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.GRAY);
        strokePaint.setStrokeWidth(density);
        basePaddingLeft = getPaddingLeft();
        basePaddingTop = getPaddingTop();
        basePaddingRight = getPaddingRight();
        basePaddingBottom = getPaddingBottom();
        setWillNotDraw(false);
        applyPadding();
    }

    public void setArrowDirection(ArrowDirection arrowDirection) {
        this.arrowDirection = arrowDirection;
        applyPadding();
        invalidate();
    }

    private void applyPadding() {
        int extra = (int) Math.ceil(arrowHeight);
        super.setPadding(basePaddingLeft + (arrowDirection == ArrowDirection.LEFT ? extra : 0),
                basePaddingTop + (arrowDirection == ArrowDirection.TOP ? extra : 0),
                basePaddingRight + (arrowDirection == ArrowDirection.RIGHT ? extra : 0),
                basePaddingBottom + (arrowDirection == ArrowDirection.BOTTOM ? extra : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = strokePaint.getStrokeWidth() / 2;
        RectF box = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        switch (arrowDirection) {
            case LEFT:
                box.left += arrowHeight;
                break;
            case RIGHT:
                box.right -= arrowHeight;
                break;
            case TOP:
                box.top += arrowHeight;
                break;
            case BOTTOM:
                box.bottom -= arrowHeight;
                break;
        }
        path.reset();
        path.addRoundRect(box, cornerRadius, cornerRadius, Path.Direction.CW);
        Path arrow = new Path();
        switch (arrowDirection) {
            case LEFT:
                arrow.moveTo(box.left, box.top + arrowOffset);
                arrow.lineTo(inset, box.top + arrowOffset + arrowWidth / 2);
                arrow.lineTo(box.left, box.top + arrowOffset + arrowWidth);
                break;
            case RIGHT:
                arrow.moveTo(box.right, box.top + arrowOffset);
                arrow.lineTo(getWidth() - inset, box.top + arrowOffset + arrowWidth / 2);
                arrow.lineTo(box.right, box.top + arrowOffset + arrowWidth);
                break;
            case TOP:
                arrow.moveTo(box.left + arrowOffset, box.top);
                arrow.lineTo(box.left + arrowOffset + arrowWidth / 2, inset);
                arrow.lineTo(box.left + arrowOffset + arrowWidth, box.top);
                break;
            case BOTTOM:
                arrow.moveTo(box.left + arrowOffset, box.bottom);
                arrow.lineTo(box.left + arrowOffset + arrowWidth / 2, getHeight() - inset);
                arrow.lineTo(box.left + arrowOffset + arrowWidth, box.bottom);
                break;
        }
        arrow.close();
        path.op(arrow, Path.Op.UNION);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
        super.onDraw(canvas);
    }
}
