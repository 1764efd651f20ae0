/*
 * Builds a row with a check icon followed by a text label, with settings read from supported XML
 * attributes that are matched by name. init reads those attributes, creates the icon and then the
 * label, and applies the checked state and the text. Clicking the row, the icon or the label flips
 * the state and reports it to the OnCheckedStateListener. setChecked only swaps the icon and never
 * notifies that listener. The three-argument setText turns up to two substrings into clickable
 * spans that report the tapped substring to the OnTextClickListener.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branefen.baselibs.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class SQCheckBox extends LinearLayout {

    private static final String TAG = SQCheckBox.class.getSimpleName();

    private ImageView checkButton;

    private TextView textView;

    /**
     * Last text given to setText, first filled from the text attribute.
     */
    private CharSequence text;

    /**
     * -1 marks each of these as unset. Colors use their own flags instead, since -1 is also
     * opaque white (0xFFFFFFFF).
     */
    private int textSize = -1;

    private int textColor = -1;

    private int textColorHighlight = -1;

    /**
     * Set only when a textColor attribute is read, so any color value, white included, can be
     * applied.
     */
    private boolean hasTextColor;

    private boolean hasTextColorHighlight;

    /**
     * Resource id given to the icon view; -1 leaves the view without an id.
     */
    private int checkId = -1;

    /**
     * Pixel size used for both the width and the height of the icon; -1 keeps the default layout
     * params that addView supplies.
     */
    private int checkedIconSize = -1;


    private boolean checked = false;

    private Drawable checkedIcon;

    private Drawable uncheckedIcon;

    private OnCheckedStateListener onCheckedStateListener;

    private OnTextClickListener onTextClickListener;

    public SQCheckBox(Context context) {
        super(context);
        init(context, null);
    }

    public SQCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SQCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SQCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER_VERTICAL);
        // Child views are created below, also when no attributes are given.
        // Collect the supported attributes by name, then read their values
        SparseArray<String> sparseArray = new SparseArray<>(8);
        // The order of this list sets the order of attrArray, which is what the index from
        // typedArray.getIndex points into.
        List<Integer> attrList = new ArrayList<>();
        int attrCount = attrs == null ? 0 : attrs.getAttributeCount();
        for (int i = 0; i < attrCount; i++) {
            int id = attrs.getAttributeNameResource(i);
            switch (attrs.getAttributeName(i)) {
                case "text":
                    attrList.add(id);
                    sparseArray.put(id, "text");
                    break;
                case "textSize":
                    attrList.add(id);
                    sparseArray.put(id, "textSize");
                    break;
                case "textColor":
                    attrList.add(id);
                    sparseArray.put(id, "textColor");
                    break;
                case "textColorHighlight":
                    attrList.add(id);
                    sparseArray.put(id, "textColorHighlight");
                    break;
                case "checked":
                    attrList.add(id);
                    sparseArray.put(id, "checked");
                    break;
                case "checkId":
                    attrList.add(id);
                    sparseArray.put(id, "checkId");
                    break;
                case "checkedIcon":
                    attrList.add(id);
                    sparseArray.put(id, "checkedIcon");
                    break;
                case "uncheckedIcon":
                    attrList.add(id);
                    sparseArray.put(id, "uncheckedIcon");
                    break;
                case "checkedIconSize":
                    attrList.add(id);
                    sparseArray.put(id, "checkedIconSize");
                    break;
            }
        }
        int[] attrArray = new int[attrList.size()];
        for (int i = 0; i < attrList.size(); i++) {
            attrArray[i] = attrList.get(i);
        }
        // Indices in this TypedArray are positions in attrArray, so attrList.get(index) gives back
        // the resource id and the SparseArray gives back the name. For example, if the tag sets
        // textColor and then checked, attrArray is [idTextColor, idChecked] and index 1 leads back
        // to "checked".
        TypedArray typedArray = context.obtainStyledAttributes(attrs, attrArray);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            switch (sparseArray.get(attrList.get(typedArray.getIndex(i)))) {
                case "text":
                    this.text = typedArray.getString(typedArray.getIndex(i));
                    break;
                case "textSize":
                    // getDimensionPixelSize converts dp or sp into whole pixels, which is why
                    // ensureTextView applies the size with COMPLEX_UNIT_PX.
                    this.textSize = typedArray.getDimensionPixelSize(typedArray.getIndex(i), -1);
                    break;
                case "textColor":
                    this.textColor = typedArray.getColor(typedArray.getIndex(i), -1);
                    this.hasTextColor = true;
                    break;
                case "textColorHighlight":
                    this.textColorHighlight = typedArray.getColor(typedArray.getIndex(i), -1);
                    this.hasTextColorHighlight = true;
                    break;
                case "checked":
                    this.checked = typedArray.getBoolean(typedArray.getIndex(i), false);
                    break;
                case "checkId":
                    this.checkId = typedArray.getResourceId(typedArray.getIndex(i), -1);
                    break;
                case "checkedIcon":
                    this.checkedIcon = typedArray.getDrawable(typedArray.getIndex(i));
                    break;
                case "uncheckedIcon":
                    this.uncheckedIcon = typedArray.getDrawable(typedArray.getIndex(i));
                    break;
                case "checkedIconSize":
                    this.checkedIconSize = typedArray.getDimensionPixelSize(typedArray.getIndex(i), -1);
                    break;
            }
        }
        // All values now sit in fields, so the TypedArray is released before the views are built.
        typedArray.recycle();
        // The icon must exist before setChecked, which calls methods on checkButton. Adding it
        // first also puts it ahead of the label in the row.
        ensureCheckButton();
        setChecked(this.checked);
        // setText needs the label view, so the label is built first.
        ensureTextView();
        setText(text);
        // Handles clicks on the row outside the children. The icon and the label repeat the same
        // toggle-and-notify steps in their own handlers.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
                if (onCheckedStateListener != null) {
                    onCheckedStateListener.onChecked(checked);
                }
            }
        });
    }

    private void ensureCheckButton() {
        if (checkButton == null) {
            checkButton = new ImageView(getContext());
            // Gives the icon view a known id so layout code can look it up.
            if (checkId != -1) {
                checkButton.setId(checkId);
            }
            if (checkedIconSize != -1) {
                // Sizing is square, so one attribute sets both dimensions.
                checkButton.setLayoutParams(new LayoutParams(checkedIconSize, checkedIconSize));
            }
            checkButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setChecked(!checked);
                    if (onCheckedStateListener != null) {
                        onCheckedStateListener.onChecked(checked);
                    }
                }
            });
            addView(checkButton);
        }
    }

    private void ensureTextView() {
        if (textView == null) {
            textView = new TextView(getContext());
            // The label is the only child with a weight, so it takes the width left over beside
            // the icon.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 16);
            // A 5dp gap separates the label from the icon.
            layoutParams.leftMargin = DisplayUtil.dip2px(getContext(), 5);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setLineSpacing(0, 1.2f);
            textView.setPadding(0, DisplayUtil.dip2px(getContext(), 2), 0, DisplayUtil.dip2px(getContext(), 2));
            if (textSize != -1) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            if (hasTextColor) {
                textView.setTextColor(textColor);
            }
            // A transparent highlight color hides the background that is drawn while a clickable
            // span is pressed.
            textView.setHighlightColor(0);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setChecked(!checked);
                    if (onCheckedStateListener != null) {
                        onCheckedStateListener.onChecked(checked);
                    }
                }
            });
            addView(textView);
        }
    }

    /**
     * Changes only the icon and the stored flag. Calling it from code does not notify
     * onCheckedStateListener.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        // A null drawable for the current state leaves the icon blank.
        checkButton.setImageDrawable(checked ? checkedIcon : uncheckedIcon);
    }

    public boolean isChecked() {
        return this.checked;
    }

    /**
     * Plain text replaces the label's content without touching its movement method.
     */
    public void setText(CharSequence text) {
        this.text = text;
        textView.setText(text);
    }

    /**
     * The two substring arguments are handled the same way. Either one may be empty or missing
     * from text, and then it gets no span.
     */
    public void setText(String text, String clickableText, String privacyText) {
        this.text = text;
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
            setSpan(stringBuilder, text, clickableText);
            setSpan(stringBuilder, text, privacyText);

            textView.setText(stringBuilder);

            // Without LinkMovementMethod the TextView would not pass touches to
            // ClickableSpan.onClick.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // An empty or null text is set as it is, with no spans.
            textView.setText(text);
        }
    }

    /**
     * Only the first place where str occurs in text gets a span.
     */
    private void setSpan(SpannableStringBuilder stringBuilder, String text, String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        int start = text.indexOf(str);
        if (start < 0) {
            return;
        }
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (onTextClickListener != null) {
                    // Reports the substring that was tapped, so the listener can tell the two
                    // spans apart.
                    onTextClickListener.onTextClick(str);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Uses the highlight color from the attributes when one was given, and otherwise
                // the theme's link color.
                if (hasTextColorHighlight) {
                    ds.setColor(textColorHighlight);
                } else {
                    ds.setColor(ds.linkColor);
                }
                // Clears any span background and the underline that ClickableSpan draws by
                // default.
                ds.bgColor = 0;
                ds.setUnderlineText(false);
            }
        }, start, start + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setOnTextClickListener(OnTextClickListener onTextClickListener) {
        this.onTextClickListener = onTextClickListener;
    }

    public void setOnCheckedStateListener(OnCheckedStateListener onCheckedStateListener) {
        this.onCheckedStateListener = onCheckedStateListener;
    }

    /**
     * Called after a click on the row, the icon or the label, with the state that results.
     */
    public interface OnCheckedStateListener {
        void onChecked(boolean checked);
    }

    /**
     * Receives the substring of the clickable span that was tapped.
     */
    public interface OnTextClickListener {
        void onTextClick(String text);
    }

}
