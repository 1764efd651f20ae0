/*
 * Bridges script messages and native SDK work in both directions. init registers a JsbBridge
 * callback that reposts each message to the activity's UI thread, where onJavaScript parses the
 * JSON, reads funcType and an optional callId, and dispatches to SDK37, TP2Sdk or getNetWorkIp.
 * Replies go back through methods such as onLogin, initFinish and showAD. Each builds a JSON
 * object carrying the request's funcType and callId plus a code, and passes it to sendToScript,
 * which posts it to the game thread. SDK37.appActivity must be set before the first script message
 * arrives, since every message is reposted through it.
 */
package com.cocos.game;

import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.JsbBridge;
import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.tencent.tersafe2.TP2Sdk;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeManager {
    private static NativeManager _instance;
    /**
     * Created lazily on first call and then shared by every caller; logout replies from the switch
     * listener go through the instance that ran init.
     */
    public static NativeManager inst(){
        if(_instance==null){
            _instance = new NativeManager();
        }
        return _instance;
    }
    public void init(){
        // Bridge messages are reposted so that every onJavaScript dispatch, including each SDK37
        // call, runs on the activity's UI thread.
        JsbBridge.setCallback(new JsbBridge.ICallback() {
            @Override
            public void onScript(final String moduleType, final String argsGroup) {
                Log.d("sdk37", "onScript moduleType : "+moduleType+"  argsGroup ： "+argsGroup);
                SDK37.appActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onJavaScript(moduleType, argsGroup);
                    }
                });
            }
        });
        // The SDK37.isSwitchAccounted flag keeps the account-switch listener from being registered
        // twice when init runs again. Its outcomes reach the script as a Logout reply with code 0
        // for success or 1 for failure, and callId -1 because no script request started them.
        if(!SDK37.isSwitchAccounted){
            SDK37.isSwitchAccounted = true;
            GameUSDK.getInstance().setSwitchAccountListener(new GameUSwitchAccountListener() {
                @Override
                public void logoutSuccess() {
                    NativeManager.this.logout(0, -1);
                }

                @Override
                public void logoutFail(int code, String msg) {
                    NativeManager.this.logout(1, -1);
                }
            });
        }

    }
    /**
     * Malformed JSON is only printed: objArgs stays null, funcType stays empty, no case matches
     * and nothing runs. Valid JSON without funcType also leaves it empty. A missing callId is
     * tolerated and stays 0. Example: {"funcType":"Pay","callId":7} leads to SDK37.pay(7,
     * objArgs).
     */
    public void onJavaScript(String moduleType, String argsGroup) {
        String funcType = "";
        long callId = 0;

        JSONObject objArgs = null;
        try {
            objArgs = new JSONObject(argsGroup);
            funcType = objArgs.getString("funcType");
            try{
                callId = objArgs.getLong("callId");
            }catch (JSONException e){}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Messages addressed to any other module are ignored.
        if (moduleType.equals(ModuleType.Sdk37)) {
            switch (funcType){
                case ModuleType.FuncType.Login:
                    SDK37.login(callId);
                    break;
                case ModuleType.FuncType.Logout:
                    SDK37.logout(callId);
                    break;
                case ModuleType.FuncType.Init:
                    SDK37.init(callId);
                    break;
                case ModuleType.FuncType.Exit:
                    SDK37.doExit();
                    break;
                case ModuleType.FuncType.EnterGame:
                    SDK37.enterGame(objArgs);
                    break;
                case ModuleType.FuncType.CreateRole:
                    SDK37.createRole(objArgs);
                    break;
                case ModuleType.FuncType.Pay:
                    SDK37.pay(callId, objArgs);
                    break;
                case ModuleType.FuncType.InitAd:
                    SDK37.initAd(callId, objArgs);
                    break;
                case ModuleType.FuncType.LoadAd:
                    SDK37.loadAd(callId, objArgs);
                    break;
                case ModuleType.FuncType.ShowAd:
                    SDK37.showAd(callId, objArgs);
                    break;
                case ModuleType.FuncType.RoleUpgrade:
                    SDK37.roleUpgrade(objArgs);
                    break;
                case ModuleType.FuncType.SelectServer:
                    SDK37.selectServer(objArgs);
                    break;
                case ModuleType.FuncType.OpenWebView:
                    SDK37.openWebView(objArgs);
                    break;
                case ModuleType.FuncType.PrivacyAgreement:
                    SDK37.openPrivacyAgreement(objArgs);
                    break;
                case ModuleType.FuncType.UserAgreement:
                    SDK37.openUserAgreement(objArgs);
                    break;
                case ModuleType.FuncType.UserCenter:
                    SDK37.openUserCenter(objArgs);
                    break;
                case ModuleType.FuncType.AdSet:
                    SDK37.adSet(callId, objArgs);
                    break;
                case ModuleType.FuncType.GetNetWorkIp:
                    getNetWorkIp(callId);
                    break;
                case ModuleType.FuncType.Forum:
                    SDK37.openForum(objArgs);
                    break;
                case ModuleType.FuncType.ACEReportComplaint:
                    try {
                        String openId = objArgs.getString("openId");
                        int reportType = objArgs.getInt("reportType");
                        String reportScene = objArgs.getString("reportScene");
                        String reportReason = objArgs.getString("reportReason");

                        // With openId "u1", reportType 1, scene "lobby" and reason "spam", cmd
                        // becomes
                        // ReportComplaint:reportedId=u1;reportedType=99;type=1;scene=lobby;reason=spam.
                        // Locale.ENGLISH keeps the %d fields as ASCII digits whatever the device
                        // locale.
                        String detail = "ReportComplaint:reportedId=" + "%s;reportedType=%d;type=%d;scene=%s;reason=%s";
                        String cmd = String.format(Locale.ENGLISH, detail, openId, AceEntryid.ENTRY_ID_OTHERS, reportType, reportScene,
                                reportReason);
                        // A null result is treated as failure; any non-null string counts as
                        // success and is logged together with the command.
                        String res = TP2Sdk.ioctl(cmd);
                        if(res == null){
                            Log.d("ACE", "ACE reportComplaint=fail" + res + " cmd=" + cmd);
                        }else {
                            Log.d("ACE", "ACE reportComplaint=success" + res + " cmd=" + cmd);
                        }
                    }catch (Exception e){
                        // A missing or mistyped field is logged and the request is dropped, unlike
                        // the other cases, which dispatch whatever objArgs holds.
                        e.printStackTrace();
                    }
                    break;
                case ModuleType.FuncType.ACELogin:
                    try {
                        // All three fields are required. If any one is missing or mistyped, the
                        // exception skips both the login report and the AllowAPKCollect command.
                        int worldId = objArgs.getInt("worldId");
                        String openId = objArgs.getString("openId");
                        String roleId = objArgs.getString("roleId");

                        // The channel is fixed to ENTRY_ID_OTHERS whatever login the player used.
                        // retCode is only logged, so the collect command below is sent whether or
                        // not the login report succeeded.
                        int retCode = TP2Sdk.onUserLogin(AceEntryid.ENTRY_ID_OTHERS, worldId, openId, roleId);
                        Log.d("ACE", "ACE aceLoginRet=" + retCode + " worldId=" + worldId + " openId=" + openId + " roleId=" + roleId);

                        String res = TP2Sdk.ioctl("AllowAPKCollect");
                        if(res == null) {
                            Log.d("ACE", "ACE AllowAPKCollect=fail");
                        }else {
                            Log.d("ACE", "ACE AllowAPKCollect=success");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    public void sendToScript(final String moduleType, final String argsGroup) {
         // the payload may carry the login token, so only the module is logged
         Log.d("sdk37", "sendToScript moduleType : "+moduleType);
        // The script call is posted to the game thread, so UI-thread and SDK callback threads can
        // reply directly. The reply therefore reaches the script only after this method has
        // returned.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                JsbBridge.sendToScript(moduleType, argsGroup);
            }
        });
    }

    /**
     * Login reply. Alongside code and callId it carries the session fields; appid and cgame_id go
     * out under the keys app_id and c_game_id. Under org.json, a null argument removes its key
     * rather than storing null.
     */
    public void onLogin(int code, long callId, String game_id,String client_id,String appid,String token,String cgame_id) {
        try {
            JSONObject objArgs = new JSONObject();
            objArgs.put("funcType",ModuleType.FuncType.Login);
            objArgs.put("code",code);
            objArgs.put("callId",  callId);
            objArgs.put("game_id", game_id);
            objArgs.put("client_id", client_id);
            objArgs.put("app_id", appid);
            objArgs.put("token", token);
            objArgs.put("c_game_id", cgame_id);

            sendToScript(ModuleType.Sdk37, objArgs.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Each reply method below builds a fresh object whose funcType matches the request, so the
     * script pairs it by funcType and callId. A JSONException is only printed, and then no reply
     * is sent.
     */
    public void initFinish(int code,long callId){
        Log.d("sdk37", "initFinish");
        try {
            JSONObject objArgs = new JSONObject();
            objArgs.put("funcType",ModuleType.FuncType.Init);
            objArgs.put("code",code);
            objArgs.put("callId",callId);

            sendToScript(ModuleType.Sdk37, objArgs.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply to InitAd, carrying only code and callId.
     */
    public void initADFinish(int code,long callId){
        Log.d("sdk37", "initADFinish");
        try {
            JSONObject objArgs = new JSONObject();
            objArgs.put("funcType",ModuleType.FuncType.InitAd);
            objArgs.put("code",code);
            objArgs.put("callId",callId);
            sendToScript(ModuleType.Sdk37, objArgs.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply to LoadAd, carrying only code and callId.
     */
    public void loadAD(int code,long callId){
        Log.d("sdk37", "loadAD");
        try {
            JSONObject objArgs = new JSONObject();
            objArgs.put("funcType",ModuleType.FuncType.LoadAd);
            objArgs.put("code",code);
            objArgs.put("callId",callId);
            sendToScript(ModuleType.Sdk37, objArgs.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ad-display reply. errcode and msg give details beside the overall code, and ext is passed
     * back as given. A null ext or msg leaves that key out.
     */
    public void showAD(int code,int errcode,String msg,String ext,long callId){
        Log.d("sdk37", "showAD");
        try {
            JSONObject objArgs = new JSONObject();
            objArgs.put("funcType",ModuleType.FuncType.ShowAd);
            objArgs.put("code",code);
            objArgs.put("callId",callId);
            objArgs.put("ext",ext);
            objArgs.put("errcode",errcode);
            objArgs.put("msg",msg);
            sendToScript(ModuleType.Sdk37, objArgs.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The switch listener in init also calls this, always with callId -1, so script code must
     * accept a Logout it never requested.
     */
    public void logout(int code, long callId ){
        Log.d("sdk37", "logout");
        try {
            JSONObject objArgs = new JSONObject();
            objArgs.put("funcType",ModuleType.FuncType.Logout);
            objArgs.put("code",code);
            objArgs.put("callId",callId);
            sendToScript(ModuleType.Sdk37, objArgs.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Answered here rather than through SDK37, on the UI thread that dispatched it. code is always
     * 0 whatever NativeUtil returns, and a null ip leaves the ip key out.
     */
    public void getNetWorkIp(long callId){
        String ip = NativeUtil.getCurrentIpAddress(SDK37.appActivity);
        Log.d("sdk37", "GetNetWorkIp"+ip);
        try {
            JSONObject objArgs = new JSONObject();
            objArgs.put("funcType",ModuleType.FuncType.GetNetWorkIp);
            objArgs.put("code",0);
            objArgs.put("callId",callId);
            objArgs.put("ip",ip);
            sendToScript(ModuleType.Sdk37, objArgs.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




}
