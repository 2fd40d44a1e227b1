package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' request; not the real SDK. Nothing is requested from a network.
 */
public final class AdRequest {

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
