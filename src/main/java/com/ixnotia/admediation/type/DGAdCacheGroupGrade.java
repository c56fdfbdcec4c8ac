/*
 * Cache-group grades, with the single value High, recorded in DGAdInfo.
 */
package com.ixnotia.admediation.type;

public enum DGAdCacheGroupGrade {
    High
}
