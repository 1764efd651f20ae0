/*
 * Demo screen for trying the share plugin. Three radio groups record a mode, a scene and a content
 * type into the fields model, scene and type. The share button reads those fields to build a
 * ShareOptions. The options are first shown as text in a dialog, and only its button hands them to
 * ShareCore.oneKeyShare. The result comes back through an IShareCallback that shows a toast.
 * initView must run after setContentView, because it looks up views in the inflated layout.
 */
package com.game.usdk.plugin.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.game.usdk.lib.R;
import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.MiniProgramShareConfig;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;
import com.game.usdk.plugin.share.params.ShareParams;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.ToastUtil;

public class ShareDemoActivity extends Activity {

    private EditText moneyEdit;

    RadioGroup radioGroupModel;
    RadioGroup radioGroupScene;
    RadioGroup radioGroupType;

    /**
     * model and scene start at -1, which testShare treats as "not chosen", so the builder keeps
     * its default of 0 for them; type starts at 1, so a fresh screen shares text.
     */
    int model = -1;
    int scene = -1;
    int type = 1;

    boolean showSelector = true;

    /**
     * Maps the checked radio id of the mode group to 0, 1 or 2; any other id gives -1, so
     * testShare then skips setting the mode.
     */
    private int getModelByViewID(int viewId) {
        if (viewId == R.id.plugin_share_demo_radios_model_auto) {
            return 0;
        } else if (viewId == R.id.plugin_share_demo_radios_model_local) {
            return 1;
        } else if (viewId == R.id.plugin_share_demo_radios_model_wx) {
            return 2;
        }
        return -1;
    }

    /**
     * The "none" button and any unknown id both give -1, which leaves the builder scene at 0; the
     * other ids give 1 to 4, the same numbers ShareSelector.onClick writes into the options.
     */
    private int getSceneByViewID(int viewId) {
        if (viewId == R.id.plugin_share_demo_radios_scene_none) {
            return -1;
        } else if (viewId == R.id.plugin_share_demo_radios_scene_wx_session) {
            return 1;
        } else if (viewId == R.id.plugin_share_demo_radios_scene_wx_friend) {
            return 2;
        } else if (viewId == R.id.plugin_share_demo_radios_scene_qq) {
            return 3;
        } else if (viewId == R.id.plugin_share_demo_radios_scene_qq_space) {
            return 4;
        }
        return -1;
    }

    /**
     * Unlike the other two mappers, an unknown id falls back to 1 (text), so type only ever holds
     * 1 to 4.
     */
    private int getTypeByViewID(int viewId) {
        if (viewId == R.id.plugin_share_demo_radios_type_text) {
            return 1;
        } else if (viewId == R.id.plugin_share_demo_radios_type_image) {
            return 2;
        } else if (viewId == R.id.plugin_share_demo_radios_type_url) {
            return 3;
        } else if (viewId == R.id.plugin_share_demo_radios_type_minip) {
            return 4;
        }
        return 1;
    }

    /**
     * Each listener only overwrites its field; nothing is built or sent until the share button
     * calls testShare, so the last checked choice in each group wins.
     */
    private void initView() {
        radioGroupModel = findViewById(R.id.plugin_share_demo_radios_model);
        radioGroupScene = findViewById(R.id.plugin_share_demo_radios_scene);
        radioGroupType = findViewById(R.id.plugin_share_demo_radios_type);
        radioGroupModel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                model = getModelByViewID(checkedId);
            }
        });
        radioGroupScene.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                scene = getSceneByViewID(checkedId);
            }
        });
        radioGroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                type = getTypeByViewID(checkedId);
            }
        });

        Button tv_share = findViewById(R.id.plugin_share_demo_tv_share);
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testShare();
            }
        });
    }

    /**
     * Builds a fresh ShareOptions from the current selections on every tap. For example, on a
     * fresh screen with nothing checked, it gives model 0, scene 0 and type 1 with a
     * TextShareConfig.
     */
    private void testShare() {
        ShareOptions.Builder optionsBuilder = new ShareOptions.Builder();
        // A negative value skips the builder call, so the builder's default of 0 stays in place.
        if (model >= 0) {
            optionsBuilder.model(model);
        }
        if (scene >= 0) {
            optionsBuilder.scene(scene);
        }
        if (type >= 0) {
            switch (type) {
                case 1:
                    TextShareConfig tsc = new TextShareConfig();
                    tsc.setContent("我是本地分享文案content。");
                    tsc.setDesc("我是本地分享文案desc。");
                    optionsBuilder.type(type, tsc);
                    break;
                case 2:
                    ImageShareConfig isc = new ImageShareConfig();
                    isc.setImageUrl("https://activity.studio.example/img/pic/share_image.png");
                    optionsBuilder.type(type, isc);
                    break;
                case 3:
                    UrlShareConfig usc = new UrlShareConfig();
                    usc.setTitle("网页title");
                    usc.setDesc("网页desc。");
                    usc.setThumbUrl("https://img.studio.example/share_thumb.png");
                    // Decodes a bundled drawable as the local thumbnail, alongside the remote
                    // thumbUrl, so both thumbnail sources are filled.
                    usc.setThumbBmp(BitmapFactory.decodeResource(getResources(), R.drawable.gus_icon_refresh));
                    usc.setShareUrl("https://share.studio.example/dist/demo-sdk/");
                    optionsBuilder.type(type, usc);
                    break;
                case 4:
                    // The mini program config is passed with no fields set.
                    MiniProgramShareConfig psc = new MiniProgramShareConfig();
                    optionsBuilder.type(type, psc);
                    break;
                default:
                    break;
            }
        }
        // A fixed flag replaces the builder's empty default.
        optionsBuilder.sceneFlag("test_scene_flag");
        ShareOptions options = optionsBuilder.build();
        // Replaces, after build, the params object the builder created, so the options carry a new
        // ShareParams.
        options.setShareParams(new ShareParams());
       // The dialog displays options.toString() for inspection; sharing starts only from its
       // negative button, and closing the dialog any other way sends nothing.
       new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
                .setNegativeButton("发起分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ShareCore.instance().with(ShareDemoActivity.this).oneKeyShare(options, new IShareCallback() {
                            @Override
                            public void shareFail(int errorCode, String errorMsg) {
                                // Error code -4 is treated as a user cancel and gets its own short
                                // message instead of the failure text.
                                if (errorCode == -4) {// 用户取消分享
                                    Toast.makeText(ShareDemoActivity.this, "用户取消分享。", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Appends a full-width period only when the trimmed message
                                    // lacks one. For example, errorCode -1 with "网络错误" becomes
                                    // "分享失败:(-1)网络错误。".
                                    if (!errorMsg.trim().endsWith("。")) {
                                        errorMsg += "。";
                                    }
                                    ToastUtil.toast(ShareDemoActivity.this, "分享失败:(" + errorCode + ")" + errorMsg);
                                }
                            }

                            @Override
                            public void shareSuccess() {
                                ToastUtil.toast(ShareDemoActivity.this, "分享成功。");
                            }
                        });
                    }
                }).setMessage(options.toString()).create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_share_demo_layout);
        initView();
        // Turns on LoggerU debug output at DEBUG level, after the views are set up.
        LoggerU.setDebug(true);
        LoggerU.setDebugLevel(Log.DEBUG);
    }
}
