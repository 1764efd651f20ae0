/*
 * Shares its simple name with android.text.TextUtils, so a file that needs both must write one
 * name out in full. It attaches a TextWatcher whose only active step is the callback.
 */
package com.branefen.baselibs.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框文本工具类
 */
public class TextUtils {

    public interface Callback {
        void callback();
    }

    /**
     * callback runs after every change of the text.
     */
    public static void addInputTextWatcher(EditText editText, final Callback callback) {
        // A null EditText or callback adds no watcher.
        if (editText == null || callback == null) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs once per change after the text is updated, so the callback sees the
                // new text. Changes made in code, such as setText, also trigger it.
                callback.callback();
            }
        });
    }
}
