/*
 * Stand-in for Google Mobile Ads (play-services-ads), which the package registry does not
 * serve: a request for an ad, which no service answers.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
