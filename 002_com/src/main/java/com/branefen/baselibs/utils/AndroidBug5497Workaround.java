/*
 * A global-layout listener on the activity's content child fires on every layout pass. Each time
 * the bottom of the visible window frame moves, the child's layout height is set to match and a
 * new layout is requested. assistActivity needs a content view already set, because the
 * constructor takes child 0 of android.R.id.content.
 */
package com.branefen.baselibs.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In a full-screen window adjustResize does nothing, so the soft keyboard covers the input.
 * This resizes the content view to the part of the window left visible above the keyboard.
 */
public class AndroidBug5497Workaround {

    /**
     * The view tree observer keeps the listener, and with it this instance, so the caller need not
     * hold the returned object.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Work runs only when the visible bottom changes, so the layout pass that requestLayout
        // causes does not resize again.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A shrink of more than a quarter of the root height is taken as the keyboard. For
            // example, root 2000 and visible bottom 1200 give a difference of 800, which is more
            // than 500, so the height becomes 1200.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // the keyboard is showing
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // A shrink of a quarter or less is treated as no keyboard, and the full root
                // height is restored.
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The bottom edge is used rather than the frame height, so a status bar above the frame
        // does not reduce the result.
        return r.bottom;
    }
}
