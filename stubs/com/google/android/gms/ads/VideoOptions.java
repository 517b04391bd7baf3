// Stand-in for the Google Mobile Ads SDK (not served here): video options, which the local
// inventory's ads, having no video, do not use.
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
