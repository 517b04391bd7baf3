// Stand-in for the Google Mobile Ads SDK and its server (not served here): loads a unit's next ad,
// in order and cycling, from the local JSON inventory named by the system property ads.inventory,
// and answers later on the main looper; with no ad for the unit the load fails with "No fill.".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdLoader {

    private static final Map<String, Integer> served = new HashMap<>();
    private final String adUnit;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnit = builder.adUnit;
        nativeAdListener = builder.nativeAdListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONArray ads;
            try {
                String path = System.getProperty("ads.inventory");
                ads = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"))
                        .getJSONArray(adUnit);
            } catch (Exception e) {
                ads = new JSONArray();
            }
            if (ads.length() == 0) {
                adListener.onAdFailedToLoad(new LoadAdError("No fill."));
                return;
            }
            int next = served.merge(adUnit, 1, Integer::sum) - 1;
            nativeAdListener.onNativeAdLoaded(new NativeAd(ads.optJSONObject(next % ads.length())));
            adListener.onAdLoaded();
        });
    }

    public static class Builder {
        private final String adUnit;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnit) {
            this.adUnit = adUnit;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
