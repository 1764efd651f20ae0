/*
 * Draws a circular button with centred text that can be dragged inside its parent and snaps to the
 * nearest parent edge when released. Touches go to a GestureDetector: its scroll callback moves
 * the view, clamped to the parent, and a single tap becomes performClick. On finger up the view
 * measures its gaps to all four parent edges and moves flush against the smallest one. The parent
 * must be a ViewGroup, and setText must be called before the first draw.
 */
package com.game.usdk.weidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.game.usdk.xutils.tools.utils.ViewUtils;

public class FloatButton extends View implements GestureDetector.OnGestureListener {
    private int borderWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private GestureDetector gestureDetector;
    private final float textSize;

    public FloatButton(Context context) {
        super(context);
        // The text size is fixed at 20sp converted to pixels, and it is applied to the paint on
        // every draw.
        this.textSize = ViewUtils.sp2px(context, 20f);
        init(context);
    }

    public FloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textSize = ViewUtils.sp2px(context, 20f);
        init(context);
    }

    private float getTextBaseline() {
        final Paint.FontMetrics fm = paint.getFontMetrics();
        // Offset from the vertical centre to the baseline. With top -30 and bottom 8, 38/2 - 8 =
        // 11, so the glyph box spans centre-19 to centre+19.
        return (fm.bottom - fm.top) / 2 - fm.bottom;
    }

    private void init(Context context) {
        paint.setTextAlign(Paint.Align.CENTER);
        gestureDetector = new GestureDetector(context, this);
        // With long press off, holding still before moving still ends in onScroll rather than a
        // long-press event.
        gestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the gesture, so the later moves and the up reach onScroll and
        // onSingleTapUp.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // fill
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // Both centre coordinates use the width, so the circle is centred only in a square view.
        // The radius is half the width minus the border.
        canvas.drawCircle(getWidth() / 2, getWidth() / 2,
                getWidth() / 2 - borderWidth, paint);

        // draw text
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        canvas.drawText(text, getWidth() / 2, getHeight() / 2f + getTextBaseline(), paint);

        // draw border
        if (borderWidth > 0) {
            // The stroke is centred on the same radius, so half the border lies over the white
            // fill.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(Color.LTGRAY);
            canvas.drawCircle(getWidth() / 2, getWidth() / 2,
                    getWidth() / 2 - borderWidth, paint);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        final ViewGroup parent = (ViewGroup) getParent();
        // e1 is the down event in view coordinates, and the view has already moved, so this gives
        // the movement since the last scroll. For example, down at x 50 and the finger at 60 moves
        // the view 10; the finger then at 65 reads x 55 and moves it 5 more.
        float offsetX = e2.getX() - e1.getX();
        float offsetY = e2.getY() - e1.getY();
        // An axis is moved only if it changed since the previous scroll event.
        if (distanceX != 0) {
            // Clamped so the view stays inside the parent: left 3 with an offset of -10 becomes
            // -3, landing at left 0.
            if (getLeft() + offsetX < 0) {
                offsetX = -getLeft();
            } else if (getRight() + offsetX > parent.getWidth()) {
                offsetX = parent.getWidth() - getRight();
            }
            offsetLeftAndRight((int) (offsetX));
        }
        if (distanceY != 0) {
            if (getTop() + offsetY < 0) {
                offsetY = -getTop();
            } else if (getBottom() + offsetY > parent.getHeight()) {
                offsetY = parent.getHeight() - getBottom();
            }
            offsetTopAndBottom((int) (offsetY));
        }

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        performClick();
        return true;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {


        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The up event goes to the detector first, so a tap still reaches onSingleTapUp and
            // performClick before the snap.
            gestureDetector.onTouchEvent(event);
            final ViewGroup parent = (ViewGroup) getParent();
            int l = getLeft();
            int t = getTop();
            // Gaps to the four parent edges. With a 1000x2000 parent and the view at left 100, top
            // 800, right 200, bottom 900, the gaps are 100, 800, 800 and 1100, so the view moves
            // 100 left to x 0.
            int r = parent.getWidth() - getRight();
            int b = parent.getHeight() - getBottom();
            // snap to the nearest edge of the parent
            if (l < t) {
                if (l < r) {
                    if (l < b){
                        // getX includes translation, so this puts the drawn position, not just the
                        // layout left, against the left edge.
                        offsetLeftAndRight((int) -getX());
                    }else{
                        offsetTopAndBottom(parent.getHeight() - getBottom());
                    }
                } else {
                    if(r < b){
                        offsetLeftAndRight(parent.getWidth() - getRight());
                    }else{
                        offsetTopAndBottom(parent.getHeight() - getBottom());
                    }
                }
            } else {
                if (t < r) {
                    if(t < b) {
                        offsetTopAndBottom((int) -getY());
                    }else{
                        offsetTopAndBottom(parent.getHeight() - getBottom());
                    }
                } else {
                    if(r < b){
                        offsetLeftAndRight(parent.getWidth() - getRight());
                    }else{
                        offsetTopAndBottom(parent.getHeight() - getBottom());
                    }
                }
            }
            invalidate();
            // The up event is always consumed after snapping, whether or not the touch was a tap.
            return true;
        }

        return gestureDetector.onTouchEvent(event);
    }

    public void setBorderWidth(final int val) {
        // Zero skips the grey outline, and the fill then reaches the full half-width radius.
        borderWidth = val;
        invalidate();
    }

    public void setText(final String val) {
        this.text = val;
        invalidate();
    }
}
