/*
 * Defines the app-quality events the SDK reports, each pairing a parent (card) id with a child id,
 * together with the translation from SDK-wide EventManager flags into these events.
 * AppQualityManager.handleEvent first calls mappingEvent to pick a constant, then asEvent to build
 * the collector's Event, in which both ids are sent as decimal strings. Constants that
 * mappingEvent never returns, such as the ad, API-error and sdk-config ones, reach the collector
 * only when code passes them directly to AppQualityManager.report. Several constants share one
 * parent id and are told apart only by their child id.
 */
package com.game.usdk.manager;

import com.galrotor.component.appquality.Event;

import java.util.Map;

/**
 * In every constant the child id is the parent id times 100 plus a sequence number, for example
 * 155 gives 15501 and 15505, and 498 gives 49801 to 49826. Declaration order does not follow
 * child-id order (19419 to 19421 come before 19410), so code should use the stored ids rather than
 * ordinal() or values() order.
 */
public enum AppQualityEvent {

    /**
     * ############################## Init (101) ##############################
     */
    CP_CALL_INIT(101, 10101),  //  调用SDK的初始化
    CP_CALL_INIT_SUCCESS(101, 10102),  //  初始化结果：成功
    CP_CALL_INIT_FAILED(101, 10103),  //  初始化结果：失败
    /**
     * ############################ User card (104) ###########################
     */
    CP_CALL_LOGIN(104, 10401),  //  调用SDK的登录
    /**
     * ########## Logout (121) ###############################################
     */
    LOGOUT(121, 12101),
    /**
     * ############################## Login / Role (140 - 145) ##############################
     */
    LOGIN_SUCCESS(140, 14001),
    /**
     * mappingEvent sends both the login-failed flag and the login-cancel flag here, so a cancelled
     * login is reported as a failure with child id 14101.
     */
    LOGIN_FAILED(141, 14101),
    CHOOSE_SERVER(143, 14301),
    CREATE_ROLE(144, 14401),
    ENTER_GAME(145, 14501),
    /**
     * ############################## Pay card (152) ##############################
     */
    CP_CALL_PAY(152, 15201),  // 由CP调用SDK的支付
    ORDER_START(153, 15301),  // 拉起渠道下单
    ORDER_SUCCESS(154, 15401),  // 渠道下单成功返回
    /**
     * Both order failures share parent 155. mappingEvent picks this constant for the network-error
     * flag and ORDER_FAILED (15505) for the plain failed flag.
     */
    ORDER_FAILED_BECAUSE_NETWORK_ERROR(155, 15501),  // 渠道下单失败，网络错误
    ORDER_FAILED(155, 15505),  // 渠道下单失败，其他原因
    PAY_START(160, 16001),  // 拉起渠道sdk支付的方法
    PAY_SUCCESS(161, 16101),  // 拉起渠道sdk支付后，跳转成功界面
    PAY_FAILED_BECAUSE_OTHER_REASON(162, 16203),  // 拉起渠道sdk支付后，跳转失败界面，其他原因
    PAY_CANCELLED(163, 16301),  // 拉起渠道sdk支付后，用户取消
    /**
     * The three delivery constants use consecutive parent ids 171, 172 and 173, each with child
     * sequence 01.
     */
    DELIVERY_START(171, 17101),
    DELIVERY_SUCCESS(172, 17201),
    DELIVERY_FAILED(173, 17301),
    EXIST_NOT_CONSUMED_ORDERS(186, 18601),  // 存在未消费订单
    /**
     * ############################## AD init (193) ##############################
     */
    AD_INIT_START(193, 19301),
    AD_INIT_SUCCESS(193, 19302),
    AD_INIT_FAILED(193, 19303),
    AD_INIT_CSJ_START(193, 19304),
    AD_INIT_CSJ_SUCCESS(193, 19305),
    AD_INIT_CSJ_FAILED(193, 19306),
    AD_INIT_TOBID_START(193, 19307),
    AD_INIT_TOBID_SUCCESS(193, 19308),
    AD_INIT_TOBID_FAILED(193, 19309),
    /**
     * ########## AD load (194) ################################################
     */
    AD_LOAD_START(194, 19401),
    AD_LOAD_SUCCESS(194, 19402),
    AD_LOAD_FAILED(194, 19403),
    AD_LOAD_CSJ_START(194, 19404),
    AD_LOAD_CSJ_SUCCESS(194, 19405),
    AD_LOAD_CSJ_FAILED(194, 19406),
    AD_LOAD_TOBID_START(194, 19407),
    AD_LOAD_TOBID_SUCCESS(194, 19408),
    AD_LOAD_TOBID_FAILED(194, 19409),
    AD_LOAD_TOBID_NO_AD_CONFIG_LOAD_REWARD(194, 19419),  //  未拉取广告配置，直接加载激励
    AD_LOAD_TOBID_AD_CONFIG_NO_INTERSTITIAL_LOAD_REWARD(194, 19420),  //  拉取广告配置，未配置插屏，直接加载激励
    AD_LOAD_TOBID_HAS_AD_CONFIG_MIX_LOAD(194, 19421),  //  有广告配置，加载激励和插屏
    AD_LOAD_TOBID_REWARD_START(194, 19410),
    AD_LOAD_TOBID_REWARD_SUCCESS(194, 19411),
    AD_LOAD_TOBID_REWARD_FAILED(194, 19412),
    AD_LOAD_TOBID_INTERSTITIAL_START(194, 19413),
    AD_LOAD_TOBID_INTERSTITIAL_SUCCESS(194, 19414),
    AD_LOAD_TOBID_INTERSTITIAL_FAILED(194, 19415),
    AD_LOAD_TOBID_GET_AD_CONFIG_START(194, 19416),  //  获取多源广告配置开始
    AD_LOAD_TOBID_GET_AD_CONFIG_SUCCESS(194, 19417),  //  获取多源广告配置成功
    AD_LOAD_TOBID_GET_AD_CONFIG_FAILED(194, 19418),  //  获取多源广告配置失败
    /**
     * ########## AD play (195) ###########################################
     */
    AD_PLAY_START(195, 19501),
    AD_PLAY_SHOWN(195, 19502),
    AD_PLAY_CLICKED(195, 19503),
    AD_PLAY_END(195, 19504),
    AD_PLAY_REWARDED(195, 19505),
    AD_PLAY_CLOSED(195, 19506),
    /**
     * Kept so existing call sites still compile. Both this constant and AD_PLAY_FAILED_NEW sit
     * under parent 195, with child ids 19507 and 19559.
     */
    @Deprecated
    AD_PLAY_FAILED(195, 19507),  // 已替换为新的上报，AD_PLAY_FAILED_NEW
    AD_PLAY_CSJ_START(195, 19508),
    AD_PLAY_CSJ_SHOWN(195, 19509),
    AD_PLAY_CSJ_CLICKED(195, 19510),
    AD_PLAY_CSJ_END(195, 19511),
    /**
     * Child id 19522 is outside the 19508 to 19514 run of the other CSJ play events; the value is
     * what gets sent, so it must not be renumbered to fit the run.
     */
    AD_PLAY_CSJ_SKIPPED(195, 19522),
    AD_PLAY_CSJ_REWARDED(195, 19512),
    AD_PLAY_CSJ_REWARDED_INVALID(195, 19553),
    AD_PLAY_CSJ_CLOSED(195, 19513),
    AD_PLAY_CSJ_FAILED(195, 19514),
    AD_PLAY_TOBID_START(195, 19515),
    AD_PLAY_TOBID_SHOWN(195, 19516),
    AD_PLAY_TOBID_CLICKED(195, 19517),
    AD_PLAY_TOBID_END(195, 19518),
    AD_PLAY_TOBID_REWARDED(195, 19519),
    AD_PLAY_TOBID_CLOSED(195, 19520),
    AD_PLAY_TOBID_FAILED(195, 19521),
    /**
     * These three reuse the meaning of the load events 19419 to 19421 under the play parent 195
     * (child ids 19537 to 19539), so the same decision can be reported in either phase.
     */
    AD_PLAY_TOBID_NO_AD_CONFIG_LOAD_REWARD(195, 19537),  //  未拉取广告配置，直接加载激励
    AD_PLAY_TOBID_AD_CONFIG_NO_INTERSTITIAL_LOAD_REWARD(195, 19538),  //  拉取广告配置，未配置插屏，直接加载激励
    AD_PLAY_TOBID_HAS_AD_CONFIG_MIX_LOAD(195, 19539),  //  有广告配置，加载激励和插屏
    AD_PLAY_TOBID_MIX_REWARD_AND_INTERSTITIAL_CACHED(195, 19540),  //  激励和插屏视频都有缓存
    AD_PLAY_TOBID_MIX_REWARD_CACHED_LOAD_INTERSTITIAL(195, 19541),  //  激励有缓存，加载插屏
    AD_PLAY_TOBID_MIX_INTERSTITIAL_CACHED_LOAD_REWARD(195, 19542),  //  插屏缓存有缓存，加载激励
    AD_PLAY_TOBID_MIX_NO_CACHED_LOAD_REWARD_AND_INTERSTITIAL(195, 19543),  //  都无缓存，加载激励和插屏
    AD_PLAY_TOBID_MIX_REWARD_AND_INTERSTITIAL_CACHE_FAILED(195, 19544),  //  激励和插屏都缓存失败
    AD_PLAY_TOBID_MIX_PLAY_REWARD(195, 19545),  //  汇总：播放激励视频
    AD_PLAY_TOBID_MIX_PLAY_INTERSTITIAL(195, 19546),  //  汇总：播放插屏视频
    AD_PLAY_TOBID_MIX_COMPARE_PRICE(195, 19547),  //  激励和插屏都加载成功，比价
    AD_PLAY_TOBID_MIX_COMPARE_PRICE_SUCCESS_PLAY_REWARD(195, 19548),  //  比价成功，播放激励视频
    AD_PLAY_TOBID_MIX_COMPARE_PRICE_SUCCESS_PLAY_INTERSTITIAL(195, 19549),  //  比价成功，播放插屏视频
    AD_PLAY_TOBID_MIX_COMPARE_PRICE_FAILED_PLAY_REWARD(195, 19550),  //  比价失败，播放激励视频
    AD_PLAY_TOBID_MIX_COMPARE_PRICE_FAILED_PLAY_INTERSTITIAL(195, 19551),  //  比价失败，播放插屏视频
    AD_PLAY_TOBID_MIX_COMPARE_PRICE_EXCEPTION_PLAY_REWARD(195, 19552),  //  比价异常（获取价格失败），播放激励视频
    AD_PLAY_TOBID_REWARD_START(195, 19523),
    AD_PLAY_TOBID_REWARD_SHOWN(195, 19524),
    AD_PLAY_TOBID_REWARD_CLICKED(195, 19525),
    AD_PLAY_TOBID_REWARD_END(195, 19526),
    AD_PLAY_TOBID_REWARD_REWARDED(195, 19527),
    AD_PLAY_TOBID_REWARD_REWARDED_INVALID(195, 19554),
    AD_PLAY_TOBID_REWARD_CLOSED(195, 19528),
    AD_PLAY_TOBID_REWARD_FAILED(195, 19529),
    AD_PLAY_TOBID_INTERSTITIAL_START(195, 19530),
    AD_PLAY_TOBID_INTERSTITIAL_SHOWN(195, 19531),
    AD_PLAY_TOBID_INTERSTITIAL_CLICKED(195, 19532),
    AD_PLAY_TOBID_INTERSTITIAL_END(195, 19533),
    AD_PLAY_TOBID_INTERSTITIAL_REWARDED(195, 19534),
    AD_PLAY_TOBID_INTERSTITIAL_CLOSED(195, 19535),
    AD_PLAY_TOBID_INTERSTITIAL_FAILED(195, 19536),
    AD_FAXING_GET_AD_ARGS_START(195, 19555),  //  获取广告参数
    AD_FAXING_GET_AD_ARGS_SUCCESS(195, 19556),
    AD_FAXING_GET_AD_ARGS_SUCCESS_NO_CODE(195, 19557),
    AD_FAXING_GET_AD_ARGS_FAILED(195, 19558),
    AD_PLAY_FAILED_NEW(195, 19559),  // AD_PLAY_FAILED 类型的新上报
    /**
     * ############################## API Error card (498) ##############################
     */
    POLYMERIZATION_API_ERROR_INIT(498, 49801),  //  init
    POLYMERIZATION_API_ERROR_LOGIN(498, 49802),  //  login
    POLYMERIZATION_API_ERROR_LOGOUT(498, 49803),  //  logout
    POLYMERIZATION_API_ERROR_PAY(498, 49804),  //  pay
    POLYMERIZATION_API_ERROR_EXIT(498, 49805),  //  exit
    POLYMERIZATION_API_ERROR_ON_CREATE(498, 49806),  //  onCreate
    POLYMERIZATION_API_ERROR_ON_START(498, 49807),  //  onStart
    POLYMERIZATION_API_ERROR_ON_PAUSE(498, 49808),  //  onPause
    POLYMERIZATION_API_ERROR_ON_RESUME(498, 49809),  //  onResume
    POLYMERIZATION_API_ERROR_ON_STOP(498, 49810),  //  onStop
    POLYMERIZATION_API_ERROR_ON_DESTROY(498, 49811),  //  onDestroy
    POLYMERIZATION_API_ERROR_ON_RESTART(498, 49812),  //  onRestart
    POLYMERIZATION_API_ERROR_ON_NEW_INTENT(498, 49813),  //  onNewIntent
    POLYMERIZATION_API_ERROR_ON_ACTIVITY_RESULT(498, 49814),  //  onActivityResult
    POLYMERIZATION_API_ERROR_ON_CONFIGURATION_CHANGED(498, 49815),  //  onConfigurationChanged
    POLYMERIZATION_API_ERROR_ON_REQUEST_PERMISSIONS_RESULT(498, 49816),  //  onRequestPermissionsResult
    POLYMERIZATION_API_ERROR_PERFORM_FEATURE(498, 49817),  //  performFeature
    POLYMERIZATION_API_ERROR_IS_FEATURE_SUPPORTED(498, 49818),  //  isFeatureSupported
    POLYMERIZATION_API_ERROR_QUERY_ANTI_ADDICTION(498, 49819),  //  queryAntiAddiction
    POLYMERIZATION_API_ERROR_OPEN_WEB_VIEW(498, 49820),  //  openWebView
    POLYMERIZATION_API_ERROR_SHOW_AGREEMENT_DIALOG(498, 49821),  //  showAgreementDialog
    POLYMERIZATION_API_ERROR_MANAGE_ALL_SUBSCRIPTIONS(498, 49822),  //  manageAllSubscriptions
    POLYMERIZATION_API_ERROR_REPORT_SCENE(498, 49823),  //  reportScene
    POLYMERIZATION_API_ERROR_SHARE(498, 49824),  //  share
    POLYMERIZATION_API_ERROR_INIT_AD(498, 49825),  //  initAd
    POLYMERIZATION_API_ERROR_LOAD_AD(498, 49826),  //  loadAd
    /**
     * ############################## sdk config card (204) ##############################
     */
    SDK_CONFIG_REQUEST_START(204, 20401),  // sdk config 开始请求
    SDK_CONFIG_REQUEST_SUCCESS(204, 20402),  // sdk config 请求成功
    SDK_CONFIG_REQUEST_FAIL(204, 20403),  // sdk config 请求失败
    SDK_LOGIN_FAIL_WHITE_LIST_LIMIT(204, 20404),  // 登录失败，白名单限制

    /**
     * This lone semicolon closes the constant list, so new constants go above it, each followed by
     * a comma.
     */
    ;

    /**
     * Public and final, so callers can read the ids directly. asEvent converts them with
     * String.valueOf, for example 152 becomes "152".
     */
    public final int parentEventId;
    public final int childEventId;

    /**
     * Enum constructors are implicitly private, so the only instances are the constants declared
     * above.
     */
    AppQualityEvent(int parentEventId, int childEventId) {
        this.parentEventId = parentEventId;
        this.childEventId = childEventId;
    }

    /**
     * Maps an {@link EventManager.Event} flag to its quality event, or {@code null} if it is not reported.
     */
    static AppQualityEvent mappingEvent(EventManager.Event event) {
        // Package-private, and called only from AppQualityManager.handleEvent within this
        // document. Example: a login-cancel flag falls through to LOGIN_FAILED, which asEvent
        // turns into parent "141" and child "14101".
        AppQualityEvent appQualityEvent;
        switch (event.getFlag()) {
            case EventManager.Event.EVENT_POLYMERIZATION_INIT:
                appQualityEvent = CP_CALL_INIT;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_INIT_SUCCESS:
                appQualityEvent = CP_CALL_INIT_SUCCESS;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_INIT_FAILED:
                appQualityEvent = CP_CALL_INIT_FAILED;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_LOGIN:
                appQualityEvent = CP_CALL_LOGIN;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_LOGIN_SUCCESS:
                appQualityEvent = LOGIN_SUCCESS;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_LOGIN_FAILED:
            // Failure and cancel share one case label by fall-through, so the report cannot tell
            // them apart.
            case EventManager.Event.EVENT_POLYMERIZATION_LOGIN_CANCEL:
                appQualityEvent = LOGIN_FAILED;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_PAY:
                appQualityEvent = CP_CALL_PAY;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_PAY_REQUEST:
                appQualityEvent = PAY_START;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_PAY_SUCCESS:
                appQualityEvent = PAY_SUCCESS;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_PAY_FAILED:
                appQualityEvent = PAY_FAILED_BECAUSE_OTHER_REASON;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_PAY_CANCEL:
                appQualityEvent = PAY_CANCELLED;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_LOGOUT:
                appQualityEvent = LOGOUT;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_ORDER:
                appQualityEvent = ORDER_START;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_ORDER_SUCCESS:
                appQualityEvent = ORDER_SUCCESS;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_ORDER_FAILED:
                appQualityEvent = ORDER_FAILED;
                break;
            // Picks the network-specific order failure, child 15501, rather than the generic one,
            // child 15505.
            case EventManager.Event.EVENT_POLYMERIZATION_ORDER_NETWORK_ERROR:
                appQualityEvent = ORDER_FAILED_BECAUSE_NETWORK_ERROR;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_DELIVERY:
                appQualityEvent = DELIVERY_START;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_DELIVERY_SUCCESS:
                appQualityEvent = DELIVERY_SUCCESS;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_DELIVERY_FAILED:
                appQualityEvent = DELIVERY_FAILED;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_CHOOSE_SERVER:
                appQualityEvent = CHOOSE_SERVER;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_CREATE_ROLE:
                appQualityEvent = CREATE_ROLE;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_ENTER_GAME:
                appQualityEvent = ENTER_GAME;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_NOT_CONSUMED_ORDERS:
                appQualityEvent = EXIST_NOT_CONSUMED_ORDERS;
                break;
            // Any flag not listed, including any flag added to EventManager later, yields null.
            // The caller treats null as "do not report", so a new flag stays silent until it gets
            // a case here.
            default:
                return null;
        }
        return appQualityEvent;
    }

    /**
     * Carries the timestamp taken from the source event, so the report keeps the time the event
     * happened rather than the time it is handled. The extra map is passed along as given.
     */
    public Event asEvent(long timeStamp, Map<String, String> extra) {
        return new Event(String.valueOf(parentEventId), String.valueOf(childEventId), extra, timeStamp);
    }

    /**
     * Builds the Event without a timestamp. AppQualityManager.report(event) reaches this with a
     * null extra map.
     */
    public Event asEvent(Map<String, String> extra) {
        return new Event(String.valueOf(parentEventId), String.valueOf(childEventId), extra);
    }

}
