/*
 * Holds fixed integer resource IDs and the launch activity class as constants, for code that
 * refers to resources by number instead of through the generated R class.
 */
package com.ixnotia.android;

import com.ixnotia.android.unity.UnityPlayerActivity;

public final class Res {
    /**
     * Points at UnityPlayerActivity. The numbers below are literals, so they must match the IDs
     * the resource build assigns, since they are not regenerated with it.
     */
    public static final Class<?> launchActivityCls = UnityPlayerActivity.class;

    public static final class id{
        public static final int notification_contentView = 2131230899;
    }

    public static final class string{
        public static final int dlg_iab_not_support = 2131558463;
        public static final int dlg_iab_notice = 2131558464;
        public static final int dlg_iab_ok = 2131558465;

        public static final int app_name = 2131558446;

        public static final int tip_waiting = 2131558536;

        public static final int default_notification_channel_id = 2131558457;
        public static final int default_notification_channel_name = 2131558458;
        public static final int ic_color_notification_small = 0x7f0d0067;
    }

    public static final class drawable {
        public static final int ic_notification_small = 0x7f070089;
        public static final int app_icon = 0x7f0c0000;
    }

    public static final class layout {
        public static final int notification = 0x7f0b0042;

    }
}
