/*
 * Builds a toolbar whose children are created in code: a navigation image pinned top-left, a
 * horizontally centred title, and a logo that is added only on demand. The constructors copy the
 * custom XML attributes into fields, and each child is built from those fields when it is created.
 * The title sits in the navigation button's row until showLogo(true) moves it below the logo.
 * showLogo(false) moves it back. onMeasure can force an exact height that reserves room for the
 * icon or logo, the title gap and one line of title text.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SQToolbar extends RelativeLayout {
    private static final String TAG = SQToolbar.class.getSimpleName();

    /**
     * Fixed child ids that the RelativeLayout rules refer to; they need only be distinct among
     * this toolbar's children.
     */
    private static final int ID_NAVIGATION_BUTTON = 1;
    private static final int ID_LOGO_VIEW = 2;
    private static final int ID_TITLE_VIEW = 3;

    /* Attributes */
    private Drawable logo;
    /**
     * Logo and navigation sizes are pixel values or WRAP_CONTENT (-2). They become the children's
     * LayoutParams and also feed the height sums in ensureLogoView, getRealTitleLogoPadding and
     * onMeasure.
     */
    private int logoWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int logoHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private Drawable navigationIcon;
    private int navigationIconSize = ViewGroup.LayoutParams.WRAP_CONTENT;
    private String title;
    /**
     * -1 means "not set" for size and margin; the colour uses titleTextColorSet. Unset values
     * leave the title view's own colour, size and margin.
     */
    private int titleTextColor = -1;
    /**
     * A separate flag is needed because every int is a valid colour, so -1 (opaque white) cannot
     * mean "unset" for the colour the way it does for size and margin.
     */
    private boolean titleTextColorSet = false;
    private int titleTextSize = -1;
    private int titleLogoPadding = -1;

    /**
     * When true, onMeasure computes the toolbar's height itself unless the parent demands an exact
     * height.
     */
    private boolean titlePlaceholderEnabled = true;

    /* Children Views */
    private ImageView logoView;
    private ImageView navigationButton;
    private TextView titleView;

    public SQToolbar(Context context) {
        super(context);
        init(context, null);
    }

    public SQToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SQToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SQToolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Returns before creating any child when attrs is null, so the navigation button and title
     * view exist only after the constructors that receive attributes; the public methods below
     * dereference them.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        // Collect the resource ids of the known attributes by their names,
        // then read them through obtainStyledAttributes.
        List<Integer> attributeResIds = new ArrayList<>();
        SparseArray<String> attributeNames = new SparseArray<>(8);

        final int attributeCount = attrs.getAttributeCount();
        // Attributes are matched by local name alone, so any namespace that supplies one of these
        // names is accepted; getAttributeNameResource gives the id that obtainStyledAttributes
        // needs.
        for (int i = 0; i < attributeCount; i++) {
            int attributeResId = attrs.getAttributeNameResource(i);

            switch (attrs.getAttributeName(i)) {
                case "logo":
                    attributeResIds.add(attributeResId);
                    attributeNames.put(attributeResId, "logo");
                    break;
                case "logoWidth":
                    attributeResIds.add(attributeResId);
                    attributeNames.put(attributeResId, "logoWidth");
                    break;
                case "logoHeight":
                    attributeResIds.add(attributeResId);
                    attributeNames.put(attributeResId, "logoHeight");
                    break;
                case "navigationIcon":
                    attributeResIds.add(attributeResId);
                    attributeNames.put(attributeResId, "navigationIcon");
                    break;
                case "navigationIconSize":
                    attributeResIds.add(attributeResId);
                    attributeNames.put(attributeResId, "navigationIconSize");
                    break;
                case "title":
                    attributeResIds.add(attributeResId);
                    attributeNames.put(attributeResId, "title");
                    break;
                case "titleTextColor":
                    attributeResIds.add(attributeResId);
                    attributeNames.put(attributeResId, "titleTextColor");
                    break;
                case "titleTextSize":
                    attributeResIds.add(attributeResId);
                    attributeNames.put(attributeResId, "titleTextSize");
                    break;
                case "titleLogoPadding":
                    attributeResIds.add(attributeResId);
                    attributeNames.put(attributeResId, "titleLogoPadding");
                    break;
                case "titlePlaceholderEnabled":
                    attributeResIds.add(attributeResId);
                    attributeNames.put(attributeResId, "titlePlaceholderEnabled");
                    break;
                default:
                    break;
            }
        }

        // Sorted ascending as obtainStyledAttributes requires; the read loop below looks names up
        // by TypedArray index.
        int[] attrResourceIds = new int[attributeResIds.size()];
        for (int i = 0; i < attributeResIds.size(); i++) {
            attrResourceIds[i] = attributeResIds.get(i);
        }
        Arrays.sort(attrResourceIds);

        // getIndex(i) is a position in the sorted array passed here, which is why attrResourceIds,
        // not the unsorted list, maps it back to a resource id and then to a name. Only attributes
        // that are present are iterated, so absent ones keep their field defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, attrResourceIds);
        for (int i = 0; i < a.getIndexCount(); i++) {
            int attrResId = attrResourceIds[a.getIndex(i)];
            String attrName = attributeNames.get(attrResId);
            switch (attrName) {
                case "logo":
                    logo = a.getDrawable(a.getIndex(i));
                    break;
                case "logoWidth":
                    // Read as whole pixels; the WRAP_CONTENT default is used only if the index
                    // holds no value.
                    logoWidth = a.getDimensionPixelSize(a.getIndex(i), ViewGroup.LayoutParams.WRAP_CONTENT);
                    break;
                case "logoHeight":
                    logoHeight = a.getDimensionPixelSize(a.getIndex(i), ViewGroup.LayoutParams.WRAP_CONTENT);
                    break;
                case "navigationIcon":
                    navigationIcon = a.getDrawable(a.getIndex(i));
                    break;
                case "navigationIconSize":
                    navigationIconSize = a.getDimensionPixelSize(a.getIndex(i), ViewGroup.LayoutParams.WRAP_CONTENT);
                    break;
                case "title":
                    title = a.getString(a.getIndex(i));
                    break;
                case "titleTextColor":
                    // Marks the colour as set; ensureTitleView() tests the flag.
                    titleTextColor = a.getColor(a.getIndex(i), -1);
                    titleTextColorSet = true;
                    break;
                case "titleTextSize":
                    titleTextSize = a.getDimensionPixelSize(a.getIndex(i), -1);
                    break;
                case "titleLogoPadding":
                    titleLogoPadding = a.getDimensionPixelSize(a.getIndex(i), -1);
                    break;
                case "titlePlaceholderEnabled":
                    titlePlaceholderEnabled = a.getBoolean(a.getIndex(i), true);
                    break;
                default:
                    break;
            }
        }
        // Recycled before the children are built, since they read only the fields copied above.
        a.recycle();

        // Order matters: the title view's ALIGN_TOP and ALIGN_BOTTOM rules read navigationButton's
        // id, so the button must exist first.
        ensureNavigationButton();
        ensureTitleView();

        // Re-applies the parsed flag so that invalidate and requestLayout run once the children
        // have been added.
        setTitlePlaceholderEnabled(titlePlaceholderEnabled);
    }

    private void ensureNavigationButton() {
        if (navigationButton == null) {
            navigationButton = new ImageView(getContext());
            navigationButton.setId(ID_NAVIGATION_BUTTON);
            navigationButton.setImageDrawable(navigationIcon);
            // A square box of navigationIconSize on both axes; with WRAP_CONTENT the drawable's
            // own size decides.
            LayoutParams layoutParams = new LayoutParams(navigationIconSize, navigationIconSize);
            layoutParams.addRule(ALIGN_PARENT_LEFT, TRUE);
            layoutParams.addRule(ALIGN_PARENT_TOP, TRUE);
            navigationButton.setLayoutParams(layoutParams);

            addView(navigationButton);
        }
    }

    /**
     * Called only from showLogo(true), never from init, so no logo view exists until then.
     */
    private void ensureLogoView() {
        if (logoView == null) {
            logoView = new ImageView(getContext());
            logoView.setId(ID_LOGO_VIEW);
            logoView.setImageDrawable(logo);
            logoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            LayoutParams layoutParams;
            // Takes the taller of navigation size and logo height so the logo row matches the
            // button row. For example, icon 48 px and logo 32 px give a 48 px box, and
            // CENTER_INSIDE centres the image in it. WRAP_CONTENT is -2, so any pixel value wins
            // the comparison against it.
            if (navigationIconSize > logoHeight) {
                layoutParams = new LayoutParams(logoWidth, navigationIconSize);
            } else {
                layoutParams = new LayoutParams(logoWidth, logoHeight);
            }
            // There is no vertical rule, so the logo sits at the top of the toolbar.
            layoutParams.addRule(CENTER_HORIZONTAL, TRUE);
            logoView.setLayoutParams(layoutParams);

            addView(logoView);
        }
    }

    private void ensureTitleView() {
        if (titleView == null) {
            titleView = new TextView(getContext());

            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(CENTER_HORIZONTAL, TRUE);
            // Pinning the title's top and bottom to the button, together with centred gravity,
            // centres the title vertically in the button's row.
            layoutParams.addRule(ALIGN_TOP, navigationButton.getId());
            layoutParams.addRule(ALIGN_BOTTOM, navigationButton.getId());
            // The raw padding is applied here. showLogo later replaces it with the corrected value
            // from getRealTitleLogoPadding, or with 0.
            if (titleLogoPadding != -1) {
                layoutParams.topMargin = titleLogoPadding;
            }
            titleView.setLayoutParams(layoutParams);
            titleView.setGravity(Gravity.CENTER);
            titleView.setIncludeFontPadding(false);
            titleView.setText(title);
            if (titleTextColorSet) {
                titleView.setTextColor(titleTextColor);
            }
            if (titleTextSize != -1) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            }

            addView(titleView);
        }
    }

    public void setNavigationEnabled(boolean enabled) {
        if (enabled) {
            navigationButton.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the button's space, which the title is aligned to.
            navigationButton.setVisibility(INVISIBLE);
        }
    }

    public void setNavigationListener(View.OnClickListener listener) {
        navigationButton.setOnClickListener(listener);
    }

    /**
     * A rule set to 0 removes it, so the title loses its button alignment before BELOW is added;
     * the false branch undoes each of these steps. setLayoutParams is called again so that the
     * changed rules take effect in a new layout.
     */
    public void showLogo(boolean enabled) {
        if (enabled) {
            ensureLogoView();
            LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
            layoutParams.addRule(ALIGN_TOP, 0);
            layoutParams.addRule(ALIGN_BOTTOM, 0);
            layoutParams.addRule(BELOW, logoView.getId());
            layoutParams.topMargin = getRealTitleLogoPadding();
            titleView.setLayoutParams(layoutParams);
        } else {
            // Reset title to anchor center when logo not shown.
            LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
            layoutParams.addRule(BELOW, 0);
            layoutParams.topMargin = 0;
            layoutParams.addRule(ALIGN_TOP, navigationButton.getId());
            layoutParams.addRule(ALIGN_BOTTOM, navigationButton.getId());
            titleView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Corrects the gap when the logo box is stretched to the icon's height. If the image is
     * logoHeight tall, CENTER_INSIDE leaves half the difference empty below it, so that half is
     * subtracted. Example: padding 20, icon 48, logo 32 gives round(20 - 16 / 2) = 12, which keeps
     * the visible gap at 20. Returns 0 when no padding was set, and can go negative when the
     * padding is smaller than half the difference.
     */
    private int getRealTitleLogoPadding() {
        if (titleLogoPadding != -1) {
            int titleLogoPaddingFixed = titleLogoPadding;
            if (navigationIconSize > logoHeight) {
                titleLogoPaddingFixed = Math.round(titleLogoPaddingFixed - (navigationIconSize - logoHeight) * 1f / 2);
            }
            return titleLogoPaddingFixed;
        }
        return 0;
    }

    /**
     * Turns a size field into a non-negative pixel height for onMeasure. WRAP_CONTENT with a
     * drawable means the drawable's intrinsic height, and its -1 for "no intrinsic size" becomes
     * 0. Any other negative value, including WRAP_CONTENT without a drawable, also becomes 0.
     */
    private static int getEffectiveSize(int size, Drawable drawable) {
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT && drawable != null) {
            return Math.max(0, drawable.getIntrinsicHeight());
        }
        return Math.max(0, size);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height from the parent is respected. Otherwise the height is computed even when
        // the title is hidden or empty, so its space is held in place.
        if (titlePlaceholderEnabled && titleView != null
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            Paint.FontMetrics fontMetrics = titleView.getPaint().getFontMetrics();
            // One line of title text, from the font metrics plus the title's own padding,
            // independent of its current text.
            int titleAreaHeight = Math.round(fontMetrics.bottom - fontMetrics.top
                    + titleView.getPaddingTop()
                    + titleView.getPaddingBottom());

            // Example: icon 48, logo 32, padding 20 and a title area of 18 give 48 + 12 + 18 = 78
            // px, passed as EXACTLY. The logo is counted even if showLogo(true) was never called.
            int heightMeasureSpecHacked = MeasureSpec.makeMeasureSpec(
                    Math.max(getEffectiveSize(navigationIconSize, navigationIcon),
                            getEffectiveSize(logoHeight, logo))
                            + getRealTitleLogoPadding() + titleAreaHeight,
                    MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpecHacked);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Stores the flag and asks for a new layout, whose onMeasure reads the new value.
     */
    public void setTitlePlaceholderEnabled(boolean enabled) {
        this.titlePlaceholderEnabled = enabled;
        invalidate();
        requestLayout();
    }

    /**
     * GONE removes the title from layout, but while the placeholder is on, onMeasure still
     * reserves its height.
     */
    public void showTitle(boolean enabled) {
        titleView.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
