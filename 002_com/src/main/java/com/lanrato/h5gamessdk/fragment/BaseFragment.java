/*
 * Shows a dialog-sized page whose layout is named by a string in the fragment's arguments, and
 * gives subclasses helpers for input fields. onCreate calls init. onCreateView inflates the layout
 * once, caches it, sizes it from a width dimen and one of two height dimens, then calls initView
 * on every call. onViewCreated gives the root an empty click listener so taps do not fall through
 * to what lies behind. Subclasses override isMaxHeight, init, initView and cleanDone. The helpers
 * that look up views search mContentView, so they can only run after onCreateView has set it.
 */
package com.lanrato.h5gamessdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.view.LogoView;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;

public class BaseFragment extends Fragment implements View.OnClickListener, TextWatcher {
    /**
     * Argument key whose string value is the layout resource name, resolved through ResourceMan;
     * onCreateView reads it without a null check, so the arguments must hold it.
     */
    public static final String LAYOUT_NAME = "LAYOUT_NAME";

    /**
     * The inflated root is kept on the fragment, so when the view is created again the same
     * hierarchy is returned instead of being inflated anew.
     */
    protected View mContentView;
    protected LogoView iv_sdk_logo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and sizes the view; later calls reuse the cached one and
        // skip the dimen lookups.
        if (mContentView == null) {
            mContentView = inflater.inflate(ResourceMan.getLayoutId(getActivity(), getArguments().getString(LAYOUT_NAME)), container, false);
            int contentWidth = getResources().getDimensionPixelOffset(ResourceMan.getDimenId(getActivity(), "sq_h5_sdk_dialog_width"));
            // A subclass returning true from isMaxHeight gets the max-height dimen; the default
            // returns false and gets the normal height.
            int contentHeight = isMaxHeight()
                    ? getResources().getDimensionPixelOffset(ResourceMan.getDimenId(getActivity(), "sq_h5_sdk_dialog_max_height"))
                    : getResources().getDimensionPixelOffset(ResourceMan.getDimenId(getActivity(), "sq_h5_sdk_dialog_height"));
            mContentView.setLayoutParams(new ViewGroup.LayoutParams(contentWidth, contentHeight));
        }

        // Runs on every onCreateView, including when the cached view is reused, so view lookups
        // and the logo state are refreshed each time.
        initView();
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截内容区域的点击，防止点击穿透到背后的视图
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 初始化
     */
    public void init() {}

    /**
     * 是否最大高度
     */
    protected boolean isMaxHeight() {
        return false;
    }

    public void initView() {
        // The logo is optional: if the layout has no view with this name, the lookup yields null
        // and visibility is left alone.
        iv_sdk_logo = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "iv_sdk_logo"));
        if(null != iv_sdk_logo) {
            iv_sdk_logo.setVisibility(AccountManager.getInstance().isShowLogo() ? View.VISIBLE : View.GONE);
        }
    }

    interface SoftInputDoneEvent{
        public void doneEvent();
    }

    /**
     * Does nothing if either argument is null. Replaces any editor-action listener already on the
     * field.
     */
    public void registerSoftInputDoneEvent(EditText editText, final SoftInputDoneEvent softInputDoneEvent){
        if(editText == null || softInputDoneEvent == null){
            return;
        }
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME Done action is handled. The keyboard is hidden first, and a failure
                // there is printed and ignored so doneEvent still runs. Returning true consumes
                // the action; other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    try {
                        // 隐藏软键盘
                        InputMethodManager imm = ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    softInputDoneEvent.doneEvent();
                    return true;
                }
                return false;
            }
        });
    }


    public void registerCleanEditText(EditText editText){
        // Uses the default clear-button resource name "iv_clean".
        registerCleanEditText(editText, "iv_clean");
    }

    /**
     * 注册输入框的清除按钮
     */
    public void registerCleanEditText(final EditText cleanEditText, final String cleanResStr){
        if(cleanEditText == null){
            return;
        }
        // An empty resource name is logged and rejected, because the button lookup below needs a
        // name.
        if(TextUtils.isEmpty(cleanResStr)){
            Logger.e("registerCleanEditText fail! cleanResStr is NULL!");
            return;
        }
        // The button is looked up in mContentView, so this must be called after onCreateView. If
        // the layout has no such view, nothing is registered.
        final View cleanBtn = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), cleanResStr));
        if(cleanBtn != null){
            // The initial visibility follows the current text, so a field that is already filled
            // shows its clear button at once.
            if(cleanEditText.getText().toString().length() <= 0){
                cleanBtn.setVisibility(View.GONE);
            }else{
                cleanBtn.setVisibility(View.VISIBLE);
            }

            cleanBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i("cleanResStr:"+cleanResStr+",click!");
                    // The old text is captured before clearing, so cleanDone receives what was
                    // removed.
                    final String oldName = cleanEditText.getText().toString();
                    if(cleanEditText != null){
                        cleanEditText.setText("");
                    }
                    cleanDone(oldName);
                }
            });

            // The watcher re-evaluates visibility after each edit, including the clear done by the
            // button, which therefore hides itself.
            com.branefen.baselibs.utils.TextUtils.addInputTextWatcher(cleanEditText, new com.branefen.baselibs.utils.TextUtils.Callback() {
                @Override
                public void callback() {
                    if(cleanEditText.getText().toString().length() <= 0){
                        cleanBtn.setVisibility(View.GONE);
                    }else{
                        cleanBtn.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }


    /**
     * Hook called after the clear button empties its field, with the text it held before; empty by
     * default.
     */
    protected void cleanDone(String oldStr){

    }

    public void requestFocus(EditText editText){
        if(editText == null){
            return;
        }
        // The view is made focusable first, since requestFocus has no effect on a view that cannot
        // take focus.
        editText.setFocusable(true);
        editText.requestFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
