/*
 * Shows a non-cancelable terms dialog whose description text gets two tappable phrases that open
 * the user agreement and privacy policy pages in a web view. The views are built in onCreate, so
 * setTitle and setDesc do nothing before then. Accepting writes a persistent flag, notifies the
 * registered callback and dismisses. The first tap on exit only switches to a warning state, and a
 * second tap in that state ends the process.
 */
package com.game.usdk.weidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.usdk.manager.AntiAddictionManager;
import com.game.usdk.weidget.webview.WebViewUtils;
import com.game.usdk.xutils.tools.utils.DBUtil;
import com.game.usdk.xutils.tools.utils.ResUtil;
import com.galrotor.base.common.util.ResourceUtils;

public class GameUSDKAgreementDialog extends Dialog implements View.OnClickListener {

    public interface AgreementDialogCallback {
        void onConfirm();
    }

    private Button okView;
    private Button exitView;

    private TextView titleText;
    private TextView descText;
    private TextView contentText;

    private AgreementDialogCallback agreementDialogListn;
    private View rootView;

    private static final int STATE_DEFAULT = 0;
    private static final int STATE_CONFIRM = 1;
    /**
     * Holds STATE_DEFAULT until the first exit tap and STATE_CONFIRM after it; onClick reads it to
     * decide whether exit warns or terminates.
     */
    private int mState = STATE_DEFAULT;

    /**
     * Used for resource id lookups and for launching the web view from the span click handlers.
     */
    private Context context;

    public GameUSDKAgreementDialog(Context context) {
        super(context, ResUtil.style(context, "GameSDKNoTransparentDialog"));
        this.context = context;
    }

    public GameUSDKAgreementDialog(Context context, int theme) {
        super(context, ResUtil.style(context, "GameSDKNoTransparentDialog"));
        this.context = context;
    }

    private View findView(String name) {
        return rootView.findViewById(ResUtil.view(context, name));
    }

    private void initView() {
        Context context = ResourceUtils.createDefaultFontSizeConfigurationContext(getContext());
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent; setContentView in onCreate attaches it later.
        rootView = inflater.inflate(ResUtil.layout(context, "gus_view_dialog_agreement"), null, false);

        titleText = (TextView) findView("text_agreement_title");
        descText = (TextView) findView("text_agreement_desc");

        okView = (Button) findView("btn_ok");
        exitView = (Button)findView("btn_exit");

        okView.setOnClickListener(this);
        exitView.setOnClickListener(this);

        setCanceledOnTouchOutside(false);
        setCancelable((false));

        // This only records the default state; the title and description keep whatever text the
        // layout defines.
        setState(STATE_DEFAULT);
        // Works on the description text taken from the layout, so the links exist only as long as
        // that text is not replaced.
        setAgreementTextLink(descText);
    }

    private void pop() {
        // The flag is stored before the callback runs, so code in onConfirm can already read it as
        // true.
        DBUtil.setBoolean(getContext(), "db_usdk_game", "key_sp_agreement_ok", true);
        if (agreementDialogListn != null) {
            agreementDialogListn.onConfirm();
        }
        dismiss();
    }

    /**
     * 设置用户协议链接
     */
    private void setAgreementTextLink(final TextView agreementText) {
        // With no text there is nothing to link, so the view is left unchanged.
        if (agreementText == null || TextUtils.isEmpty(agreementText.getText().toString())) {
            return;
        }

        final String agreementContent = agreementText.getText().toString();
        SpannableString spannableString = new SpannableString(agreementContent);
        ClickableSpan userAgreementClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                try {
                    // Argument 2 is passed for the user agreement link and 1 for the privacy link
                    // below. Any exception from the lookup or the launch is only printed, so a tap
                    // cannot crash the dialog.
                    String url = AntiAddictionManager.getInstance().getUserAgreementUrl(2);
                    WebViewUtils.startWebView(context,url,"",new Bundle());
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Links are drawn in a fixed color, without the default underline.
                ds.setColor(Color.parseColor("#0A4885"));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacyClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                try {
                    String url = AntiAddictionManager.getInstance().getUserAgreementUrl(1);
                    WebViewUtils.startWebView(context,url,"",new Bundle());
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#0A4885"));
                ds.setUnderlineText(false);
            }
        };
        // The last occurrence of each bracketed title is linked, so if a phrase appears twice only
        // the later one is tappable. The span covers the whole phrase, brackets included.
        int userAgreementLink = agreementContent.lastIndexOf("《用户协议》");
        spannableString.setSpan(userAgreementClickSpan, userAgreementLink, userAgreementLink + "《用户协议》".length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        int privacyLink = agreementContent.lastIndexOf("《隐私政策》");
        spannableString.setSpan(privacyClickSpan, privacyLink, privacyLink + "《隐私政策》".length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        agreementText.setText(spannableString);
        agreementText.setLinksClickable(true);
        // LinkMovementMethod forwards taps to the ClickableSpan objects; without it the spans
        // would only change the colors.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    //状态转换
    private void setState(int state) {
        // Only STATE_CONFIRM changes the text. Setting the description to a plain string there
        // drops both link spans.
        mState = state;
        if (mState == STATE_CONFIRM) {
            setTitle("温馨提示");
            setDesc("若您选择不同意协议，我们将无法为您提供游戏服务。");
        }
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v == okView) {
            pop();
        } else if (v == exitView) {
            // Exit works in two steps: the first tap shows the warning, and the second ends the
            // whole process with System.exit, without calling the callback or saving the flag.
            if (mState == STATE_CONFIRM) {
                System.exit(0);
            } else {
                setState(STATE_CONFIRM);
            }
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView must run before setContentView because rootView is created there.
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setAgreementDialogListn(AgreementDialogCallback agreementDialogCallback) {
        agreementDialogListn = agreementDialogCallback;
    }

    public void setDesc(String str) {
        // descText is null until onCreate has run, so calls made before then are ignored; an empty
        // or null string hides the view.
        if (descText != null) {
            descText.setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
            descText.setText(str);
        }
    }


    public void setTitle(String str) {
        if (titleText != null) {
            titleText.setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
            titleText.setText(str);
        }
    }
}
