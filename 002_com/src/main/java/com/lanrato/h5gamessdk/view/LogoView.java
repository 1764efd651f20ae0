/*
 * A FrameLayout that puts a centered ImageView behind its other children while visible and removes
 * it while hidden, switching between two padding pairs. init reads the logo attributes from XML
 * and then calls setVisibility. setVisibility routes every change through setLogoVisible, which
 * creates the ImageView on first need and keeps it for reuse. The setters store their values in
 * fields and apply them to the ImageView once it exists. onDetachedFromWindow lets go of the
 * drawable.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an optional logo; when hidden, the view stays INVISIBLE, the logo ImageView is removed
 * and the "gone" paddings are applied.
 */
public class LogoView extends FrameLayout {

    /**
     * Starts true, so a view declared in XML without logoVisible shows its logo.
     */
    private boolean logoVisible = true;

    private ImageView logoView;

    private Drawable logo;
    /**
     * Wrap-content until an attribute or setLogoSize supplies a size; read only when the ImageView
     * is first created.
     */
    private int logoWidth = FrameLayout.LayoutParams.WRAP_CONTENT;
    private int logoHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
    /**
     * Two padding pairs; setLogoVisible and setLogoPaddingTopBottom apply the pair matching
     * logoVisible.
     */
    private int logoVisiblePaddingTop;
    private int logoGonePaddingTop;
    private int logoVisiblePaddingBottom;
    private int logoGonePaddingBottom;

    public LogoView(Context context) {
        super(context);
        init(context, null);
    }

    public LogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public LogoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // Without attributes nothing is read and setVisibility is not called here, so no ImageView
        // exists until setVisibility is called.
        if (attrs == null) {
            return;
        }

        final List<Integer> ids = new ArrayList<>();
        final SparseArray<String> map = new SparseArray<>(8);

        // Matches attributes by local name only, so any namespace prefix works. Each match records
        // its resource id in order in ids and maps that id back to its name.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            int resourceId = attrs.getAttributeNameResource(i);
            switch (attrs.getAttributeName(i)) {
                case "logo":
                    ids.add(resourceId);
                    map.put(resourceId, "logo");
                    break;
                case "logoWidth":
                    ids.add(resourceId);
                    map.put(resourceId, "logoWidth");
                    break;
                case "logoHeight":
                    ids.add(resourceId);
                    map.put(resourceId, "logoHeight");
                    break;
                case "logoVisible":
                    ids.add(resourceId);
                    map.put(resourceId, "logoVisible");
                    break;
                case "logoVisiblePaddingTop":
                    ids.add(resourceId);
                    map.put(resourceId, "logoVisiblePaddingTop");
                    break;
                case "logoGonePaddingTop":
                    ids.add(resourceId);
                    map.put(resourceId, "logoGonePaddingTop");
                    break;
                case "logoVisiblePaddingBottom":
                    ids.add(resourceId);
                    map.put(resourceId, "logoVisiblePaddingBottom");
                    break;
                case "logoGonePaddingBottom":
                    ids.add(resourceId);
                    map.put(resourceId, "logoGonePaddingBottom");
                    break;
                default:
            }
        }
        int[] idArr = new int[ids.size()];
        for (int x = 0; x < ids.size(); x++) {
            idArr[x] = ids.get(x);
        }

        // Indices in the returned array refer to positions in idArr. If logo came first and
        // logoWidth second, index 1 is logoWidth's id.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, idArr);
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            // Position, then resource id, then name. For index 1, ids.get(1) gives the logoWidth
            // id and map turns it into "logoWidth".
            switch (map.get(ids.get(typedArray.getIndex(i)))) {
                case "logo":
                    logo = typedArray.getDrawable(typedArray.getIndex(i));
                    break;
                case "logoWidth":
                    // Falls back to wrap-content if the value cannot be read as a dimension.
                    logoWidth = typedArray.getDimensionPixelSize(typedArray.getIndex(i), FrameLayout.LayoutParams.WRAP_CONTENT);
                    break;
                case "logoHeight":
                    logoHeight = typedArray.getDimensionPixelSize(typedArray.getIndex(i), FrameLayout.LayoutParams.WRAP_CONTENT);
                    break;
                case "logoVisible":
                    // The current value is the fallback, so it stays true if the attribute cannot
                    // be read.
                    logoVisible = typedArray.getBoolean(typedArray.getIndex(i), logoVisible);
                    break;
                case "logoVisiblePaddingTop":
                    logoVisiblePaddingTop = typedArray.getDimensionPixelSize(typedArray.getIndex(i), 0);
                    break;
                case "logoGonePaddingTop":
                    logoGonePaddingTop = typedArray.getDimensionPixelSize(typedArray.getIndex(i), 0);
                    break;
                case "logoVisiblePaddingBottom":
                    logoVisiblePaddingBottom = typedArray.getDimensionPixelSize(typedArray.getIndex(i), 0);
                    break;
                case "logoGonePaddingBottom":
                    logoGonePaddingBottom = typedArray.getDimensionPixelSize(typedArray.getIndex(i), 0);
                    break;
                default:
            }
        }
        // Recycled only after every value has been read.
        typedArray.recycle();
        // Goes through the override below, so the padding pair and the ImageView match the
        // attribute from the start.
        setVisibility(logoVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLogo(Drawable drawable) {
        logo = drawable;
        // Before the ImageView exists, only the field changes; setLogoVisible applies the drawable
        // when it shows the logo.
        if (logoView != null) {
            logoView.setImageDrawable(logo);
        }
    }

    public void setLogoSize(int width, int height) {
        logoWidth = width;
        logoHeight = height;
        // Changes an existing ImageView's params in place; otherwise the size is used when it is
        // created.
        if (logoView != null) {
            LayoutParams lp = (LayoutParams) logoView.getLayoutParams();
            lp.width = width;
            lp.height = height;
            logoView.setLayoutParams(lp);
        }
    }

    public void setLogoPaddingTopBottom(int topOnVisible, int topOnGone, int bottomOnVisible, int bottomOnGone) {
        logoVisiblePaddingTop = topOnVisible;
        logoGonePaddingTop = topOnGone;
        logoVisiblePaddingBottom = bottomOnVisible;
        logoGonePaddingBottom = bottomOnGone;
        // The new values take effect at once for the current state; left and right padding are
        // kept.
        super.setPadding(getPaddingLeft(), logoVisible ? logoVisiblePaddingTop : logoGonePaddingTop, getPaddingRight(), logoVisible ? logoVisiblePaddingBottom : logoGonePaddingBottom);
    }

    @Override
    public void setVisibility(int visibility) {
        // Any value other than VISIBLE, GONE included, becomes INVISIBLE. The view keeps its
        // layout space and only its padding and logo change.
        boolean visible = visibility == View.VISIBLE;
        super.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        setLogoVisible(visible);
    }

    private void setLogoVisible(boolean visible) {
        logoVisible = visible;
        super.setPadding(getPaddingLeft(), logoVisible ? logoVisiblePaddingTop : logoGonePaddingTop, getPaddingRight(), logoVisible ? logoVisiblePaddingBottom : logoGonePaddingBottom);
        if (logoVisible) {
            if (logoView == null) {
                logoView = new ImageView(getContext());
                // Params are created once from the current size fields; later sizes go through
                // setLogoSize.
                logoView.setLayoutParams(new LayoutParams(logoWidth, logoHeight));
            }
            LayoutParams lp = (LayoutParams) logoView.getLayoutParams();
            lp.gravity = Gravity.CENTER;
            logoView.setLayoutParams(lp);
            logoView.setImageDrawable(logo);
            // The parent check skips addView while the ImageView is still attached, since addView
            // throws for a child that already has a parent. Index 0 puts the logo behind the other
            // children in drawing order.
            if (logoView.getParent() == null) {
                addView(logoView, 0);
            }
        } else {
            if (logoView != null) {
                // The ImageView stays in the field after removal, so showing again reuses it.
                removeView(logoView);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (logo != null) {
            // Clears the drawable's callback so it no longer points back at a view. The image is
            // only restored by setLogo or setVisibility(VISIBLE) after reattaching.
            logo.setCallback(null);
        }
        if (logoView != null) {
            logoView.setImageDrawable(null);
        }
    }

}
