// Stand-in for the ad service's SDK (com.facebook.ads), which cannot run here: no network, no real ads.
package com.facebook.ads;

public class AdSettings {

    /**
     * Test mode: the stand-in serves only test ads, so this changes nothing.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
