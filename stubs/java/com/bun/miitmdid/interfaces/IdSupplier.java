package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID SDK: the device's identifiers.
 */
public interface IdSupplier {
    String getOAID();
}
