/*
 * Runs an Alipay in-app payment and polls a server for the outcome of orders opened in a web pay
 * page. goPay decodes the Base64 payData in the page URL and records a pending SQPayInfo in the
 * static listPayInfo, built mostly from distributePayData. It then prepares the poll timer and
 * opens WebViewActivity. payWithSDK drops that pending entry and calls createOrder; its success
 * calls orderPay, then alipayV2, whose background result reaches mHandler and the pay callback.
 * getPayResult(String) queries one order and starts a 2-second timer, which re-queries pending
 * orders with growing delays and stops once the list is empty; all list access is synchronized on
 * the list.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lanrato.h5gamessdk.alipay.AuthResult;
import com.lanrato.h5gamessdk.alipay.PayResult;
import com.lanrato.h5gamessdk.StatusCode;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.callback.CallbackType;
import com.lanrato.h5gamessdk.event.SQEvent;
import com.lanrato.h5gamessdk.event.SQEventManager;
import com.lanrato.h5gamessdk.model.DeviceInfo;
import com.lanrato.h5gamessdk.model.SQPayInfo;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.branefen.baselibs.network.DataCallback;
import com.branefen.baselibs.network.DoRequestUtils;
import com.branefen.baselibs.network.model.RequestModel;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.StringVerifyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Process-wide singleton; the order list, timer flag, amount and payload are static, so every
 * caller shares them.
 */
public class PayManager {
    private static final String TAG="PayManager";
    private static final String WX_PAY_APPID="WX_PAY_APPID";
    public static final String alipay_APPID="";
    public static final String alipay_PID="";
    public static final String alipay_TARGET_ID="";
    public static final String RSA2_PRIVATE="";
    /**
     * Message codes posted to mHandler; only SDK_PAY_FLAG is posted in this class, by alipayV2.
     */
    private static final int SDK_H5PAY_FLAG=0;
    private static final int SDK_PAY_FLAG=1;
    private static final int SDK_AUTH_FLAG=2;
    private static PayManager instance;
    /**
     * Built together by initTimer and cleared together by cancelTimer; both non-null means the
     * poll task is ready to schedule.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Amount of the latest payWithSDK call, reported on Alipay success; being static, a later
     * payment overwrites it before an earlier result arrives.
     */
    private static String mMoney="0";
    //待查询支付结果的订单
    private static List<SQPayInfo> listPayInfo = new ArrayList<>();
    /**
     * True from startTimer until cancelTimer, so the same TimerTask is never scheduled twice,
     * which java.util.Timer rejects with an exception.
     */
    private static boolean timerRun = false;
    /**
     * Retry cap per pending order: a reply with code 0 while the entry's count is 6 or more
     * removes it, and the timer no longer queries counts above 6.
     */
    private static int mRequestCount = 6;
    public boolean isGoPay = false;
    /**
     * Chooses the H5 result URL instead of the app result URL in callbackPayResult.
     */
    private boolean isFromH5 = false;
    /**
     * createOrder reads payData and user_token from this URL, so goPay or setPayUrl must run
     * before payWithSDK.
     */
    private String mPayUrl = "";
    /**
     * Same value as SDK_AUTH_FLAG; mHandler's case for it parses an authorization result, not a
     * payment.
     */
    private static final  int SDK_ALIPAY_FLAG = 2;
    private static final int SDK_WXPAY_FLAG = 1;

    public static String APP_ID="";

    /**
     * JSON order fields read by goPay; if it is empty or not valid JSON, goPay records no pending
     * order.
     */
    private static String distributePayData ="";

    /**
     * For all three of these create-order codes, createOrder shows the anti-addiction tip with the
     * server's msg.
     */
    private static final int ORDER_RESP_CODE_AGE_LESS_8 = 10001;     //未成年人, 年龄在0~8之间
    private static final int ORDER_RESP_CODE_AGE_8_AND_16 = 10002;   //未成年人, 年龄在8~16之间
    private static final int ORDER_RESP_CODE_AGE_16_AND_18 = 10003;  //未成年人, 年龄在16~18之间
    //实名认证
    private static final int ORDER_RESP_CODE_NO_BIND_LOGIN = -24;        //未绑定手机和实名认证，已经登录状态
    /**
     * For -24 and -25, createOrder opens the real-name dialog and re-creates the order once it
     * completes.
     */
    private static final int ORDER_RESP_CODE_NO_BIND_NO_LOGIN = -25;     //未绑定手机和实名认证，未登录状态

    /**
     * mHandler is created with the instance, so the first call must come from a thread with a
     * Looper, and messages are handled on that thread.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }
    private PayManager() {
    }

    public boolean isFromH5() {
            return isFromH5;
    }
    /**
     * Read each time callbackPayResult builds its request URL.
     */
    public void setFromH5(boolean fromH5) {
        isFromH5 = fromH5;
    }
    public String getPayUrl() {
            return mPayUrl;
    }
    public void setPayUrl(String PayUrl) {
        this.mPayUrl = PayUrl;
    }
    /**
     * Must be set before goPay, which parses it into the pending order record.
     */
    public void setDistributePayData(String payData){
        distributePayData = payData;
    }


    /**
     * Receives the result map posted by alipayV2's worker thread and runs on the Looper of the
     * thread that built the singleton, where the toasts and pay callbacks fire.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Map<String, String> data = (Map<String, String>) msg.obj;
                    // Takes out the tag that alipayV2 added, so PayResult sees only Alipay's own
                    // keys while the order number is kept for the purchase report.
                    String orderNo = data.remove("sq_order_no");
                    PayResult payResult = new PayResult(data);

                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Logger.printLog(TAG,"支付成功 " + "resultStatus:" + resultStatus + " resultInfo:" + resultInfo);
                        // Reports success to callback 5 with code 10000, then reports the purchase
                        // with the tagged order number and the static mMoney.
                        CallbackManager.getInstance().getCallback(5).onSuccess(10000, new Bundle());
                        ThirdDataReportManager.getInstance().reportPurchase(false, orderNo, mMoney);
                    } else {
                        Logger.printLog(TAG,"支付失败 " + "resultStatus:" + resultStatus + " resultInfo:" + resultInfo);
                        String desc = "";
                        // Maps the status to a toast text; for example "6002" gives
                        // "网络连接出错，状态码：6002。" and a failure -10006 with "error:6002.".
                        if (resultStatus.equals("4000")) {
                            desc = "订单支付失败";
                        } else if (resultStatus.equals("5000")) {
                            desc = "订单重复请求";
                        } else if (resultStatus.equals("6001")) {
                            // 用户中途取消，不提示
                            CallbackManager.getInstance().getCallback(5).onFailure(-10006, "error:" + resultStatus + ".");
                            // Returning here skips the toast, so a cancel only reaches the
                            // callback.
                            return;
                        } else if (resultStatus.equals("6002")) {
                            desc = "网络连接出错";
                        } else if (resultStatus.equals("6004")) {
                            desc = "支付结果未知，请查看游戏到账情况";
                        } else if (resultStatus.equals("8000")) {
                            desc = "正在处理中……";
                        } else {
                            desc = "其它支付错误";
                        }
                        CommonUtils.showToast(SDKAppManager.getInstance().getContext(), desc + "，状态码：" + resultStatus + "。");
                        CallbackManager.getInstance().getCallback(5).onFailure(-10006, "error:" + resultStatus + ".");
                    }
                    break;
                }
                case SDK_ALIPAY_FLAG:{
                    // Authorization results count as success only when the status is "9000" and
                    // the result code is "200"; both paths just log.
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Logger.printLog(TAG,"授权成功");
                    } else {
                        // 其他状态值则为授权失败
                        Logger.printLog(TAG,"授权失败");
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * 支付宝支付业务
     */
    public void alipayV2(final String orderNo, final  String getPayInfo){
        // payV2 blocks until the user finishes paying, so it runs on a new thread and hands the
        // result back through mHandler; the app context must be an Activity for the cast.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) SDKAppManager.getInstance().getContext());
                Map<String, String> result = alipay.payV2(getPayInfo, true);

                // Tags the result with this order number so the handler can report the purchase
                // under it.
                result.put("sq_order_no",orderNo);
                Logger.printLog(TAG,"msp"+result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Only paymentType 2 does work: 0 does nothing and 1 only logs. Type 2 needs a payData object,
     * whose fields are read without a null check.
     */
    public void payWithSDK(JSONObject json) {
        int paymentType =json.optInt("paymentType",0);// 支付类型 1:微信 2:支付宝
        JSONObject payData =json.optJSONObject("payData");
        if(paymentType ==0){

        }else{
            if(1 == paymentType){
                Logger.printLog(TAG,"微信支付");
            }else if(2 == paymentType){
                //支付宝支付
                String sqOrderNo = payData.optString("order_no");
                String envelope_id = payData.optString("envelope_id");
                String rebate_id = payData.optString("rebate_id");
                // Overwrites the static amount later reported by mHandler on success.
                mMoney = payData.optString("money");
                // Removes the pending entry with the same platform order number so the timer no
                // longer polls it; when the payload's money is empty, the entry's money is used,
                // e.g. "" plus an entry of "6" gives "6".
                synchronized (listPayInfo) {
                for (int i = 0; i < listPayInfo.size(); i++) {
                    if (listPayInfo.get(i).getSqOrderId().equals(sqOrderNo)) {
                        if (listPayInfo.size() != 0) {
                            if (mMoney.isEmpty()){
                                mMoney = listPayInfo.get(i).getMoney();
                            }
                            listPayInfo.remove(i);
                        }
                        break;
                    }
                }
                }
                // "alipay_app" is sent to the server as the terminal field.
                this.createOrder("alipay_app",sqOrderNo,envelope_id,rebate_id);
            }
        }

    }

    /**
     * 记录待支付订单，启动WebViewActivity打开支付页面
     */
    public void goPay(String PayUrl) {
        String payData = "";
        JSONObject payDataJson = new JSONObject();
        // getQueryParameter returns the payload already URL-decoded, ready for Base64.
        Uri uri = Uri.parse(PayUrl);
        payData = uri.getQueryParameter("payData");

        try{
            // The same decoding is used in createOrder and getPayResult(String): getQueryParameter
            // has already URL-decoded it, then Base64 with NO_WRAP, then JSON.
            byte[]payDataEncode = Base64.decode(payData.getBytes(),Base64.NO_WRAP);
            String payDataStr = new String (payDataEncode);
            payDataJson = new JSONObject(payDataStr);

            // Game, role and CP order fields come from distributePayData; only the platform order
            // number comes from the URL payload.
            JSONObject payDataJsonTwo = new JSONObject(distributePayData);
            SQPayInfo SQPayInfo =new SQPayInfo();
            SQPayInfo.setAppId(payDataJsonTwo.optString("appid"));
            SQPayInfo.setUid(payDataJsonTwo.optString("uid"));
            SQPayInfo.setGameId(payDataJsonTwo.optString("gid"));
            SQPayInfo.setServerId(payDataJsonTwo.optString("sid"));
            SQPayInfo.setServerName(payDataJsonTwo.optString("sname"));
            SQPayInfo.setRoleId(payDataJsonTwo.optString("actor_id"));
            SQPayInfo.setRoleName(payDataJsonTwo.optString("actor_name"));
            SQPayInfo.setCpOrderId(payDataJsonTwo.optString("order_no"));
            SQPayInfo.setMoney(payDataJsonTwo.optString("money"));
            SQPayInfo.setSubject(payDataJsonTwo.optString("subject"));
            SQPayInfo.setOrderTime(payDataJsonTwo.optString("time"));
            SQPayInfo.setGameCoin(payDataJsonTwo.optString("game_coin"));
            SQPayInfo.setProductId(payDataJsonTwo.optString("product_id"));
            SQPayInfo.setReferer(payDataJsonTwo.optString("referer"));
            SQPayInfo.setpData(payDataJsonTwo.optString("pdata"));
            SQPayInfo.setExtData(payDataJsonTwo.optString("ext"));
            SQPayInfo.setDeviceInfo(payDataJsonTwo.optString("device_info"));
            SQPayInfo.setCpSign(payDataJsonTwo.optString("sign"));

            SQPayInfo.setSqOrderId(payDataJson.optString("order_no"));
            // The entry starts unresolved; callbackPayResult flags it true when it finishes with
            // the order.
            SQPayInfo.setIsSuccess(false);
            synchronized (listPayInfo) { listPayInfo.add(SQPayInfo); }

        }catch (Exception e){
            Logger.e("[distributePayData]数据格式错误："+distributePayData);
        }
        // Only builds the timer; polling starts when getPayResult(String) calls startTimer.
        initTimer();
        // Kept so createOrder can reparse payData and user_token from the same URL.
        setPayUrl(PayUrl);
        isGoPay = false;
        startWebView(SDKAppManager.getInstance().getContext(), PayUrl, "客户端储值", null);
    }

    /**
     * Creates a fresh Timer and task only when both are null; a cancelled Timer or TimerTask
     * cannot be scheduled again, which is why cancelTimer nulls both. The catch keeps an exception
     * from killing the Timer thread, which would stop all later ticks.
     */
    private void initTimer() {
        if (timer == null && timerTask == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        getPayResult();
                        Logger.printLog(TAG, " getPayResult type: " + ",timerTask :");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
    }

    /**
     * Called by the tick itself once the list is empty; afterwards startTimer does nothing until
     * initTimer runs again.
     */
    private void cancelTimer() {
        if (timer != null && timerTask != null) {
            timerTask.cancel();
            timerTask = null;
            timer.cancel();
            timer = null;
            timerRun = false;
        }
    }

    /**
     * First tick after 2000 ms, then every 2000 ms; timerRun stops a second schedule of the same
     * task.
     */
    private void startTimer() {
        if (!timerRun && timer != null && timerTask != null) {
            timerRun = true;
            timer.schedule(timerTask, 2000, 2000);
        }
    }

    /**
     * Does nothing for a null context or empty URL; extras in bundle are copied after url and
     * title, so same-named keys replace them.
     */
    public void startWebView(Context context, String url, String title, Bundle bundle) {
        if (context == null) {
            return;
        }

        if (StringVerifyUtil.isEmpty(url)) {
            return;
        }
        Logger.printLog(TAG,"pay startWebView url=" + url);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);

    }

    /**
     * Sends the order from mPayUrl's payload, plus device, user and discount data, to the
     * create-order URL. Only code 1 continues, to orderPay with the server's order_id;
     * anti-addiction codes show dialogs, other codes toast msg, and a network error fails the pay
     * callback.
     */
    public void createOrder(String paymentType, final String orderId, final String envelopeId,final String rebateId) {
        String urlStr = UrlManager.getPlatformUrl().sdkCreateOrderUrl();
        HashMap<String, Object> map = new HashMap<>();

        try {
            //从mPayUrl中解析出payData
            Uri uri = Uri.parse(mPayUrl);
            String payData = uri.getQueryParameter("payData");
            String userToken = uri.getQueryParameter("user_token");
            // Same decoding chain as goPay: URL-decoded query value, Base64 with NO_WRAP, then
            // JSON.
            byte[] ary = Base64.decode(payData.getBytes(),Base64.NO_WRAP);
            String payDataDecoded = new String(ary);
            Logger.printLog(TAG,payDataDecoded);
            JSONObject payDataJson = new JSONObject(payDataDecoded);

            map.put("uid", payDataJson.optString("uid"));
            map.put("game_id", payDataJson.optString("game_id"));
            map.put("sid", payDataJson.optString("sid"));
            map.put("actor_id",  payDataJson.optString("actor_id"));
            map.put("order_no", payDataJson.optString("order_no"));
            map.put("money",  payDataJson.optString("money"));
            map.put("subject", payDataJson.optString("subject"));
            map.put("time", payDataJson.optString("time"));
            map.put("sign",  payDataJson.optString("sign"));
            // The caller's payment type string, "alipay_app" from payWithSDK.
            map.put("terminal",paymentType);
            map.put("isclient","1");
            String h5_tj_data = new DeviceInfo().getDeviceInfo(); //获取device json
            map.put("h5_tj_data",h5_tj_data);
            map.put("token",userToken);
            String package_name = UserInformation.getInstance().getData_package_name();
            map.put("bid",package_name);
            map.put("sdk_version","5.0.4");
            String c_game_id = UserInformation.getInstance().getData_c_game_id();
            map.put("c_game_id",c_game_id);
            map.put("product_id",payDataJson.optString("product_id",""));
            map.put("rebate_id",rebateId);
            map.put("envelope_id",envelopeId);
            String fx_c_game_id = UserInformation.getInstance().getData_fx_c_game_id();
            map.put("fx_c_game_id",fx_c_game_id);
            // The same fx_c_game_id value is sent under two keys.
            map.put("sub_game_num",fx_c_game_id);
            map.put("sqlg", AccountManager.getInstance().isShowLogo() ? 1 : 0);//是否显示logo
            Logger.printLog(TAG,map.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        SDKAppManager.getInstance().getContext();
        DoRequestUtils.doRequest(new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject jsonObject) {
                int code;
                String msg;
                Logger.printLog(TAG, " createOrder type: " + ",callbackSuccess:" + jsonObject.toString());
                code = jsonObject.optInt("code");
                msg = jsonObject.optString("msg", "");
                // Any code other than 1 ends here without notifying the pay callback, except
                // through the dialogs below.
                if (1 == code) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    String outOrderId = data.optString("order_id");
                    Logger.printLog(TAG, " createOrder type: " + ",order_id:" + outOrderId);
                    orderPay(outOrderId);
                } else {
                    switch (code) {
                        case ORDER_RESP_CODE_AGE_LESS_8:
                        case ORDER_RESP_CODE_AGE_8_AND_16:
                        case ORDER_RESP_CODE_AGE_16_AND_18:
                            AntiAddictionManager.getInstance().showAntiAddictionTipsConformDialog(msg);
                            break;
                        case ORDER_RESP_CODE_NO_BIND_NO_LOGIN:
                        case ORDER_RESP_CODE_NO_BIND_LOGIN:
                            // When the dialog's callback reports extra 1, the order is created
                            // again with the same arguments, reparsing mPayUrl; any other value
                            // leaves the flow stopped.
                            AntiAddictionManager.getInstance().showRealNameAuthDialog(104,null,(extra, message) -> {
                                // 实名认证完成后重新下单
                                if(1 == extra){
                                    createOrder(paymentType,orderId,envelopeId,rebateId);
                                }
                            });
                            break;
                        default:
                            CommonUtils.showToast(SDKAppManager.getInstance().getContext(), msg);
                            break;
                    }
                }

            }

            @Override
            public void callbackError(String error, Throwable throwable) {
                CallbackManager.getInstance().getCallback(CallbackType.PAY).onFailure(StatusCode.PAY_FAIL, error);
            }
        }, new RequestModel(urlStr, map));
    }

    /**
     * Exchanges the server order_id for the Alipay order string in "data". An empty string fails
     * the pay callback with the server msg; otherwise alipayV2 starts, tagged with that order_id.
     */
    public void orderPay(final String outOrderId) {
        String urlStr = UrlManager.getPlatformUrl().sdkPayAppUrl();
        HashMap<String, Object> map = new HashMap<>();
        try {
            map.put("order_id", outOrderId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SDKAppManager.getInstance().getContext();
        DoRequestUtils.doRequest(new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject jsonObject) {

                Logger.printLog(TAG, " orderPay type: " + ",callbackSuccess:" + jsonObject.toString());
                String data = jsonObject.optString("data");
                Logger.printLog(TAG, " orderPay type: " + ",data:" + data);
                if (TextUtils.isEmpty(data)) {
                    CallbackManager.getInstance().getCallback(CallbackType.PAY).onFailure(StatusCode.PAY_FAIL, jsonObject.optString("msg", ""));
                    return;
                }
                alipayV2(outOrderId,data);

            }

            @Override
            public void callbackError(String error, Throwable throwable) {
                CallbackManager.getInstance().getCallback(CallbackType.PAY).onFailure(StatusCode.PAY_FAIL, error);
            }
        }, new RequestModel(urlStr, map));
    }

    /**
     * Precondition: a non-null map with a non-empty order_no and a money entry, whose toString
     * runs without a check. A missing order_no posts the order-id-null event and sends nothing.
     */
    public void callbackPayResult(final HashMap<String,Object> payMap) {
        if (payMap == null) {
            return;
        } else if (TextUtils.isEmpty(((String) payMap.get("order_no")))){
            SQEventManager.postEvent(SQEvent.EVENT_PAY_FAILED_ORDER_ID_NULL);
            return;
        }
        String urlpaystr = UrlManager.getPlatformUrl().sdkPayResultUrl();
        // isFromH5 is read when the query starts, so changing it later only affects later queries.
        String urlStr = isFromH5 ? UrlManager.getPlatformUrl().sdkPayH5ResultUrl() : urlpaystr;
        final String finalOrder_no = String.valueOf(payMap.get("order_no"));
        final String sq_order_no = String.valueOf(payMap.get("sq_order_no"));
        final String money = payMap.get("money").toString();

        SDKAppManager.getInstance().getContext();
        DoRequestUtils.doRequest(new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject jsonObject) {
                Logger.printLog(TAG, " getPayResult isFromH5:" + isFromH5 + " ,callbackSuccess:" + jsonObject.toString());
                String msg = jsonObject.optString("msg");
                synchronized (listPayInfo) {
                // Entries are matched by CP order number; if the entry was already removed, the
                // reply is dropped without any callback.
                int j = -1;
                for (int i = 0; i < listPayInfo.size(); i++) {
                    if (listPayInfo.get(i).getCpOrderId().equals(finalOrder_no)) {
                        j = i;
                        break;
                    }
                }
                if (j < 0) {
                    return;
                } else {
                    // Code 1 means paid: notify success, report the purchase and drop the entry.
                    if (1 == jsonObject.optInt("code")) {
                        //支付成功
                        CallbackManager.getInstance().getCallback(5).onSuccess(10000, new Bundle());
                        ThirdDataReportManager.getInstance().reportPurchase(false, sq_order_no, money);
                        Logger.i("充值成功，money:" + money + "mMoney,：" + mMoney);
                        listPayInfo.get(j).setIsSuccess(true);
                        listPayInfo.remove(j);
                    } else if (jsonObject.optInt("code") == 0) {
                        int requestCount = listPayInfo.get(j).getRequestCount();
                        if (requestCount == 1) {
                            listPayInfo.get(j).setRequestTime((int) (System.currentTimeMillis() / 1000));
                            CallbackManager.getInstance().getCallback(5).onFailure(-10006, msg);
                        }
                        listPayInfo.get(j).setRequestConunt(requestCount + 1);
                        listPayInfo.get(j).setIsSuccess(false);
                        if (requestCount >= mRequestCount) {
                            listPayInfo.remove(j);
                        }
                    } else {
                        CallbackManager.getInstance().getCallback(5).onFailure(-10006, msg);
                        listPayInfo.get(j).setIsSuccess(true);
                        listPayInfo.remove(j);
                    }
                }
                }
            }

            @Override
            public void callbackError(String error, Throwable throwable) {
                Logger.printErrorLog(TAG, " getPayResult isFromH5:" + isFromH5 + " ,callbackError: " + error);
                synchronized (listPayInfo) {
                for (int i = 0; i < listPayInfo.size(); i++) {
                    if (listPayInfo.get(i).getCpOrderId().equals(finalOrder_no)) {
                        listPayInfo.get(i).setIsSuccess(true);
                        listPayInfo.remove(i);
                        break;
                    }
                }
                }
                CallbackManager.getInstance().getCallback(5).onFailure(-10006, error);
            }
        }, new RequestModel(urlStr, payMap));
    }

    /**
     * Timer tick: an empty list cancels the timer; otherwise at most one query is sent, for the
     * first entry that is due, because of the return after callbackPayResult.
     */
    public void getPayResult() {
        synchronized (listPayInfo) {
        if (listPayInfo.size() == 0) {
            cancelTimer();
            return;
        }
        for (int i = 0; i < listPayInfo.size(); i++) {
            int requestCount = listPayInfo.get(i).getRequestCount();
            // Counts above the cap are only flagged and never queried; count 0 entries are skipped
            // because polling only resumes after a pending reply has raised the count.
            if (requestCount > mRequestCount) {
                listPayInfo.get(i).setIsSuccess(true);
            } else if (requestCount == 0) {

            } else {
                // 按2的requestCount次方秒的间隔重新查询
                int nowTime = (int) (System.currentTimeMillis() / 1000);
                // The wait is measured from the time recorded at count 1. Example: at count 3,
                // needTime is 8, so the entry is queried on the first 2-second tick at least 8 s
                // after that time.
                int needTime = (int) Math.pow(2.0, requestCount);
                if (nowTime - listPayInfo.get(i).getRequestTime() >= needTime) {
                    HashMap<String, Object> map = new HashMap<>();
                    try {
                        map.put("appid", listPayInfo.get(i).getAppId());
                        map.put("uid", listPayInfo.get(i).getUid());
                        map.put("game_id", listPayInfo.get(i).getGameId());
                        map.put("sid", listPayInfo.get(i).getServerId());
                        map.put("sname", listPayInfo.get(i).getServerName());
                        map.put("actor_id", listPayInfo.get(i).getRoleId());
                        map.put("actor_name",  listPayInfo.get(i).getRoleName());
                        map.put("game_coin", listPayInfo.get(i).getGameCoin());
                        map.put("product_id", listPayInfo.get(i).getProductId());
                        map.put("money",listPayInfo.get(i).getMoney());
                        map.put("subject", listPayInfo.get(i).getSubject());
                        map.put("order_no",listPayInfo.get(i).getCpOrderId());
                        map.put("sq_order_no",listPayInfo.get(i).getSqOrderId());
                        map.put("time", listPayInfo.get(i).getOrderTime());
                        map.put("referer", listPayInfo.get(i).getReferer());
                        map.put("pdata", listPayInfo.get(i).getpData());
                        map.put("ext", listPayInfo.get(i).getExtData());
                        map.put("sign", listPayInfo.get(i).getCpSign());
                        map.put("device_info", listPayInfo.get(i).getDeviceInfo());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callbackPayResult(map);
                    return;
                }
            }
        }
        }
    }

    //根据payData中的订单号查询支付结果，并启动轮询
    public void getPayResult(String payData) {
        // Looks up the pending entry by the platform order number in the Base64 payload and copies
        // the same fields as the timer query. If none matches or decoding fails, the map stays
        // empty and callbackPayResult only posts the order-id-null event. The timer then starts,
        // provided goPay built it.
        HashMap<String, Object> payMap = new HashMap<>();

        try{
            byte[]payDataEncode = Base64.decode(payData.getBytes(),Base64.NO_WRAP);
            String payDataStr = new String (payDataEncode);

            Logger.printLog(TAG, " getPayResult2 type: " + ",payData:" + payDataStr);
            JSONObject payDataJson = new JSONObject(payDataStr);

            String order_noSQ = payDataJson.optString("order_no");

            synchronized (listPayInfo) {
            for (int i = 0 ; i < listPayInfo.size() ; i++){
                if(order_noSQ.equals(listPayInfo.get(i).getSqOrderId())){
                    payMap.put("appid", listPayInfo.get(i).getAppId());
                    payMap.put("uid", listPayInfo.get(i).getUid());
                    payMap.put("game_id", listPayInfo.get(i).getGameId());
                    payMap.put("sid", listPayInfo.get(i).getServerId());
                    payMap.put("sname", listPayInfo.get(i).getServerName());
                    payMap.put("actor_id", listPayInfo.get(i).getRoleId());
                    payMap.put("actor_name",  listPayInfo.get(i).getRoleName());
                    payMap.put("game_coin", listPayInfo.get(i).getGameCoin());
                    payMap.put("product_id", listPayInfo.get(i).getProductId());
                    payMap.put("money",listPayInfo.get(i).getMoney());
                    payMap.put("subject", listPayInfo.get(i).getSubject());
                    payMap.put("order_no",listPayInfo.get(i).getCpOrderId());
                    payMap.put("sq_order_no",listPayInfo.get(i).getSqOrderId());
                    payMap.put("time", listPayInfo.get(i).getOrderTime());
                    payMap.put("referer", listPayInfo.get(i).getReferer());
                    payMap.put("pdata", listPayInfo.get(i).getpData());
                    payMap.put("ext", listPayInfo.get(i).getExtData());
                    payMap.put("sign", listPayInfo.get(i).getCpSign());
                    payMap.put("device_info", listPayInfo.get(i).getDeviceInfo());
                    break;
                }
            }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        callbackPayResult(payMap);
        startTimer();

    }
}
