/*
 * Initializes the mobad SDK at most once per process, with debug mode off. The flag is set before
 * the SDK call, so a failed init is never retried.
 */
package com.ixnotia.admediation;

import android.content.Context;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInitListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @des 广告聚合初始化
 */
public class Supports {
    /**
     * getAndSet(true) lets only the first caller through, even when calls race.
     */
    public static AtomicBoolean isInited = new AtomicBoolean(false);

    public static void init(Context context, String appKey) {
        if (isInited.getAndSet(true)) {
            return;
        }
        InitParams params = new InitParams.Builder()
                .setDebug(false) //关闭Debug模式，正式包一定不要开启
                .build();
        try {
            // The outcome is ignored: both listener methods are empty, and any exception is
            // swallowed.
            MobAdManager.getInstance().init(context, appKey, params, new IInitListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailed(String msg) {
                }
            });

        } catch (Exception e) {
        }
    }
}
