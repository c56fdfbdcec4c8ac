/*
 * Base of the ad slots: a placement fixes its name and ad type when built, and reports events to a
 * listener that setListener may swap or clear at any time. Showing, hiding and the refresh-timer
 * calls do nothing here and hasCached answers false, so a subclass must override them to show any
 * ad. showADByPlatforms ignores its interval and makes a plain, unforced showAD call.
 */
package com.ixnotia.admediation;

import com.ixnotia.admediation.type.DGAdType;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the placements: one named ad slot of one type, reporting to one listener.
 */
public abstract class DGAdPlacement {

    public interface DGAdPlacementListener {
        void onPlacementFilled(DGAdPlacement placement, DGAdInfo info);

        /**
         * Impression and click carry an error text beside the ad info, while the other callbacks
         * pass only the info.
         */
        void onPlacementImpression(DGAdPlacement placement, DGAdInfo info, String error);

        void onPlacementClick(DGAdPlacement placement, DGAdInfo info, String error);

        void onPlacementFailedToShow(DGAdPlacement placement, DGAdInfo info);

        void onPlacementDismissed(DGAdPlacement placement, DGAdInfo info);

        void onRewardedVideoDidFailToPlay(DGAdPlacement placement, DGAdInfo info);

        void onRewardedVideoPlayCompleted(DGAdPlacement placement, DGAdInfo info);
    }

    protected DGAdPlacementListener mListener;
    protected final String mName;
    private final DGAdType mAdType;
    private final List<String> mTokens = new ArrayList<>();
    /** Retry delays in seconds, by attempt; empty means the backoff schedule. */
    protected int[] mIntervals = new int[0];

    public DGAdPlacement(String name, DGAdType adType) {
        mName = name;
        mAdType = adType;
    }

    public boolean hasCached() {
        return false;
    }

    public void showAD(boolean force) {
    }

    public void showADByPlatforms(long interval) {
        showAD(false);
    }

    public void hideAD() {
    }

    public void pauseRefreshTimer() {
    }

    public void resumeRefreshTimer() {
    }

    protected void stopRefreshTimer() {
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * Hands out the placement's own list, so whatever a caller adds becomes the placement's
     * tokens.
     */
    public List<String> getTokens() {
        return mTokens;
    }

    public int[] getIntervals() {
        return mIntervals;
    }

    public DGAdType getAdtype() {
        return mAdType;
    }

    public DGAdPlacementListener getListener() {
        return mListener;
    }

    public void setListener(DGAdPlacementListener listener) {
        mListener = listener;
    }
}
