package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID SDK: the answer of MdidSdkHelper.InitSdk.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
