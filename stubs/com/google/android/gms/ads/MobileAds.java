/*
 * Stand-in for Google Mobile Ads (play-services-ads), which the package registry does not
 * serve: there is no ad service, so initializing does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
