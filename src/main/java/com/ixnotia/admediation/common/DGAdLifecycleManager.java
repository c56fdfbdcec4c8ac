/*
 * Forwards the app's activity resumes to the listeners added to one shared manager and ignores
 * every other lifecycle event. The manager is created and registered with the application on the
 * first getInstance call.
 */
package com.ixnotia.admediation.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the app's activity events, registered with the application of DGAdUtils' context, and
 * hands them to its listeners.
 */
public class DGAdLifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static DGAdLifecycleManager sInstance;
    private final List<DGAdLifecycleListenerDef> mListeners = new ArrayList<>();

    /**
     * DGAdUtils.setContext must have run before the first call, because registering needs that
     * context's application; later calls reuse the instance and do not register again.
     */
    public static DGAdLifecycleManager getInstance() {
        if (null == sInstance) {
            sInstance = new DGAdLifecycleManager();
            ((Application) DGAdUtils.getContext().getApplicationContext())
                    .registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    public void addListener(DGAdLifecycleListenerDef listener) {
        mListeners.add(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Iterates over a copy, so a listener that adds another listener during the callback
        // causes no ConcurrentModificationException; the new listener first hears the next resume.
        for (DGAdLifecycleListenerDef listener : new ArrayList<>(mListeners)) {
            listener.onResume(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
