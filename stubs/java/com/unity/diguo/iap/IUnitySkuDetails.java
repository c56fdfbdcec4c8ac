package com.unity.diguo.iap;

/**
 * Stand-in for the maker's billing bridge (not served): the details of a product, handed in by
 * the billing library.
 */
public interface IUnitySkuDetails {
    long getPriceAmountMicros();

    String getPriceCurrencyCode();
}
