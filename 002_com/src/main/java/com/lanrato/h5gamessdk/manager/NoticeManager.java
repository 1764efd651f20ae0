/*
 * Shows notice dialogs and lets callers wait until no notice dialog is on screen. The ids of
 * notices already shown are saved as a string set in private SharedPreferences, and
 * showNoticeDialog checks that set when once is true. The latest dialog and a single pending
 * callback live in static fields. checkNoticeState either runs the callback at once or holds it
 * until notifyNoticeClose is called.
 */
package com.lanrato.h5gamessdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrato.h5gamessdk.view.SQNoticeDialog;
import com.branefen.baselibs.utils.Logger;

import java.util.HashSet;
import java.util.Set;

public class NoticeManager {

    private static final String SP_FILE_NAME = "sq_notice";
    private static final String KEY_SHOWED_NOTICE_ID_SET = "showed_notice_id_set";
    private static SQNoticeDialog noticeDialog;
    private static OnNoticeStateCallback noticeStateCallback;

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    private static boolean isNoticeShowedAlready(Context context, String id) {
        Set<String> ids = getSharedPreferences(context).getStringSet(KEY_SHOWED_NOTICE_ID_SET, null);
        // A missing set means nothing has been recorded yet, so every id counts as not shown.
        return ids != null && ids.contains(id);
    }

    public static boolean isNoticeDialogShowed() {
        return noticeDialog != null && noticeDialog.isShowing();
    }

    public interface OnNoticeStateCallback {
        void onNoNoticeOrNoticeClose();
    }

    public static void checkNoticeState(final OnNoticeStateCallback callback) {
        if (isNoticeDialogShowed()) {//当前处于更新状态，监听更新结果
            Logger.e("当前处于更新状态");
            // Only one waiter is kept, so a second call made while the dialog is open replaces the
            // first callback.
            noticeStateCallback = callback;
        } else {
            callback.onNoNoticeOrNoticeClose();
        }
    }

    public static void notifyNoticeClose() {
        Logger.i("通知关闭公告");
        OnNoticeStateCallback callback = noticeStateCallback;
        // The field is cleared before the call, so each stored callback fires at most once, and a
        // close with nothing stored does nothing.
        noticeStateCallback = null;
        if (callback != null) {
            callback.onNoNoticeOrNoticeClose();
        }
    }

    public static void setNoticeShowedAlready(Context context, String id) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // The stored ids are copied into a new set, so the saved set is replaced rather than
        // changed in place.
        Set<String> ids = new HashSet<>();
        Set<String> temp = sharedPreferences.getStringSet(KEY_SHOWED_NOTICE_ID_SET, null);
        if (temp != null) {
            ids.addAll(temp);
        }
        ids.add(id);
        sharedPreferences.edit().putStringSet(KEY_SHOWED_NOTICE_ID_SET, ids).apply();
    }

    public static void showNoticeDialog(Context context, String id, String msg, boolean once) {
        if (once && isNoticeShowedAlready(context, id)) {//已显示过公告
            Logger.w("公告早已显示过，不再显示: " + id);
            return;
        }

        // The id is not recorded here. The once flag is passed to the dialog inside NoticeInfo.
        NoticeInfo noticeInfo = new NoticeInfo(id, msg, once);
        noticeDialog = new SQNoticeDialog(context);
        noticeDialog.setNoticeMsg(noticeInfo);
        noticeDialog.show();
    }

    public static final class NoticeInfo {

        public final String id;
        public final String content;
        public final boolean once;

        NoticeInfo(String id, String content, boolean once) {
            this.id = id;
            this.content = content;
            this.once = once;
        }
    }

}
