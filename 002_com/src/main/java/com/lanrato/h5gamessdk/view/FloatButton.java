/*
 * Draws a draggable round button with centered text and an optional gray ring. When the finger
 * lifts, it snaps to the nearest side of its parent. Touches feed a GestureDetector, whose scroll
 * callback moves the view with offsetLeftAndRight and offsetTopAndBottom and whose single-tap
 * callback calls performClick. onTouchEvent adds the edge snap on ACTION_UP. Position changes are
 * offsets, not layout params, and the parent must be a ViewGroup.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.branefen.baselibs.utils.DisplayUtil;

public class FloatButton extends View implements GestureDetector.OnGestureListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private int borderWidth;
    private String text;
    private GestureDetector gestureDetector;

    public FloatButton(Context context) {
        super(context);
        // 20 sp is converted to pixels once and reused on every draw.
        textSize = DisplayUtil.sp2px(context, 20);
        init(context);
    }

    public FloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = DisplayUtil.sp2px(context, 20);
        init(context);
    }

    private void init(Context context) {
        paint.setTextAlign(Paint.Align.CENTER);
        gestureDetector = new GestureDetector(context, this);
        // With long press off, holding still and then dragging still produces scroll callbacks.
        gestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // The radius is shrunk by borderWidth so the later stroke, centered on the same path,
        // stays inside the view. With width 120 and border 4 the radius is 56 and the ring spans
        // 54 to 58, inside the 60 px half width.
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2 - borderWidth, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        // setText must have been called before the first draw. The baseline is the vertical center
        // plus getTextBaseline's offset.
        canvas.drawText(text, getWidth() / 2, getHeight() / 2f + getTextBaseline(), paint);
        if (borderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(Color.LTGRAY);
            canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2 - borderWidth, paint);
        }
    }

    private float getTextBaseline() {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // 计算文字高度
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        // Gives the distance from the vertical center to the baseline. With top -20 and bottom 5,
        // the height is 25 and the result is 7.5, so the glyph box runs from center - 12.5 to
        // center + 12.5.
        return fontHeight / 2 - fontMetrics.bottom;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            // Events other than ACTION_UP only feed the detector. onDown returning true keeps the
            // rest of the gesture coming.
            return gestureDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        ViewGroup p = (ViewGroup) getParent();
        int l = getLeft();
        int t = getTop();
        int r = p.getWidth() - getRight();
        // Gaps between each side of this view and the matching side of the parent.
        int b = p.getHeight() - getBottom();

        // The nested comparisons pick the smallest of the four gaps. In a 1080x1920 parent, a view
        // at left 100, top 800, right 250 and bottom 950 gives l=100, t=800, r=830 and b=970, so
        // it snaps left.
        if (l < t) {
            if (l < r) {
                if (l < b) {
                    offsetLeftAndRight((int) -getX());
                } else {
                    offsetTopAndBottom(p.getHeight() - getBottom());
                }
            } else {
                if (r < b) {
                    offsetLeftAndRight(p.getWidth() - getRight());
                } else {
                    offsetTopAndBottom(p.getHeight() - getBottom());
                }
            }
        } else {
            if (t < r) {
                if (t < b) {
                    offsetTopAndBottom((int) -getY());
                } else {
                    offsetTopAndBottom(p.getHeight() - getBottom());
                }
            } else {
                if (r < b) {
                    offsetLeftAndRight(p.getWidth() - getRight());
                } else {
                    offsetTopAndBottom(p.getHeight() - getBottom());
                }
            }
        }

        invalidate();
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Turns a tap into a normal click so an OnClickListener on this view fires. The ACTION_UP
        // that caused it still runs the edge snap afterwards.
        performClick();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        ViewGroup p = (ViewGroup) getParent();
        // Event coordinates are local to this view, which earlier scroll calls have already moved.
        // The distance from the down point is therefore the drag not yet applied.
        float offsetX = e2.getX() - e1.getX();
        float offsetY = e2.getY() - e1.getY();
        // A zero distance means no movement on that axis since the last callback, so that axis is
        // left alone.
        if (distanceX != 0) {
            // Clamps to the parent: with left 10 and offsetX -30, offsetX becomes -10 and the view
            // sits flush with the left edge.
            if (getLeft() + offsetX < 0) {
                offsetX = -getLeft();
            } else if (getRight() + offsetX > p.getWidth()) {
                offsetX = p.getWidth() - getRight();
            }
            offsetLeftAndRight((int) offsetX);
        }
        if (distanceY != 0) {
            if (getTop() + offsetY < 0) {
                offsetY = -getTop();
            } else if (getBottom() + offsetY > p.getHeight()) {
                offsetY = p.getHeight() - getBottom();
            }
            offsetTopAndBottom((int) offsetY);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Returning false means no momentum: movement stops where the finger lifts, and then the
        // edge snap runs.
        return false;
    }
}
