package com.lanrato.gamessdk.modules.analysis.reporter;

import android.content.Context;

/**
 * 广点通: reports as BaiduReporter does, under type 6.
 */
public class GDTReporter extends BaiduReporter {

    public GDTReporter(Context context) {
        super(context, 6, "GDT");
    }
}
