/*
 * Ad platforms, with a single constant; DGAdInfo records which platform served an ad.
 */
package com.ixnotia.admediation.type;

public enum DGAdPlatform {
    Oppo
}
