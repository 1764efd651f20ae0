/*
 * Base class for platform plugins: it runs the SDK's init, login, payment, anti-addiction and
 * reporting flows and leaves the platform-specific init, login and pay steps to subclasses through
 * initPlatform, loginPlatform and payPlatform. init needs a switch-account listener, reports the
 * launch and activation, then calls initPlatform; a login requested before init finishes is held
 * in the static mLoginListener and isWantLogin and started again on initSuccess. Once a subclass
 * has a platform user it calls loginVerifyToken, which posts to the server, parses the reply in
 * prepareLoginSuccess, stores the game user and pdata in static fields, and lets the real-name and
 * anti-addiction flags decide when login success is reported. pay builds an order request from the
 * current user and order, posts it, and hands the returned pdata either to a web pay page or to
 * payPlatform.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.game.usdk.GameUSDK;
import com.game.usdk.adapter.JsonStringAdapter;
import com.game.usdk.interfaces.IData;
import com.game.usdk.interfaces.IGamePayPluginApi;
import com.game.usdk.interfaces.IGameUserPluginApi;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.manager.ActivitiesManager;
import com.game.usdk.manager.AntiAddictionManager;
import com.game.usdk.manager.AppQualityManager;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.manager.EventManager;
import com.game.usdk.model.GameUChannel;
import com.game.usdk.model.GameUDeviceInfo;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.model.GameUReqOfOrder;
import com.game.usdk.model.GameUReqOfVerifyToken;
import com.game.usdk.model.GameURespOfVerify;
import com.game.usdk.model.GameUser;
import com.game.usdk.model.TrackEventEnum;
import com.game.usdk.weidget.GameUSDKCommonDialog;
import com.game.usdk.weidget.GameUSDKInRealNameDialog;
import com.game.usdk.weidget.GameUSDKRealNameDialog;
import com.game.usdk.weidget.webview.WebViewUtils;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台基类
 */
public abstract class Platform implements IGameUserPluginApi, IGamePayPluginApi {

  // 回调
  private static GameUInitListener mInitListener;
  /**
   * Static, so it is shared by every instance; set by each login call and read by init's success
   * callback to start a login that was requested before init finished.
   */
  private static GameULoginListener mLoginListener;
  private static GameUPayListener mPayListener;
  private static GameUOrder mOrder;

  /**
   * Shared Gson used to flatten request objects into string maps and to parse decoded pay data.
   */
  private final Gson gson = new Gson();
  protected Context platformContext;
  /**
   * pdata from the last successful token verification; static and shared, and passed to the
   * anti-addiction push in queryAntiAddiction.
   */
  protected static String verifyTokenExtdata = "";
  /**
   * Set to the same pdata as verifyTokenExtdata in prepareLoginSuccess; queryAntiAddiction hands
   * it to setPushPdata.
   */
  protected static String addictionExtdata = "";
  /**
   * Sent as the pdata field of every order request; this class only reads it, so any value comes
   * from a subclass.
   */
  protected static String payExtData = "";
  /**
   * Last game data passed to reportData; reportScene does nothing until this is non-null.
   */
  private GameUGameData roleInfo;
  /**
   * Set only by init's callback; login returns early while it is false.
   */
  private boolean inited;
  /**
   * Protected, static and non-final, so subclasses can read or change it.
   */
  protected static int MAX_AUTO_RETRY_COUNT = 5;

  protected GameUSwitchAccountListener switchAccountListener;

  /**
   * 是否忽略上报信息事件
   */
  public static boolean isIgnoreReportEvent = false;

  /**
   * 是否请求了登录
   */
  public static boolean isWantLogin = false;

  /**
   * Stores the context; init, login and pay replace it with the context they are given.
   */
  public Platform(Context context) {
    platformContext = context;
  }

  /**
   * 是否是有效的Activity
   *
   * @param activity
   * @return
   */
  public static boolean isValidActivity(Activity activity) {
    // Starts true and is set false only when a finishing or destroyed state is found; a null
    // activity returns false at once.
    boolean ret = true;
    if (activity == null) {
      LoggerU.e("isValidActivity Activity is null!");
      return false;
    }

    // isDestroyed exists only from API 17, so older devices are checked with isFinishing alone.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      if (activity.isFinishing() || activity.isDestroyed()) {
        ret = false;
        LoggerU.e(
            "isValidActivity Activity is invalid. "
                + activity
                + " isFinishing-->"
                + activity.isFinishing()
                + " isDestroyed-->"
                + activity.isDestroyed());
      }
    } else {
      if (activity.isFinishing()) {
        ret = false;
        LoggerU.e(
            "isValidActivity Activity is invalid. "
                + activity
                + " isFinishing-->"
                + activity.isFinishing());
      }
    }

    return ret;
  }

  /**
   * 子平台返回extData
   *
   * @param respData 成功数据
   * @param listener
   */
  protected void loginSuccess(String respData, GameULoginListener listener) {}

  /**
   * 初始化子平台
   *
   * @param context
   * @param listener
   */
  protected abstract void initPlatform(Context context, GameUInitListener listener);

  /**
   * loginPlatform sdk
   *
   * @param context
   * @param listener
   */
  protected abstract void loginPlatform(Context context, GameULoginListener listener);

  /**
   * @param savedInstanceState
   */
  @Override
  @Deprecated
  public void onCreate(Bundle savedInstanceState) {}

  /**
   * Forwards to the deprecated one-argument form so a subclass that overrides only that form still
   * gets the call.
   */
  @Override
  public void onCreate(Activity activity, Bundle savedInstanceState) {
    onCreate(savedInstanceState);
  }

  /**
   * 生命周期回调
   */
  @Override
  public void onResume() {}

  @Override
  public void onRestart() {}

  @Override
  public void onPause() {}

  @Override
  public void onStop() {}

  @Override
  public void onDestroy() {}

  @Override
  public void onConfigurationChanged(Configuration newConfig) {}

  /**
   * @param newIntent
   */
  @Override
  public void onNewIntent(Intent newIntent) {}

  @Override
  public void onStart() {}

  /**
   * Only logs; subclasses that start activities for a result override this.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    LoggerU.i("[Platform] onActivityResult(),requestCode:" + requestCode + ",resultCode:" + resultCode);
  }

  /**
   * 是否支持指定方法
   *
   * @param methodName
   * @return
   */
  @Override
  public boolean isSupportMethod(String methodName) {
    // Reports every method name as supported unless a subclass narrows it.
    return true;
  }

  @Override
  public void init(final Context context, GameUInitListener listener) {
    LoggerU.i("[Platform] => init");
    // Stored first because initPlatform and the login started from its callback use
    // platformContext.
    platformContext = context;
    mInitListener = listener;
    // The switch-account listener must be set on GameUSDK before init; without it init fails with
    // code -1 and initPlatform is never called.
    switchAccountListener = GameUSDK.getInstance().getSwitchAccountListener();
    isIgnoreReportEvent = isIgnoreReportEvent();
    LoggerU.i("[Platform] isIgnoreReportEvent: " + isIgnoreReportEvent);
    // 如果未设置切换帐号监听，则不能初始化SDK
    if (switchAccountListener == null) {
      Log.e("GameUSDK", "[init] failed,请在init接口前设置切换账号回调，参考： GameUSDK.getInstance().setSwitchAccountListener()");
      listener.initFail(-1, "请在init接口前设置切换帐号回调，详见文档。");
      return;
    }
    try {
      // The launch event carries the device GUID; any exception is swallowed so a reporting
      // failure cannot stop init.
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("guid", DataReportManager.getInstance().getGUID());
      DataReportManager.getInstance().reportEvent(TrackEventEnum.LAUNCH_GAME, jsonObject.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }

    // 激活上报
    LoggerU.i("发送激活数据");
    // Queues the delayed device activation report before the subclass init starts.
    activeReport(context);
    // Wraps the caller's listener so inited is updated before the game is told the result.
    this.initPlatform(platformContext, new GameUInitListener() {

      @Override
      public void initFail(int code, String msg) {
        // Leaves inited false, so later login calls only record the listener and return.
        inited = false; // 初始化状态
        mInitListener.initFail(code, msg);
      }

      @Override
      public void initSuccess() {
        inited = true; // 初始化状态
        mInitListener.initSuccess();
        // Replays a login that arrived before init succeeded; isWantLogin is not reset here.
        if (null != mLoginListener && isWantLogin) {
          loginPlatform(platformContext, mLoginListener);
        }
      }
    });
  }

  /**
   * 是否忽略上报信息事件
   */
  protected boolean isIgnoreReportEvent() {
    // Subclasses return true to set the static isIgnoreReportEvent during init.
    return false;
  }

  @Override
  public void login(final Context context, final GameULoginListener listener) {
    LoggerU.i("[Platform] => login");
    platformContext = context;
    // Listener and flag are saved before the inited check so that a login called too early still
    // runs after initSuccess.
    mLoginListener = listener;
    isWantLogin = true;
    if (!inited) {
      LoggerU.i("[Platform] => login  false");
      return; // 未初始化
    }

    // Posted to the main looper so the platform login and float-view teardown run on the UI thread
    // whatever thread called login.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        // The activation report is queued again on every login call, not only at init.
        activeReport(context);
        DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_INVOKE_LOGIN, "");
        loginPlatform(context, listener);
        ActivitiesManager.INSTANCE.destroyFloatView();
      }
    });
  }

  /**
   * 激活上报
   */
  private void activeReport(final Context context) {
    // A null context skips the activation report entirely.
    if (context == null) {
      return;
    }
    // 延时1秒上报
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        HashMap<String, String> extra = new HashMap<>();
        // Subclasses add their own key-value pairs before the device info is reported.
        onActiveReportExtra(extra);
        DataReportManager.getInstance().reportDeviceInfo(context, extra);
      }
    }, 1000);
  }

  /**
   * 子类实现，补充上报参数
   *
   * @param extra Map参数
   */
  protected void onActiveReportExtra(Map<String, String> extra) {}

  /**
   * 内部登陆验证
   *
   * @param context
   * @param user
   * @param listener
   */
  protected void loginVerifyToken(Context context, GameUPlatformUser user, final GameULoginListener listener) {
    // Called by subclasses once the platform SDK returns a user; turns the platform credentials
    // into a game user through the server.
    LoggerU.i("[Platform] => loginVerifyToken");
    // A null platform user fails with code -1 before any event or request is sent.
    if (user == null) {
      listener.loginFail(-1, "第三方用户信息不能为空。"); // 异常
      return;
    }
    // 上报第三方平台用户登录成功事件
    try {
      // Records the platform login with its puid and puname before server verification.
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("puid", user.getPuid());
      jsonObject.put("puname", user.getPuname());
      DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_LOGIN_SUCCESS, jsonObject.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Request carries the platform uid, data and token plus the interceptor pid from GameUSDK.
    GameUReqOfVerifyToken verifyToken = new GameUReqOfVerifyToken(context);
    verifyToken.puid = user.getPuid();
    verifyToken.pdata = user.getPdata();
    verifyToken.ptoken = user.getPtoken();
    verifyToken.pid = GameUSDK.getInstance().getInterceptorPid();
    // Round-trips the request object through JSON to get a flat string map for the POST body; Gson
    // turns numeric fields into strings, while nested object fields would fail to map.
    String loginParamJson = gson.toJson(verifyToken);
    Type type = new TypeToken<HashMap<String, String>>() {}.getType();
    HashMap<String, String> paramsMap = gson.fromJson(loginParamJson, type);
    LoggerU.e("测试回调，发行请求开始");
    SDKNetworkCallback callback = new SDKNetworkCallback() {

      @Override
      public void onError(int code, String message, String data) {
        listener.loginFail(-1, message);
        LoggerU.i("[Platform] => loginVerifyToken：onError");
        if (!TextUtils.isEmpty(message)) {
          ToastUtil.toast(platformContext, message);
        }

        // 上报登录失败事件
        try {
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("err_code", "" + code);
          jsonObject.put("err_msg", message);
          DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_VERIFY_TOKEN_FAIL, jsonObject.toString());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onNetError(String message) {
        listener.loginFail(-1, message);
        LoggerU.i("[Platform] => loginVerifyToken：onNetError");
        // 上报登录失败事件
        try {
          JSONObject jsonObject = new JSONObject();
          // Network failures are recorded with the fixed code -1000 and a prefixed message,
          // keeping them apart from server error codes.
          jsonObject.put("err_code", -1000);
          jsonObject.put("err_msg", "onNetError：" + message);
          DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_VERIFY_TOKEN_FAIL, jsonObject.toString());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onSuccess(int resultCode, String message, String data) {
        LoggerU.i("[Platform] => loginVerifyToken：" + data);
        prepareLoginSuccess(data, listener);

        // 上报数据类型1000
        GameUGameData gameUGameData = new GameUGameData();
        gameUGameData.setDataType(GameUGameData.GAMEDATA_TYPE_PRE_ENTER_GAME);
        // Goes through reportData, so roleInfo is replaced by this data object, which holds only
        // the data type.
        reportData(gameUGameData);
      }
    };
    SDKNetworkApi networkApi = new SDKNetworkApi(context, true);
    networkApi.postRequest("https://apimyh5.sdk-host.example/index.php?c=sdk-login&a=act_login",
        paramsMap, callback);
  }

  /**
   * Parses the verify reply, stores the user and pdata, then picks a real-name or anti-addiction
   * path from the xwsm, xfcn and myrn flags before calling the private loginSuccess.
   */
  private void prepareLoginSuccess(String respData, final GameULoginListener listener) {
    // An empty reply, a reply that parses to null, or one without userinfo each fail the listener
    // with code -1 and stop here.
    if (TextUtils.isEmpty(respData)) {
      listener.loginFail(-1, "数据异常，数据为空。"); // 异常数据
      return;
    }
    // JsonStringAdapter is registered for every String field of the response.
    GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.registerTypeAdapter(String.class, new JsonStringAdapter());
    final GameURespOfVerify verifyResp = gsonBuilder.create().fromJson(respData, GameURespOfVerify.class);
    if (verifyResp == null) {
      listener.loginFail(-1, "数据异常，GameURespOfVerify 为空。");
      LoggerU.e("GameURespOfVerify为空， 解析JSON错误");
      return;
    }

    if (verifyResp.getUserinfo() == null) {
      listener.loginFail(-1, "数据异常，Userinfo 为空。");
      LoggerU.e("verifyResp.getUserinfo() is NULL !");
      return;
    }

    // The token comes from app_pst and the display name from the login account, not from the
    // platform user.
    final GameUser user = new GameUser();
    user.setUid(verifyResp.getUserinfo().uid);
    user.setToken(verifyResp.getApp_pst());
    user.setPuid(verifyResp.getUserinfo().puid);
    user.setUname(verifyResp.getUserinfo().login_account);

    // Stored for queryAntiAddiction, which runs after login succeeds.
    verifyTokenExtdata = verifyResp.getPdata();
    addictionExtdata = verifyTokenExtdata;
    // The user is set before any dialog, so pay's uid check passes even while a real-name dialog
    // is still open.
    GameUSDK.getInstance().setGameUser(user);

    AntiAddictionManager.getInstance().setPushPdata(verifyResp.getPdata());
    AppQualityManager.setUniqueUser(new AppQualityManager.UniqueUser(user.getUid(), user.getUname(), "account"));

    final String data = respData;
    // xwsm "0": no real-name step; if xfcn is "1" the anti-addiction dialog is shown and
    // loginSuccess is not called on this path, otherwise login succeeds at once.
    if ("0".equals(verifyResp.getXwsm())) {
      /***
       *        xwsm： 0：无需实名
       *                1：需要实名
       */
      if ("1".equals(verifyResp.getXfcn())) {

        /***
         *        xfcn防沉迷状态：0：无 1：有
         */
        // 防沉迷
        AntiAddictionManager.getInstance().showAntiAddictionDialog(false, verifyResp.getSwtxt(),
            verifyResp.getSwcot(), verifyResp.getSwal(), null);
      } else {
        loginSuccess(user, respData, listener);
      }
    } else if ("1".equals(verifyResp.getXwsm())) {
      if ("1".equals(verifyResp.getMyrn())) {
        showFXRealNameView();
      } else {
        AntiAddictionManager.getInstance().showFXRealNameAuthDialog(true,
            new GameUSDKRealNameDialog.DialogDismissCallback() {

          @Override
          public void onDismiss(int result) {
            handleRealNameCallback(result, user, data, listener);
          }
        });
      }
    } else if ("2".equals(verifyResp.getXwsm())) {
      AntiAddictionManager.getInstance().showFXRealNameAuthDialog(true, false,
          new GameUSDKRealNameDialog.DialogDismissCallback() {

        @Override
        public void onDismiss(int result) {
          handleRealNameCallback(result, user, data, listener);
        }
      });

    } else if ("3".equals(verifyResp.getXwsm())) {
      AntiAddictionManager.getInstance().showInRealNameAuthDialog(
          new GameUSDKInRealNameDialog.OnRealNameResultListener() {

        @Override
        public void onRealNameSuccess() {
          loginSuccess(user, data, listener);
        }
      });

    } else if ("4".equals(verifyResp.getXwsm())) {
      // 不做处理
    }
  }

  /**
   * Empty hook; subclasses show their own real-name screen. Callers in this class post it to the
   * main looper.
   */
  public void showFXRealNameView() {}

  /**
   * Success logs in at once; the in-progress result opens the in-progress dialog and logs in on
   * its success; any other result ends with no callback to the listener.
   */
  private void handleRealNameCallback(int result, final GameUser user, final String data,
      final GameULoginListener listener) {
    switch (result) {
    case GameUSDKRealNameDialog.CODE_REALNAME_SUCCESS:
      loginSuccess(user, data, listener);
      break;
    case GameUSDKRealNameDialog.CODE_IN_REALNAME:
      AntiAddictionManager.getInstance().showInRealNameAuthDialog(
          new GameUSDKInRealNameDialog.OnRealNameResultListener() {

        @Override
        public void onRealNameSuccess() {
          loginSuccess(user, data, listener);
        }
      });
      break;
    default:
      break;
    }
  }

  /**
   * Reports the verify-success event with the uid, tells the game, starts anti-addiction polling,
   * then runs the subclass hook with the raw reply; the game is notified before the subclass hook
   * runs.
   */
  private void loginSuccess(GameUser user, String data, GameULoginListener listener) {

    // 上报验证token成功事件
    LoggerU.i("loginSuccess,data:" + data);
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("uid", user.getUid());
      DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_VERIFY_TOKEN_SUCCESS, jsonObject.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }

    listener.loginSuccess(user);
    // Passing null is fine because queryAntiAddiction never uses its listener argument.
    queryAntiAddiction(platformContext, null);
    loginSuccess(data, listener); // 子平台处理逻辑
  }

  /**
   * 防沉迷请求
   */
  @Override
  public void queryAntiAddiction(Context context, GameURealNameListener listener) {
    // Uses the pdata saved at login; any exception while starting the push is printed and
    // otherwise ignored.
    try {
      AntiAddictionManager.getInstance().setPushPdata(addictionExtdata);
      AntiAddictionManager.getInstance().startAddictionAuthPush(context, verifyTokenExtdata,
          new AntiAddictionManager.AntiAddictionRequestCallBack() {
            @Override
            public void showRealNameView() {
              // The request callback posts to the main looper so the showFXRealNameView hook
              // always runs on the UI thread.
              new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                  showFXRealNameView();
                }
              });
            }
          });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void exit(Context context, GameUExitListener listener) {
    // Only logs; subclasses that want the built-in confirmation can call showExitDialog.
    LoggerU.i("[Platform] => exit");
  }

  @Override
  public boolean isFeatureSupported(int type) {
    // The literal 9 and the five IData features listed are the ones performFeature handles; every
    // other type is unsupported.
    if (type == 9
        || type == IData.FEATURE_OPEN_PRIVACY
        || type == IData.FEATURE_OPEN_UNREGISTER
        || type == IData.FEATURE_OPEN_MODIFY_USERINFO
        || type == IData.FEATURE_OPEN_COLLECTED_PERSONAL_INFO_LIST
        || type == IData.FEATURE_OPEN_THIRD_PARTY_INFO_SHARING_LIST) {
      return true;
    }
    return false;
  }

  @Override
  public void logout(Context context, GameULogoutListener listener) {
    LoggerU.i("[Platform] => logout");
    // Clears the user, stops the anti-addiction timer and tears down the activities manager; the
    // logout listener is not invoked here.
    sdkLogout();
    AntiAddictionManager.getInstance().cancelAddictionAuthTimerTask();
    ActivitiesManager.INSTANCE.onDestroy();
  }

  /**
   * sdk 退出之后之后内部处理
   */
  protected void sdkLogout() {
    // A fresh GameUser replaces the old one instead of null, so later getGameUser() calls such as
    // those in pay still get an object.
    GameUser emptyGameUser = new GameUser();
    GameUSDK.getInstance().setGameUser(emptyGameUser);
  }

  @Override
  public void performFeature(int type, GameUGoPageListener callback) {
    LoggerU.i("[Platform] => performFeature(hasListener):" + type);
    // Without a context set by init, login or pay, no page is opened.
    if (platformContext == null) {
      LoggerU.i("[Platform] => performFeature(hasListener), context is null.");
      return;
    }
    try {
      // 打开协议页面
      if (type == 9
          || type == IData.FEATURE_OPEN_PRIVACY
          || type == IData.FEATURE_OPEN_UNREGISTER
          || type == IData.FEATURE_OPEN_MODIFY_USERINFO) {
        // Maps the feature to the target passed to getUserAgreementUrl: 9 gives 2, privacy gives
        // 1, unregister gives 3 and modify-userinfo gives 4; an empty URL opens nothing.
        int target = 0;
        if (type == 9) {
          target = 2;
        } else if (type == IData.FEATURE_OPEN_PRIVACY) {
          target = 1;
        } else if (type == IData.FEATURE_OPEN_UNREGISTER) {
          target = 3;
        } else if (type == IData.FEATURE_OPEN_MODIFY_USERINFO) {
          target = 4;
        }
        String url = AntiAddictionManager.getInstance().getUserAgreementUrl(target);
        if (!TextUtils.isEmpty(url)) {
          WebViewUtils.startWebView(platformContext, url, "", new Bundle());
        }
      } else {
        // These two features open fixed web pages instead of a URL from the anti-addiction
        // manager; other types reach neither branch and do nothing.
        if (type == IData.FEATURE_OPEN_COLLECTED_PERSONAL_INFO_LIST) {
          // 打开用户个人中心
          WebViewUtils.startWebView(platformContext, "https://h5.sdk-host.example/sdkpage/personal.html", "",
              new Bundle());
        } else if (type == IData.FEATURE_OPEN_THIRD_PARTY_INFO_SHARING_LIST) {
          WebViewUtils.startWebView(platformContext, "https://h5.sdk-host.example/sdkpage/thirdinfo.html", "",
              new Bundle());
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void realNameRegister() {

  }

  @Override
  public void openWebView(String url, GameUGoPageListener callback) {
    // Does nothing for one specific platform id; otherwise the page opens with the SDK's global
    // context, and the callback is never used.
    if(GameUSDK.getInstance().getPlatformId().equals("37h5")){
      return;
    }
    try {
      WebViewUtils.startWebView(GameUSDK.getInstance().getContext(), url, "", new Bundle());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reverses a URL-encoded Base64 JSON payload: URL-decode, Base64-decode with NO_WRAP as UTF-8,
   * then Gson into GameUOrder. Empty input or any decoding error returns a new empty order, not
   * null.
   */
  protected GameUOrder parsePayData(String encodeData) {
    LoggerU.i("origin payData:" + encodeData);
    GameUOrder tempOrder = new GameUOrder();
    if (!TextUtils.isEmpty(encodeData)) {
      try {
        String decode = URLDecoder.decode(encodeData, "utf-8");
        String jsonPayDataStr = new String(Base64.decode(decode, Base64.NO_WRAP), "utf-8");
        LoggerU.d("jsonPayDataStr:" + jsonPayDataStr);
        tempOrder = gson.fromJson(jsonPayDataStr, GameUOrder.class);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return tempOrder;
  }

  @Override
  public void manageAllSubscriptions(Context context) {
    // do nothing

  }

  @Override
  public void pay(final Context context, final GameUOrder order, final GameUPayListener listener) {
    LoggerU.i("[Platform] => pay");
    // Context, order and listener are saved before the login check, so they are replaced even when
    // the call stops there.
    platformContext = context;
    mOrder = order;
    mPayListener = listener;
    String uid = GameUSDK.getInstance().getGameUser().getUid();
    // Without a logged-in uid only a toast is shown; the pay listener gets no callback.
    if (TextUtils.isEmpty(uid)) {
      ToastUtil.toast(context, "请先登录。");
      return;
    }
    // Subclass hook that runs before the order request is built.
    payPreOrder(context, order);
    GameUReqOfOrder reqOfOrder = new GameUReqOfOrder(context);
    reqOfOrder.uid = GameUSDK.getInstance().getGameUser().getUid();
    reqOfOrder.appid = GameUSDK.getInstance().getInterceptorPid();
    reqOfOrder.game_id = GameUSDK.getInstance().getAppId();
    reqOfOrder.order_no = order.getCpOrderId();
    reqOfOrder.money = order.getRealPayMoney();
    // A game coin of 0 or more is sent as is; a negative one means derive it as ratio times money
    // with the fraction cut off, e.g. ratio 10 and money 6 give 60.
    if (order.getGameCoin() >= 0) {
      reqOfOrder.game_coin = order.getGameCoin();
    } else {
      reqOfOrder.game_coin = (int) (order.getRadio() * order.getRealPayMoney());
    }
    reqOfOrder.product_id = order.getProductId();
    reqOfOrder.subject = order.getProductName();
    reqOfOrder.actor_id = order.getRoleId();
    reqOfOrder.actor_name = order.getRoleName();
    // Appending an empty string makes the server id a string.
    reqOfOrder.sid = order.getServerId() + "";
    reqOfOrder.sname = order.getServerName();
    reqOfOrder.ext = order.getExt();
    reqOfOrder.app_ext = order.getAppExt();
    reqOfOrder.pdata = payExtData;
    reqOfOrder.time = order.getOrderTime();
    reqOfOrder.sign = order.getSign();
    reqOfOrder.device_info = new GameUDeviceInfo(context).getDeviceInfo();
    reqOfOrder.login_account = GameUSDK.getInstance().getGameUser().getUname();
    reqOfOrder.pt_type = DataReportManager.getInstance().getGameChannel().pt_type;
    // Role details go in a nested JSON string; a put that throws skips the rest of the fields, but
    // whatever was already added is still sent.
    JSONObject pData_Ext = new JSONObject();
    try {
      pData_Ext.put("actor_name", order.getRoleName());
      pData_Ext.put("role_level", order.getRoleLevel());
      pData_Ext.put("role_level_born", order.getRoleBronLevel());
      pData_Ext.put("role_type", order.getRoleType());
      pData_Ext.put("game_radio", order.getRadio());
      pData_Ext.put("guild_name", order.getPartyName());
      pData_Ext.put("role_upgrade_time", order.getRoleLevelMTime());
    } catch (Exception e) {
      e.printStackTrace();
    }
    reqOfOrder.pdata_ext = pData_Ext.toString();
    reqOfOrder.pid = GameUSDK.getInstance().getInterceptorPid();
    reqOfOrder.ap_ext = GameUSDK.getInstance().getPlatformId();
    // Kept final because the success callback embeds this request JSON in the returned pdata.
    final String params_json = gson.toJson(reqOfOrder);
    LoggerU.i("pay params_json:" + params_json);
    Type type = new TypeToken<HashMap<String, String>>() {}.getType();
    // Flattened to a string map, then given to GameUChannel.wrapperChannelData before the child
    // game id and H5 flag ("1" or "0") are added.
    HashMap<String, String> paramsMap = gson.fromJson(params_json, type);
    GameUChannel.wrapperChannelData(paramsMap);
    paramsMap.put("fx_c_game_id", order.getChildGameId());
    paramsMap.put("fx_yssdk", GameUSDK.getInstance().isFromH5() ? "1" : "0");
    // The order event is posted with the final parameters before the request is sent.
    EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_ORDER, paramsMap);
    String orderUrl = "https://apipayh5.sdk-host.example/index.php?c=order_android_sdk&a=create_order_v2";
    SDKNetworkApi networkApi = new SDKNetworkApi(context, true);
    SDKNetworkCallback callback = new SDKNetworkCallback() {

      // Reads order_id and pdata; if pdata is a JSON object the original request JSON is added
      // under "distribute", e.g. {"a":1} becomes {"a":1,"distribute":"..."}; a non-object pdata is
      // logged and passed on unchanged.
      @Override
      public void onSuccess(int resultCode, String msg, String data) {
        LoggerU.i("orderTask, onSuccess,data:" + data);
        try {
          JSONObject jsonObject = new JSONObject(data);
          String orderId = jsonObject.optString("order_id");
          try {
            jsonObject.getJSONObject("pdata").put("distribute", params_json);
          } catch (JSONException e) {
            LoggerU.w("pdata非json，数据格式异常");
          }
          String payData = jsonObject.optString("pdata");
          LoggerU.i("orderTask, onSuccess, payData:" + payData);
          HashMap<String,String> params = new HashMap<>();
          params.put("pdata",payData);
          EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_ORDER_SUCCESS, params);
          HashMap<String,String> generateParams = new HashMap<>();
          generateParams.put("pdata",payData);
          EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_PAY_REQUEST, generateParams);
          // When the reply's flag field equals 1 payment continues in the web page from switchPay;
          // otherwise the subclass pays with the order id and pdata.
          if (jsonObject.has("pay37h5") && jsonObject.optInt("pay37h5") == 1) {
            switchPay(payData);
          } else {
            payPlatform(context, order, orderId, payData, listener);
          }
        } catch (Exception e) {
          LoggerU.e("JSON parsing error: " + e.getMessage());
        }
      }

      @Override
      public void onError(int resultCode, String msg, String data) {
        LoggerU.e("pay onError, code:" + resultCode + ",msg:" + msg);
        // Codes -1002 to -1006 show the anti-addiction tips dialog; -1001 starts real-name
        // handling; only other codes toast the message and call payFail.
        switch (resultCode) {
        case -1006:
        case -1005:
        case -1004:
        case -1003:
        case -1002:
          AntiAddictionManager.getInstance().showAntiAddictionTipsConformDialog(msg);
          break;
        case -1001:
          try {
            JSONObject jsonObject = new JSONObject(data);
            // myrn defaults to "1", so a missing field or data without it goes to the
            // showFXRealNameView hook; only "2" opens the dialog.
            String showRealName = jsonObject.optString("myrn", "1");

            if ("2".equals(showRealName)) {
              AntiAddictionManager.getInstance().showFXRealNameAuthDialog(false,
                  new GameUSDKRealNameDialog.DialogDismissCallback() {
                @Override
                public void onDismiss(int result) {
                  switch (result) {
                  case GameUSDKRealNameDialog.CODE_REALNAME_SUCCESS:
                    // After real-name success the whole pay call runs again with the same context,
                    // order and listener, building a new order request.
                    pay(context, order, listener);
                    break;
                  default:
                    break;
                  }
                }
              });
            } else {
              new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                  showFXRealNameView();
                }
              });
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        default:
          CommonUtils.showToast(GameUSDK.getInstance().getContext(), msg);
          listener.payFail(-1, msg);
          break;
        }
        // The order-failed event is posted for every server error code, whichever branch handled
        // it.
        HashMap<String, String> map = new HashMap<>();
        map.put("code", resultCode + "");
        map.put("message", msg);
        map.put("data", data);

        EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_ORDER_FAILED, map);
      }

      @Override
      public void onNetError(String errorMsg) {
        LoggerU.e("pay onNetError, msg:" + errorMsg);
        listener.payFail(-1, errorMsg);
        HashMap<String, String> map = new HashMap<>();
        map.put("errorMsg", errorMsg);

        EventManager.postEvent(EventManager.Event.EVENT_POLYMERIZATION_ORDER_NETWORK_ERROR, map);
      }
    };
    networkApi.postRequest(orderUrl, paramsMap, callback);
  }

  protected void payPreOrder(Context context, GameUOrder order) {
    LoggerU.i("[Platform] => payPreOrder");
  }

  /**
   * Opens the web pay page: pdata is joined to the base URL as is, then the user token, account,
   * game id and is_sq=2 are appended with appendQueryParameter, which encodes them; empty pdata
   * opens nothing.
   */
  private void switchPay(String payData) {
    if (TextUtils.isEmpty(payData)) {
      return;
    }
    String login_account = GameUSDK.getInstance().getGameUser().getUname();
    String user_token = GameUSDK.getInstance().getGameUser().getToken();
    String game_id = GameUSDK.getInstance().getCynoNoId();
    StringBuilder builder = new StringBuilder();
    String sdkPayApi = "https://h5.sdk-host.example/sdk_pay.html?payData=";

    Uri uri = Uri.parse(sdkPayApi + payData);
    Uri.Builder builder1 = uri.buildUpon();
    builder1.appendQueryParameter("user_token", user_token);
    builder1.appendQueryParameter("login_account", login_account);
    builder1.appendQueryParameter("game_id", game_id);
    builder1.appendQueryParameter("is_sq", "2");
    builder.append(builder1.toString());
    WebViewUtils.startWebView(platformContext, builder.toString(), "", null);
  }

  protected abstract void payPlatform(
      Context context, GameUOrder order, String orderId, String pdata, GameUPayListener listener);

  /**
   * A null argument is ignored; otherwise the data becomes roleInfo and is reported, and an
   * enter-game type also asks the activities manager for activities with scene enter_game.
   */
  @Override
  public void reportData(GameUGameData gameUGameData) {
    LoggerU.i("[Platform] => reportData");
    if (gameUGameData == null) {
      return;
    }
    roleInfo = gameUGameData;
    DataReportManager.getInstance().reportGameData(platformContext, gameUGameData);
    if (gameUGameData.getDataType() == GameUGameData.GAMEDATA_TYPE_ENTER_GAME) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("scene", "enter_game");
            ActivitiesManager.INSTANCE.requestActivities(platformContext, jsonObject.toString(), roleInfo);
        } catch (JSONException e) {
            // A JSON error while building the scene object is rethrown unchecked instead of being
            // swallowed.
            throw new RuntimeException(e);
        }
    }
  }

  @Override
  public void reportScene(String jsonString) {
    // A scene report needs role data from an earlier reportData call; without it the request is
    // dropped with a warning.
    if (null == roleInfo) {
      LoggerU.w("[Platform] => reportScene: roleInfo is null.");
      return;
    }
    LoggerU.i("[Platform] => reportScene: " + jsonString);
    ActivitiesManager.INSTANCE.requestActivities(platformContext, jsonString, roleInfo);
  }

  @Override
  public void postGiftCode(String giftCode) {}

  @Override
  public void reportEvent(
      int parentEventId, int childEventId, String eventName, HashMap<String, String> data) {}

  /**
   * The dialog appears only for a live Activity context; any other context, or an exception, ends
   * with no callback to the exit listener.
   */
  protected void showExitDialog(final Context context, final GameUExitListener listener) {
    try {
      if (context instanceof Activity && isValidActivity((Activity) context)) {
        final GameUSDKCommonDialog normalDialog = new GameUSDKCommonDialog(context);
        // Shown before the title, message and buttons are set on it.
        normalDialog.show();
        normalDialog.setTitle("退出提示");
        normalDialog.setMessage("不再多玩一会吗？ ");
        normalDialog.setButton1(
            "退出游戏",
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                normalDialog.dismiss();
                reportSDKExitEvent();
                // new Handler() binds to the click thread's looper; exitSuccess runs 500 ms after
                // the exit event is reported.
                new Handler()
                    .postDelayed(
                        new Runnable() {
                          @Override
                          public void run() {
                            listener.exitSuccess();
                          }
                        },
                        500);
              }
            });
        normalDialog.setButton2(
            "继续玩",
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Continue only dismisses the dialog; the listener is not called.
                normalDialog.dismiss();
              }
            });
        normalDialog.setCancelable(true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** 上报退出SDK事件 */
  protected void reportSDKExitEvent() {
    LoggerU.i("[Platform] => reportSDKExitEvent");
    try {

      DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_EXIT, "");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 上报SDK登录失败事件
   *
   * @param errorCode 错误码
   * @param errorMsg 错误信息
   */
  protected void reportSDKLoginFailEvent(String errorCode, String errorMsg) {
    // Concatenating with an empty string turns null arguments into the text "null" in the event
    // payload.
    LoggerU.i("[Platform] => reportSDKLoginFailEvent");
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("ret_code", errorCode + "");
      jsonObject.put("ret_msg", errorMsg + "");
      DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_LOGIN_FAIL, jsonObject.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 权限通过结果上报
   *
   * @param needPhonePermission
   * @param needStoragePermission
   */
  private void reportPermissionResultEvent(boolean needPhonePermission, boolean needStoragePermission) {
    // Records which of the two permission groups were needed as boolean fields of the
    // permission-result event.
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("pms_phone", needPhonePermission);
      jsonObject.put("pms_storage", needStoragePermission);
      DataReportManager.getInstance().reportEvent(TrackEventEnum.SDK_PERMISSION_RESULT, jsonObject.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onRequestPermissionResult(
      int requestCode, String[] permissions, int[] grantResults) {
    // Only logs the request code, permissions and results; subclasses handle runtime permission
    // answers.
    LoggerU.i("Platform onRequestPermissionResult()，requestCode：" + requestCode + ",\n permissions:" + Arrays.toString(permissions) + ",\n grantResults:" + Arrays.toString(grantResults));
  }
}
