/*
 * Merges the preload results of two ads into one result for the wrapped listener. It waits until
 * both have settled, then reports cached if at least one was cached, and reports an error only if
 * both failed.
 */
package com.game.usdk.plugin.ad.tobid.style;

import com.game.usdk.listener.GameULoadAdListener;

import java.util.concurrent.atomic.AtomicInteger;

public class OnMixAdPreloadListener implements GameULoadAdListener{
    private final AtomicInteger failureCount = new AtomicInteger();
    private final AtomicInteger settledCount = new AtomicInteger();
    private final GameULoadAdListener oriGameULoadAdListener;

    public OnMixAdPreloadListener(GameULoadAdListener oriGameULoadAdListener) {
        this.oriGameULoadAdListener = oriGameULoadAdListener;
    }

    @Override
    public void onAdCached() {
        // 两个广告都预加载了,回调成功
        if(settledCount.incrementAndGet() == 2){
            oriGameULoadAdListener.onAdCached();
        }
    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdComplete(String mediaExtra) {

    }

    @Override
    public void onAdError(int code, String msg) {
        failureCount.incrementAndGet();
        // Only the second settlement decides, whether it is a success or an error; the first and
        // any later ones are ignored. Example: an error then a cached result brings the count to 2
        // inside onAdCached, which forwards cached.
        if(settledCount.incrementAndGet() != 2){
            return;
        }
        // 两个广告都预加载了失败,回调失败
        if(failureCount.get() == 2){
            oriGameULoadAdListener.onAdError(code, msg);
        }
        // 两个广告都预加载了,其中一个失败,其中一个成功,一起回调成功。
        else {
            oriGameULoadAdListener.onAdCached();
        }
    }

}
