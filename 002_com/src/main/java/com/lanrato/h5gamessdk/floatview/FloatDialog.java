/*
 * Builds a paged popup menu for the float ball. buildMenuItems lists the fixed items and the
 * config-enabled ones, initPages splits them into grids of eight with a page indicator, and a
 * click opens the item's web page. The optional floatView supplies red-point state and is told
 * when a click clears a point. The optional item indexes are static fields on FloatMenuItem,
 * reassigned on every build, so getPageType and the share check read the values from the latest
 * dialog.
 */
package com.lanrato.h5gamessdk.floatview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.baselibs.utils.ScreenUtils;
import com.lanrato.h5gamessdk.manager.InitConfigManager;
import com.lanrato.h5gamessdk.manager.UrlManager;
import com.lanrato.h5gamessdk.model.UserInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * The user-centre menu of the float ball: pages of menu items built from the float config, each
 * item opening its user-centre page.
 */
public class FloatDialog extends PopupWindow {

    private static final String TAG = "FloatDialog";

    /**
     * Items per grid page; initPages divides the item count by this, rounding up.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * Width in dp, converted to pixels for the current screen in the constructor.
     */
    private static final float DIALOG_WIDTH = 300;

    private Activity activity;
    /**
     * The ball that opened the menu; null when the game opens the menu itself.
     */
    private FloatView2 floatView;
    private ArrayList<FloatMenuItem> menuItems = new ArrayList<>();
    /**
     * One adapter per page, kept so updateRedPoint can refresh every page.
     */
    private List<FloatMenuGridViewAdapter> adapters = new ArrayList<>();

    public FloatDialog(Activity activity, FloatView2 floatView) {
        super(activity);
        this.activity = activity;
        this.floatView = floatView;
        View contentView = LayoutInflater.from(activity).inflate(
                ResourceMan.getLayoutId(activity, "sq_h5_sdk_float_dialog"), null);
        setContentView(contentView);
        setWidth(ScreenUtils.dip2px(activity, DIALOG_WIDTH));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent background, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        contentView.findViewById(ResourceMan.getResourceId(activity, "sdk_float_dialog_btn_close"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        // Items must exist before the pages are built, since initPages sizes the pager from
        // menuItems.
        buildMenuItems();
        initPages(contentView);
    }

    /**
     * The five fixed items come first, then the ones the config switches on. Red points come from
     * the config, or from the ball when it has a state for that item.
     */
    private void buildMenuItems() {
        FloatConfig config = InitConfigManager.getInstance().getFloatConfig();
        // The config red-dot flags are only defaults; addItem replaces them with the ball's state
        // when it has one for that index.
        addItem(FloatMenuItem.FLOAT_MENU_INDEX_USERINFO, "个人中心", "userinfo", config.isFloatShowUserRedDot());
        addItem(FloatMenuItem.FLOAT_MENU_INDEX_GIFT, "礼包", "gift", config.isFloatShowGiftRedDot());
        addItem(FloatMenuItem.FLOAT_MENU_INDEX_NOTICE, "公告", "notice", config.isFloatShowNewsRedDot());
        addItem(FloatMenuItem.FLOAT_MENU_INDEX_SERVICE, "客服", "service", false);
        // The welfare dot also shows whenever FloatView2 counts any vouchers.
        addItem(FloatMenuItem.FLOAT_MENU_INDEX_FULI, "福利", "fuli",
                config.isFloatShowWelfaresRedDot() || FloatView2.vouchersCount > 0);
        // Optional items take consecutive indexes after the fixed ones, so no gaps appear. For
        // example, with activity off and BBS and download on, BBS gets MAX_FIX_ITEM_SIZE and
        // download the next number.
        int index = FloatMenuItem.MAX_FIX_ITEM_SIZE;
        // A disabled item gets -1, which addItem skips.
        FloatMenuItem.FLOAT_MENU_INDEX_ACTIVE = config.isFloatShowActivity() ? index++ : -1;
        addItem(FloatMenuItem.FLOAT_MENU_INDEX_ACTIVE, "活动", "active", config.isFloatShowActivityRedDot());
        FloatMenuItem.FLOAT_MENU_INDEX_BBS = config.isFloatShowBBS() ? index++ : -1;
        addItem(FloatMenuItem.FLOAT_MENU_INDEX_BBS, "论坛", "bbs", config.isFloatShowBBSRedDot());
        FloatMenuItem.FLOAT_MENU_INDEX_WX = config.isFloatShowWX() ? index++ : -1;
        addItem(FloatMenuItem.FLOAT_MENU_INDEX_WX, "公众号", "share", false);
        FloatMenuItem.FLOAT_MENU_INDEX_SHARE = config.isFloatShowShare() ? index++ : -1;
        addItem(FloatMenuItem.FLOAT_MENU_INDEX_SHARE, "分享", "share", false);
        // No post-increment here, since download is the last optional item.
        FloatMenuItem.FLOAT_MENU_INDEX_DOWNLOAD = config.isFloatShowDownload() ? index : -1;
        addItem(FloatMenuItem.FLOAT_MENU_INDEX_DOWNLOAD, "下载", "download", config.isFloatShowDownloadRedDot());
    }

    private void addItem(int index, String title, String icon, boolean redPoint) {
        // A negative index means the config turned the item off.
        if (index < 0) {
            return;
        }
        if (floatView != null && floatView.hasRedPointState(index)) {
            redPoint = floatView.isRedPointShown(index);
        }
        // Icons are looked up by name suffix; the WX and share items both use the share icon.
        int iconRes = ResourceMan.getDrawableId(activity, "sq_h5_sdk_floatview_dialog_icon_" + icon);
        menuItems.add(new FloatMenuItem(index, title, iconRes, true, redPoint));
    }

    private void initPages(View contentView) {
        ViewPager viewPager = contentView.findViewById(ResourceMan.getResourceId(activity, "sdk_float_dialog_viewpage"));
        final FloatIndication indication = contentView.findViewById(
                ResourceMan.getResourceId(activity, "sdk_float_dialog_layout_nav"));
        int textColor = activity.getResources().getColor(
                ResourceMan.getColorId(activity, "sq_h5_sdk_float_dialog_item_text_color"));
        // Ceiling division: 9 items give (9 + 7) / 8 = 2 pages and 8 items give 1. The five fixed
        // items always make at least one page.
        int pageCount = (menuItems.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) LayoutInflater.from(activity).inflate(
                    ResourceMan.getLayoutId(activity, "sq_h5_sdk_float_gridview"), viewPager, false);
            // Every adapter gets the full list, its page number and the page size. Since they
            // share the same item objects, a red-point change on an item shows on whichever page
            // holds it.
            final FloatMenuGridViewAdapter adapter = new FloatMenuGridViewAdapter(activity, menuItems, i, PAGE_SIZE, textColor);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The final adapter of this page is captured, so a click resolves the position
                    // through that page's adapter.
                    onMenuItemClick((FloatMenuItem) adapter.getItem(position));
                }
            });
            adapters.add(adapter);
            pages.add(gridView);
        }
        viewPager.setAdapter(new FloatViewPageAdapter(pages));
        // The indicator starts on page 0 and then follows each page change.
        indication.bind(pageCount, 0);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indication.selected(position);
            }
        });
    }

    private void onMenuItemClick(FloatMenuItem item) {
        Logger.i(TAG, "float menu click: " + item.getMenuTitle());
        // The menu closes before the login check, so a refused click still closes it.
        dismiss();
        if (!UserInformation.getInstance().isLogin()) {
            CommonUtils.showToast(activity, "请先登录。");
            return;
        }
        // Opening an item clears its red point both in the menu and on the ball.
        if (item.isShowRedPoint()) {
            item.setShowRedPoint(false);
            if (floatView != null) {
                floatView.updateFloatRedPointState(false, item.getIndex());
            }
        }
        FloatConfig config = InitConfigManager.getInstance().getFloatConfig();
        String url;
        int index = item.getIndex();
        // Share opens the configured QR-code url directly; every other item asks UrlManager for
        // the url of its page type.
        if (index == FloatMenuItem.FLOAT_MENU_INDEX_SHARE) {
            url = config.getFloatShareQrcodeUrl();
        } else {
            url = UrlManager.getInstance().getFloatViewURL(activity, getPageType(index));
        }
        // An empty url, such as a missing share QR code, ends the click silently after the menu
        // has already closed.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UrlManager.getInstance().startWebView(activity, url, item.getMenuTitle(), new Bundle());
    }

    private int getPageType(int index) {
        // The fixed indexes are case labels. The optional indexes are reassigned static fields,
        // which Java does not allow as case labels, so they are tested in the if chain below.
        switch (index) {
            case FloatMenuItem.FLOAT_MENU_INDEX_USERINFO:
                return FloatConfig.FLOAT_PAGETYPE_USER;
            case FloatMenuItem.FLOAT_MENU_INDEX_GIFT:
                return FloatConfig.FLOAT_PAGETYPE_GIFT;
            case FloatMenuItem.FLOAT_MENU_INDEX_NOTICE:
                return FloatConfig.FLOAT_PAGETYPE_NOTICE;
            case FloatMenuItem.FLOAT_MENU_INDEX_SERVICE:
                return FloatConfig.FLOAT_PAGETYPE_SERVICE;
            case FloatMenuItem.FLOAT_MENU_INDEX_FULI:
                return FloatConfig.FLOAT_PAGETYPE_VOUCHERS;
            default:
                break;
        }
        if (index == FloatMenuItem.FLOAT_MENU_INDEX_ACTIVE) {
            return FloatConfig.FLOAT_PAGETYPE_ACTIVITY;
        } else if (index == FloatMenuItem.FLOAT_MENU_INDEX_BBS) {
            return FloatConfig.FLOAT_PAGETYPE_BBS;
        } else if (index == FloatMenuItem.FLOAT_MENU_INDEX_WX) {
            return FloatConfig.FLOAT_PAGETYPE_WX_GZH;
        }
        // Every other index ends here as download; share never reaches this point from
        // onMenuItemClick.
        return FloatConfig.FLOAT_PAGETYPE_DOWNLOAD;
    }

    /**
     * Shows or hides the red point of one menu item while the menu is open.
     */
    void updateRedPoint(int index, boolean show) {
        // Matches by item index rather than position, then refreshes every page, because the item
        // may be on any of them.
        for (FloatMenuItem item : menuItems) {
            if (item.getIndex() == index) {
                item.setShowRedPoint(show);
            }
        }
        for (FloatMenuGridViewAdapter adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The menu fades in and out; leftShow tells which side the ball is on.
     */
    public void updateTransitionState(boolean leftShow) {
        // The popup's setEnterTransition and setExitTransition need API 23; older versions use the
        // platform dialog animation instead.
        if (Build.VERSION.SDK_INT >= 23) {
            Fade fade = new Fade();
            setEnterTransition(fade);
            setExitTransition(fade);
        } else {
            setAnimationStyle(android.R.style.Animation_Dialog);
        }
    }
}
