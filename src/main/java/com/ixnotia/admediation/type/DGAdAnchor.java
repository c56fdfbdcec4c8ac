package com.ixnotia.admediation.type;

/**
 * Where a banner sits in the ad parent layout.
 */
public enum DGAdAnchor {
    Top, Bottom
}
