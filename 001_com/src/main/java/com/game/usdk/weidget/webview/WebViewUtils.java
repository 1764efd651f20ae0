/*
 * Opens a URL in the SDK's own web view activity, or in the system browser when that activity
 * cannot be resolved. On the browser path, wrapUrlParams first appends the current user's session
 * and game identifiers as query parameters. An ACTION_VIEW intent is then started from the SDK's
 * global context.
 */
package com.game.usdk.weidget.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.game.usdk.GameUSDK;
import com.game.usdk.model.UserInformation;
import com.game.usdk.xutils.tools.log.LoggerU;

public class WebViewUtils {


    /**
     * A null context or an empty URL does nothing. Extra bundle entries are merged in after url
     * and title, so keys named url or title in args replace those values.
     */
    public static void startWebView(Context activity, String baseurl, String title,Bundle args) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(baseurl)) {
            return;
        }
        LoggerU.i("sdk open baseurl=" + baseurl);
        Intent intent = new Intent(activity, GameUSDKWebViewActivity.class);
        intent.putExtra("url", baseurl);
        intent.putExtra("title",title);
        if(args!=null){
            intent.putExtras(args);
        }

        // resolveActivity returns null when the activity is not declared in the manifest, and that
        // choice decides between the in-app page and the browser.
        if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            activity.startActivity(intent);
        } else {
            LoggerU.e("Unable to find explicit activity class {com.game.usdk.weidget.webview.GameUSDKWebViewActivity}; have you declared this activity in your AndroidManifest.xml?");
            try {
                String urlParams = wrapUrlParams(activity, baseurl);
                Uri uri = Uri.parse(urlParams);
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                GameUSDK.getInstance().getContext().startActivity(intent2);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns baseurl unchanged when activity is null. Otherwise it keeps any existing query and
     * appends pairs after it: platform, client, token and game and channel ids, a fixed appstyle
     * and version_name, the package version and the account name. For example, "base" becomes
     * "base?platform=...&clientid=...&...".
     */
    public static String wrapUrlParams(Context activity, String baseurl) {
        if (activity == null) {
            return baseurl;
        } else {
            Uri.Builder builder = Uri.parse(baseurl).buildUpon();
            String account = GameUSDK.getInstance().getGameUser().getUname();
            String token = GameUSDK.getInstance().getGameUser().getToken();
            String sqgameid = GameUSDK.getInstance().getCynoNoId();
            builder.appendQueryParameter("platform", GameUSDK.getInstance().getPlatformId());
            builder.appendQueryParameter("clientid", GameUSDK.getInstance().getClientId());
            builder.appendQueryParameter("user_token", token);
            builder.appendQueryParameter("game_id", sqgameid);
            builder.appendQueryParameter("c_game_id", GameUSDK.getInstance().getGameChannel().c_game_id);
            builder.appendQueryParameter("fx_game_id", GameUSDK.getInstance().getAppId());
            builder.appendQueryParameter("fx_c_game_id", GameUSDK.getInstance().getGameChannel().fx_c_game_id);
            builder.appendQueryParameter("appstyle", "4");
            builder.appendQueryParameter("version_name", "3.18.7");
            builder.appendQueryParameter("package_version_name", UserInformation.getInstance().getData_package_version());
            builder.appendQueryParameter("login_account", account);
            return builder.toString();
        }
    }
}
