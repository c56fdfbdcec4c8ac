/*
 * Holds the custom permission string constant that this app package declares.
 */
package com.welterex.dailysolitaire.nearme.gamecenter;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN = "com.welterex.dailysolitaire.nearme.gamecenter.openadsdk.permission.TT_PANGOLIN";
    }
}
