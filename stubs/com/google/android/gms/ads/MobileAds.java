/*
 * Stand-in for Google Mobile Ads, which no package registry here serves: an ad service is not
 * rebuilt. It keeps the app's calls working and never has an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Nothing to set up: the stand-in has no ad network.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
