/*
 * Bridges the H5 games SDK to the game SDK in two ways: it copies the library's recorded login
 * type into the game-side LoginTypeManager, and it turns library event ids into statistics events.
 * listenEventCallback(SQGamesSDK) registers a callback whose events flow into the int-keyed
 * overload. That overload looks up a pid/cid pair and posts a "data_statistics" CustomEvent
 * through EventManager, with the event's extra map attached. Ids without a mapping produce no
 * event, and the class keeps no state of its own.
 */
package com.game.usdk.platform;

import android.text.TextUtils;

import com.game.usdk.manager.EventManager;
import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.event.SQDataReporterEvent;
import com.lanrato.h5gamessdk.event.SQEvent;
import com.lanrato.h5gamessdk.event.SQEventManager;
import com.lanrato.h5gamessdk.manager.LoginTypeManager;

import java.util.HashMap;

final class SQEventHandler {
    /**
     * Copies the login type only for the eight listed values, passing the same string on. Two
     * different LoginTypeManager classes are involved: the imported one is the source and the
     * fully qualified one is the target. A switch on a String throws NullPointerException when the
     * value is null, so getLoginType must return non-null here.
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
        // Any unlisted value lands here and makes no setLoginType call, so the game-side type
        // keeps whatever it held before.
        default:
            break;
        }

    }

    /**
     * Registers a callback on the given SDK instance so that each event it delivers goes through
     * the int-keyed mapping below.
     */
    static void listenEventCallback(SQGamesSDK sdk) {
        sdk.addEventCallback(new SQEventManager.EventCallback() {
            // eventId selects the pid/cid pair, and the map carries that event's details into the
            // posted event.
            public void onEventCall(int eventId, HashMap<String, String> stringHashMap) {
                try {
                    // This resolves to the overload with the map parameter. It is not a
                    // recursive call.
                    SQEventHandler.listenEventCallback(eventId, stringHashMap);
                } catch (Exception e) {
                    // Any exception from mapping or posting is caught and printed here, so it does
                    // not escape onEventCall into the SDK code that invoked it.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps one event id to a pid/cid pair and posts it. Both start empty and each matched case
     * sets both, so after the switch they are either both set or both still empty. extraData is
     * placed into the posted event as received.
     */
    static void listenEventCallback(int eventId, HashMap<String, String> extraData) {
        String pid = "";
        String cid = "";
        // Every cid begins with its pid's three digits and adds a two-digit suffix, e.g.
        // EVENT_LOGIN_SHOW_ACCOUNT_DIALOG gives pid "105" and cid "10502". Case labels must be
        // distinct constant values, so a new SQEvent constant whose value matches an existing
        // label stops the class compiling. The order of the cases does not change which one
        // matches.
        switch (eventId) {
            case SQEvent.EVENT_LOGIN_SHOW_PHONE_DIALOG:
                pid = "105";
                cid = "10501";
                break;
            case SQEvent.EVENT_LOGIN_SHOW_ACCOUNT_DIALOG:
                pid = "105";
                cid = "10502";
                break;
            case SQEvent.EVENT_LOGIN_SHANYAN_SHOW_LOGIN_SUCCESS:
                pid = "125";
                cid = "12501";
                break;
            case SQEvent.EVENT_LOGIN_SHOW_QUICKLOGIN_DIALOG:
                pid = "106";
                cid = "10601";
                break;
            case SQEvent.EVENT_LOGIN_GET_VERIFICATION_CODE:
                pid = "107";
                cid = "10701";
                break;
            case SQEvent.EVENT_LOGIN_INPUT_ACCOUT:
                pid = "108";
                cid = "10801";
                break;
            case SQEvent.EVENT_LOGIN_CLICK_USER_AGREEMENT:
                pid = "109";
                cid = "10901";
                break;
            case SQEvent.EVENT_LOGIN_CLICK_PRIVACY_POLICY:
                pid = "109";
                cid = "10902";
                break;
            // The two close events fall through to one shared pair, so the posted pid and cid are
            // the same for both of them.
            case SQEvent.EVENT_LOGIN_CLOSE_USER_AGREEMENT:
            case SQEvent.EVENT_LOGIN_CLOSE_PRIVACY_POLICY:
                pid = "111";
                cid = "11101";
                break;
            case SQEvent.EVENT_LOGIN_CEHCKED_AGREEMENT:
                pid = "112";
                cid = "11201";
                break;
            case SQEvent.EVENT_LOGIN_CLICK_FORGET_PASSWORD:
                pid = "113";
                cid = "11301";
                break;
            case SQEvent.EVENT_LOGIN_CLICK_LOGIN:
                pid = "114";
                cid = "11401";
                break;
            case SQEvent.EVENT_LOGIN_CLICK_QUICKLOGIN:
                pid = "115";
                cid = "11501";
                break;
            case SQEvent.EVENT_LOGIN_REGISTER_SUCCESS:
                pid = "117";
                cid = "11701";
                break;
            // Several pids are shared across cases and told apart only by the cid suffix, e.g. pid
            // "118" with cids "11802" and "11805".
            case SQEvent.EVENT_LOGIN_FALIED_UNAGREE_AGREEMENT:
                pid = "118";
                cid = "11802";
                break;
            case SQEvent.EVENT_LOGIN_FALIED_OTHER_REASON:
                pid = "118";
                cid = "11805";
                break;
            case SQEvent.EVENT_LOGIN_REGISTER_FALIED:
                pid = "119";
                cid = "11901";
                break;
            case SQEvent.EVENT_LOGIN_SWITCH_ACCOUNT:
                pid = "120";
                cid = "12001";
                break;
            case SQEvent.EVENT_LOGIN_SAVE_ACCOUNT:
                pid = "122";
                cid = "12201";
                break;
            // pid "123" is used again further down for the init success and failure events
            // ("12302", "12303"); cases do not need to be adjacent to share a pid.
            case SQEvent.EVENT_LOGIN_SHANYAN_INIT:
                pid = "123";
                cid = "12301";
                break;
            case SQEvent.EVENT_LOGIN_SHANYAN_PRELOGIN:
                pid = "124";
                cid = "12401";
                break;
            case SQEvent.EVENT_LOGIN_SHANYAN_CLICK_USER_AGREEMENT:
                pid = "127";
                cid = "12701";
                break;
            case SQEvent.EVENT_LOGIN_SHANYAN_CLICK_OPERATOR_AGREEMENT:
                pid = "126";
                cid = "12601";
                break;
            case SQEvent.EVENT_LOGIN_SHANYAN_CLICK_LOGIN:
                pid = "128";
                cid = "12801";
                break;
            case SQEvent.EVENT_PAY_CANCEL:
                pid = "163";
                cid = "16301";
                break;
            case SQEvent.EVENT_PAY_FAILED_ORDER_ID_NULL:
                pid = "162";
                cid = "16203";
                break;
            case SQEvent.EVENT_SHOW_REALNAME_DIALOG:
                pid = "146";
                cid = "14601";
                break;
            case SQEvent.EVENT_CLICK_REALNAME_VERIFY:
                pid = "147";
                cid = "14701";
                break;
            case SQEvent.EVENT_CLICK_CLOSE_REALNAME_DILAOG:
                pid = "148";
                cid = "14801";
                break;
            case SQEvent.EVENT_REALNAME_SUCCESS:
                pid = "149";
                cid = "14901";
                break;
            case SQEvent.EVENT_REALNAME_FAILED:
                pid = "150";
                cid = "15002";
                break;
            case SQEvent.EVENT_ANTI_ADDICTION_APPLY:
                pid = "151";
                cid = "15101";
                break;
            // These success and failure cases extend pids already used above (123, 124, 125, 128)
            // with new suffixes, so each pid groups one flow's steps.
            case SQEvent.EVENT_LOGIN_SHANYAN_INIT_SUCCESS:
                pid = "123";
                cid = "12302";
                break;
            case SQEvent.EVENT_LOGIN_SHANYAN_INIT_FAILED:
                pid = "123";
                cid = "12303";
                break;
            case SQEvent.EVENT_LOGIN_SHANYAN_PRELOGIN_SUCCESS:
                pid = "124";
                cid = "12402";
                break;
            case SQEvent.EVENT_LOGIN_SHANYAN_PRELOGIN_FAILED:
                pid = "124";
                cid = "12403";
                break;
            case SQEvent.EVENT_LOGIN_SHANYAN_SHOW_LOGIN:
                pid = "125";
                cid = "12502";
                break;
            case SQEvent.EVENT_LOGIN_SHANYAN_SHOW_LOGIN_FAILED:
                pid = "125";
                cid = "12503";
                break;
            case SQEvent.EVENT_LOGIN_SHANYAN_LOGIN_SUCCESS:
                pid = "128";
                cid = "12802";
                break;
            case SQEvent.EVENT_LOGIN_SHANYAN_LOGIN_FAILED:
                pid = "128";
                cid = "12803";
                break;
            case SQEvent.EVENT_LOGIN_SHANYAN_VALIDATE_SUCCESS:
                pid = "128";
                cid = "12804";
                break;
            case SQEvent.EVENT_LOGIN_SHANYAN_VALIDATE_FAILED:
                pid = "128";
                cid = "12805";
                break;
            case SQEvent.EVENT_LOGIN_SHANYAN_UNSUPPORTED:
                pid = "128";
                cid = "12806";
                break;
            case SQEvent.EVENT_ACTIVE_PREPARE_START:
                pid = "192";
                cid = "19201";
                break;
            case SQEvent.EVENT_ACTIVE_START:
                pid = "192";
                cid = "19202";
                break;
            case SQEvent.EVENT_ACTIVE_SUCCESS:
                pid = "192";
                cid = "19203";
                break;
            case SQEvent.EVENT_ACTIVE_FAILED:
                pid = "192";
                cid = "19204";
                break;
            // For these literal ids the cid is the id written as text and the pid is its first
            // three digits, e.g. 18104 gives pid "181" and cid "18104".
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
            // Reporter events from SQDataReporterEvent all share pid "190"; their cid suffixes run
            // from 01 to 13, and no case here uses 06.
            case SQDataReporterEvent.REPORTER_EVENT_LAUNCH:
                pid = "190";
                cid = "19001";
                break;
            case SQDataReporterEvent.REPORTER_EVENT_INIT:
                pid = "190";
                cid = "19002";
                break;
            case SQDataReporterEvent.REPORTER_EVENT_UNI_UID:
                pid = "190";
                cid = "19003";
                break;
            case SQDataReporterEvent.REPORTER_EVENT_REG:
                pid = "190";
                cid = "19004";
                break;
            case SQDataReporterEvent.REPORTER_EVENT_ON_RESUME:
                pid = "190";
                cid = "19005";
                break;
            case SQDataReporterEvent.REPORTER_EVENT_CREATE_ROLE:
                pid = "190";
                cid = "19007";
                break;
            case SQDataReporterEvent.REPORTER_EVENT_ENTER_GAME:
                pid = "190";
                cid = "19008";
                break;
            case SQDataReporterEvent.REPORTER_EVENT_PAY_START:
                pid = "190";
                cid = "19009";
                break;
            case SQDataReporterEvent.REPORTER_EVENT_PAY_SUCCESS:
                pid = "190";
                cid = "19010";
                break;
            case SQDataReporterEvent.REPORTER_EVENT_PAY_FAIL:
                pid = "190";
                cid = "19011";
                break;
            case SQDataReporterEvent.REPORTER_EVENT_EXIT:
                pid = "190";
                cid = "19012";
                break;
            case SQDataReporterEvent.REPORTER_EVENT_GAME_DURATION:
                pid = "190";
                cid = "19013";
                break;
            // Unmapped ids leave pid and cid empty, so the check below posts nothing for them.
            default:
                break;
        }

        // Both strings are checked, so a case that set only one of them would also post nothing.
        // The posted event always uses the fixed category "data_statistics".
        if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(cid)) {
            EventManager.postCustomEvent(new EventManager.CustomEvent(
                    "data_statistics", pid, cid, extraData));
        }
    }
}
