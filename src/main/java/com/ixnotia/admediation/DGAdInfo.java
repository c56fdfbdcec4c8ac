/*
 * Carries what a placement tells its listener about one ad: the serving platform, the ad type, the
 * mIsSubs flag, the platform id and the cache grade. Every field starts null or false and changes
 * only through its setter, and only the ad type and platform id can be read back here.
 */
package com.ixnotia.admediation;

import com.ixnotia.admediation.type.DGAdCacheGroupGrade;
import com.ixnotia.admediation.type.DGAdPlatform;
import com.ixnotia.admediation.type.DGAdType;

/**
 * What the placements report of an ad to their listener.
 */
public class DGAdInfo {
    private DGAdPlatform mPlatform;
    private DGAdType mAdType;
    private boolean mIsSubs;
    private String mPlatformId;
    private DGAdCacheGroupGrade mGrade;

    public void setmPlatform(DGAdPlatform platform) {
        mPlatform = platform;
    }

    public DGAdType getmAdType() {
        return mAdType;
    }

    public void setmAdType(DGAdType adType) {
        mAdType = adType;
    }

    public void setmIsSubs(boolean isSubs) {
        mIsSubs = isSubs;
    }

    public String getmPlatformId() {
        return mPlatformId;
    }

    public void setmPlatformId(String platformId) {
        mPlatformId = platformId;
    }

    public void setmGrade(DGAdCacheGroupGrade grade) {
        mGrade = grade;
    }
}
