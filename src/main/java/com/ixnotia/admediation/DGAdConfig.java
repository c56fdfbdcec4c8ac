package com.ixnotia.admediation;

import android.app.Activity;

import com.ixnotia.admediation.common.DGAdLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad config, bundled as the asset dgad_config.json.
 */
public class DGAdConfig {
    private static final String CONFIG_ASSET = "dgad_config.json";
    private static DGAdConfig sInstance;
    private JSONObject mMaxConfig;

    public static DGAdConfig getInstance() {
        if (null == sInstance) {
            sInstance = new DGAdConfig();
        }
        return sInstance;
    }

    /**
     * Reads the config, so that getMaxConfig answers right after; a missing or broken asset
     * leaves it null.
     */
    public void async(Activity activity) {
        try (InputStream in = activity.getAssets().open(CONFIG_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            mMaxConfig = new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            DGAdLog.e("DGAdConfig:%s", e);
        }
    }

    public JSONObject getMaxConfig() {
        return mMaxConfig;
    }
}
