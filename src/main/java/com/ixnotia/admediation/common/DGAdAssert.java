package com.ixnotia.admediation.common;

/**
 * A failed check is logged, not thrown, so callers go on with their fallback.
 */
public class DGAdAssert {
    public static void checkState(boolean expression, String message) {
        if (!expression) {
            DGAdLog.e("checkState failed: %s", message);
        }
    }
}
