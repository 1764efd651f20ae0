/*
 * Switches the SDK's login fragments inside one container view of a FragmentActivity and keeps its
 * own back stack of them. goFragmentView is the usual entry point. createFragment reuses a
 * fragment already registered under the type's tag or builds one through newFragment, then
 * showFragment pushes it onto the stack and replaces the container contents. Each type constant
 * maps through fragmentMap and SDKAppManager.getResName to a layout name. That name is stored in
 * the fragment's arguments under "LAYOUT_NAME" and is also used as the fragment tag. goBack pops
 * the stack and shows the fragment that getFirst then returns, and the stack is reset whenever a
 * different activity is shown.
 */
package com.lanrato.h5gamessdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.model.SDKStack;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.baselibs.utils.StringVerifyUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class SDKFragmentManager {

    public static final String TAG = SDKFragmentManager.class.getSimpleName();
    public static final int PHONE_LOGIN = 6;            // 手机号码登录类型
    public static final int RAPID_REGISTRATION = 7;     // 快速注册类型
    public static final int ACCOUNT_LOGIN = 8;
    public static final int WECHAT_LOGIN = 9;

    /**
     * Resource name of the container view that every transaction targets. Because the field is
     * static, setContain_layout changes it for all later calls on any instance.
     */
    private static String contain_layout = "fl_activity_content";

    // 记录容器Activity的弱引用
    private WeakReference<FragmentActivity> currentActivity;
    private static SDKFragmentManager instance;
    /**
     * Fragments in the order they were shown. The stack is created together with currentActivity
     * in showFragment and cleared when the activity changes, so it is null until the first
     * showFragment call.
     */
    private SDKStack<BaseFragment> fragmentStack;
    public HashMap<Integer, String> fragmentMap;

    /**
     * Creates the single shared instance on the first call. The second null check inside the class
     * lock stops two threads that both passed the first check from each constructing one.
     */
    public static SDKFragmentManager getInstance() {
        if (instance == null) {
            synchronized (SDKFragmentManager.class) {
                if (instance == null) {
                    instance = new SDKFragmentManager();
                }
            }
        }

        return instance;
    }


    // 注册各界面类型对应的布局名称键
    public SDKFragmentManager() {
        if(fragmentMap == null) {
            fragmentMap = new HashMap<>();
        }

        // The stored values are keys, not layout names; findFragmentNameByType resolves them
        // through getResName each time it is called.
        fragmentMap.put(PHONE_LOGIN, "PHONE_LOGIN_FRAGMENT_LAYOUT_NAME");
        fragmentMap.put(RAPID_REGISTRATION, "RAPID_REGISTRATION_FRAGMENT_LAYOUT_NAME");
        fragmentMap.put(ACCOUNT_LOGIN, "ACCOUNT_LOGIN_FRAGMENT_LAYOUT_NAME");
        fragmentMap.put(WECHAT_LOGIN, "WECHAT_LOGIN_FRAGMENT_LAYOUT_NAME");
    }

    public static String getContain_layout() {
        return contain_layout;
    }

    public static void setContain_layout(String contain_layout) {
        SDKFragmentManager.contain_layout = contain_layout;
    }

    /**
     * Does nothing unless at least two fragments are on the stack, so the last fragment is never
     * popped. The fragment put back into the container is tagged with its "LAYOUT_NAME" argument,
     * and only newFragment sets that argument.
     */
    public void goBack(FragmentActivity activity) {
        if (fragmentStack != null && fragmentStack.size() > 1) {
            fragmentStack.pop();
            BaseFragment fragment = fragmentStack.getFirst();
            FragmentManager manager = activity.getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();

            ft.replace(ResourceMan.getResourceId(activity,contain_layout), fragment, fragment.getArguments().getString("LAYOUT_NAME"));
            // commitAllowingStateLoss lets the transaction go through even after the activity has
            // saved its state, where commit would throw.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Throws RuntimeException when the type resolves to an empty layout name. The listener is used
     * only for WECHAT_LOGIN. For example, RAPID_REGISTRATION (7) maps to the key
     * "RAPID_REGISTRATION_FRAGMENT_LAYOUT_NAME", and getResName turns that key into the name
     * stored in the bundle.
     */
    private BaseFragment newFragment(int type, WechatLoginFragment.OnWechatLoginListener wechatLoginListener) {
        String layout_name = findFragmentNameByType(type);
        Logger.i(TAG, "newFragment type=" +type +" layout_name=" +layout_name);
        if (StringVerifyUtil.isEmpty(layout_name)) {
            throw new RuntimeException("layout is null!");
        }

        BaseFragment fragment = null;
        switch (type) {
            case PHONE_LOGIN:     // 手机号码登录
                fragment = new PhoneLoginFragment();
                break;
            case RAPID_REGISTRATION:     // 快速注册
                fragment = new RapidRegistrationFragment();
                break;
            case ACCOUNT_LOGIN:
                fragment = new AccountLoginFragment();
                break;
            case WECHAT_LOGIN:
                WechatLoginFragment wechatLoginFragment = new WechatLoginFragment();
                if (wechatLoginListener != null) {
                    wechatLoginFragment.setWechatLoginListener(wechatLoginListener);
                }
                fragment = wechatLoginFragment;
                break;
        }

        Bundle bundle = new Bundle();
        bundle.putString("LAYOUT_NAME", layout_name);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void showFragment(FragmentActivity activity, BaseFragment fragment) {
        // 先验证一下，当前的activity是否能够对应上
        if (currentActivity != null && currentActivity.get() != activity) {
            // 当前得activity已经不一致，说明已经变了
            Logger.d("清空fragment堆栈");
            fragmentStack.clear();
            currentActivity = null;
        }


        if (currentActivity == null) {
            currentActivity = new WeakReference<>(activity);
            fragmentStack = new SDKStack<>();
        }

        Logger.d("显示：" + fragment);
        // The fragment is pushed and committed only if it is non-null and not yet added. Showing
        // the fragment that is already added changes nothing.
        boolean isAdded = fragment != null && !fragment.isAdded();
        if (isAdded) {
            fragmentStack.push(fragment);
            FragmentManager manager = activity.getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(ResourceMan.getResourceId(activity,contain_layout), fragment, fragment.getArguments().getString("LAYOUT_NAME"));
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Removes whatever fragment currently occupies the container, without touching fragmentStack.
     */
    public void removeFragment(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentById(ResourceMan.getResourceId(activity,contain_layout));
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * The lookup uses the layout name as the tag, which matches the tag that showFragment and
     * goBack assign. An existing fragment of that type is returned with whatever listener it
     * already has, and the new listener is ignored. Newly built fragments are retained across
     * configuration changes.
     */
    public BaseFragment createFragment(FragmentActivity activity, int type, WechatLoginFragment.OnWechatLoginListener wechatLoginListener) {
        Fragment fragment = getFragmentByTag(activity, findFragmentNameByType(type));

        // 对应的界面没有打开或者显示, 都需要重新生成对应的界面
        if(null == fragment) {
            fragment = newFragment(type, wechatLoginListener);
            fragment.setRetainInstance(true);
        }

        return (BaseFragment) fragment;
    }

    // 通过界面类型，获取对应的Fragment布局的名称
    private String findFragmentNameByType(int type) {
        // For a type missing from fragmentMap, get returns null and that null key is passed on to
        // getResName. The empty string is returned only when the map is empty.
        if (fragmentMap != null && !fragmentMap.isEmpty()) {
            String key = fragmentMap.get(type);
            String resultName = SDKAppManager.getInstance().getResName(key);
            Logger.d("findFragmentNameByType2:" + type + " OK,key:" + key + ",resultName:" + resultName);
            return resultName;
        }
        Logger.e("非法的布局文件,type:" + type);
        return "";
    }

    /**
     * 通过Fragment标记获取Fragment
     */
    private Fragment getFragmentByTag(FragmentActivity activity, String tag) {
        // Returns null when no fragment with this tag is in the activity's FragmentManager.
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(tag);

        transaction.commitAllowingStateLoss();
        return fragment;
    }

    /**
     * The fragment must be attached, since getActivity returns null otherwise and that null would
     * reach createFragment.
     */
    public void goFragmentView(Fragment fragment, int type) {
        goFragmentView(fragment.getActivity(), type, null);
    }

    public void goFragmentView(FragmentActivity activity, int type) {
        goFragmentView(activity, type, null);
    }

    public void goFragmentView(FragmentActivity activity, int type, WechatLoginFragment.OnWechatLoginListener wechatLoginListener) {
        BaseFragment fragment = createFragment(activity, type, wechatLoginListener);
        showFragment(activity, fragment);
    }

}
