/*
 * Builds interstitial custom events by reflection from the class name that getClassName gives for
 * a platform. It also remembers, for each class name, whether that name resolves to a
 * DGAdInterstitialCustomEvent subclass.
 */
package com.ixnotia.admediation.factory;

import com.ixnotia.admediation.common.DGAdAssert;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.event.DGAdInterstitialCustomEvent;
import com.ixnotia.admediation.type.DGAdPlatform;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class DGAdInterstitialFactory {
    public DGAdInterstitialFactory() { }

    private static HashMap<String, Boolean> sClassQuery = new HashMap<>();

    public static String getClassName(DGAdPlatform platform) {
        DGAdAssert.checkState(false, String.format("DGAdInterstitialFactory:getClassName from %s is null", platform));
        return null;
    }

    /**
     * Resolves the class, narrows it with asSubclass, and invokes the declared no-argument
     * constructor after setAccessible, so private constructors also work. Every exception is
     * logged and turned into null.
     */
    public static DGAdInterstitialCustomEvent buildCustomEvent(DGAdPlatform platform) {
        String className = getClassName(platform);
        if (className != null) {
            try {
                Constructor<? extends DGAdInterstitialCustomEvent> interstitialConstructor = Class.forName(className).asSubclass(DGAdInterstitialCustomEvent.class).getDeclaredConstructor();
                interstitialConstructor.setAccessible(true);
                return interstitialConstructor.newInstance();
            } catch (Exception e) {
                DGAdLog.e("buildCustomEvent:%s", e);
                return null;
            }
        }
        return null;
    }



    /**
     * The first lookup of a name stores its answer in sClassQuery, and later calls return that
     * stored answer; a missing class is stored as false. A class that exists outside the hierarchy
     * throws ClassCastException from asSubclass, which escapes uncaught and leaves no entry.
     */
    public static boolean isImplemented(String className) {
        if (sClassQuery.containsKey(className)) {
            return sClassQuery.get(className);
        }
        boolean isImplemented = false;
        try {
            Class<? extends DGAdInterstitialCustomEvent> clazz = Class.forName(className).asSubclass(DGAdInterstitialCustomEvent.class);
            if (clazz != null) {
                isImplemented = true;
            }
        } catch (ClassNotFoundException ignored) { }
        sClassQuery.put(className, isImplemented);
        return isImplemented;
    }
}
