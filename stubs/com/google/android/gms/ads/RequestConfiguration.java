// Stand-in for the Google Mobile Ads SDK's RequestConfiguration, which no registry here serves:
// a plain holder of the values BackgroundApplication passes in.
package com.google.android.gms.ads;

import java.util.List;

/**
 * Settings applied to every ad request. -1 means "unspecified" for the two tags.
 */
public class RequestConfiguration {

    public final int tagForChildDirectedTreatment;
    public final int tagForUnderAgeOfConsent;
    public final String maxAdContentRating;
    public final List<String> testDeviceIds;
    public final String publisherPrivacyPersonalizationState;

    /**
     * The constructor is public here; the SDK builds these only through
     * RequestConfiguration.Builder.
     */
    public RequestConfiguration(int tagForChildDirectedTreatment, int tagForUnderAgeOfConsent,
                                String maxAdContentRating, List<String> testDeviceIds,
                                String publisherPrivacyPersonalizationState) {
        this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
        this.maxAdContentRating = maxAdContentRating;
        this.testDeviceIds = testDeviceIds;
        this.publisherPrivacyPersonalizationState = publisherPrivacyPersonalizationState;
    }
}
