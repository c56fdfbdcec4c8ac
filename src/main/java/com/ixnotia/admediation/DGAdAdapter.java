/*
 * Gives each platform adapter two package-private flags: in use, set either way through
 * setIsInUse, and invalidated, which invalidate turns on and this class never turns off.
 */
package com.ixnotia.admediation;

/**
 * Base of the platform adapters.
 */
public abstract class DGAdAdapter {
    boolean mIsInUse;
    boolean mIsInvalidated;

    public static void setIsInUse(DGAdAdapter adapter, boolean isInUse) {
        adapter.mIsInUse = isInUse;
    }

    public void invalidate() {
        mIsInvalidated = true;
    }
}
