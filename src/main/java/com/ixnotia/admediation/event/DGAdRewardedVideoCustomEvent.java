/*
 * Empty abstract base that rewarded-video custom event classes extend.
 */
package com.ixnotia.admediation.event;

public abstract class DGAdRewardedVideoCustomEvent {
}
