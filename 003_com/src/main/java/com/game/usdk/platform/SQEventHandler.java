package com.game.usdk.platform;

import android.text.TextUtils;

import com.game.usdk.manager.EventManager;
import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.event.SQEventManager;
import com.lanrato.h5gamessdk.manager.LoginTypeManager;

import java.util.HashMap;

/**
 * Static bridge between the games37 SDK and the usdk managers. It copies the login type and turns
 * SDK tracking events into usdk custom events.
 */
final class SQEventHandler {
    /**
     * Only the eight names listed are copied. Any other value leaves the usdk login type as it
     * was. The value must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    static void handleLoginType() {
        String loginType = LoginTypeManager.getLoginType();
        switch (loginType) {
        case "account":
            com.game.usdk.manager.LoginTypeManager.setLoginType("account");
            break;
        case "phone":
            com.game.usdk.manager.LoginTypeManager.setLoginType("phone");
            break;
        case "quickLogin":
            com.game.usdk.manager.LoginTypeManager.setLoginType("quickLogin");
            break;
        case "wechat":
            com.game.usdk.manager.LoginTypeManager.setLoginType("wechat");
            break;
        case "shanyan":
            com.game.usdk.manager.LoginTypeManager.setLoginType("shanyan");
            break;
        case "qq":
            com.game.usdk.manager.LoginTypeManager.setLoginType("qq");
            break;
        case "autoLogin":
            com.game.usdk.manager.LoginTypeManager.setLoginType("autoLogin");
            break;
        case "none":
            com.game.usdk.manager.LoginTypeManager.setLoginType("none");
            break;
        default:
            break;
        }

    }

    /**
     * Registers the tracking listener on the SDK. Every exception from mapping or posting is
     * caught and printed here, so none of them reaches the SDK's event dispatch.
     */
    static void listenEventCallback(SQGamesSDK sdk) {
        sdk.addEventCallback(new SQEventManager.EventCallback() {
            public void onEventCall(int eventId, HashMap<String, String> stringHashMap) {
                try {
                    // This resolves to the overload with the map parameter. It is not a
                    // recursive call.
                    SQEventHandler.listenEventCallback(eventId, stringHashMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps an SDK event id to a statistics pid/cid pair. Ids not listed, such as 1012, 1019, 1020
     * or 1036, post nothing. A cid is usually its pid plus a two-digit suffix, for example 1002
     * gives 105 and 10502. The suffix does not always follow the event order: 1017 gives 11802 and
     * 1018 gives 11805.
     */
    static void listenEventCallback(int eventId, HashMap<String, String> extraData) {
        // These stay empty for unmapped ids, and the guard below relies on that to skip posting.
        String pid = "";
        String cid = "";
        switch (eventId) {
            case 1001:
                pid = "105";
                cid = "10501";
                break;
            case 1002:
                pid = "105";
                cid = "10502";
                break;
            case 1003:
                pid = "125";
                cid = "12501";
                break;
            case 1004:
                pid = "106";
                cid = "10601";
                break;
            case 1005:
                pid = "107";
                cid = "10701";
                break;
            case 1006:
                pid = "108";
                cid = "10801";
                break;
            case 1007:
                pid = "109";
                cid = "10901";
                break;
            case 1008:
                pid = "109";
                cid = "10902";
                break;
            // 1009 and 1010 post the same pair, so the receiver cannot tell them apart.
            case 1009:
            case 1010:
                pid = "111";
                cid = "11101";
                break;
            case 1011:
                pid = "112";
                cid = "11201";
                break;
            case 1013:
                pid = "113";
                cid = "11301";
                break;
            case 1014:
                pid = "114";
                cid = "11401";
                break;
            case 1015:
                pid = "115";
                cid = "11501";
                break;
            case 1016:
                pid = "117";
                cid = "11701";
                break;
            case 1017:
                pid = "118";
                cid = "11802";
                break;
            case 1018:
                pid = "118";
                cid = "11805";
                break;
            case 1021:
                pid = "119";
                cid = "11901";
                break;
            case 1022:
                pid = "120";
                cid = "12001";
                break;
            case 1023:
                pid = "122";
                cid = "12201";
                break;
            case 1024:
                pid = "123";
                cid = "12301";
                break;
            case 1025:
                pid = "124";
                cid = "12401";
                break;
            case 1026:
                pid = "127";
                cid = "12701";
                break;
            case 1027:
                pid = "126";
                cid = "12601";
                break;
            case 1028:
                pid = "128";
                cid = "12801";
                break;
            case 1029:
                pid = "163";
                cid = "16301";
                break;
            case 1030:
                pid = "162";
                cid = "16203";
                break;
            case 1031:
                pid = "146";
                cid = "14601";
                break;
            case 1032:
                pid = "147";
                cid = "14701";
                break;
            case 1033:
                pid = "148";
                cid = "14801";
                break;
            case 1034:
                pid = "149";
                cid = "14901";
                break;
            case 1035:
                pid = "150";
                cid = "15002";
                break;
            case 1038:
                pid = "151";
                cid = "15101";
                break;
            case 1040:
                pid = "123";
                cid = "12302";
                break;
            case 1041:
                pid = "123";
                cid = "12303";
                break;
            case 1042:
                pid = "124";
                cid = "12402";
                break;
            case 1043:
                pid = "124";
                cid = "12403";
                break;
            case 1044:
                pid = "125";
                cid = "12502";
                break;
            case 1046:
                pid = "125";
                cid = "12503";
                break;
            case 1047:
                pid = "128";
                cid = "12802";
                break;
            case 1048:
                pid = "128";
                cid = "12803";
                break;
            case 1049:
                pid = "128";
                cid = "12804";
                break;
            case 1050:
                pid = "128";
                cid = "12805";
                break;
            case 1051:
                pid = "128";
                cid = "12806";
                break;
            case 1052:
                pid = "192";
                cid = "19201";
                break;
            case 1053:
                pid = "192";
                cid = "19202";
                break;
            case 1054:
                pid = "192";
                cid = "19203";
                break;
            case 1055:
                pid = "192";
                cid = "19204";
                break;
            // From here on, the cid equals the event id and the pid is its first three digits. For
            // example, 18103 gives 181 and 18103.
            case 18001:
                pid = "180";
                cid = "18001";
                break;
            case 18002:
                pid = "180";
                cid = "18002";
                break;
            case 18003:
                pid = "180";
                cid = "18003";
                break;
            case 18101:
                pid = "181";
                cid = "18101";
                break;
            case 18102:
                pid = "181";
                cid = "18102";
                break;
            case 18103:
                pid = "181";
                cid = "18103";
                break;
            case 18104:
                pid = "181";
                cid = "18104";
                break;
            case 18105:
                pid = "181";
                cid = "18105";
                break;
            case 18106:
                pid = "181";
                cid = "18106";
                break;
            case 18107:
                pid = "181";
                cid = "18107";
                break;
            case 18108:
                pid = "181";
                cid = "18108";
                break;
            case 18109:
                pid = "181";
                cid = "18109";
                break;
            case 18201:
                pid = "182";
                cid = "18201";
                break;
            case 18202:
                pid = "182";
                cid = "18202";
                break;
            case 18203:
                pid = "182";
                cid = "18203";
                break;
            case 18204:
                pid = "182";
                cid = "18204";
                break;
            case 18205:
                pid = "182";
                cid = "18205";
                break;
            case 19001:
                pid = "190";
                cid = "19001";
                break;
            case 19002:
                pid = "190";
                cid = "19002";
                break;
            case 19003:
                pid = "190";
                cid = "19003";
                break;
            case 19004:
                pid = "190";
                cid = "19004";
                break;
            case 19005:
                pid = "190";
                cid = "19005";
                break;
            case 19007:
                pid = "190";
                cid = "19007";
                break;
            case 19008:
                pid = "190";
                cid = "19008";
                break;
            case 19009:
                pid = "190";
                cid = "19009";
                break;
            case 19010:
                pid = "190";
                cid = "19010";
                break;
            case 19011:
                pid = "190";
                cid = "19011";
                break;
            case 19012:
                pid = "190";
                cid = "19012";
                break;
            case 19013:
                pid = "190";
                cid = "19013";
                break;
            default:
                break;
        }

        // The event is posted only when the switch matched, since the default branch leaves both
        // values empty. extraData is passed on as received.
        if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(cid)) {
            EventManager.postCustomEvent(new EventManager.CustomEvent(
                    "data_statistics", pid, cid, extraData));
        }
    }
}
