/*
 * Fetches the SDK's init configuration from the platform and applies it to the app. The server
 * response drives notice and update dialogs, an optional splash view, floating-menu settings and
 * several feature switches. init sends package, device and game identifiers through
 * DoRequestUtils, and the success callback parses each block of the "data" object in a fixed
 * order. Results go into the shared FloatConfig, the static menu indices of FloatMenuItem, this
 * singleton's own fields and other managers. Red-dot values are compared with values kept in
 * preferences, and updateRedDotRecord stores the current value once it has been viewed, so init
 * must run first to supply the context both use.
 */
package com.lanrato.h5gamessdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.lanrato.gamessdk.modules.login.ThirdLoginManager;
import com.lanrato.h5gamessdk.floatview.FloatConfig;
import com.lanrato.h5gamessdk.floatview.FloatMenuItem;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.view.SQSplashView;
import com.branefen.baselibs.network.DataCallback;
import com.branefen.baselibs.network.DoRequestUtils;
import com.branefen.baselibs.network.model.RequestModel;
import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.SDKUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parsed values live in instance fields that the getters at the bottom read; until a successful
 * response has been parsed they hold their initializers.
 */
public class InitConfigManager {
    private static final String TAG = "InitConfigManager";
    //name for init config
    private static final String NAME_JSON_DATA = "data";
    private static final String NAME_JSON_NOTICE_CONFIG = "noticeConfig";
    private static final String NAME_JSON_NOTICE_ID = "noticeId";
    private static final String NAME_JSON_NOTICE_MSG = "msg";
    private static final String NAME_JSON_UPDATE_CONFIG = "updateConfig";
    private static final String NAME_JSON_UPDATE_ID = "updateId";
    private static final String NAME_JSON_UPDATE_URL = "updateUrl";
    private static final String NAME_JSON_UPDATE_MSG = "updateMsg";
    private static final String NAME_JSON_UPDATE_VERSION = "updateVersion";
    private static final String NAME_JSON_UPDATE_TYPE = "updateType";
    private static final String NAME_JSON_UPDATE_FORCE = "updateForce";
    private static final String NAME_JSON_UPDATE_METHOD = "updateMethod";
    private static final String NAME_JSON_SPLASH_CONFIG = "splashConfig";
    private static final String NAME_JSON_SPLASH_ISSHOWSPLASH = "isShowSplash";
    private static final String NAME_JSON_SPLASH_SHOWTIME = "showTime";
    private static final String NAME_JSON_SPLASH_SPLASHMSGS = "splashMsgs";
    private static final String NAME_JSON_SPLASH_SPLASHTIPS = "splashTips";
    private static final String NAME_JSON_FLOAT_CONFIG = "floatConfig";
    private static final String NAME_JSON_FLOAT_OPTION = "option";
    private static final String NAME_JSON_FLOAT_ISSHOWFLOAT = "isShowFloat";
    private static final String NAME_JSON_FLOAT_SIDE = "floatSide";
    private static final String NAME_JSON_FLOAT_Y = "floatY";
    private static final String NAME_JSON_FLOAT_WELFARESTATUS = "welfareStatus";
    private static final String NAME_JSON_FLOAT_ACTIVITYSTATUS = "activityStatus";
    private static final String NAME_JSON_FLOAT_BBSSTATUS = "bbsStatus";
    private static final String NAME_JSON_FLOAT_SHARESTATUS = "shareStatus";
    private static final String NAME_JSON_FLOAT_WELFAREQRCODE = "welfareQrcode";
    private static final String NAME_JSON_FLOAT_SHAREQRCODE = "shareQrcode";
    private static final String NAME_JSON_FLOAT_ACTIVITYURL = "activityUrl";
    private static final String NAME_JSON_FLOAT_BBSURL = "bbsUrl";

    /**
     * Keys inside floatConfig.redDot; each value is an opaque string compared for equality with
     * the one last stored in preferences.
     */
    private static final String NAME_JSON_FLOAT_REDDOT_CONFIG = "redDot";
    private static final String NAME_JSON_FLOAT_REDDOT_BBS = "bbs";//论坛
    private static final String NAME_JSON_FLOAT_REDDOT_ACTIVITY = "activity";//活动
    private static final String NAME_JSON_FLOAT_REDDOT_NEWS = "news";//新闻
    private static final String NAME_JSON_FLOAT_REDDOT_GIFTS = "gift";//礼包
    private static final String NAME_JSON_FLOAT_REDDOT_DOWNLOAD = "download";//更多游戏 下载
    private static final String NAME_JSON_FLOAT_REDDOT_COUPON = "coupon";//优惠券二维码地址
    private static final String NAME_JSON_FLOAT_REDDOT_WX = "wx";//微信
    //配置新闻 ，论坛等内容有更新时候可以出现红点图标，显示新内容图标
    String news_rd_cfg;//新闻
    /**
     * This field and its four neighbours keep the raw strings from the most recent redDot block so
     * updateRedDotRecord can store them later; they stay null until such a block has been parsed.
     */
    String bbs_rd_cfg;//论坛
    String activity_rd_cfg;//活动
    String gift_rd_cfg;//礼包
    String download_rd_cfg;//更多游戏的下载列表


    /**
     * Keys inside floatConfig.sort; the position of a key in that object sets the menu index.
     * "coupon" and "wx" share their string values with the red-dot constants, which
     * resetFloatIndex uses to read their URLs.
     */
    private static final String NAME_JSON_FLOAT_SORT_CONFIG = "sort";
    private static final String NAME_JSON_FLOAT_SORT_BBS = "bbs";
    private static final String NAME_JSON_FLOAT_SORT_WX = "wx";
    private static final String NAME_JSON_FLOAT_SORT_ACTIVITY = "activity";
    private static final String NAME_JSON_FLOAT_SORT_COUPON = "coupon";
    private static final String NAME_JSON_FLOAT_SORT_DOWNLOAD = "download";//更多游戏 下载

    private static final String NAME_JSON_GUEST_CONFIG = "guestConfig";
    private static final String NAME_JSON_GUEST_SHOWGUEST = "showGuest";
    private static final String NAME_JSON_LOGO_CONFIG = "logoConfig";
    private static final String NAME_JSON_LOGO_SHOWLOGO = "showLogo";
    private static final String NAME_JSON_CDKEY_CONFIG = "cdkeyConfig";
    private static final String NAME_JSON_CDKEY_IS_OPEN = "is_open";
    private static final String NAME_JSON_ROI_CONFIG = "roiConfig";
    private static final String NAME_JSON_ROI_STATE = "state";
    private static final String NAME_JSON_SHANYAN_CONFIG = "syConfig";
    /**
     * Same key text as the roi state, but read from a different object, so the two do not clash.
     */
    private static final String NAME_JSON_SHANYAN_STATE = "state";
    private static final String NAME_JSON_REALNAME_CONFIG = "realnameConfig";



    /**
     * Static, so one instance serves the whole process once getInstance has created it.
     */
    private static InitConfigManager instance;
    private Context mContext;

    /**
     * Field initializers run before this body and floatConfig has none, so the check finds null
     * and creates the FloatConfig that every later parse writes into.
     */
    private InitConfigManager() {
        if (floatConfig == null) {
            floatConfig = new FloatConfig();
        }
    }

    /**
     * The first call builds the instance; later calls return that same object.
     */
    public static InitConfigManager getInstance() {
        if (instance == null) {
            instance = new InitConfigManager();
        }
        return instance;
    }

    //init config
    private String initConfig = "";
    /**
     * The object handed out by getFloatConfig; parsing changes it in place rather than replacing
     * it.
     */
    private FloatConfig floatConfig;
    /**
     * init writes side, y and visibility into floatConfig, not into these three fields, so they
     * keep these values unless setFloatSide is called.
     */
    private int floatSide = 1;
    private int floatY = 0;
    private boolean isShowFloat = true;
    /**
     * These keep their initial values until a response carries the matching block.
     */
    private boolean isShowGuest = true;
    private boolean isShowLogo = false;
    private boolean isShowShanYanLogin = true;
    private boolean cdkeyFeatureEnabled = false;
    /**
     * Stays "" unless a response contains roiConfig.
     */
    private String roiState = "";
    private String realnameText = "";

    /**
     * Holds the full JSON text of the last non-null response, even one without "data"; "" before
     * any success.
     */
    public String getInitConfig() {
        return initConfig;
    }

    /**
     * Results arrive only through dataCallback; nothing is applied before the request completes.
     */
    public void init(final Context context) {
        // Saved for the preference reads and writes in parseRedDotData and updateRedDotRecord,
        // which is why init has to precede updateRedDotRecord.
        mContext = context;
        Logger.printLog(TAG, " package manager request start init");
        // Every parsing step sits in one try block, so an exception in any block skips all the
        // blocks after it, including the local float override and the guest and logo settings.
        DataCallback dataCallback = new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject data) {
                // A null response leaves initConfig and all parsed state unchanged.
                if (data == null)
                    return;

                // Stored before "data" is checked, so getInitConfig returns the text even when
                // nothing else gets parsed.
                initConfig = data.toString();
                Logger.printLog(TAG, "init success:" + initConfig);
                try {
                    JSONObject dataJsonObj = data.optJSONObject(NAME_JSON_DATA);
                    // Without "data" nothing is applied, and the game.cfg float override further
                    // down is not read either.
                    if (dataJsonObj == null) {
                        return;
                    }
                    Logger.printDebugLog(TAG, "dataJsonObj:" + dataJsonObj.toString());
                    //parse notice data, show notice dialog
                    JSONObject noticeJsonObj = dataJsonObj.optJSONObject(NAME_JSON_NOTICE_CONFIG);
                    if (noticeJsonObj != null) {
                        Logger.printDebugLog(TAG, "[init] parse notice config");
                        String noticeIdStr = noticeJsonObj.optString(NAME_JSON_NOTICE_ID);
                        String msg = noticeJsonObj.optString(NAME_JSON_NOTICE_MSG);
                        // Notices are always forced; optString yields "" for a missing msg, so a
                        // missing or empty message shows no dialog at all.
                        boolean isForce = true;
                        if (!TextUtils.isEmpty(msg)) {
                            NoticeManager.showNoticeDialog(context, noticeIdStr, msg, isForce);
                        }
                    }
                    //parse update data, show update dialog
                    JSONObject updateJsonObj = dataJsonObj.optJSONObject(NAME_JSON_UPDATE_CONFIG);
                    // The update dialog is requested whenever this block exists, even with an
                    // empty id, message or URL; type, force and method fall back to 1 when absent.
                    if (updateJsonObj != null) {
                        String updateIdStr = updateJsonObj.optString(NAME_JSON_UPDATE_ID);
                        String updateMsg = updateJsonObj.optString(NAME_JSON_UPDATE_MSG);
                        String updateUrl = updateJsonObj.optString(NAME_JSON_UPDATE_URL);
                        String updateVersion = updateJsonObj.optString(NAME_JSON_UPDATE_VERSION, "");
                        int updateType = updateJsonObj.optInt(NAME_JSON_UPDATE_TYPE, 1);
                        int updateForce = updateJsonObj.optInt(NAME_JSON_UPDATE_FORCE, 1);
                        int updateMethod = updateJsonObj.optInt(NAME_JSON_UPDATE_METHOD, 1);
                        UpdateManager.showUpdateDialog(context, updateIdStr, updateMsg, updateUrl, updateVersion, updateType, updateForce, updateMethod);
                    }

                    // parse 登入闪屏配置，控制开关和闪屏时间， 有值则显示闪屏
                    JSONObject splashJsonObj = dataJsonObj.optJSONObject(NAME_JSON_SPLASH_CONFIG);
                    if (splashJsonObj != null) {
                        Logger.printDebugLog(TAG, "[init] parse splash config");
                        boolean isShowSplash = false;
                        // Only exactly 1 turns the splash on; any other value or a missing key
                        // leaves it off, and then showTime and tips are read but not used.
                        int is_show = splashJsonObj.optInt(NAME_JSON_SPLASH_ISSHOWSPLASH, 0);
                        if (1 == is_show) {
                            isShowSplash = true;
                        }

                        // Falls back to 3000 when showTime is absent.
                        long showTime = splashJsonObj.optLong(NAME_JSON_SPLASH_SHOWTIME, 3000L);
                        String tips = splashJsonObj.optString(NAME_JSON_SPLASH_SPLASHTIPS);
                        if (isShowSplash) {
                            ArrayList<String> msgs = new ArrayList<String>();
                            JSONArray jsonArray = splashJsonObj.optJSONArray(NAME_JSON_SPLASH_SPLASHMSGS);
                            if (jsonArray != null) {
                                // Blank entries are dropped, e.g. ["a","","b"] yields msgs
                                // ["a","b"]; a missing array passes an empty list to the view.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String msg = jsonArray.optString(i);
                                    if (!TextUtils.isEmpty(msg)) {
                                        msgs.add(msg);
                                    }
                                }
                            }
                            SQSplashView splashView = new SQSplashView(context);
                            splashView.setSplashTime(showTime);
                            splashView.setMsgs(msgs);
                            splashView.setTips(tips);
                            if (!splashView.isShowing()) {
                                splashView.show();
                            }
                        }
                    }
                    //parse float config
                    JSONObject floatJsonObj = dataJsonObj.optJSONObject(NAME_JSON_FLOAT_CONFIG);
                    if (floatJsonObj != null) {
                        Logger.printDebugLog(TAG, "[init] parse float config");
                        boolean isShowUserInfoSettings = true;
                        // Only 1 shows the user-info settings; any other value, including a
                        // missing key, hides them.
                        int user_option = floatJsonObj.optInt(NAME_JSON_FLOAT_OPTION, 0);
                        if (user_option == 1) {
                            isShowUserInfoSettings = true;
                        } else {
                            isShowUserInfoSettings = false;
                        }
                        floatConfig.setShowUserInfoSettings(isShowUserInfoSettings);

                        // The float defaults to shown when the key is absent, while the four
                        // status flags below default to hidden.
                        int is_show = floatJsonObj.optInt(NAME_JSON_FLOAT_ISSHOWFLOAT, 1);
                        floatConfig.setShowFloat(is_show == 1);

                        // Side falls back to 1 and y to 0; both are stored only in floatConfig.
                        floatConfig.setFloatSide(floatJsonObj.optInt(NAME_JSON_FLOAT_SIDE, 1));

                        floatConfig.setFloatY(floatJsonObj.optInt(NAME_JSON_FLOAT_Y, 0));

                        boolean isShowWelfares = false;//福利
                        int is_showWelfares = floatJsonObj.optInt(NAME_JSON_FLOAT_WELFARESTATUS, 0);
                        isShowWelfares = (is_showWelfares == 1) ? true : false;
                        floatConfig.setFloatShowWelfares(isShowWelfares);

                        boolean isShowActivity = false;//活动
                        int is_showActivity = floatJsonObj.optInt(NAME_JSON_FLOAT_ACTIVITYSTATUS, 0);
                        isShowActivity = (is_showActivity == 1) ? true : false;
                        floatConfig.setFloatShowActivity(isShowActivity);

                        boolean isShowBBS = false;//bbs
                        int is_showBBS = floatJsonObj.optInt(NAME_JSON_FLOAT_BBSSTATUS, 0);
                        isShowBBS = (is_showBBS == 1) ? true : false;
                        floatConfig.setFloatShowBBS(isShowBBS);


                        boolean isShowShare = false;
                        int is_showShare = floatJsonObj.optInt(NAME_JSON_FLOAT_SHARESTATUS, 0);
                        isShowShare = (is_showShare == 1) ? true : false;
                        floatConfig.setFloatShowShare(isShowShare);


                        // Each URL falls back to "" when its key is absent.
                        String walfaresQRcodeUrl = floatJsonObj.optString(NAME_JSON_FLOAT_WELFAREQRCODE, "");
                        String shareQrcodeUrl = floatJsonObj.optString(NAME_JSON_FLOAT_SHAREQRCODE, "");
                        String activityUrl = floatJsonObj.optString(NAME_JSON_FLOAT_ACTIVITYURL, "");
                        String bbsUrl = floatJsonObj.optString(NAME_JSON_FLOAT_BBSURL, "");
                        floatConfig.setFloatWalfaresQRcodeUrl(walfaresQRcodeUrl);
                        floatConfig.setFloatShareQrcodeUrl(shareQrcodeUrl);
                        floatConfig.setFloatActivityUrl(activityUrl);
                        floatConfig.setFloatBbsUrl(bbsUrl);


                        //解读需要显示的功能菜单，及显示的顺序 更改菜单显示顺序 和地址
                        JSONObject floatSortJsonObj = floatJsonObj.optJSONObject(NAME_JSON_FLOAT_SORT_CONFIG);
                        // Runs after the status flags and URLs above because resetFloatIndex
                        // overwrites bbs, activity and welfare visibility and URLs; with the order
                        // swapped, the status flags would win instead.
                        sortFloatIndex(floatSortJsonObj);

                        //解读新闻,活动,论坛 是否有新内容，有则显示小红点图标
                        JSONObject floatRedDotCfgObj = floatJsonObj.optJSONObject(NAME_JSON_FLOAT_REDDOT_CONFIG);
                        // Parsed last in this block, so red dots are judged against whatever the
                        // sort step left.
                        parseRedDotData(floatRedDotCfgObj);
                    }
                    //如果sdk本身的配置设置了不显示浮点图标，优先级高。 为0不显示
                    String isShowFloatView = SDKUtil.readPropertites(context, "game.cfg").getProperty("SDK_CONFIG_FLOATVIEW_IS_SHOW", "1");
                    Logger.i("sdk local config isShowFloat ： " + isShowFloatView);
                    // Placed after the float block so that "0" hides the float even when the
                    // server enabled it; any other value leaves the server's choice.
                    if ("0".equals(isShowFloatView)) {
                        floatConfig.setShowFloat(false);
                    }
                    //guest config
                    JSONObject guestJsonObj = dataJsonObj.optJSONObject(NAME_JSON_GUEST_CONFIG);
                    if (guestJsonObj != null) {
                        Logger.printDebugLog(TAG, "[init] parse guest config");
                        isShowGuest = true;
                        // A missing showGuest counts as 1; when the whole block is absent,
                        // AccountManager is not called and isShowGuest keeps its earlier value.
                        int is_show = guestJsonObj.optInt(NAME_JSON_GUEST_SHOWGUEST, 1);
                        if (is_show == 1) {
                            isShowGuest = true;
                        } else {
                            isShowGuest = false;
                        }
                        AccountManager.getInstance().setGuestModel(isShowGuest);
                    }
                    //logo config
                    JSONObject logoJsonObj = dataJsonObj.optJSONObject(NAME_JSON_LOGO_CONFIG);
                    if (logoJsonObj != null) {
                        Logger.printDebugLog(TAG, "[init] parse logo config");
                        isShowLogo = false;
                        // Unlike guest, a missing showLogo counts as 0, so the logo stays hidden.
                        int is_show = logoJsonObj.optInt(NAME_JSON_LOGO_SHOWLOGO, 0);
                        if (is_show == 1) {
                            isShowLogo = true;
                        } else {
                            isShowLogo = false;
                        }
                        AccountManager.getInstance().setLogoModel(isShowLogo);
                    }
                    //cdkey config
                    JSONObject cdkeyJsonObj = dataJsonObj.optJSONObject(NAME_JSON_CDKEY_CONFIG);
                    if (cdkeyJsonObj != null) {
                        Logger.printDebugLog(TAG, "[init] parse cdkey config");
                        cdkeyFeatureEnabled = false;
                        // The feature is enabled only for is_open exactly 1.
                        int is_show = cdkeyJsonObj.optInt(NAME_JSON_CDKEY_IS_OPEN, 0);
                        if (is_show == 1) {
                            cdkeyFeatureEnabled = true;
                        } else {
                            cdkeyFeatureEnabled = false;
                        }
                    }
                    //roi config
                    JSONObject roiJsonObj = dataJsonObj.optJSONObject(NAME_JSON_ROI_CONFIG);
                    if (roiJsonObj != null) {
                        Logger.printDebugLog(TAG, "[init] parse roi config");
                        // Stored as received, "" when state is absent; this class does not
                        // interpret it.
                        roiState = roiJsonObj.optString(NAME_JSON_ROI_STATE, "");
                    }
                    //shanyan config
                    JSONObject shanyanJsonObj = dataJsonObj.optJSONObject(NAME_JSON_SHANYAN_CONFIG);
                    if (shanyanJsonObj != null) {
                        Logger.printDebugLog(TAG, "[init] parse shanyan config");
                        isShowShanYanLogin = true;
                        // A missing state counts as 0 and disables the login, the opposite of the
                        // field's initial true; ThirdLoginManager is told only when this block
                        // exists.
                        int is_show = shanyanJsonObj.optInt(NAME_JSON_SHANYAN_STATE, 0);
                        if (is_show == 1) {
                            isShowShanYanLogin = true;
                        } else {
                            isShowShanYanLogin = false;
                        }
                        ThirdLoginManager.getInstance().setEnabled(isShowShanYanLogin);
                    }
                    //realname config
                    JSONObject realnameJsonObj = dataJsonObj.optJSONObject(NAME_JSON_REALNAME_CONFIG);
                    if (realnameJsonObj != null) {
                        Logger.printDebugLog(TAG, "[init] parse realname config");
                        // optString without a fallback gives "" when realnameText is absent,
                        // replacing any earlier text.
                        realnameText = realnameJsonObj.optString("realnameText");
                    }
                } catch (Exception e) {
                    // Failures are only printed; fields and managers already updated by earlier
                    // blocks keep those changes.
                    e.printStackTrace();
                }
            }

            @Override
            public void callbackError(String info, Throwable throwable) {
                Logger.e("SDK get Init Config failed! error:" + info);
                AppQualityManager.report(AppQualityEvent.GET_INIT_CONFIG_FAILED, throwable.toString());
            }
        };

        // Identifiers come from the UserInformation singleton, so it needs to be filled before
        // init runs.
        HashMap<String, Object> params = new HashMap<>();
        params.put("packageName", context.getPackageName());
        params.put("versionCode", UserInformation.getInstance().getData_package_version_code());
        params.put("versionName", UserInformation.getInstance().getData_package_version());
        params.put("deviceNum", UserInformation.getInstance().getData_device_code());
        params.put("sdkVersion", "5.0.4");
        params.put("gameId",UserInformation.getInstance().getData_game_id());
        params.put("cGameId", UserInformation.getInstance().getData_c_game_id());

        params.put("referer", UserInformation.getInstance().getData_publish_platform());
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity();
        // Both values are looked up by key on a new HttpRequestEntity and cast to String before
        // being sent.
        String referParams = (String) httpRequestEntity.get("REFERER_PARAM");
        String adParams = (String) httpRequestEntity.get("AD_PARAM");
        params.put("referParams", referParams);
        params.put("adParams", adParams);
        // The target URL is the init URL from UrlManager's platform settings; the reply reaches
        // dataCallback.
        DoRequestUtils.doRequest(dataCallback, new RequestModel(UrlManager.getPlatformUrl().initUrl(), params));
    }


    /**
     * 解析新闻,活动,论坛,礼包,下载的红点配置
     */
    private void parseRedDotData(JSONObject floatRedDotCfgObj) {
        // A null block leaves the five red-dot fields at their previous values.
        if (null == floatRedDotCfgObj) {
            return;
        }
        try {
            Logger.i("\nredDotJsonObj:" + floatRedDotCfgObj.toString());
            // Each value falls back to "" when its key is absent, which skips its check below.
            bbs_rd_cfg = floatRedDotCfgObj.optString(NAME_JSON_FLOAT_REDDOT_BBS, "");
            activity_rd_cfg = floatRedDotCfgObj.optString(NAME_JSON_FLOAT_REDDOT_ACTIVITY, "");
            news_rd_cfg = floatRedDotCfgObj.optString(NAME_JSON_FLOAT_REDDOT_NEWS, "");

            gift_rd_cfg = floatRedDotCfgObj.optString(NAME_JSON_FLOAT_REDDOT_GIFTS, "");
            download_rd_cfg = floatRedDotCfgObj.optString(NAME_JSON_FLOAT_REDDOT_DOWNLOAD, "");

            Logger.d("\nbbs_rd_cfg:" + bbs_rd_cfg + "\n");
            Logger.d("activity_rd_cfg:" + activity_rd_cfg + "\n");
            Logger.d("news_rd_cfg:" + news_rd_cfg + "\n");
            Logger.d("gift_rd_cfg:" + gift_rd_cfg + "\n");
            Logger.d("download_rd_cfg:" + download_rd_cfg + "\n");

            //论坛
            if (!TextUtils.isEmpty(bbs_rd_cfg)) {
                // A dot is shown when the value is non-empty and differs from the stored one:
                // server "12" with nothing stored gives a dot, and once updateRedDotRecord has
                // stored "12" the same value gives none. This method sets dots to true only; it
                // does not clear a dot for a matching value.
                String bbs_info_credit = ApplicationPrefUtils.getString(mContext, "KEY_REDDOT_BBS_INFO", "");
                if (!bbs_rd_cfg.equals(bbs_info_credit)) {//说明有新内容需要显示。
                    floatConfig.setFloatShowBBSRedDot(true);
                }
            }
            //更多游戏 download
            if (!TextUtils.isEmpty(download_rd_cfg)) {
                String download_info_credit = ApplicationPrefUtils.getString(mContext, "KEY_REDDOT_DOWNLOAD_INFO", "");
                if (!download_rd_cfg.equals(download_info_credit)) {//说明有新内容需要显示。
                    floatConfig.setFloatShowDownloadRedDot(true);
                }
            }
            //活动列表
            if (!TextUtils.isEmpty(activity_rd_cfg)) {
                String activity_info_credit = ApplicationPrefUtils.getString(mContext, "KEY_REDDOT_ACTIVITY_INFO", "");
                if (!activity_rd_cfg.equals(activity_info_credit)) {//说明有新内容需要显示。
                    floatConfig.setFloatShowActivityRedDot(true);
                }
            }
            //新闻列表
            if (!TextUtils.isEmpty(news_rd_cfg)) {
                String news_rd_info_credit = ApplicationPrefUtils.getString(mContext, "KEY_REDDOT_NEWS_INFO", "");
                if (!news_rd_cfg.equals(news_rd_info_credit)) {//说明有新内容需要显示。
                    floatConfig.setFloatShowNewsRedDot(true);
                }
            }
            //礼包红点
            if (!TextUtils.isEmpty(gift_rd_cfg) && 0 != Integer.parseInt(gift_rd_cfg)) {
                // The gift value must parse as an integer and "0" disables its dot; a non-numeric
                // value throws NumberFormatException, the catch then clears the gift dot, and dots
                // set earlier in this call stay on.
                String gift_rd_info_credit = ApplicationPrefUtils.getString(mContext, "KEY_REDDOT_GIFTID", "");
                if (!gift_rd_cfg.equals(gift_rd_info_credit)) {//说明有新内容需要显示。
                    Logger.d("有最新礼包！");
                    floatConfig.setFloatShowGiftRedDot(true);
                }
            }
        } catch (Exception e) {
            floatConfig.setFloatShowGiftRedDot(false);
            Logger.e("红点解析异常！请检查数据格式");
            e.printStackTrace();
        }
    }

    /**
     * 记录已查看的红点内容
     *
     * @param updateType 1：礼包 2：新闻 否则：对应 FloatMenuItem 的菜单索引（活动、论坛、下载）
     */
    public void updateRedDotRecord(int updateType) {

        // Stores the value from the latest parse so its dot stays off until the server sends a
        // different value. Types 1 and 2 are tested first; indices assigned by resetFloatIndex are
        // index+5, at least 5, so they cannot collide with them.
        if (updateType == 1) {//礼包红点
            ApplicationPrefUtils.setString(mContext, "KEY_REDDOT_GIFTID", gift_rd_cfg);

        } else if (updateType == 2) {//新闻列表
            ApplicationPrefUtils.setString(mContext, "KEY_REDDOT_NEWS_INFO", news_rd_cfg);
        } else if (updateType == FloatMenuItem.FLOAT_MENU_INDEX_ACTIVE) {//活动列表
            ApplicationPrefUtils.setString(mContext, "KEY_REDDOT_ACTIVITY_INFO", activity_rd_cfg);
        } else if (updateType == FloatMenuItem.FLOAT_MENU_INDEX_BBS) {//论坛
            ApplicationPrefUtils.setString(mContext, "KEY_REDDOT_BBS_INFO", bbs_rd_cfg);
        } else if (updateType == FloatMenuItem.FLOAT_MENU_INDEX_DOWNLOAD) {//更多游戏 下载
            ApplicationPrefUtils.setString(mContext, "KEY_REDDOT_DOWNLOAD_INFO", download_rd_cfg);
        }
    }

    /**
     * Each key's position i becomes menu index i+5, in the order names() returns, which on Android
     * follows the key order of the parsed text; e.g. {"wx":…,"bbs":…,"activity":…} gives WX 5, BBS
     * 6, ACTIVE 7.
     */
    private void sortFloatIndex(JSONObject floatSortJsonObj) {
        if (null == floatSortJsonObj) {
            return;
        }
        try {
            // An empty object makes names() return null, so length() throws and the catch leaves
            // all indices as they were.
            JSONArray jsonArray = floatSortJsonObj.names();
            for (int i = 0; i < jsonArray.length(); i++) {
                // i counts every key, so "coupon" and unknown keys still use up a position and
                // leave a gap: {"coupon":…,"bbs":…} puts BBS at 6.
                resetFloatIndex(floatSortJsonObj, floatSortJsonObj.names().get(i).toString(), i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The menu indices written here are static, so they apply to every menu built afterwards, not
     * just this instance's.
     */
    private void resetFloatIndex(JSONObject floatSortJsonObj, String name, int index) {

        if (name.equals(NAME_JSON_FLOAT_SORT_BBS)) {
            String bbsUrl = floatSortJsonObj.optString(NAME_JSON_FLOAT_SORT_BBS, "");
            FloatMenuItem.FLOAT_MENU_INDEX_BBS = index + 5;
            // Visibility now follows whether the URL is non-empty, overriding the earlier
            // bbsStatus flag.
            floatConfig.setFloatShowBBS(TextUtils.isEmpty(bbsUrl) ? false : true);
            floatConfig.setFloatBbsUrl(bbsUrl);
        }
        if (name.equals(NAME_JSON_FLOAT_SORT_DOWNLOAD)) {
            String downloadUrl = floatSortJsonObj.optString(NAME_JSON_FLOAT_SORT_DOWNLOAD, "");//下载地址，非空时候 才显示此按钮。
            FloatMenuItem.FLOAT_MENU_INDEX_DOWNLOAD = index + 5;
            // Shown only with a non-empty URL; the URL itself is not stored in floatConfig here.
            floatConfig.setFloatShowDownload(TextUtils.isEmpty(downloadUrl) ? false : true);
        }

        if (name.equals(NAME_JSON_FLOAT_SORT_ACTIVITY)) {//活动
            String activityUrl = floatSortJsonObj.optString(NAME_JSON_FLOAT_SORT_ACTIVITY, "");
            FloatMenuItem.FLOAT_MENU_INDEX_ACTIVE = index + 5;
            floatConfig.setFloatShowActivity(TextUtils.isEmpty(activityUrl) ? false : true);
            floatConfig.setFloatActivityUrl(activityUrl);
        }
        if (name.equals(NAME_JSON_FLOAT_SORT_COUPON)) {
            // Read through the red-dot constant, which has the same "coupon" text; no menu index
            // is set, and welfares are turned on even when the URL is empty.
            String couponUrl = floatSortJsonObj.optString(NAME_JSON_FLOAT_REDDOT_COUPON, "");
            {
                floatConfig.setFloatShowWelfares(true);
                floatConfig.setFloatWalfaresQRcodeUrl(couponUrl);
            }
        }
        if (name.equals(NAME_JSON_FLOAT_SORT_WX)) {
            String wxUrl = floatSortJsonObj.optString(NAME_JSON_FLOAT_REDDOT_WX, "");
            // WX is shown whenever the key is present, with its URL stored even if empty.
            FloatMenuItem.FLOAT_MENU_INDEX_WX = index + 5;
            {
                floatConfig.setFloatShowWX(true);
                floatConfig.setFloatWXUrl(wxUrl);
            }
        }


    }

    /**
     * Returns the shared object itself, so later parses change what earlier callers hold.
     */
    public FloatConfig getFloatConfig() {
        return floatConfig;
    }

    /**
     * Returns the field's initial true; the server's visibility is in getFloatConfig().
     */
    public boolean isShowFloat() {
        return isShowFloat;
    }

    /**
     * Gives 1 unless setFloatSide was called; the server's side is in floatConfig.
     */
    public int getFloatSide() {
        return floatSide;
    }


    public int getFloatY() {
        return floatY;
    }


    public void setFloatSide(int floatSide) {
        this.floatSide = floatSide;
    }

    /**
     * True only after a cdkeyConfig with is_open 1 has been parsed.
     */
    public boolean isCdkeyFeatureEnabled() {
        return cdkeyFeatureEnabled;
    }

    public String getRoiState() {
        return roiState;
    }

    /**
     * True until a syConfig block arrives with a state other than 1.
     */
    public boolean isShowShanYanLogin() { return isShowShanYanLogin; }

    /**
     * "" until a response with realnameConfig has been parsed.
     */
    public String getRealnameText() {
        return realnameText;
    }
}
