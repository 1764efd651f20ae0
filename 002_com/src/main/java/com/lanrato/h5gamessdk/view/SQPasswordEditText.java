/*
 * Builds its child views in code at construction. readAttributes fills the fields from the XML,
 * and then the EditText, the eye, the optional clear button and the divider are added in that
 * order, so each later view draws above the text field. The view watches its own text to show or
 * hide the clear button. setPasswordVisibility swaps the transformation and the eye image together
 * and keeps the cursor where it was. Callers get and set the text through plain strings and can
 * attach their own editor-action and text listeners to the inner EditText.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Password field: an EditText in a FrameLayout with a clear icon, an eye icon at the end that
 * shows or hides the password, and a 1px bottom divider, all configured from XML attributes in
 * the same way as SQEditText. The eye takes the clear icon's size.
 */
public class SQPasswordEditText extends FrameLayout implements TextWatcher {

    private String hint;
    /**
     * -1 means "not given", and the EditText then keeps its own default size.
     */
    private int textSize = -1;
    /**
     * -1 as an ARGB int is opaque white, which is a valid colour, so hasTextColor records whether
     * a colour was given instead of testing for -1.
     */
    private int textColor = -1;
    private boolean hasTextColor;
    /**
     * Same as textColor: a flag is needed because -1 is white.
     */
    private int textColorHint = -1;
    private boolean hasTextColorHint;
    /**
     * Only values above 0 add a length filter, so -1 and 0 both leave the length open.
     */
    private int maxLength = -1;
    /**
     * The hasDividerColor flag is used for the same reason as hasTextColor.
     */
    private int dividerColor = -1;
    private boolean hasDividerColor;
    /**
     * -1 leaves the EditText's default IME options.
     */
    private int imeOptions = -1;
    private String digits;
    /**
     * -1 leaves the inner EditText without an id set from the XML.
     */
    private int editId = -1;
    private int cleanIconId = -1;
    /**
     * -1 means no fixed icon size: both icons wrap their content, and no end padding or margin is
     * reserved for them.
     */
    private int cleanIconSize = -1;
    /**
     * Null means no clear button is created at all, and cleanButton then stays null.
     */
    private Drawable cleanIcon;
    /**
     * Either eye image may be null; the eye is then shown with no image for that state.
     */
    private Drawable passwordGoneIcon;
    private Drawable passwordVisibleIcon;
    /**
     * true shows the password as plain text.
     */
    private boolean passwordVisibility;

    private EditText editText;
    private ImageView cleanButton;
    private ImageView visibilityButton;
    private View dividerView;

    public SQPasswordEditText(Context context) {
        super(context);
        init(context, null);
    }

    public SQPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SQPasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Order matters: the builders read the fields that readAttributes fills, and the eye must
     * exist before setPasswordVisibility sets its image.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            readAttributes(context, attrs);
        }
        ensureEditText(context);
        ensureVisibilityButton();
        ensureCleanButton();
        ensureDividerView();
        // Applies the XML's initial state (hidden unless passwordVisibility is true) together with
        // the matching eye image.
        setPasswordVisibility(passwordVisibility);
    }

    /**
     * Attributes are matched by bare name, in the order the layout lists them, as in SQEditText.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // ids collects the resource id of each known attribute in the order the layout lists them,
        // and attrNames maps each id back to its bare name.
        List<Integer> attrIds = new ArrayList<>();
        SparseArray<String> attrNames = new SparseArray<>(8);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attrName = attrs.getAttributeName(i);
            switch (attrName) {
                case "textSize":
                case "textColor":
                case "hint":
                case "textColorHint":
                case "imeOptions":
                case "digits":
                case "maxLength":
                case "dividerColor":
                case "editId":
                case "cleanIconId":
                case "cleanIcon":
                case "cleanIconSize":
                case "passwordGoneIcon":
                case "passwordVisibleIcon":
                case "passwordVisibility":
                    // This is the R.attr id of the attribute name, so the switch below only sees
                    // attributes that come from a declared resource.
                    int nameResId = attrs.getAttributeNameResource(i);
                    attrIds.add(nameResId);
                    attrNames.put(nameResId, attrName);
                    break;
                default:
                    break;
            }
        }
        int[] ids = new int[attrIds.size()];
        for (int i = 0; i < attrIds.size(); i++) {
            ids[i] = attrIds.get(i);
        }
        // With a plain id array, a.getIndex(i) returns a position in ids, not a styleable index;
        // that is why ids[index] is used below to find the name.
        TypedArray a = context.obtainStyledAttributes(attrs, ids);
        for (int i = 0; i < a.getIndexCount(); i++) {
            int index = a.getIndex(i);
            switch (attrNames.get(ids[index])) {
                case "textSize":
                    // Converts dp or sp to pixels, so setTextSize later has to use
                    // COMPLEX_UNIT_PX; for example, 16sp at a scaled density of 2.0 gives 32.
                    textSize = a.getDimensionPixelSize(index, -1);
                    break;
                case "textColor":
                    textColor = a.getColor(index, -1);
                    hasTextColor = true;
                    break;
                case "hint":
                    hint = a.getString(index);
                    break;
                case "textColorHint":
                    textColorHint = a.getColor(index, -1);
                    hasTextColorHint = true;
                    break;
                case "imeOptions":
                    // Takes the flag value the XML gives, which can combine actions, and applies
                    // it as is later.
                    imeOptions = a.getInt(index, -1);
                    break;
                case "digits":
                    digits = a.getString(index);
                    break;
                case "maxLength":
                    maxLength = a.getInt(index, -1);
                    break;
                case "dividerColor":
                    dividerColor = a.getColor(index, -1);
                    hasDividerColor = true;
                    break;
                case "editId":
                    editId = a.getResourceId(index, -1);
                    break;
                case "cleanIconId":
                    cleanIconId = a.getResourceId(index, -1);
                    break;
                case "cleanIcon":
                    cleanIcon = a.getDrawable(index);
                    break;
                case "cleanIconSize":
                    cleanIconSize = a.getDimensionPixelSize(index, -1);
                    break;
                case "passwordGoneIcon":
                    passwordGoneIcon = a.getDrawable(index);
                    break;
                case "passwordVisibleIcon":
                    passwordVisibleIcon = a.getDrawable(index);
                    break;
                case "passwordVisibility":
                    passwordVisibility = a.getBoolean(index, false);
                    break;
                default:
                    break;
            }
        }
        // Must come after the last read from the array.
        a.recycle();
    }

    private void ensureEditText(Context context) {
        editText = new EditText(context);
        // Removes the EditText's own background underline; the 1px divider view draws the line
        // instead.
        editText.setBackgroundDrawable(null);
        editText.setIncludeFontPadding(false);
        editText.setSingleLine(true);
        if (editId != -1) {
            editText.setId(editId);
        }
        if (textSize != -1) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (hasTextColor) {
            editText.setTextColor(textColor);
        }
        editText.setHint(hint);
        if (hasTextColorHint) {
            editText.setHintTextColor(textColorHint);
        }
        if (imeOptions != -1) {
            editText.setImeOptions(imeOptions);
        }
        // The input type is always a password type. Showing and hiding the text is done with the
        // transformation method in setPasswordVisibility, not with the input type.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (!TextUtils.isEmpty(digits)) {
            // Replaces the key listener so that only the characters in digits can be typed.
            editText.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
        if (maxLength > 0) {
            // Appends a LengthFilter to the existing filters instead of replacing them; for
            // example, one existing filter plus maxLength 16 gives an array of two.
            InputFilter[] filters = editText.getFilters();
            filters = Arrays.copyOf(filters, filters.length + 1);
            filters[filters.length - 1] = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(filters);
        }
        editText.addTextChangedListener(this);
        // Reserves two icon widths at the end for the eye and the clear button; for example, a
        // 40px icon gives 80px of end padding.
        int iconSpace = cleanIconSize > 0 ? cleanIconSize * 2 : 0;
        editText.setPadding(0, 0, iconSpace, 0);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The eye sits at the end edge and toggles between hidden and plain text.
     */
    private void ensureVisibilityButton() {
        visibilityButton = new ImageView(getContext());
        visibilityButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        visibilityButton.setContentDescription("显示密码");
        // Uses the clear icon's size even when there is no clear icon.
        int size = cleanIconSize > 0 ? cleanIconSize : LayoutParams.WRAP_CONTENT;
        LayoutParams lp = new LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL);
        visibilityButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the current state, and the eye image is updated along with it.
                setPasswordVisibility(!passwordVisibility);
            }
        });
        addView(visibilityButton, lp);
    }

    /**
     * The clear button sits just before the eye and shows only while there is text.
     */
    private void ensureCleanButton() {
        // Without a clear icon there is no clear button; afterTextChanged checks for null for this
        // reason.
        if (cleanIcon == null) {
            return;
        }
        cleanButton = new ImageView(getContext());
        if (cleanIconId != -1) {
            cleanButton.setId(cleanIconId);
        }
        cleanButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        cleanButton.setImageDrawable(cleanIcon);
        // Starts hidden; afterTextChanged shows it once there is text.
        cleanButton.setVisibility(View.GONE);
        int size = cleanIconSize > 0 ? cleanIconSize : LayoutParams.WRAP_CONTENT;
        LayoutParams lp = new LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL);
        // A margin of one icon width puts it just before the eye; with 40px icons, the eye covers
        // the last 40px and this button the 40px before that, which matches the 80px padding.
        lp.rightMargin = cleanIconSize > 0 ? cleanIconSize : 0;
        cleanButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text runs afterTextChanged, which hides this button again.
                editText.setText("");
            }
        });
        addView(cleanButton, lp);
    }

    private void ensureDividerView() {
        dividerView = new View(getContext());
        // One pixel high and pinned to the bottom. Without dividerColor it has no background and
        // cannot be seen.
        addView(dividerView, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
        if (hasDividerColor) {
            dividerView.setBackgroundColor(dividerColor);
        }
    }

    private void setPasswordVisibility(boolean visible) {
        passwordVisibility = visible;
        // Changing the transformation method can move the cursor, so the end of the selection is
        // saved here and restored below.
        int selection = editText.getSelectionEnd();
        editText.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // getSelectionEnd returns -1 when there is no selection, and then no cursor position is
        // restored.
        if (selection >= 0) {
            editText.setSelection(selection);
        }
        visibilityButton.setImageDrawable(visible ? passwordVisibleIcon : passwordGoneIcon);
    }

    /**
     * Returns the text as a String, not the inner view.
     */
    public String getEditText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        editText.setOnEditorActionListener(l);
    }

    /**
     * The watcher is added next to this view's own watcher, so both run on every change.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The check is needed because cleanButton stays null when no clear icon was given; the
        // button shows only while the text is not empty.
        if (cleanButton != null) {
            cleanButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
        }
    }
}
