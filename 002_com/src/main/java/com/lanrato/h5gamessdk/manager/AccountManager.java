/*
 * Keeps the SDK's in-memory list of saved login accounts, mirrors it as JSON in SharedPreferences,
 * and holds a set of login-UI mode flags. initAccount loads the list from the preference key and
 * tries to delete an old account file on external storage; getAccountsList reloads from
 * preferences whenever the list is empty. addAccount and removeAccount run on a cached thread
 * pool, each under the instance lock, and rewrite the whole list to preferences through
 * accountList2Json, so the stored data changes after those calls return. Passwords pass through
 * ZipString on the way into and out of storage, and cancelAccount opens the account-cancel screen.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.lanrato.gamessdk.modules.login.ThirdLoginManager;
import com.lanrato.h5gamessdk.activity.AccountCancelActivity;
import com.lanrato.h5gamessdk.model.Account;
import com.branefen.baselibs.images.FileUtils;
import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ZipString;
import com.galrotor.base.permissions.PermissionsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 账号管理类
 */
public class AccountManager {
    /**
     * Holds the JSON document {"accounts":[{"name":..,"pwd":..},..]} that accountList2Json writes
     * and parseAccountJson2List reads.
     */
    private static final String NAME_ACCOUNT_SP_KEY = "sq_sp_accounts"; //账号信息在SP中的key
    private static final String NAME_ACCOUNT_FILE = "37sdk.info";  //账号文件名字

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that construction happen once even across threads.
     */
    private static final class InstanceHolder {
        static final AccountManager instance = new AccountManager();
    }

    /**
     * Guest mode is on by default until setGuestModel changes it.
     */
    private boolean isGuestSDK = true;

    private boolean isShowLogo = false;

    /**
     * 是否是sdk测试模式
     */
    private boolean isBSModel = false;

    /**
     * 是否是无Logo模式、浮标模式
     */
    private boolean isNoLogoAndFloatStyle = false;

    /**
     * 是否只有手机号登录
     */
    private boolean isOnlyPhoneLogin = false;

    /**
     * 是否禁止一键注册
     */
    private boolean isNoFastReg = false;

    /**
     * 微信登录模式
     */
    private int wechatModel = 0;
    /**
     * 帐号列表
     */
    private List<Account> accountsList = new CopyOnWriteArrayList<>();

    /**
     * Every add and remove task runs here; tasks may run on different threads at the same time,
     * and the synchronized block inside each keeps their list changes and saves from interleaving.
     */
    private ThreadPoolExecutor executor;

    private AccountManager() {
        // The cast holds because Executors.newCachedThreadPool returns a ThreadPoolExecutor.
        executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
    }

    public static AccountManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 判断是否是游客模式
     */
    public boolean isGuestModel() {
        Logger.i("SDK is Guest model: " + isGuestSDK);
        return isGuestSDK;
    }

    /**
     * 设置是否有游客模式
     */
    public void setGuestModel(boolean isGuestSDK) {
        Logger.d("set SDK model,has guest: " + isGuestSDK);
        this.isGuestSDK = isGuestSDK;
    }

    public void setLogoModel(boolean isShowLogo) {
        Logger.d("set SDK model,has logo: " + isShowLogo);
        this.isShowLogo = isShowLogo;
        // Also passes the flag to ThirdLoginManager so third-party login follows the same logo
        // setting.
        ThirdLoginManager.getInstance().setIsShowLogo(isShowLogo);
    }

    public boolean isShowLogo() {
        Logger.i("SDK isShowLogo: " + isShowLogo);
        return isShowLogo;
    }

    public void setBSModel(boolean BSModel) {
        Logger.d("set isBSModel: " + BSModel);
        isBSModel = BSModel;
    }

    public boolean isBSModel() {
        return isBSModel;
    }

    public boolean isNoLogoAndFloatStyle() {
        return isNoLogoAndFloatStyle;
    }

    public void setNoLogoAndFloatStyle(boolean isNoLogoAndFloatStyle) {
        this.isNoLogoAndFloatStyle = isNoLogoAndFloatStyle;
    }

    public void setOnlyPhoneLogin(boolean isOnlyPhoneLogin) {
        this.isOnlyPhoneLogin = isOnlyPhoneLogin;
    }

    public boolean isOnlyPhoneLogin() {
        return isOnlyPhoneLogin;
    }

    public void setNoFastReg(boolean isNoFastReg) {
        this.isNoFastReg = isNoFastReg;
    }

    public boolean isNoFastReg() {
        return isNoFastReg;
    }

    public int getWechatModel() {
        return wechatModel;
    }

    public void setWechatModel(int wechatModel) {
        this.wechatModel = wechatModel;
    }


    /**
     * 初始化帐号信息
     * 从SP中加载帐号列表，并删除SD卡中的历史帐号文件
     */
    public void initAccount() {
        try {
            Logger.i("[AccountManager] 检测帐号是否需要合并");
            long timeMillis = System.currentTimeMillis();
            // Replaces the list with a fresh copy-on-write copy of what is stored, so accounts
            // held only in memory before this call are dropped.
            this.accountsList = new CopyOnWriteArrayList<>(this.getAccountsListFormSP());

            // Deletion is only tried when WRITE_EXTERNAL_STORAGE is granted; otherwise, or on an
            // exception, the result is false and only logged.
            if (clearAccountsInfoFromSDCard()) {
                Logger.i("历史帐号文件删除成功！");
            }

            Logger.i("帐号处理完毕，耗时：" + (System.currentTimeMillis() - timeMillis) + "ms");
        } catch (Exception e) {
            Logger.e("[AccountManager] 检测到异帐号，合并异常！！！ 请注意检查log");
            e.printStackTrace();
        }
    }


    /**
     * 在列表的header中添加帐号
     */
    public void addAccount(final Context context, final Account account) {
        if (account == null || executor == null) {
            return;
        }

        // The list and preferences change later on a pool thread, not before this method returns.
        executor.execute(() -> {
            synchronized (AccountManager.this) {
                // Deduplicates by name: the first entry with the same name is removed, then the
                // new account goes to index 0, keeping the list most-recent-first. Example: [b, a,
                // c] plus a new account named "a" becomes [a(new), b, c].
                for (Account acc : accountsList) {
                    if (acc.getName().equals(account.getName())) {
                        boolean isRemoveSuc = accountsList.remove(acc);
                        if (isRemoveSuc) {
                            Logger.d("addAccount(), " + acc.getName() + " 命中，被删除");
                        } else {
                            Logger.w("addAccount(), " + acc.getName() + " 未命中，list不变");
                        }
                        break;
                    }
                }

                accountsList.add(0, account);

                // Besides logging, accountList2Json saves the updated list to preferences; this
                // call is what persists the change.
                Logger.i("accountList2Json，accountInfo: " + accountList2Json(context, accountsList));
            }
        });

    }

    /**
     * 移除 注销帐号
     */
    public void removeAccount(final Account account) {
        if (account == null || executor == null) {
            return;
        }
        // Removal uses Account.equals and saves the list to SP through accountList2Json, also when
        // the caller took the account out of the same list first.
        executor.execute(() -> {
            synchronized (AccountManager.this) {
                if (accountsList != null && accountsList.remove(account)) {
                    Logger.i("removeAccount(), " + account.getName() + " 命中，被删除");
                }
                // Saves even when nothing was removed, rewriting the stored list from memory.
                accountList2Json(SDKAppManager.getInstance().getContext(), accountsList);
            }
        });
    }

    /**
     * 获取帐号列表，列表为空时从SP中重新加载
     */
    public List<Account> getAccountsList() {
        // Uses the same monitor as the add and remove tasks, so a reload cannot interleave with
        // their changes.
        synchronized (this) {
            // An empty list triggers a reload from preferences on each call; the live list is
            // returned, so callers see later changes, and the copy-on-write type lets them iterate
            // while a task modifies it.
            if (accountsList == null || accountsList.isEmpty()) {
                //帐号列表加载帐号信息
                this.accountsList = new CopyOnWriteArrayList<>(getAccountsListFormSP());
            }

            return accountsList;
        }
    }

    private List<Account> getAccountsListFormSP() {
        return parseAccountJson2List(getAccountsInfoJsonFromSP());
    }

    private boolean clearAccountsInfoFromSDCard() {
        try {
            if (PermissionsManager.getInstance().hasPermission(SDKAppManager.getInstance().getContext(),
                    "android.permission.WRITE_EXTERNAL_STORAGE")) {
                return FileUtils.deleteUserAccountFile(NAME_ACCOUNT_FILE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns an empty string when the key is missing, which parseAccountJson2List turns into an
     * empty list.
     */
    private String getAccountsInfoJsonFromSP() {
        return getAccountPreferences(SDKAppManager.getInstance().getContext())
                .getString(NAME_ACCOUNT_SP_KEY, "");
    }

    /**
     * 解析帐号JSON数据为帐号列表
     */
    private List<Account> parseAccountJson2List(String jsonAccountInfo) {
        long timeMillis = System.currentTimeMillis();
        List<Account> accountList = new ArrayList<>();
        if (TextUtils.isEmpty(jsonAccountInfo)) {
            return accountList;
        }

        try {
            JSONObject jsonObject1 = new JSONObject(jsonAccountInfo);
            JSONArray array = jsonObject1.optJSONArray("accounts");
            // A document without an "accounts" array yields an empty list.
            if (array == null) {
                return new ArrayList<>();
            }
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // A non-object element throws here; the catch below then returns the accounts
                    // parsed before it. Missing "name" or "pwd" fields become empty strings.
                    JSONObject jsonObject = (JSONObject) array.get(i);
                    String name = jsonObject.optString("name", "");
                    String pwd = jsonObject.optString("pwd", "");
                    accountList.add(new Account(name, ZipString.zipString2Json(pwd)));
                }
            }
            Logger.i("parseAccountJson2List 长度：" + array.length()
                    + "耗时：" + (System.currentTimeMillis() - timeMillis) + "ms");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accountList;
    }

    /**
     * Serializes the list and also stores it under the account key. If building the JSON throws,
     * an empty string is stored and returned, which reads back as no accounts.
     */
    public String accountList2Json(Context context, List<Account> accountList) {
        String jsonObjectStr = "";
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < accountList.size(); i++) {
                JSONObject accountObject = new JSONObject();
                String name = accountList.get(i).getName();
                String pwd = accountList.get(i).getPwd();
                pwd = ZipString.json2ZipString(pwd);
                accountObject.put("name", name);
                accountObject.put("pwd", pwd);
                jsonArray.put(accountObject);
            }
            jsonObject.put("accounts", jsonArray);
            jsonObjectStr = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        SharedPreferences.Editor editor = getAccountPreferences(context).edit();
        editor.putString(NAME_ACCOUNT_SP_KEY, jsonObjectStr);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the returned string says nothing about the disk write.
        editor.apply(); //异步保存
        return jsonObjectStr;
    }

    private static SharedPreferences getAccountPreferences(Context context) {
        return ApplicationPrefUtils.getAccountPreferences(context);
    }

    public void cancelAccount(Context context) {
        Intent intent = new Intent(context, AccountCancelActivity.class);
        // Passes the portrait orientation constant as the "orientation" extra.
        intent.putExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Kept in memory only; it is null until the setter is called and is not saved.
     */
    private String wechatAccountCancelCheckData;

    public String getWechatAccountCancelCheckData() {
        return wechatAccountCancelCheckData;
    }

    public void setWechatAccountCancelCheckData(String wechatAccountCancelCheckData) {
        this.wechatAccountCancelCheckData = wechatAccountCancelCheckData;
    }
}
