/*
 * The kinds of ad that a placement or a DGAdInfo carries.
 */
package com.ixnotia.admediation.type;

public enum DGAdType {
    Banner, Bbanner, Interstitial, RewardedVideo, Native
}
