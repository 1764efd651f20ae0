/*
 * Implements the SDK's game-facing calls (init, login, payment, role data reporting, logout, user
 * center, web pages and exit) and the Activity lifecycle hooks, mostly by handing work to
 * singleton managers. Init, login, pay, logout, back and phone binding store their callback in
 * CallbackManager under a CallbackType, so manager code or the login activity can answer it later.
 * The logout and back wrappers reset login type, and logout also clears anti-addiction state,
 * before forwarding success. Login state is read both from UserInformation and from the stored
 * "app_pst" preference. The instance keeps the user-center dialog across calls, and payDataInfo is
 * static, so the last pay request's data is shared by all instances.
 */
package com.lanrato.h5gamessdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanrato.gamessdk.modules.login.ThirdLoginManager;
import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.callback.CallbackType;
import com.lanrato.h5gamessdk.event.SQEventManager;
import com.lanrato.h5gamessdk.floatview.FloatDialog;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.AntiAddictionManager;
import com.lanrato.h5gamessdk.manager.DataReportManager;
import com.lanrato.h5gamessdk.manager.InitConfigManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.LoginTypeManager;
import com.lanrato.h5gamessdk.manager.NoticeManager;
import com.lanrato.h5gamessdk.manager.PayManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.manager.SDKTrackerManager;
import com.lanrato.h5gamessdk.manager.ThirdDataReportManager;
import com.lanrato.h5gamessdk.manager.UpdateManager;
import com.lanrato.h5gamessdk.manager.UrlManager;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.view.SQAlertDialog;
import com.branefen.baselibs.images.FileUtils;
import com.branefen.baselibs.notch.NotchScreenManager;
import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.GameDurationTimer;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.baselibs.utils.SDKUtil;
import com.branefen.baselibs.utils.StringVerifyUtil;
import com.cynono.face.recognition.manager.FaceRecognitionManager;

import org.json.JSONObject;

public class SQGamesSDKImpl
{

  public static final String TAG = SQGamesSDKImpl.class.getSimpleName();

  /**
   * Content view (first child of the decor view) of the activity that last opened the user-center
   * menu; the dialog is shown against it.
   */
  private ViewGroup mParentView;

  /**
   * Kept between calls so an open dialog is reused; logout sets it to null so the next open builds
   * a fresh one.
   */
  private FloatDialog floatDialog = null;

  /**
   * Holds the "paydata" field of the last sdkGamePay input when that input parses as JSON, else
   * the raw input; it is the Base64 text decoded in the simulated-purchase step.
   */
  protected static String payDataInfo;


  /**
   * Stores the INIT callback and reports success right after the tracker starts, before config,
   * third-party reporting, third-party login and notch checks run, so the game gets success even
   * if a later step throws. Account setup is posted 100 ms later on a Handler bound to the calling
   * thread, which needs that thread to have a Looper.
   */
  public void sdkInit(final Activity activity,final BaseGameSDKCallback callback)
  {

    CallbackManager.getInstance().setCallback(CallbackType.INIT,callback);
    SDKTrackerManager.getInstance(activity).init();
    callback.onSuccess(StatusCode.SUCCESS, new Bundle());
    SQEventManager.enableEvent();

    InitConfigManager.getInstance().init(activity);

    ThirdDataReportManager.getInstance().init(activity);

    SDKAppManager.getInstance().initThirdLoginCallback(activity.getApplication());
    //第三方登录提前初始化和吊起接口
    boolean wechatLogin = AccountManager.getInstance().getWechatModel() == 1 ;
    // The WeChat flag is true only when the account manager's WeChat model equals 1.
    ThirdLoginManager.getInstance().init(activity,wechatLogin);
    //检测刘海屏
    try
    {
      // A failing notch check is only printed, so the rest of init still runs.
      NotchScreenManager.getInstance(activity).initCheckNotchScreen(activity);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    //延迟初始化账号
    new Handler().postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        AccountManager.getInstance().initAccount();
      }
    },100);
    //给防沉迷设置进入游戏状态为false
    AntiAddictionManager.getInstance().setEnterGame(false);
  }


  /**
   * Login starts only once both gates pass in order: the update check must report no update or a
   * cancelled one, then the notice check must report no notice or a closed one. If either never
   * calls back, the login screen never opens and no LOGIN callback is registered.
   */
  public void sdkLogin(final Activity activity, final BaseGameSDKCallback callback)
  {

    UpdateManager.checkUpdateState(new UpdateManager.OnUpdateStateCallback()
    {
      @Override
      public void onNoUpdateOrUpdateCancel()
      {

        Logger.i("sdkLogin 无更新或更新已取消");
        NoticeManager.checkNoticeState(new NoticeManager.OnNoticeStateCallback()
        {
          @Override
          public void onNoNoticeOrNoticeClose()
          {
            Logger.i("sdkLogin 无公告或公告已关闭");
            realSdkLogin(activity, callback);
          }
        });


      }
    });

  }

  /**
   * A non-empty stored "app_pst" token marks a returning user; SDKLoginActivity then also gets
   * hasLogin=true and the last shown account name, which is an empty string when none was saved.
   */
  private void realSdkLogin(Activity activity, BaseGameSDKCallback callback)
  {
    CallbackManager.getInstance().setCallback(CallbackType.LOGIN,callback);

    if(StringVerifyUtil.isEmpty(ApplicationPrefUtils.getString(activity, "app_pst", "")))
    {
      Intent intent = new Intent(activity,
          SDKLoginActivity.class);
      activity.startActivity(intent);
    }
    else
    {
      String lastUserName = ApplicationPrefUtils.getString(activity,
          "SHOW_ACCOUNT", "");

      Intent intent = new Intent(activity,
          SDKLoginActivity.class);
      intent.putExtra("hasLogin", true);
      intent.putExtra("userName", lastUserName);
      activity.startActivity(intent);
    }

  }

  /**
   * Wraps the game's callback for the BACK event so a successful back first resets the login type
   * to "none"; failures pass through unchanged.
   */
  public void sdkBackLoginViewListener(final BaseGameSDKCallback callback)
  {
    CallbackManager.getInstance().setCallback(CallbackType.BACK, new BaseGameSDKCallback()
    {
      @Override
      public void onSuccess(int status, Bundle result)
      {
        LoginTypeManager.setLoginType("none");
        callback.onSuccess(status, result);
      }

      @Override
      public void onFailure(int errorCode, String errorInfo)
      {
        callback.onFailure(errorCode, errorInfo);
      }
    });
  }

  /**
   * Builds the H5 pay page URL from the pay data, the stored login account and token, the game id
   * and two display flags, stores it and the "distribute" field in PayManager, then opens it. For
   * {"paydata":"X","distribute":"D"} the page gets X and D is saved; for non-JSON input the page
   * and payDataInfo get the raw string and distribute is empty.
   */
  public void sdkGamePay(Activity activity,String strPayData,BaseGameSDKCallback callback)
  {

    CallbackManager.getInstance().setCallback(CallbackType.PAY,callback);

    payDataInfo = strPayData;
    String payData;
    try
    {
      JSONObject json = new JSONObject(strPayData);
      payData = json.optString("paydata",strPayData);
      payDataInfo = payData;
    }
    catch(Exception e)
    {
      payData = strPayData;
      Logger.e("[paydata]数据解析异常");
    }

    Logger.i(TAG,"---------sqSDKGamePay------------");

    String account = ApplicationPrefUtils.getString(activity, "login_account", "");
    String pstToken = ApplicationPrefUtils.getString(activity,"app_pst", "");
    String userToken = pstToken;

    // 游戏id
    UserInformation userInfo = UserInformation.getInstance();
    String appId = userInfo.getAppid();

    // Every parameter, payData too, is encoded by appendQueryParameter, so a "+" of the Base64
    // pay data comes back unchanged from getQueryParameter.
    Uri.Builder builder = Uri.parse(UrlManager.getPlatformUrl().sdkPayUrl()).buildUpon();
    builder.appendQueryParameter("payData", payData);
    builder.appendQueryParameter("user_token", userToken);
    builder.appendQueryParameter("login_account", account);


    // Sent as a fixed literal, not read from the package info.
    String versionName = "5.0.4";
    builder.appendQueryParameter("version_name", versionName);
    builder.appendQueryParameter("game_id", appId);
    builder.appendQueryParameter("is_sq", AccountManager.getInstance().isShowLogo() ? "1" : "2");  // 是否展示平台logo等
    // _bs is "1" in BS model and "0" otherwise, while is_sq uses "1"/"2".
    builder.appendQueryParameter("_bs",AccountManager.getInstance().isBSModel()?"1":"0");


    String url = builder.toString();
    String distributePayData ;
    try
    {
      JSONObject json = new JSONObject(strPayData);
      distributePayData = json.optString("distribute");
    }
    catch(Exception e)
    {
      distributePayData = "";
      Logger.e("[distribute]数据解析异常");
    }
    // save pay info for distribute
    PayManager.getInstance().setDistributePayData(distributePayData);

    PayManager.getInstance().setPayUrl(url);
    PayManager.getInstance().goPay(url);

    // Defaults for the simulated purchase report when decoding below throws: price "6" and an
    // empty order number.
    String price = "6";
    String orderNo = "";
    try
    {
      // get config
      Activity context = (Activity)SDKAppManager.getInstance().getContext();
      String fakePayState = FileUtils.readFile(context, "jrtt_simulate_file.cfg");
      Logger.i("充值, fake pay state:"+fakePayState);

      // Unless the config file reads exactly "1", the method returns here and nothing is reported;
      // a read that throws jumps to the catch instead, and the report below then runs with the
      // defaults.
      if(!"1".equals(fakePayState))
      {
        return;
      }

      // decode Base64
      byte[] decodeData = Base64.decode(payDataInfo.getBytes(), Base64.NO_WRAP);
      String payDataStr = new String(decodeData);

      // get params
      JSONObject paramsJson = new JSONObject(payDataStr);
      price = paramsJson.optString("money");
      orderNo = paramsJson.optString("order_no");
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    // The toast appears only when the third-party reporter returns true.
    if (ThirdDataReportManager.getInstance().reportPurchase(true, orderNo, price)){
      String msg = "成功发送充值模拟数据！" + price + "元。";
      Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }


  }

  /**
   * Routes by the Bundle's "dataType" (0 when absent): enter and pre-enter go to
   * reportEnterGameData, server info and role creation to reportEnterGameServerData, role creation
   * and role update also to the third-party reporter, and custom events to reportCustomEvent; any
   * other type is only logged.
   */
  public void sdkReportRoleInfo(Activity activity,Bundle info)
  {
    if(info == null)
    {
      return;
    }
    int type = info.getInt("dataType");
    Logger.i("sdkReportRoleInfo(), type:"+type);

    switch(type)
    {
      case IGameSDK.DATA_TYPE_ENTER_GAME:
      case IGameSDK.DATA_TYPE_PRE_ENTER_GAME:
        DataReportManager.getInstance().reportEnterGameData(activity,info,type);
        break;
      case IGameSDK.DATA_TYPE_SERVER_INFO:
      case IGameSDK.DATA_TYPE_CREATE_ROLE:
        DataReportManager.getInstance().reportEnterGameServerData(activity,info,type);
        break;
    }
    if (type == IGameSDK.DATA_TYPE_CREATE_ROLE) {
      ThirdDataReportManager.getInstance().reportGameData(IGameSDK.DATA_TYPE_CREATE_ROLE, info);
    }
    if (type == IGameSDK.DATA_TYPE_ROLE_UPDATE) {
      ThirdDataReportManager.getInstance().reportGameData(IGameSDK.DATA_TYPE_ROLE_UPDATE, info);
    }

    if(type==IGameSDK.DATA_TYPE_CUSTOM_EVENT){
      DataReportManager.getInstance().reportCustomEvent(activity,info);
    }

  }

  public void sdkLogout(Activity activity, BaseGameSDKCallback callback)
  {
    sdkLogout(activity, false, callback);
  }

  /**
   * The wrapper is what gets registered for LOGOUT and passed to the real logout, so a successful
   * logout also cancels pending anti-addiction recognition, clears the face-verify flag and resets
   * the login type. With isConstomConfirm a dialog asks first; otherwise logout runs at once.
   */
  public void sdkLogout(final Activity activity,boolean isConstomConfirm, final BaseGameSDKCallback callback)
  {
    final BaseGameSDKCallback sdkCallback =  new BaseGameSDKCallback()
    {
      @Override
      public void onSuccess(int status, Bundle result)
      {
        AntiAddictionManager.getInstance().cancelRecognitionDelay();
        FaceRecognitionManager.getInstance().setFaceVerifyProcessing(false);
        LoginTypeManager.setLoginType("none");
        callback.onSuccess(status, result);
      }

      @Override
      public void onFailure(int errorCode, String errorInfo)
      {
        callback.onFailure(errorCode, errorInfo);
      }
    };

    CallbackManager.getInstance().setCallback(CallbackType.LOGOUT,sdkCallback);

    if(isConstomConfirm)
    {
      //显示二次确认,退出当前账号
      SQAlertDialog dialog = new SQAlertDialog(activity)
          .setMessage("您确定要退出当前帐号吗？")
          .setNegativeButton("取消", new DialogInterface.OnClickListener()
          {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
              // cancel(), unlike dismiss(), fires the cancel listener below, so this button ends
              // as a LOGOUT_FAIL failure.
              dialogInterface.cancel();
            }
          })
          .setPositiveButton("确定", new DialogInterface.OnClickListener()
          {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
              // dismiss() doesn't fire the cancel listener, so confirming never reports a
              // cancelled logout.
              dialogInterface.dismiss();
              FloatViewManager.getInstance().hideFloatView();
              sdkRealLogout(activity, sdkCallback);
            }
          });
      dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
      {
        @Override
        public void onCancel(DialogInterface dialogInterface)
        {
          sdkCallback.onFailure(StatusCode.LOGOUT_FAIL, "logout cancel!");
        }
      });
      dialog.show();
    }
    else
    {
      sdkRealLogout(activity,sdkCallback);
    }

  }

  /**
   * Tears down the float view and drops floatDialog before checking login, so the UI is cleared
   * even when the call then fails with NOT_LOGIN. The local login flag is set false before
   * LoginManager.logout, which gets the callback for the final result.
   */
  private void sdkRealLogout(Activity activity, BaseGameSDKCallback callback)
  {
    Logger.i("sdkLogout , onConfirm ~");
    FloatViewManager.getInstance().destroyFloatView();
    floatDialog = null;
    // 检测是否是登录状态
    if (!UserInformation.getInstance().isLogin())
    {
      callback.onFailure(StatusCode.NOT_LOGIN,
        activity.getString(ResourceMan.getStringId(activity, SDKAppManager.getInstance().getResName("SDK_NOT_LOGIN"))));
      return;
    }

    // 更新登录状态
    UserInformation.getInstance().setLogin(false);

    // 用户登出
    LoginManager.getInstance().logout(activity, callback);

    //退出并置空防沉迷进行状态，方便下次登录逻辑
    AntiAddictionManager.getInstance().setEnterGame(false);
  }


  public void sdkOpenUserCenter(Activity activity, int position)
  {
    Logger.i("sdkOpenUserCenter");
    openUserCenterFloatMenu(activity, position);
  }

  public void sdkOpenUserCenterViewByType(Activity activity, int type)
  {
    Logger.i("sdkOpenUserCenterViewByType");
    openUserCenterUrl(activity, type);
  }

  /**
   * Without UserInformation's login flag only a toast shows.
   */
  private void openUserCenterFloatMenu(Activity activity,int position)
  {
    if(!UserInformation.getInstance().isLogin())
    {
      CommonUtils.showToast(activity,"请先登录。");
      return;
    }
    // A new dialog is built only when no earlier one is still showing.
    if(floatDialog == null || !floatDialog.isShowing())
    {
      floatDialog = new FloatDialog(activity,null);
    }
    // Re-read on every call so the dialog is anchored in the activity passed now.
    mParentView = (ViewGroup) ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
    // Skipped when the kept dialog is already up, so repeated calls don't stack dialogs.
    if(!floatDialog.isShowing())
    {
      floatDialog.updateTransitionState(true);
      floatDialog.showAtLocation(mParentView, Gravity.CENTER, 0, 0);
    }

  }

  /**
   * Unlike the float menu, this checks the stored "app_pst" token rather than UserInformation's
   * login flag, then opens the user-center page for the given type in the web view with an empty
   * title.
   */
  private void openUserCenterUrl(Activity activity, int type)
  {
    String userPst = ApplicationPrefUtils.getString(activity, "app_pst", "");

    if(TextUtils.isEmpty(userPst))
    {
      CommonUtils.showToast(activity,"请先登录。");
      return;
    }

    String url = UrlManager.getInstance().getFloatViewURL(activity,type);
    UrlManager.getInstance().startWebView(activity,url,"",new Bundle());

  }


  /**
   * 绑定手机
   * @param activity
   */
  public void sqBindPhone(Activity activity, BaseGameSDKCallback callback)
  {
    // Registered before the page opens so its result can reach the callback; the page is the
    // type-1 user-center URL with userPage=bindPhone added.
    CallbackManager.getInstance().setCallback(CallbackType.BIND_PHONE, callback);
    String url = UrlManager.getInstance().getFloatViewURL(activity,
        1) + "&userPage=bindPhone";
    UrlManager.getInstance().startWebView(activity, url,"绑定手机", new Bundle());
  }

  /**
   * Null or empty URLs stop with a toast; otherwise the SDK's own parameters are added before the
   * page opens with the caller's title and options.
   */
  public void sdkLoadUrl(Activity activity, String url, String title, Bundle options)
  {
    if (TextUtils.isEmpty(url))
    {
      CommonUtils.showToast(activity, "不支持加载空链接。");
      return;
    }

    url = UrlManager.getInstance().appendParams2WebUrl(activity, url);
    UrlManager.getInstance().startWebView(activity,url,title,options);
  }

  public void onCreate(Activity activity)
  {
    Logger.i("sq onCreate() ~");
  }

  /**
   * synchronized on this instance, so show and hide calls from different threads don't overlap.
   */
  public synchronized void displayFloatView(Activity activity)
  {

    FloatViewManager.getInstance().showFloatView(activity);
  }

  public synchronized void hideFloatView(Activity activity)
  {
    FloatViewManager.getInstance().hideFloatView();
  }


  public void onStart(Activity activity)
  {

  }


  public void onRestart(Activity activity)
  {

  }

  /**
   * Paired with onPause: the game-duration timer and the float view resume here and pause there.
   */
  public void onResume(Activity activity)
  {

    //显示悬浮窗
    //onResume上报游戏时长
    GameDurationTimer.onActivityResume();
    displayFloatView(activity);
  }

  public void onPause(Activity activity)
  {
    //隐藏悬浮窗
    //上报游戏时长
    GameDurationTimer.onActivityPause();
    hideFloatView(activity);
  }

  public void onStop(Activity activity)
  {

  }

  /**
   * Destroys the float view but, unlike sdkRealLogout, leaves floatDialog set.
   */
  public void onDestroy(Activity activity)
  {

    FloatViewManager.getInstance().destroyFloatView();
  }
  /**
   * Returns without any callback when the activity is null or not running. On confirm it stops the
   * duration timer, reports exit and hides the float view, then after 600 ms on the main looper
   * calls onSuccess with status 0, not StatusCode.SUCCESS; cancelling only closes the dialog with
   * no callback.
   */
  public void exit(Activity activity,final BaseGameSDKCallback callback)
  {
    if(activity==null || !SDKUtil.isActivityRunning(activity))
      return;
    new SQAlertDialog(activity).setMessage("您确认要退出吗？")
        .setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialogInterface, int i)
          {
            dialogInterface.dismiss();
          }
        })
        .setPositiveButton("确认", new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialogInterface, int i)
          {
            //退出前应该上报游戏时长
            GameDurationTimer.stop();

            ThirdDataReportManager.getInstance().reportExit();

            //要关闭浮动框
            FloatViewManager.getInstance().hideFloatView();
            new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable()
                {
                  @Override
                  public void run()
                  {
                    //延缓退出确保数据发送出去
                    callback.onSuccess(0,new Bundle());
                  }
                },600L);
          }
        }).show();
  }

}
