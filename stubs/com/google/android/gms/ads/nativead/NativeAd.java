// Stand-in for the Google Mobile Ads SDK (not served here): one ad of the local inventory, whose
// assets are its JSON fields (icon and media are #RRGGBB colours); a missing field is a missing asset.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;

import org.json.JSONObject;

public class NativeAd {

    private final JSONObject ad;
    private OnPaidEventListener paidEventListener;

    /**
     * In this stub the ad is built straight from one JSON object, whereas the SDK's NativeAd is
     * abstract and comes from its loader.
     */
    public NativeAd(JSONObject ad) {
        this.ad = ad;
    }

    public String getHeadline() {
        return ad.optString("headline", null);
    }

    public String getBody() {
        return ad.optString("body", null);
    }

    public String getCallToAction() {
        return ad.optString("callToAction", null);
    }

    public String getAdvertiser() {
        return ad.optString("advertiser", null);
    }

    public String getPrice() {
        return ad.optString("price", null);
    }

    public String getStore() {
        return ad.optString("store", null);
    }

    public Double getStarRating() {
        return ad.has("starRating") ? ad.optDouble("starRating") : null;
    }

    public Image getIcon() {
        return ad.has("icon") ? new Image(colour("icon")) : null;
    }

    public MediaContent getMediaContent() {
        return ad.has("media") ? new MediaContent(colour("media")) : null;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidEventListener = listener;
    }

    /** A destroyed ad reports no more paid impressions. */
    public void destroy() {
        // This stub's destroy only drops the paid listener, whereas the SDK's destroy also
        // releases the ad's resources.
        paidEventListener = null;
    }

    void recordImpression() {
        if (paidEventListener != null && ad.has("valueMicros")) {
            paidEventListener.onPaidEvent(
                    new AdValue(ad.optLong("valueMicros"), ad.optString("currencyCode", null)));
        }
    }

    private Drawable colour(String asset) {
        return new ColorDrawable(Color.parseColor(ad.optString(asset)));
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
