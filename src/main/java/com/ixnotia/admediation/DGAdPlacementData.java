package com.ixnotia.admediation;

/**
 * The data of one placement of the ad config.
 */
public class DGAdPlacementData {
}
