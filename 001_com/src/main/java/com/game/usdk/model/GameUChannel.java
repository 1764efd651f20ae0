/*
 * Channel attribution fields with empty-string defaults, plus a static helper that merges the
 * active channel into a request map.
 */
package com.game.usdk.model;

import com.game.usdk.interfaces.IData;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GameUChannel implements IData {
    public static final String PT_TYPE_SQW = "1";
    public static final String PT_TYPE_DEFAULT = "2";

    private static Gson gson;
    public String third_platform = ""; //渠道标示
    public String pt_code = "";
    public String browser = "";
    public String plat_form = "";
    public String referer_type = "";
    public String referer = "";  //渠道
    public String referer_param = "";
    public String ad_param = "";
    public String ad_type = "";
    public String bid = "";
    public String lid = "";
    public String pt_type = "";
    public String c_game_id = "";
    public String fx_c_game_id = "";

    /**
     * wrapperChannelData to resMap( over put )
     *
     * @param resMap httpdata
     * @return wrapper data.
     */
    public static HashMap wrapperChannelData(HashMap resMap) {
        // Gson is created lazily on the first call and kept in a static field for later calls.
        if (gson == null) {
            gson = new Gson();
        }
        // Reads the channel from DataReportManager, not from this instance, and round-trips it
        // through Gson into a String map, which drops null fields. putAll overwrites any resMap
        // entry with the same key, such as referer. A null resMap is returned as null with nothing
        // merged.
        String channelData = gson.toJson(DataReportManager.getInstance().getGameChannel());
        LoggerU.i("wrap channel info, referer_json :" + channelData);

        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> channelMap = gson.fromJson(channelData, type);
        if (resMap != null) {
            resMap.putAll(channelMap);
        }
        return resMap;
    }
}
