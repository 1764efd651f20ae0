/*
 * Adapts the Platform base class to the SqWanCore singleton: each override forwards its call and
 * turns SqWanCore callbacks into the game-facing GameU listeners. initPlatform must run first,
 * since it registers the event, account-switch and share callbacks and calls SqWanCore onCreate
 * and init. Login passes the returned token through the inherited loginVerifyToken before the game
 * hears of success. Lifecycle overrides forward each Activity event using the inherited
 * platformContext, and the Context given to initPlatform and loginPlatform is cast to Activity, so
 * it must be one.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.renbera.SqWanCore;
import com.game.usdk.GameUSDK;
import com.game.usdk.interfaces.IData;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.model.GameUser;
import com.game.usdk.plugin.share.ShareCore;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.sq.mobile.standard.listener.SQPluginEventListener;
import com.sq.mobile.standard.listener.SQPluginExitListener;
import com.sq.mobile.standard.listener.SQPluginGoPageListener;
import com.sq.mobile.standard.listener.SQPluginInitListener;
import com.sq.mobile.standard.listener.SQPluginLoginListener;
import com.sq.mobile.standard.listener.SQPluginLogoutListener;
import com.sq.mobile.standard.listener.SQPluginPayListener;
import com.sq.mobile.standard.listener.SQPluginShareListener;

import java.util.HashMap;

public class SQPlatformSDK extends Platform {
    public static final String TAG = "SQPlatformSDK";

    static {
        // Runs once when the class is loaded, before any instance exists, and sets the shared
        // LoggerU level to debug.
        LoggerU.setDebugLevel(Log.DEBUG);
    }

    public SQPlatformSDK(Context context) {
        super(context);
    }

    @Override
    public void initPlatform(Context context, final GameUInitListener listener) {
        LoggerU.e("[SQPlatformSDK] init");

        SqWanCore.getInstance().setFromH5(GameUSDK.getInstance().isFromH5());
        /*设置sdk事件回调监听*/
        SqWanCore.getInstance().addEventCallback(new SQPluginEventListener() {
            @Override
            public void onEventCall(int eventId, HashMap<String, String> extData) {
                try {
                    SQEventHandler.listenEventCallback(eventId, extData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // SqWanCore onCreate is forwarded here, ahead of init; the onCreate override below only
        // logs.
        SqWanCore.getInstance().onCreate((Activity) context);
        /*初始化*/
        SqWanCore.getInstance().init((Activity) context, new SQPluginInitListener() {
            @Override
            public void initSuccess() {
                listener.initSuccess();
                Log.i(TAG, "初始化成功");
            }

            @Override
            public void initFail(int resultCode, String msg) {
                // The SqWanCore result code is replaced by -1; only the message reaches the game
                // listener.
                listener.initFail(-1, msg);
                Log.e(TAG, "初始化失败：" + msg);
            }
        });

        /*设置切换账号监听*/
        SqWanCore.getInstance().setSwitchListener(new SQPluginLogoutListener() {
            @Override
            public void logoutSuccess() {
                if (switchAccountListener != null) {
                    switchAccountListener.logoutSuccess();
                }
            }

            @Override
            public void logoutFail(int resultCode, String errMsg) {

            }
        });
        //分享回调
        SqWanCore.getInstance().setShareCallback(new SQPluginShareListener() {
            @Override
            public void onShare(Context context, String shareData) {
                ShareCore.instance().shareFromJS(context, shareData);
            }
        });
    }

    @Override
    public void loginPlatform(final Context context, final GameULoginListener listener) {

        // Success from SqWanCore does not finish the login: the game listener hears of success
        // only after loginVerifyToken succeeds, and on failure it gets that step's code and
        // message.
        SqWanCore.getInstance().login((Activity) context, new SQPluginLoginListener() {
            @Override
            public void loginSuccess(Bundle bundle) {
                // Of the bundle keys, app_pst becomes the platform token and login_account becomes
                // the platform puid; uid is only logged.
                String authkey = bundle.getString("app_pst");
                String uid = bundle.getString("uid");
                String uname = bundle.getString("login_account");

                LoggerU.i("37SDK登录成功,uid:" + uid);

                GameUPlatformUser platformUser = new GameUPlatformUser(context);
                platformUser.setPuid(uname);
                platformUser.setPtoken(authkey);

                loginVerifyToken(context, platformUser, new GameULoginListener() {
                    @Override
                    public void loginSuccess(GameUser gamerUser) {
                        listener.loginSuccess(gamerUser);
                    }

                    @Override
                    public void loginFail(int code, String msg) {
                        listener.loginFail(code, msg);
                    }
                });
            }

            @Override
            public void loginFail(int resultCode, String errMsg) {
                Log.e(TAG, "登录失败：" + errMsg);
                // The SqWanCore result code is replaced by -1 here as well.
                listener.loginFail(-1, errMsg);
            }
        });


    }

    @Override
    public void queryAntiAddiction(Context context, GameURealNameListener resContext) {

    }

    @Override
    public void payPlatform(Context context, GameUOrder order, String openId, String payData, final GameUPayListener listener) {
        LoggerU.i("sq data:" + payData);
        // An empty or null payData returns after a toast and reports payFail to the listener.
        if (TextUtils.isEmpty(payData)) {
            CommonUtils.showToast(context, "支付参数 [payData] 异常");
            LoggerU.e("支付参数 [payData] 异常");
            if (listener != null) {
                listener.payFail(-1, "支付参数 [payData] 异常");
            }
            return;
        }

        // Both outcomes are forwarded only when a listener was given, and failures report -1 with
        // the SqWanCore message.
        SqWanCore.getInstance().pay(context, payData, new SQPluginPayListener() {
            @Override
            public void paySuccess() {
                if (listener != null) {
                    listener.paySuccess();
                }
            }

            @Override
            public void payFail(int resultCode, String msg) {
                if (listener != null) {
                    listener.payFail(-1, msg);
                }
            }

        });
    }

    @Override
    public void exit(Context context, GameUExitListener listener) {
        // The base exit runs before the SqWanCore exit. The listener is copied into a final local
        // so the anonymous callback can use it; exitSuccess calls it directly, so callers must
        // pass a non-null listener.
        super.exit(context, listener);
        final GameUExitListener finalListener = listener;
        SqWanCore.getInstance().exit(context, new SQPluginExitListener() {
            @Override
            public void exitSuccess() {
                finalListener.exitSuccess();
            }
        });
    }

    @Override
    public void openWebView(final String url, final GameUGoPageListener listener) {
        // Both results pass through with their original codes, unlike login and pay, which replace
        // failure codes with -1.
        SqWanCore.getInstance().openWebView(url, new SQPluginGoPageListener() {

            @Override
            public void performSuccess(int resultCode) {
                if (listener != null) {
                    listener.performSuccess(resultCode);
                }
            }

            @Override
            public void performFail(int resultCode, String msg) {
                if (listener != null) {
                    listener.performFail(resultCode, msg);
                }
            }
        });
    }

    @Override
    public void performFeature(final int code, final GameUGoPageListener listener) {
        // Base handling runs first, and the matching branch below then opens the SqWanCore page.
        super.performFeature(code, listener);

        // Only the bind-phone branch reports back to the listener; the other branches open a page
        // without calling it, and a code that matches no branch does nothing beyond the base call.
        if (code == IData.FEATURE_SERVICE) {
            // Service and user center both go through openUserCenter, with different numeric
            // arguments passed as they stand.
            SqWanCore.getInstance().openUserCenter(3);
        } else if (code == IData.FEATURE_BBS) {
            SqWanCore.getInstance().openUserCenterViewByType(7);
        } else if (code == IData.FEATURE_USERCENTER) {
            SqWanCore.getInstance().openUserCenter(1);
        } else if (code == IData.FEATURE_BIND_PHONE) {
            SqWanCore.getInstance().bindPhone(new SQPluginGoPageListener() {
                @Override
                public void performSuccess(int resultCode) {
                    if (listener != null) {
                        listener.performSuccess(resultCode);
                    }
                }

                @Override
                public void performFail(int resultCode, String msg) {
                    if (listener != null) {
                        listener.performFail(resultCode, msg);
                    }
                }
            });
        } else if (IData.FEATURE_OPEN_CUSTOMER_SERVICE == code) {
            SqWanCore.getInstance().openCustomerService();
        }
    }


    @Override
    public void reportData(GameUGameData data) {
        super.reportData(data);
        // Every value is sent as a string. Numbers become decimal text, so role level 25 gives
        // "25", and a null extData becomes the text "null" through string concatenation.
        Bundle params = new Bundle();
        params.putString("serverId", data.getZoneId());
        params.putString("serverName", data.getZoneName());
        params.putString("roleId", data.getRoleId());
        params.putString("roleName", data.getRoleName());
        params.putString("roleLevel", data.getRoleLevel() + "");
        params.putString("balance", data.getBalance() + "");
        params.putString("vipLevel", data.getVipLevel() + "");
        params.putString("extData", data.getExtData() + "");
        // Supported types add an int dataType. Unsupported types only log a warning, and the
        // bundle is still reported, without a dataType key.
        switch (data.getDataType()) {
            case GameUGameData.GAMEDATA_TYPE_SELECT_SERVER:
                params.putInt("dataType", 1001);
                break;
            case GameUGameData.GAMEDATA_TYPE_CREATE_ROLE:
                params.putInt("dataType", 1002);
                break;
            case GameUGameData.GAMEDATA_TYPE_ENTER_GAME:
                params.putInt("dataType", 1003);
                break;
            case GameUGameData.GAMEDATA_TYPE_ROLE_UPDATE:
                params.putInt("dataType", 1004);
                break;
            case GameUGameData.GAMEDATA_TYPE_CUSTOM_EVENT:
                params.putInt("dataType", 3000);
                break;
            case GameUGameData.GAMEDATA_TYPE_EXIT:
                LoggerU.w("data report type [GAMEDATA_TYPE_EXIT] don't support!");
                break;
            case GameUGameData.GAMEDATA_TYPE_INGOT_CONSUME:
                LoggerU.w("data report type [GAMEDATA_TYPE_INGOT_CONSUME] don't support!");
                break;
            case GameUGameData.GAMEDATA_TYPE_POWER_CHANGE:
                LoggerU.w("data report type [GAMEDATA_TYPE_POWER_CHANGE] don't support!");
                break;

            default:
                LoggerU.w("data report type [" + data.getDataType() + "] don't support!");
                break;
        }

        SqWanCore.getInstance().reportData(params);
    }

    @Override
    public void logout(Context context, GameULogoutListener listener) {
        // The base logout runs before the SqWanCore logout.
        super.logout(context, listener);

        final Context ctx = context;
        final GameULogoutListener logoutListener = listener;
        SqWanCore.getInstance().logout(new SQPluginLogoutListener() {

            @Override
            public void logoutSuccess() {
                // The toast shows on every successful logout, but sdkLogout and the listener call
                // run only when a listener was passed.
                CommonUtils.showToast(ctx, "登出成功，再次点击登录将弹出登录界面");
                if (logoutListener != null) {
                    sdkLogout();
                    logoutListener.logoutSuccess();
                }
            }

            @Override
            public void logoutFail(int resultCode, String errMsg) {
                if (logoutListener != null) {
                    logoutListener.logoutFail(resultCode, errMsg);
                }
            }
        });
    }

    @Override
    public boolean isFeatureSupported(int code) {
        // Returns true at once when the base class supports the feature; otherwise only the five
        // codes that performFeature handles count as supported.
        boolean isSupport = super.isFeatureSupported(code);
        if (isSupport) {
            return isSupport;
        }

        switch (code) {
            case IData.FEATURE_SERVICE:
            case IData.FEATURE_BBS:
            case IData.FEATURE_USERCENTER:
            case IData.FEATURE_BIND_PHONE:
            case IData.FEATURE_OPEN_CUSTOMER_SERVICE:
                isSupport = true;
                break;
        }
        return isSupport;
    }


    @Override
    public void onCreate(Activity context, Bundle savedInstanceState) {
        super.onCreate(context, savedInstanceState);
        LoggerU.i("[SQPlatformSDK] onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        // platformContext must be the Activity, since each lifecycle call casts it and forwards it
        // to SqWanCore.
        SqWanCore.getInstance().onResume((Activity) platformContext);

    }

    @Override
    public void onStart() {
        // onStart and onStop notify SqWanCore before the base class, while the other lifecycle
        // overrides call the base class first.
        SqWanCore.getInstance().onStart((Activity) platformContext);
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        SqWanCore.getInstance().onRestart((Activity) platformContext);
    }

    @Override
    public void onStop() {
        SqWanCore.getInstance().onStop((Activity) platformContext);
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        SqWanCore.getInstance().onPause((Activity) platformContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SqWanCore.getInstance().onDestroy((Activity) platformContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SqWanCore.getInstance().onActivityResult((Activity) platformContext, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] results) {
        super.onRequestPermissionResult(requestCode, permissions, results);
        // Permission results are forwarded without an Activity, unlike the other lifecycle calls.
        SqWanCore.getInstance().onRequestPermissionsResult(requestCode, permissions, results);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SqWanCore.getInstance().onNewIntent(intent);
    }
}
