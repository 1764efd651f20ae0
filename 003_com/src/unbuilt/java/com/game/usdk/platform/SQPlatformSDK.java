/*
 * Implements the Platform operations on top of the SQGamesSDK singleton. initPlatform prepares the
 * SDK and installs callbacks for event statistics, back-to-login and sharing. loginPlatform takes
 * the SDK's token and user and hands them to loginVerifyToken before reporting to the caller. Pay,
 * logout, role reporting, exit and extra features each call one SDK method and translate its
 * callback into the game listener. The lifecycle methods forward to the SDK with platformContext
 * cast to Activity, so that context, like each Context argument here, must be an Activity.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.game.usdk.GameUSDK;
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
import com.lanrato.h5gamessdk.BaseGameSDKCallback;
import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.manager.ShareManager;
import com.lanrato.h5gamessdk.manager.UrlManager;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.branefen.baselibs.utils.Logger;

public class SQPlatformSDK extends Platform {

    /**
     * Tag for the android Log calls made by init and login.
     */
    public static final String TAG = SQPlatformSDK.class.getSimpleName();

    static {
        // Runs once when the class loads, before any constructor. It sets both loggers to level 3
        // and turns on the library logger's debug flag.
        LoggerU.setDebugLevel(3);
        Logger.setDebugLevel(3);
        Logger.setDebug(true);
    }

    /**
     * Only hands the context to Platform; all SDK setup waits for initPlatform.
     */
    public SQPlatformSDK(Context context) {
        super(context);
    }

    @Override public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        LoggerU.i("[SQPlatformSDK] onCreate");
    }

    /**
     * The H5 flag and the event callback are set before onCreate and sqSDKInit, so the callback is
     * already in place while those run. A failure reaches the listener as code -1 with the SDK's
     * message, whatever code the SDK gave. The listener must be non-null, since neither branch
     * checks it.
     */
    @Override public void initPlatform(final Context context, final GameUInitListener listener) {
        LoggerU.e("[SQPlatformSDK] init");
        SQGamesSDK.getInstance().setFromH5(GameUSDK.getInstance().isFromH5());
        SQEventHandler.listenEventCallback(SQGamesSDK.getInstance());  // 监听埋点
        SQGamesSDK.getInstance().onCreate((Activity)context);
        SQGamesSDK.getInstance().sqSDKInit((Activity)context, new SQSDKCallback() {
            @Override public void onSuccess(int code, Bundle bundle) {
                listener.initSuccess();
                Log.i(TAG, "初始化成功");
            }

            @Override public void onFailure(int code, String msg) {
                listener.initFail(-1, msg);
                Log.e(TAG, "初始化失败：" + msg);
            }
        });
        // When the SDK reports a return to its login view, switchAccountListener, if set, is told
        // that logout succeeded. Failures of this callback do nothing.
        SQGamesSDK.getInstance().sqSDKBackLoginViewListener(new SQSDKCallback() {
            @Override public void onSuccess(int code, Bundle bundle) {
                if (switchAccountListener != null) {
                    switchAccountListener.logoutSuccess();
                }
            }

            @Override public void onFailure(int code, String msg) {
            }
        });
        // Share requests raised by the SDK are handed, with their context and config string, to
        // ShareCore.
        SQGamesSDK.getInstance().setShareCallback(new ShareManager.ShareCallback() {
            @Override
            public void onShare(Context context, String shareConfig) {
                ShareCore.instance().shareFromJS(context, shareConfig);
            }
        });
    }

    /**
     * Login has two stages: sqSDKLogin returns a bundle, then loginVerifyToken checks the token
     * before the caller hears of success. The listener is not null-checked on either path.
     */
    @Override public void loginPlatform(final Context context, final GameULoginListener listener) {
        SQGamesSDK.getInstance().sqSDKLogin((Activity)context, new SQSDKCallback() {
            @Override public void onSuccess(int code, final Bundle bundle) {
                bundle.get("code");
                bundle.get("msg");
                // Only app_pst is kept from the bundle, as the platform token. The platform user
                // id comes from the SDK user's login account, and the uid is only written to the
                // log.
                String token = bundle.getString("app_pst");
                bundle.get("expire_time");
                String uid = UserInformation.getInstance().getmUser().getUid();
                LoggerU.i("37SDK登录成功,uid:" + uid);
                GameUPlatformUser platformUser = new GameUPlatformUser(context);
                platformUser.setPuid(UserInformation.getInstance().getmUser().getLogin_account());
                platformUser.setPtoken(token);
                // The wrapper runs handleLoginType before loginSuccess, so the game-side login
                // type is already set when the caller receives the user. Verify failures pass
                // their code through unchanged, while SDK failures below become -1.
                loginVerifyToken(context, platformUser, new GameULoginListener() {
                    @Override public void loginSuccess(GameUser user) {
                        SQEventHandler.handleLoginType();
                        listener.loginSuccess(user);
                    }

                    @Override public void loginFail(int code, String errMsg) {
                        listener.loginFail(code, errMsg);
                    }
                });
            }

            @Override public void onFailure(int code, String msg) {
                Log.e(TAG, "登录失败：" + msg);
                listener.loginFail(-1, msg);
            }
        });
    }

    @Override
    public void payPlatform(Context context, GameUOrder order, String moid, String data,
                            final GameUPayListener listener) {
        LoggerU.i("sq data:" + data);
        // data is passed to the SDK unchanged as the pay payload.
        String payData = data;
        // An empty payload stops here with a toast and a log entry. The listener receives
        // payFail.
        if (TextUtils.isEmpty(payData)) {
            String errorInfo = "支付参数 [payData] 异常";
            CommonUtils.showToast(context, errorInfo);
            LoggerU.e(errorInfo);
            if (listener != null) {
                listener.payFail(-1, errorInfo);
            }
            return;
        }
        SQGamesSDK.getInstance()
                .sqSDKGamePay((Activity)context, payData, new SQSDKCallback() {
                    // Both outcomes null-check the listener, and any SDK failure code is reported
                    // as -1 together with the SDK's message.
                    @Override public void onSuccess(int code, Bundle bundle) {
                        if (listener != null) {
                            listener.paySuccess();
                        }
                    }

                    @Override public void onFailure(int code, String msg) {
                        if (listener != null) {
                            listener.payFail(-1, msg);
                        }
                    }
                });
    }

    /**
     * The parent logout runs first, then the SDK logout.
     */
    @Override public void logout(final Context context, final GameULogoutListener listener) {
        super.logout(context, listener);
        SQGamesSDK.getInstance().sqSDKLogout((Activity)context, new SQSDKCallback() {
            @Override public void onSuccess(int code, Bundle bundle) {
                // The toast appears on every success; sdkLogout and logoutSuccess run together,
                // and only when a listener was given. Failures keep the SDK's own code.
                CommonUtils.showToast(context, "登出成功，再次点击登录将弹出登录界面");
                if (listener != null) {
                    sdkLogout();
                    listener.logoutSuccess();
                }
            }

            @Override public void onFailure(int code, String msg) {
                if (listener != null) {
                    listener.logoutFail(code, msg);
                }
            }
        });
    }

    @Override public void reportData(GameUGameData gameData) {
        super.reportData(gameData);

        // Every field is stored as a string; numeric getters are concatenated with "", so a role
        // level of 5 becomes "5", and a null extData becomes the text "null".
        Bundle bundle = new Bundle();
        bundle.putString("serverId", gameData.getZoneId());
        bundle.putString("serverName", gameData.getZoneName());
        bundle.putString("roleId", gameData.getRoleId());
        bundle.putString("roleName", gameData.getRoleName());
        bundle.putString("roleLevel", gameData.getRoleLevel() + "");
        bundle.putString("balance", gameData.getBalance() + "");
        bundle.putString("vipLevel", gameData.getVipLevel() + "");
        bundle.putString("extData", gameData.getExtData() + "");

        // Types 1001 to 1004 and 3000 copy the type into dataType. Types 1005 to 1007 and any
        // other value only log a warning and leave dataType out of the bundle.
        switch (gameData.getDataType()) {
            case 1001:
                bundle.putInt("dataType", 1001);
                break;
            case 1002:
                bundle.putInt("dataType", 1002);
                break;
            case 1003:
                bundle.putInt("dataType", 1003);
                break;
            case 1004:
                bundle.putInt("dataType", 1004);
                break;
            case 1005: // 退出游戏
                LoggerU.w("data report type [GAMEDATA_TYPE_EXIT] don't support!");
                break;
            case 1006: // 元宝消耗
                LoggerU.w(
                        "data report type [GAMEDATA_TYPE_INGOT_CONSUME] don't support!");
                break;
            case 1007: // 游戏战力变化
                LoggerU.w(
                        "data report type [GAMEDATA_TYPE_POWER_CHANGE] don't support!");
                break;
            case 3000:
                bundle.putInt("dataType", 3000);
                break;
            default:
                LoggerU.w("data report type [" +
                        gameData.getDataType() +
                        "] don't support!");
                break;
        }

        // The bundle is sent whatever the type, using platformContext rather than a passed
        // context. For example, type 1006 is logged as unsupported and still reported, without a
        // dataType entry.
        SQGamesSDK.getInstance().sqSDKReportRoleInfo((Activity)platformContext, bundle);
    }

    @Override public void exit(final Context context, final GameUExitListener listener) {
        super.exit(context, listener);
        // exitSuccess is called only on SDK success and without a null check; a failure does not
        // reach the listener.
        SQGamesSDK.getInstance().sqSDKExit((Activity)context, new BaseGameSDKCallback() {
            @Override public void onSuccess(int code, Bundle bundle) {
                listener.exitSuccess();
            }

            @Override public void onFailure(int i, String s) {
            }
        });
    }

    /**
     * The lifecycle forwards run the parent first and then the SDK, except onStart and onStop,
     * which call the SDK first.
     */
    @Override public void onPause() {
        super.onPause();
        SQGamesSDK.getInstance().onPause((Activity)platformContext);
    }

    @Override public void onResume() {
        super.onResume();
        SQGamesSDK.getInstance().onResume((Activity)platformContext);
    }

    public void onDestroy() {
        super.onDestroy();
        SQGamesSDK.getInstance().onDestroy((Activity)platformContext);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SQGamesSDK.getInstance().onActivityResult((Activity)platformContext, requestCode, resultCode,
                data);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // Unlike the other forwards, this one and onNewIntent pass no Activity to the SDK.
        SQGamesSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        SQGamesSDK.getInstance().onNewIntent(newIntent);
    }

    public void onStart() {
        SQGamesSDK.getInstance().onStart((Activity)platformContext);
        super.onStart();
    }

    public void onRestart() {
        super.onRestart();
        SQGamesSDK.getInstance().onRestart((Activity)platformContext);
    }

    public void onStop() {
        SQGamesSDK.getInstance().onStop((Activity)platformContext);
        super.onStop();
    }

    @Override public boolean isFeatureSupported(int feature) {
        // Adds features 4, 1, 3, 7 and 17 to whatever the parent supports, and each of them has a
        // branch in performFeature.
        return super.isFeatureSupported(feature) || feature == 4 ||
                feature == 1 || feature == 3 ||
                feature == 7 ||
                feature == 17;
    }

    @Override public void performFeature(int feature, final GameUGoPageListener listener) {
        // The parent runs first, then the feature is dispatched. Only feature 7 reports back to
        // listener, with the SDK's own code and message; the other branches do not call it.
        super.performFeature(feature, listener);
        if (feature == 4) {
            // Features 4 and 3 both open the user center, with arguments 3 and 1 respectively.
            SQGamesSDK.getInstance().sqOpenUserCenter((Activity)platformContext, 3);
        } else if (feature == 1) {
            // The URL comes from UrlManager for argument 7 and opens in a web view with a fixed
            // title and an empty Bundle.
            String bbsUrl = UrlManager.getInstance().getFloatViewURL(platformContext, 7);
            UrlManager.getInstance().startWebView(platformContext, bbsUrl, "论坛", new Bundle());
        } else if (feature == 3) {
            SQGamesSDK.getInstance().sqOpenUserCenter((Activity)platformContext, 1);
        } else if (feature == 7) {
            SQGamesSDK.getInstance().sqBindPhone((Activity)platformContext, new BaseGameSDKCallback() {
                @Override
                public void onSuccess(int i, Bundle bundle) {
                    if (listener != null) {
                        listener.performSuccess(i);
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    if (listener != null) {
                        listener.performFail(i, s);
                    }
                }
            });
        } else if (feature == 17) {
            SQGamesSDK.getInstance().sqOpenCustomerService((Activity)platformContext);
        }
    }

    @Override
    public void queryAntiAddiction(Context context, GameURealNameListener listener) {
    }

    @Override
    public void openWebView(String url, final GameUGoPageListener listener) {
        // Opens url through the SDK on platformContext, with a fixed title and an empty Bundle.
        SQGamesSDK.getInstance().sqLoadUrl((Activity)platformContext, url, "网页内容", new Bundle());
    }
}
