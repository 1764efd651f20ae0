/*
 * Builds a text field as a FrameLayout that holds an EditText, an optional action icon and a clear
 * icon at the right end, and a 1-pixel line along the bottom. init reads the custom XML attributes
 * by name into fields. The ensure methods then build the children from those fields in a fixed
 * order, with the EditText first because the other two reset its right padding. Typing shows or
 * hides the clear icon through this class's own TextWatcher. Tapping the clear icon empties the
 * field and reports the old text to OnEditTextCleanListener. The public setters forward to the
 * inner EditText or change the action icon's image and visibility and the clear icon's margin.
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
 * Registers itself as a TextWatcher on the inner EditText so that afterTextChanged can drive the
 * clear icon.
 */
public class SQEditText extends FrameLayout implements TextWatcher{
    private static final String TAG = SQEditText.class.getSimpleName();
    /**
     * 编辑框上的提示文字
     */
    private String hint;
    /**
     * 文字尺寸
     */
    private int textSize = -1;
    /**
     * 文字颜色
     */
    private int textColor = -1;
    /**
     * 文字提示颜色
     */
    private int textColorHint = -1;
    /**
     * 输入法样式
     */
    private int inputType = -1;
    /**
     * 最大输入长度
     */
    private int maxLength = -1;
    /**
     * 下划线颜色
     */
    private int dividerColor = -1;

    /**
     * Each flag is set when its color attribute is present, because -1 is also a real color
     * (opaque white, 0xFFFFFFFF) and cannot mean "unset" the way -1 does for sizes and ids.
     */
    private boolean hasTextColor;
    private boolean hasTextColorHint;
    private boolean hasDividerColor;

    private Drawable cleanIcon;

    /**
     * Optional ids for the inner EditText, the action icon and the clear icon, so callers can find
     * them with findViewById; -1 leaves the id unset.
     */
    private int editId = -1;
    private int actionIconId = -1;
    private int cleanIconId = -1;

    /**
     * 允许输入的字符
     */
    private String digits;
    /**
     * 完成按钮的类型
     */
    private int imeOptions = -1;
    /**
     * 清楚按钮的尺寸，如果值不为 -1 则保留右边的 padding
     */
    private int cleanIconSize = -1;
    /**
     * 完成按钮的尺寸
     */
    private int actionIconSize = -1;

    private EditText editText;

    /**
     * Created by ensureCleanButton in both init paths, but attached to this layout only when a
     * cleanIcon drawable was supplied.
     */
    private ImageView cleanButton;

    /**
     * Stays null unless actionIconSize was set, so the action setters below depend on that
     * attribute.
     */
    private ImageView actionButton;

    /**
     * Starts true; when false, resetEditViewPadding stops reserving room for the action icon.
     */
    private boolean actionEnabled = true;

    private Drawable actionIcon;

    private Drawable actionSelectedIcon;

    /**
     * Only remembers the last value passed to setActionSelected, which is also where the shown
     * icon is chosen.
     */
    private boolean actionSelected;

    private View dividerView;

    private OnEditTextCleanListener onEditTextCleanListener;

    public SQEditText(Context context) {
        //java代码直接添加
        super(context);
        init(context,null);
    }

    public SQEditText(Context context, AttributeSet attrs) {
        //xml文件创建并在xml文件设置属性
        super(context, attrs);
        init(context,attrs);
    }

    public SQEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        //xml文件创建并在主题或style文件设置属性
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public SQEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        //api 21以上，同上
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs){
        // With no attributes every field keeps its default, so the children get platform defaults.
        // No action button is made because actionIconSize is -1, and the clear button is never
        // attached because cleanIcon is null.
        if(null == attrs){
            ensureEditText(context);
            ensureActionButton();
            ensureCleanButton();
            ensureDividerView();
            return;
        }
        // 属性的 ID 数组
        List<Integer> attrIds = new ArrayList<>();
        // 属性名与属性 ID 的 map
        SparseArray<String> attrNames = new SparseArray<>(8);
        final int N = attrs.getAttributeCount();
        for (int i = 0; i < N; i++) {
            // Names are matched as plain strings, so an attribute with one of these names is
            // collected whatever its namespace; its resource id is what obtainStyledAttributes
            // needs below.
            int nameResId = attrs.getAttributeNameResource(i);
            // 获取属性名称
            String attrName = attrs.getAttributeName(i);
            switch (attrName) {
                // 文字尺寸
                case "textSize":
                    attrIds.add(nameResId);
                    attrNames.put(nameResId, "textSize");
                    break;
                    // 文字颜色
                case "textColor":
                    attrIds.add(nameResId);
                    attrNames.put(nameResId, "textColor");
                    break;
                    // hint 文字
                case "hint":
                    attrIds.add(nameResId);
                    attrNames.put(nameResId, "hint");
                    break;
                    // hint 文字颜色
                case "textColorHint":
                    attrIds.add(nameResId);
                    attrNames.put(nameResId, "textColorHint");
                    break;
                case "imeOptions":
                    attrIds.add(nameResId);
                    attrNames.put(nameResId, "imeOptions");
                    break;
                case "inputType":
                    attrIds.add(nameResId);
                    attrNames.put(nameResId, "inputType");
                    break;
                case "digits":
                    attrIds.add(nameResId);
                    attrNames.put(nameResId, "digits");
                    break;
                case "maxLength":
                    attrIds.add(nameResId);
                    attrNames.put(nameResId, "maxLength");
                    break;
                case "dividerColor":
                    attrIds.add(nameResId);
                    attrNames.put(nameResId, "dividerColor");
                    break;
                case "editId":
                    attrIds.add(nameResId);
                    attrNames.put(nameResId, "editId");
                    break;
                case "cleanIconId":
                    attrIds.add(nameResId);
                    attrNames.put(nameResId, "cleanIconId");
                    break;
                case "cleanIcon":
                    attrIds.add(nameResId);
                    attrNames.put(nameResId, "cleanIcon");
                    break;
                case "cleanIconSize":
                    attrIds.add(nameResId);
                    attrNames.put(nameResId, "cleanIconSize");
                    break;
                case "actionIconSize":
                    attrIds.add(nameResId);
                    attrNames.put(nameResId, "actionIconSize");
                    break;
                case "actionIconId":
                    attrIds.add(nameResId);
                    attrNames.put(nameResId, "actionIconId");
                    break;
                case "actionIcon":
                    attrIds.add(nameResId);
                    attrNames.put(nameResId, "actionIcon");
                    break;
                case "actionSelectedIcon":
                    attrIds.add(nameResId);
                    attrNames.put(nameResId, "actionSelectedIcon");
                    break;
            }
        }

        // 转成数组
        int[] ids = new int[attrIds.size()];
        // Unboxes the collected ids; their order fixes the index each one gets in the TypedArray.
        for (int i = 0; i < attrIds.size(); i++) {
            ids[i] = attrIds.get(i);
        }
        // 获取使用自定义属性的样式
        TypedArray a = context.obtainStyledAttributes(attrs, ids);
        // 获取属性并设置
        for (int i = 0; i < a.getIndexCount(); i++) {
            // a.getIndex(i) is a position in ids, which is the same position in attrIds, so this
            // maps back to the resource id and then to its name. Only attributes that actually
            // have a value appear in the index list.
            String attr = attrNames.get(attrIds.get(a.getIndex(i)));
            switch (attr) {
                case "textSize":
                    // getDimensionPixelSize already converts sp or dp into pixels; for example,
                    // 16sp at a scale of 2 gives 32.
                    textSize = a.getDimensionPixelSize(a.getIndex(i), -1);
                    break;
                case "hint":
                    hint = a.getString(a.getIndex(i));
                    break;
                case "textColor":
                    textColor = a.getColor(a.getIndex(i), -1);
                    hasTextColor = true;
                    break;
                case "textColorHint":
                    textColorHint = a.getColor(a.getIndex(i), -1);
                    hasTextColorHint = true;
                    break;
                case "imeOptions":
                    imeOptions = a.getInt(a.getIndex(i), -1);
                    break;
                case "inputType":
                    inputType = a.getInt(a.getIndex(i), -1);
                    break;
                case "digits":
                    digits = a.getString(a.getIndex(i));
                    break;
                case "maxLength":
                    maxLength = a.getInt(a.getIndex(i), -1);
                    break;
                case "dividerColor":
                    dividerColor = a.getColor(a.getIndex(i), -1);
                    hasDividerColor = true;
                    break;
                case "editId":
                    editId = a.getResourceId(a.getIndex(i), -1);
                    break;
                case "cleanIconId":
                    cleanIconId = a.getResourceId(a.getIndex(i), -1);
                    break;
                case "cleanIcon":
                    cleanIcon = a.getDrawable(a.getIndex(i));
                    break;
                case "cleanIconSize":
                    cleanIconSize = a.getDimensionPixelSize(a.getIndex(i), -1);
                    break;
                case "actionIconSize":
                    actionIconSize = a.getDimensionPixelSize(a.getIndex(i), -1);
                    break;
                case "actionIconId":
                    actionIconId = a.getResourceId(a.getIndex(i), -1);
                    break;
                case "actionIcon":
                    actionIcon = a.getDrawable(a.getIndex(i));
                    break;
                case "actionSelectedIcon":
                    actionSelectedIcon = a.getDrawable(a.getIndex(i));
                    break;
            }
        }

        // Recycled before the children are built, since every needed value has been copied into
        // fields by now.
        a.recycle();
        // The order matters. ensureActionButton and ensureCleanButton both call
        // resetEditViewPadding, which needs editText, and the clear icon's margin uses
        // actionIconSize. In a FrameLayout later children draw on top, so the icons and the
        // divider sit over the text.
        ensureEditText(context);
        ensureActionButton();
        ensureCleanButton();
        ensureDividerView();
    }

    private void ensureEditText(Context context){
        // Called once in each init path, and it makes a new EditText each time.
        editText = new EditText(context);
        // Dropping the background removes the platform's own field decoration, which leaves
        // dividerView to draw the bottom line.
        editText.setBackgroundDrawable(null);
        editText.setIncludeFontPadding(false);
        if (editId != -1) {
            editText.setId(editId);
        }
        if (textSize != -1) {
            // Pixel units are used because textSize was already converted by
            // getDimensionPixelSize; passing it as sp would scale it a second time.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (hasTextColor) {
            editText.setTextColor(textColor);
        }
        editText.setHint(hint);

        if (hasTextColorHint) {
            editText.setHintTextColor(textColorHint);
        }
        // setImeOptions forwards to editText, which is why editText is assigned first.
        if (imeOptions != -1) {
            setImeOptions(imeOptions);
        }
        if (inputType != -1) {
            editText.setInputType(inputType);
        }
        // Applied after inputType, so a digits list switches the field to plain text and limits
        // input to the listed characters.
        if (!TextUtils.isEmpty(digits)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
        // A maxLength of 0 or less adds no filter.
        if (maxLength > 0) {
            InputFilter tipLengthFilter;
            InputFilter[] filters = editText.getFilters();
            if (filters == null) {
                tipLengthFilter = new InputFilter.LengthFilter(maxLength);
                filters = new InputFilter[]{tipLengthFilter};
            } else {
                // The length filter is appended, which keeps any filters the EditText already had;
                // for example, an empty array becomes length 1 with the new filter at index 0.
                filters = Arrays.copyOf(filters, filters.length + 1);
                tipLengthFilter = new InputFilter.LengthFilter(maxLength);
                filters[filters.length - 1] = tipLengthFilter;
            }
            editText.setFilters(filters);
        }
        // Registers this view's afterTextChanged, which toggles the clear icon; callers add their
        // own watchers through addTextChangedListener.
        editText.addTextChangedListener(this);
        addView(editText);
    }

    private void ensureActionButton() {
        // Without actionIconSize no action button is created at all, and actionButton stays null.
        if (actionIconSize == -1) {
            return;
        }
        // The null checks let this method run again without making a second view; later runs only
        // refresh size, image and attachment.
        if (actionButton == null) {
            actionButton = new ImageView(getContext());
            if (actionIconId != -1) {
                actionButton.setId(actionIconId);
            }
            actionButton.setBackgroundDrawable(null);
            actionButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Reuses any existing params. Otherwise it makes a square actionIconSize box pinned to the
        // right end and centered vertically.
        LayoutParams lp = ((LayoutParams) actionButton.getLayoutParams());
        if (lp == null) {
            lp = new LayoutParams(actionIconSize, actionIconSize);
            lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        } else {
            lp.width = actionIconSize;
            lp.height = actionIconSize;
        }
        actionButton.setLayoutParams(lp);
        // The button is attached only when an icon exists and the action is enabled, and it is
        // detached otherwise.
        if (actionIcon != null && actionEnabled) {
            actionButton.setImageDrawable(actionIcon);
            if (actionButton.getParent() == null) {
                addView(actionButton);
            }
        } else {
            if (actionButton.getParent() != null) {
                removeView(actionButton);
            }
        }
        resetEditViewPadding();
    }

    private void ensureCleanButton() {
        if (cleanButton == null) {
            cleanButton = new ImageView(getContext());
            if (cleanIconId != -1) {
                cleanButton.setId(cleanIconId);
            }
            cleanButton.setBackgroundDrawable(null);
            cleanButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Stays hidden until afterTextChanged sees text.
            cleanButton.setVisibility(View.GONE);
            cleanButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read before clearing so the listener receives the old content.
                    // setText("") then fires afterTextChanged with length 0, which hides this
                    // button again.
                    String text = getEditText();
                    editText.setText("");
                    if (onEditTextCleanListener != null) {
                        onEditTextCleanListener.onEditTextCleaned(text);
                    }

                }
            });
        }

        LayoutParams lp = ((LayoutParams) cleanButton.getLayoutParams());
        // Without cleanIconSize the icon wraps its drawable.
        int iconSize = cleanIconSize == -1 ? LayoutParams.WRAP_CONTENT : cleanIconSize;
        if (lp == null) {
            lp = new LayoutParams(iconSize, iconSize);
            lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        } else {
            lp.width = iconSize;
            lp.height = iconSize;
        }
        // Shifts the clear icon left by the action icon's width so both fit at the right end; for
        // example, an actionIconSize of 48 places it 48px from the edge.
        if (actionIconSize >= 0) {
            lp.rightMargin = actionIconSize;
        }
        cleanButton.setLayoutParams(lp);

        // Only a supplied drawable puts the clear button on screen. Without one, the text watcher
        // still toggles visibility on a view that is not attached.
        if (cleanIcon != null) {
            cleanButton.setImageDrawable(cleanIcon);
            if (cleanButton.getParent() == null) {
                addView(cleanButton);
            }
        } else {
            if (cleanButton.getParent() != null) {
                removeView(cleanButton);
            }
        }
        resetEditViewPadding();
    }

    private void ensureDividerView() {
        if (dividerView == null) {
            dividerView = new View(getContext());
            // The line is 1 pixel high, spans the full width and sits at the bottom of this
            // layout.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM);
            dividerView.setLayoutParams(layoutParams);
            addView(dividerView);
        }
        // Without a dividerColor attribute the line has no background and draws nothing.
        if (hasDividerColor) {
            dividerView.setBackgroundColor(dividerColor);
        }
    }

    private void resetEditViewPadding() {
        // Reserves room on the right so text does not run under the icons. For example, an enabled
        // actionIconSize of 48 plus a cleanIconSize of 40 gives 88px, and the clear size is
        // counted even while that icon is GONE.
        int paddingRight = 0;
        if (actionEnabled) {
            if (actionIconSize >= 0) {
                paddingRight += actionIconSize;
            }
        }
        if (cleanIconSize >= 0) {
            paddingRight += cleanIconSize;
        }
        // Left, top and bottom padding become 0, replacing the EditText's default padding.
        editText.setPadding(0, 0, paddingRight, 0);
    }

    /**
     * Only afterTextChanged does any work; this callback and onTextChanged are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Guards the time before ensureCleanButton has run, since this watcher is registered while
        // the EditText is built.
        if (null != cleanButton) {
            if (s.length() > 0) {
                cleanButton.setVisibility(VISIBLE);
            } else {
                cleanButton.setVisibility(GONE);
            }
        }
    }

    /**
     * Updates both the stored color and the line; dividerView exists after either init path.
     */
    public void setDividerColor(int color) {
        dividerColor = color;
        dividerView.setBackgroundColor(color);
    }

    /**
     * Returns the current contents as a String; the clear button also uses it to capture the text
     * before clearing.
     */
    public String getEditText() {
        return editText.getText().toString();
    }

    public void setImeOptions(int imeOptions) {
        editText.setImeOptions(imeOptions);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        editText.setOnEditorActionListener(l);
    }

    /**
     * Overridden so the listener follows the focus of the inner EditText rather than that of this
     * FrameLayout.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        editText.setOnFocusChangeListener(l);
    }

    public boolean requestEditFocus() {
        return editText.requestFocus();
    }

    public void setOnEditTextCleanListener(OnEditTextCleanListener onEditTextCleanListener) {
        this.onEditTextCleanListener = onEditTextCleanListener;
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    /**
     * Watchers added here run alongside this view's own watcher, which controls the clear icon.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * Needs actionButton, which exists only when actionIconSize was set.
     */
    public void setActionClickListener(OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }

    public boolean isActionSelected() {
        return actionSelected;
    }

    /**
     * Swaps between the two action drawables; if no actionSelectedIcon was supplied, selecting
     * clears the image.
     */
    public void setActionSelected(boolean actionSelected) {
        this.actionSelected = actionSelected;
        if (actionSelected) {
            actionButton.setImageDrawable(actionSelectedIcon);
        } else {
            actionButton.setImageDrawable(actionIcon);
        }
    }

    /**
     * Shows or hides the action icon by visibility rather than by attaching it. Disabling moves
     * the clear icon back to the edge, with rightMargin going from actionIconSize to 0. Padding is
     * recomputed last so it matches the new state.
     */
    public void setActionEnabled(boolean actionEnabled) {
        this.actionEnabled = actionEnabled;
        if(this.actionEnabled){
            actionButton.setVisibility(VISIBLE);
            LayoutParams lp = ((LayoutParams) cleanButton.getLayoutParams());
            lp.rightMargin = actionIconSize;
            cleanButton.setLayoutParams(lp);
        }else{
            actionButton.setVisibility(GONE);
            LayoutParams lp = ((LayoutParams) cleanButton.getLayoutParams());
            lp.rightMargin = 0;
            cleanButton.setLayoutParams(lp);
        }
        resetEditViewPadding();
    }

    /**
     * Receives the text that was in the field just before the clear button emptied it.
     */
    public interface OnEditTextCleanListener {
        void onEditTextCleaned(String oldContent);
    }
}
