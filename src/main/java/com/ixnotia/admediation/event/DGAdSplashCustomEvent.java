/*
 * Empty abstract base that splash custom event classes extend.
 */
package com.ixnotia.admediation.event;

public abstract class DGAdSplashCustomEvent {
}
