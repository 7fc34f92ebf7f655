// Stand-in for the ad service's SDK (com.facebook.ads), which cannot run here: no network, no real ads.
package com.facebook.ads;

/**
 * An ad, as handed to the listeners.
 */
public interface Ad {
}
