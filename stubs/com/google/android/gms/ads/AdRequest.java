// Stand-in for the Google Mobile Ads SDK's AdRequest, which no registry here serves: an empty
// request made through its Builder.
package com.google.android.gms.ads;

/**
 * One request for an ad; the app sets no targeting, so it carries nothing.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
