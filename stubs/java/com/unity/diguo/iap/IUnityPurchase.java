package com.unity.diguo.iap;

/**
 * Stand-in for the maker's billing bridge (not served): a purchase, handed in by the billing
 * library.
 */
public interface IUnityPurchase {
    String getOrderId();
}
