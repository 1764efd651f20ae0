/*
 * Describes one entry of the floating menu: its position index, title, icon resource, enabled
 * flag, an action string and whether a red point badge is wanted. The grid adapter reads the title
 * and icon for each cell and shows the badge only when the item is both available and flagged. The
 * class also holds the index scheme: five fixed slots numbered 0 to 4, plus mutable static slots
 * for optional entries that start at -1.
 */
package com.lanrato.h5gamessdk.floatview;

/**
 * 浮窗菜单实体
 */
public class FloatMenuItem {
    /**
     * These are not final, unlike the fixed constants below, so they can be reassigned at runtime.
     * Their starting value of -1 lies outside the fixed range 0 to 4.
     */
    public static int FLOAT_MENU_INDEX_ACTIVE = -1;
    public static int FLOAT_MENU_INDEX_WX = -1;
    public static int FLOAT_MENU_INDEX_BBS = -1;
    public static int FLOAT_MENU_INDEX_SHARE = -1;
    public static int FLOAT_MENU_INDEX_DOWNLOAD = -1;

    /**
     * 固定的菜单数量
     */
    public static final int MAX_FIX_ITEM_SIZE = 5;
    /**
     * userinfo 第一个显示，不用编辑，
     */
    public static final int FLOAT_MENU_INDEX_USERINFO = 0;
    /**
     * gift 第二个显示，外部不用编辑。
     */
    public static final int FLOAT_MENU_INDEX_GIFT = 1;
    /**
     * notice 第三个显示，外部不用编辑。
     */
    public static final int FLOAT_MENU_INDEX_NOTICE = 2;
    /**
     * service 第四个显示，外部不用编辑。
     */
    public static final int FLOAT_MENU_INDEX_SERVICE = 3;
    /**
     * 福利 第五个显示，外部不用编辑。
     */
    public static final int FLOAT_MENU_INDEX_FULI = 4;

    private int index;
    /**
     * The grid adapter passes this straight to Resources.getDrawable, so it must be a valid
     * drawable id.
     */
    private int menuResId;
    private String menuTitle;
    private boolean isAvailable;
    private String actionData;
    private boolean isShowRedPoint = false;

    /**
     * The four-argument form leaves the red point off.
     */
    public FloatMenuItem(int index, String title, int iconRes, boolean isAvailable) {
        this(index, title, iconRes, isAvailable, false);
    }

    public FloatMenuItem(int index, String title, int iconRes, boolean isAvailable, boolean isShowRedPoint) {
        this.index = index;
        this.menuResId = iconRes;
        this.menuTitle = title;
        this.isAvailable = isAvailable;
        this.isShowRedPoint = isShowRedPoint;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public int getMenuResId() {
        return menuResId;
    }

    public void setMenuResId(int menuResId) {
        this.menuResId = menuResId;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public String getActionData() {
        return actionData;
    }

    public void setActionData(String actionData) {
        this.actionData = actionData;
    }

    public boolean isShowRedPoint() {
        return isShowRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        isShowRedPoint = showRedPoint;
    }
}
