package com.unity.diguo;

import android.content.Context;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the maker's Adjust bridge (not served): it hands the app's calls on to the real
 * Adjust SDK.
 */
public class UnityAdjust {
    private static final String TAG = "UnityAdjust";
    private static final String IAP_REVENUE_EVENT_TOKEN = "iaprev";

    public static void onCreate(Context context, AdjustConfig config) {
        Log.i(TAG, "onCreate token=" + config.appToken + " secretId=" + config.secretId);
        Adjust.onCreate(config);
    }

    public static JSONObject attrToJson(AdjustAttribution attribution) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("trackerToken", attribution.trackerToken);
        json.put("trackerName", attribution.trackerName);
        json.put("network", attribution.network);
        json.put("campaign", attribution.campaign);
        json.put("adgroup", attribution.adgroup);
        json.put("creative", attribution.creative);
        json.put("clickLabel", attribution.clickLabel);
        json.put("adid", attribution.adid);
        return json;
    }

    public static void onEventAdRevenue(double revenue, String currency) {
        Log.i(TAG, "onEventAdRevenue " + revenue + " " + currency);
        AdjustAdRevenue adRevenue = new AdjustAdRevenue(AdjustConfig.AD_REVENUE_SOURCE_PUBLISHER);
        adRevenue.setRevenue(revenue, currency);
        Adjust.trackAdRevenue(adRevenue);
    }

    public static void onEventIapRevenue(double revenue, String currency, String orderId) {
        Log.i(TAG, "onEventIapRevenue " + revenue + " " + currency + " " + orderId);
        AdjustEvent event = new AdjustEvent(IAP_REVENUE_EVENT_TOKEN);
        event.setRevenue(revenue, currency);
        event.setOrderId(orderId);
        Adjust.trackEvent(event);
    }
}
