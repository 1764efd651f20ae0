/*
 * Supplies the fixed PlatformUrl endpoints the SDK calls. Account, login, registration,
 * verification and anti-addiction APIs sit under the account host, and the pay, helper, real-name,
 * password, agreement and cancel pages under the H5 host. The pay gateway, order status, data
 * reporting, push, monitoring and media-debug endpoints are standalone URLs. Every method returns
 * a constant and reads no state or input, so all instances give the same values.
 */
package com.lanrato.h5gamessdk;

import com.lanrato.h5gamessdk.module.PlatformUrl;

public class SQPlatformUrl implements PlatformUrl
{
  /**
   * Ends with a slash, and its paths are joined without one, e.g.
   * "index.php?c=api-login&a=act_login" for loginUrl.
   */
  private static final String HOSTS = "https://account.platform.example/";
  /**
   * Has no trailing slash, so each page path here begins with "/".
   */
  private static final String SDK_H5_URL = "https://h5.platform.example";
  @Override
  public String initUrl()
  {
    return "https://gameapi.platform.example/index.php?c=app-pakageinfo";
  }
  public String webVouchersShareUrl()
  {
    return "https://www.platform.example/sdk/share.html";
  }

  @Override
  public String vouchersCountUrl(){
    return "https://apipay.platform.example/api.php?c=rebate&a=list";
  }
  @Override
  public String accountCancelUrl(){
    return SDK_H5_URL+"/sdkpage/cancel.html";
  }
  @Override
  public String sdkHelperUrl(){
    return SDK_H5_URL+"/sdk_helper.html";
  }
  @Override
  public String sdkHelperUrlPort(){
    return SDK_H5_URL+"/sdk_helper_vertical.html";
  }
  @Override
  public String sdkRealnameUrl(){
    return SDK_H5_URL+"/sdk_realname.html";
  }
  @Override
  public String sdkPayUrl(){
    // The pay flow appends payData and its other query parameters to this value.
    return SDK_H5_URL+"/sdk_pay.html";
  }
  @Override
  public String forgetPwdUrl(){
    return SDK_H5_URL+"/sdk_password.html";
  }
  @Override
  public String userAgreementUrl(){
    // Already carries a query (from=sdk), so any added parameter must be joined with '&'.
    return SDK_H5_URL+"/sdk_agreement.html?from=sdk";
  }
  @Override
  public String realnameAuthUrl(){
    return HOSTS+"index.php?c=user-userinfo&a=act_real_name";
  }
  @Override
  public String autoLoginUrl(){
    return HOSTS+"index.php?c=api-login&a=check_pst";
  }

  @Override
  public String sdkKefuControllerUrl()
  {
    return "https://support.platform.example/controller/jump/index.php?action=yssdk_jump";
  }
  @Override
  public String loginUrl()
  {
    return HOSTS + "index.php?c=api-login&a=act_login";
  }

  @Override
  public String thirdPartLoginUrl()
  {
    return HOSTS + "oauth_api.php?action=act_login";
  }

  @Override
  public String registerUrl()
  {
    return HOSTS + "index.php?c=api-register&a=act_register";
  }

  @Override
  public String guestUrl()
  {
    return HOSTS + "index.php?c=api-youke&a=act_try";
  }

  @Override
  public String phoneLoginUrl()
  {
    return HOSTS + "index.php?c=api-phone_login&a=act_login";
  }

  @Override
  public String phoneShanyanLoginUrl()
  {
    return HOSTS + "index.php?c=api-flashad&a=login";
  }

  @Override
  public String getSmsCodeUrl()
  {
    return HOSTS + "index.php?c=api-phone_login&a=act_send_phone_code";
  }

  @Override
  public String checkSmsCodeUrl()
  {
    return HOSTS + "register.php?action=act_verify_phone";
  }

  //防沉迷发包接口地址
  @Override
  public String antiAddictionPushUrl()
  {
    return HOSTS + "index.php?c=api-push&a=send";
  }

  /**
   * Order creation and app pay share the pay gateway and the h5sdk controller, differing only in
   * the a= action.
   */
  @Override
  public String sdkCreateOrderUrl()
  {
    return "https://paysdk.platform.example/paygate.php?c=h5sdk&a=create_order";
  }

  @Override
  public String sdkPayAppUrl()
  {
    return "https://paysdk.platform.example/paygate.php?c=h5sdk&a=go_pay";
  }

  /**
   * H5 and Android order status use the same action on one host, differing only in the c=
   * controller.
   */
  @Override
  public String sdkPayH5ResultUrl()
  {
    return "https://payresult.platform.example/index.php?c=order&a=get_order_status";
  }

  @Override
  public String sdkPayResultUrl()
  {
    return "https://payresult.platform.example/index.php?c=order_android_sdk&a=get_order_status";
  }

  @Override
  public String monitorUrl()
  {
    return "https://monitor.platform.example/clt/an";
  }

  @Override
  public String secretKey()
  {
    return "YOUR_SECRET_KEY";
  }

  @Override
  public String firstReportUrlV2()
  {
    // Carries apikey and id in its query, so any added parameter must be joined with '&'.
    return "https://startup.platform.example/api/v1/gn/sqw/platform/startup?apikey=YOUR_API_KEY&id=21";
  }

  @Override
  public String dataReportPreEnterGameServerUrl()
  {
    return "https://gamepush.platform.example/api/v1/h5/enter_game";
  }

  @Override
  public String dataReportEnterGameUrl()
  {
    return "https://gamepush.platform.example/api/v1/h5/enter_game_after";
  }

  @Override
  public String dataReportCreateRoleUrl()
  {
    return "https://gamepush.platform.example/api/v1/h5/create_role";
  }

  @Override
  public String dataReportEnterGameServerUrl()
  {
    return "https://gamepush.platform.example/api/v1/h5/enter_game_server";
  }
  @Override
  public String customEventReportUrl()
  {
    // Carries apikey in its query, so event parameters appended here must be joined with '&'.
    return "https://events.platform.example/api/v1/gn/yd/game/event?apikey=YOUR_API_KEY";
  }
  @Override
  public String dateReportKey()
  {
    return "YOUR_DATA_REPORT_KEY";
  }

  @Override
  public String checkIsNeedCdKeyUrl()
  {
    return HOSTS + "index.php?c=api-check&a=active_key_status";
  }

  @Override
  public String checkCdKeyUrl()
  {
    return HOSTS + "index.php?c=api-check&a=check_active_key";
  }

  @Override
  public String getAutoSetAccountUrl()
  {
    return HOSTS + "index.php?c=api-youke&a=get_account";
  }

  @Override
  public String pushHeartBeatUrl()
  {
    return "https://gameapi.platform.example/?c=app-messagepush&a=heartbeat";
  }

  @Override
  public String pushReportDeviceTokenUrl()
  {
    return "https://gameapi.platform.example/?c=app-messagepush&a=userpush";
  }

  @Override
  public String floatClickEventReportUrl()
  {
    return "https://clickdata.platform.example/ps.gif?id=17";
  }

  /**
   * Media debug reporting uses one host for the config check and another for the data upload.
   */
  @Override
  public String mockMediaDataReportConfigUrl()
  {
    return "https://mediadebug.platform.example/api/v1/callback/joint-debugging/device/check";
  }

  @Override
  public String mockMediaDataReportUrl()
  {
    return "https://mediareport.platform.example/api/v1/gn/external/sdk/client_debug_data?apikey=YOUR_MEDIA_API_KEY";
  }

  @Override
  public String fxWechatAccountCancelCheckUrl()
  {
    return HOSTS + "index.php?c=cancel-valid&a=wechat";
  }

  @Override
  public String fxWechatLoginUrl()
  {
    return HOSTS + "index.php?c=api-wx_login&a=act_login";
  }


}
