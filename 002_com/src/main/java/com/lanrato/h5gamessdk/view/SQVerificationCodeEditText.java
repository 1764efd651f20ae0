/*
 * Builds a verification-code input row: a FrameLayout holding a borderless EditText, a TextView
 * button pinned to the right end, and a 1-pixel line along the bottom. Each constructor hands off
 * to init, which copies any recognised XML attributes into the fields below. It then builds the
 * children in order: edit field, then button, then divider, which is added last so it draws on
 * top. Callers then set the button's text, listener and enabled state. Setting the text also
 * reserves right padding in the edit field, so typed characters stop before the button.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.branefen.baselibs.utils.DisplayUtil;
import com.branefen.baselibs.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SQVerificationCodeEditText extends FrameLayout {

	private static final String TAG = SQVerificationCodeEditText.class.getSimpleName();

	/**
	 * The three children are created only in init, with or without an AttributeSet.
	 */
	private EditText editText;
	private TextView verificationCodeButton;
	private View dividerView;

	/**
	 * These fields hold parsed attribute values, with -1 meaning "not given". For colours, -1 is
	 * also opaque white (0xFFFFFFFF), so each colour has its own ...Set flag to tell an explicit
	 * white apart from no value.
	 */
	private int textSize = -1;
	private int textColor = -1;
	private String hint;
	private int textColorHint = -1;
	private int imeOptions = -1;
	private int inputType = -1;
	private int maxLength = -1;
	private int dividerColor = -1;
	private int editId = -1;
	private int btnCodeId = -1;
	private int verificationCodeTextSize = -1;
	private int verificationCodeEnabledTextColor = -1;
	private int verificationCodeDisabledTextColor = -1;
	private boolean textColorSet;
	private boolean textColorHintSet;
	private boolean dividerColorSet;
	private boolean verificationCodeEnabledTextColorSet;
	private boolean verificationCodeDisabledTextColorSet;
	/**
	 * Extra room added after the measured button text width in setVerificationCodeBottonText; both
	 * init branches set it to 4dp before any child is built.
	 */
	private int buttonPadding;

	/**
	 * Scratch rectangle reused each time the button text is measured, instead of allocating a new
	 * one per call.
	 */
	private final Rect rect = new Rect();

	public SQVerificationCodeEditText(Context context) {
		super(context);
		init(context, null);
	}

	public SQVerificationCodeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SQVerificationCodeEditText(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	public SQVerificationCodeEditText(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Built from code with no attributes, every field keeps its -1/false default, so the
		// children get plain EditText and TextView styling.
		if (attrs == null) {
			buttonPadding = ViewUtils.dp2px(context,4);
			ensureEditText();
			ensureCodeButton();
			ensureDividerView();
			return;
		}
		// First pass: keep the resource id of each attribute whose name this view supports, in XML
		// order, and ignore all others. attrNames maps that id back to its name for the second
		// pass.
		List<Integer> attrIds = new ArrayList<>();
		SparseArray<String> attrNames = new SparseArray<>(8);
		int attrCount = attrs.getAttributeCount();
		for (int i = 0; i < attrCount; i++) {
			int attrId = attrs.getAttributeNameResource(i);
			switch (attrs.getAttributeName(i)) {
				case "textSize":
					attrIds.add(attrId);
					attrNames.put(attrId, "textSize");
					break;

				case "textColor":
					attrIds.add(attrId);
					attrNames.put(attrId, "textColor");
					break;

				case "hint":
					attrIds.add(attrId);
					attrNames.put(attrId, "hint");
					break;

				case "textColorHint":
					attrIds.add(attrId);
					attrNames.put(attrId, "textColorHint");
					break;

				case "imeOptions":
					attrIds.add(attrId);
					attrNames.put(attrId, "imeOptions");
					break;

				case "inputType":
					attrIds.add(attrId);
					attrNames.put(attrId, "inputType");
					break;

				case "maxLength":
					attrIds.add(attrId);
					attrNames.put(attrId, "maxLength");
					break;

				case "dividerColor":
					attrIds.add(attrId);
					attrNames.put(attrId, "dividerColor");
					break;

				case "editId":
					attrIds.add(attrId);
					attrNames.put(attrId, "editId");
					break;

				case "btnCodeId":
					attrIds.add(attrId);
					attrNames.put(attrId, "btnCodeId");
					break;

				case "verificationCodeTextSize":
					attrIds.add(attrId);
					attrNames.put(attrId, "verificationCodeTextSize");
					break;

				case "verificationCodeEnabledTextColor":
					attrIds.add(attrId);
					attrNames.put(attrId, "verificationCodeEnabledTextColor");
					break;

				case "verificationCodeDisabledTextColor":
					attrIds.add(attrId);
					attrNames.put(attrId, "verificationCodeDisabledTextColor");
					break;
			}
		}
		int[] attrArray = new int[attrIds.size()];
		for (int i = 0; i < attrIds.size(); i++) {
			attrArray[i] = attrIds.get(i);
		}

		TypedArray array = context.obtainStyledAttributes(attrs, attrArray);
		for (int i = 0; i < array.getIndexCount(); i++) {
			// getIndex(i) is a position in attrArray, which lines up one-to-one with attrIds. So
			// attrIds.get(...) yields the attribute id, and attrNames turns it back into the name
			// the switch reads.
			String name = attrNames.get(attrIds.get(array.getIndex(i)));
			switch (name) {
				case "textSize":
					// Comes back already converted to whole pixels, which is why both children
					// later apply it with COMPLEX_UNIT_PX rather than as sp.
					textSize = array.getDimensionPixelSize(array.getIndex(i), -1);
					break;

				case "textColor":
					textColor = array.getColor(array.getIndex(i), -1);
					textColorSet = true;
					break;

				case "hint":
					hint = array.getString(array.getIndex(i));
					break;

				case "textColorHint":
					textColorHint = array.getColor(array.getIndex(i), -1);
					textColorHintSet = true;
					break;

				case "imeOptions":
					imeOptions = array.getInt(array.getIndex(i), -1);
					break;

				case "inputType":
					inputType = array.getInt(array.getIndex(i), -1);
					break;

				case "maxLength":
					maxLength = array.getInt(array.getIndex(i), -1);
					break;

				case "dividerColor":
					dividerColor = array.getColor(array.getIndex(i), -1);
					dividerColorSet = true;
					break;

				case "editId":
					editId = array.getResourceId(array.getIndex(i), -1);
					break;

				case "btnCodeId":
					btnCodeId = array.getResourceId(array.getIndex(i), -1);
					break;

				case "verificationCodeTextSize":
					verificationCodeTextSize = array.getDimensionPixelSize(array.getIndex(i), -1);
					break;

				case "verificationCodeEnabledTextColor":
					verificationCodeEnabledTextColor = array.getColor(array.getIndex(i), -1);
					verificationCodeEnabledTextColorSet = true;
					break;

				case "verificationCodeDisabledTextColor":
					verificationCodeDisabledTextColor = array.getColor(array.getIndex(i), -1);
					verificationCodeDisabledTextColorSet = true;
					break;
			}
		}
		// The TypedArray goes back to the pool here and must not be read after this point.
		array.recycle();
		buttonPadding = ViewUtils.dp2px(context,4);
		ensureEditText();
		ensureCodeButton();
		ensureDividerView();
	}

	/**
	 * Builds the input field from the parsed attributes. Every field still at -1, and every
	 * colour not set, keeps the EditText default.
	 */
	private void ensureEditText() {
		editText = new EditText(getContext());
		// Clearing the background drops the platform's own underline; the divider view draws the
		// line instead.
		editText.setBackgroundDrawable(null);
		editText.setIncludeFontPadding(false);
		if (editId != -1) {
			editText.setId(editId);
		}
		if (textSize != -1) {
			editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		if (textColorSet) {
			editText.setTextColor(textColor);
		}
		editText.setHint(hint);
		if (textColorHintSet) {
			editText.setHintTextColor(textColorHint);
		}
		if (imeOptions != -1) {
			// Goes through the public setter, which reaches the EditText through the field, so the
			// field must already be assigned above.
			setImeOptions(imeOptions);
		}
		if (inputType != -1) {
			editText.setInputType(inputType);
		}
		// Zero or negative, including the -1 default, adds no limit. Otherwise the existing filter
		// array is copied one slot longer and a LengthFilter appended, so filters already on the
		// field keep working; e.g. maxLength 6 caps input at six characters.
		if (maxLength > 0) {
			InputFilter[] inputFilters = editText.getFilters();
			if (inputFilters == null) {
				inputFilters = new InputFilter[] {
						new InputFilter.LengthFilter(maxLength)
				};
			} else {
				inputFilters = Arrays.copyOf(inputFilters, inputFilters.length + 1);
				inputFilters[inputFilters.length - 1] = new InputFilter.LengthFilter(maxLength);
			}
			editText.setFilters(inputFilters);
		}
		addView(editText);
	}

	private void ensureCodeButton() {
		verificationCodeButton = new TextView(getContext());
		if (btnCodeId != -1) {
			verificationCodeButton.setId(btnCodeId);
		}
		// Button text size falls back to the edit field's textSize, so with only textSize set,
		// both show the same size.
		if (verificationCodeTextSize != -1) {
			verificationCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, verificationCodeTextSize);
		} else if (textSize != -1) {
			verificationCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}

		// Only the enabled colour is applied at build time, since a new TextView starts enabled;
		// setVerificationCodeBottonEnabled swaps colours later.
		if (verificationCodeEnabledTextColorSet) {
			verificationCodeButton.setTextColor(verificationCodeEnabledTextColor);
		}
		// A freshly created TextView has no layout params, so the null branch runs and pins the
		// button to the right end, centred vertically.
		LayoutParams layoutParams = (LayoutParams) verificationCodeButton.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
		}
		verificationCodeButton.setLayoutParams(layoutParams);
		int pixel4 = DisplayUtil.dip2px(getContext(), 4f);
		// 4dp on the left, top and bottom but none on the right, so the text sits flush with the
		// row's right edge.
		verificationCodeButton.setPadding(pixel4, pixel4, 0, pixel4);
		addView(verificationCodeButton);
	}

	private void ensureDividerView() {
		// The guard stops a repeat call from adding a second divider, while the colour is still
		// reapplied below.
		if (dividerView == null) {
			dividerView = new View(getContext());
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1,
					Gravity.BOTTOM);
			dividerView.setLayoutParams(layoutParams);
			addView(dividerView);
		}
		if (dividerColorSet) {
			dividerView.setBackgroundColor(dividerColor);
		}
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		// Applies at once without touching dividerColorSet; the divider exists once any
		// constructor has finished.
		this.dividerView.setBackgroundColor(dividerColor);
	}

	public void setVerificationCodeBottonText(int stringId) {
		setVerificationCodeBottonText(getContext().getString(stringId));
	}

	public void setImeOptions(int options) {
		this.editText.setImeOptions(options);
	}

	public void setOnEditorActionListener(
			TextView.OnEditorActionListener on) {
		this.editText.setOnEditorActionListener(on);
	}

	public void setVerificationCodeButtonClickListener(OnClickListener l) {
		verificationCodeButton.setOnClickListener(l);
	}

	public void setVerificationCodeBottonEnabled(boolean enabled) {
		verificationCodeButton.setEnabled(enabled);
		// If no colour was given for the new state, the button keeps whatever colour it last had.
		if (enabled) {
			if (verificationCodeEnabledTextColorSet) {
				verificationCodeButton.setTextColor(verificationCodeEnabledTextColor);
			}
		} else {
			if (verificationCodeDisabledTextColorSet) {
				verificationCodeButton.setTextColor(verificationCodeDisabledTextColor);
			}
		}
	}

	public void setVerificationCodeBottonText(String verificationCodeBottonText) {
		verificationCodeButton.setText(verificationCodeBottonText);
		// Right padding equals the text's measured width plus buttonPadding; e.g. a 120px-wide
		// text with buttonPadding 8px (4dp at density 2) gives 128px. Null or empty text clears
		// the padding, so the field uses the full width.
		if (TextUtils.isEmpty(verificationCodeBottonText)) {
			editText.setPadding(0, 0, 0, 0);
		} else {
			verificationCodeButton.getPaint().getTextBounds(verificationCodeBottonText, 0, verificationCodeBottonText.length(), rect);
			editText.setPadding(0, 0, rect.width() + buttonPadding, 0);
		}
	}

	public String getEditText() {
		// Returns the typed text as a String, not the EditText view.
		return editText.getText().toString();
	}

	public boolean requestFocusEditText() {
		// Moves focus to the inner field and reports whether it took it.
		return editText.requestFocus();
	}
}
