/*
 * Loads Google native ads one after another and shows them in a full-screen activity as a sequence
 * of reward screens, reporting events to a Unity game object by message. A session starts with
 * LoadReward, which clears old ads and fetches the first one; each loaded ad is stored in
 * _nativeAd and counted in currentReward. ShowReward opens a portrait or landscape activity and
 * hands it displayNativeAds, which binds the ad at index rewardShow; each bind advances rewardShow
 * and, while fewer than numberReward ads have loaded, fetches the next ad. The close button, shown
 * after delay seconds, moves to the next loaded ad, or else destroys all ads, sends OnRwClose and
 * finishes the activity.
 */
package com.elbevio.unityadmobnative.Core.Reward;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.elbevio.mylibrary.R;
import com.elbevio.unityadmobnative.Core.FullScreen.NativeAdsFullScreenActivity;
import com.elbevio.unityadmobnative.Core.FullScreen.NativeFullLandscape;
import com.elbevio.unityadmobnative.Core.FullScreen.NativeFullPortrait;
import com.elbevio.unityadmobnative.Core.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class NativeReward {

    /**
     * Loaded ads in load order; displayNativeAds and closeNative read them by rewardShow, and each
     * ad is destroyed before the list is cleared.
     */
    List<NativeAd> _nativeAd = new ArrayList<>();
    private NativeAdView adView;
    /**
     * Name of the Unity object that receives every OnRw message sent by this class.
     */
    private static final String unityGameObject = "AdsController";
    private String _adUnit;
    /**
     * Upper bound on ads loaded and shown per session; only the public LoadReward changes it,
     * otherwise it stays 3.
     */
    private int numberReward = 3;
    /**
     * Number of ads loaded so far in this session; it is also the list slot that a newly arriving
     * ad fills.
     */
    private int currentReward = 0;
    /**
     * Seconds the close button stays hidden after each ad is bound.
     */
    private int delay = 3;
    /**
     * Close button of the ad on screen, kept so closeNative can hide it before the next ad is
     * bound.
     */
    View btnClose;
    private Activity _currentActivity;
    private Activity _rewardActivity;
    /**
     * Candidate layout resource names, looked up by name at runtime; with a single entry the
     * random pick always returns it.
     */
    private final List<String> resourceLayout = new ArrayList<String>() {
        {
            add("native_ad11");
        }
    };

    private boolean rewardLoaded = false;
    /**
     * Index of the next ad to bind, which also equals the number of ads already shown this
     * session.
     */
    private int rewardShow = 0;
    /**
     * Stores the per-session count and close delay before loading, then loads with the activity
     * held by NativeAdsManager.
     */
    public void LoadReward(String adUnit, int numberReward, int delay){
        this.numberReward = numberReward;
        this.delay = delay;
        LoadReward(adUnit, NativeAdsManager.getInstance()._unityActivity);
    }
    /**
     * Starts a session with a fixed ad unit id on the given activity, leaving numberReward and
     * delay as they are.
     */
    public void TestReward(Activity activity){
        LoadReward("ca-app-pub-3940256099942544/1044960115",activity);
    }
    /**
     * Resets both counters, destroys and empties the ad list, so each call starts a new session.
     */
    private void LoadReward(String adUnit, Activity activity){
        _currentActivity = activity;
        _adUnit = adUnit;
        rewardShow = 0;
        currentReward = 0;
        for (NativeAd nativeAd : _nativeAd) {
            nativeAd.destroy();
        }
        _nativeAd.clear();
        LoadNativeVideo();
    }
    /**
     * Requests one native ad; on success the ad lands in _nativeAd and adLoaded advances
     * currentReward, so repeated calls build the queue.
     */
    private void LoadNativeVideo(){
        rewardLoaded = false;
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        // Asks for landscape media, unmuted video and the AdChoices icon in the top right corner.
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                .setVideoOptions(videoOptions)
                .build();

        AdLoader adLoader = new AdLoader.Builder(_currentActivity, _adUnit)
                .forNativeAd(nativeAd -> {
                    // If a slot already exists at currentReward, that ad is destroyed and removed
                    // so the new ad takes its index; for example, with [A, B] and currentReward 1,
                    // B is removed and the new ad becomes index 1.
                    if (_nativeAd.size() > currentReward){
                        if(_nativeAd.get(currentReward) != null){
                            _nativeAd.get(currentReward).destroy();
                            _nativeAd.remove(currentReward);
                        }
                    }
                    _nativeAd.add(nativeAd);
                    // Revenue is reported per ad as JSON with the ad unit, the value in micros and
                    // the currency code; an exception while building it sends nothing.
                    _nativeAd.get(currentReward).setOnPaidEventListener(adValue -> {
                        try {
                            JSONObject adInfo = new JSONObject();
                            adInfo.put("adUnit",_adUnit);
                            adInfo.put("adValue", adValue.getValueMicros());
                            adInfo.put("currencyCode", adValue.getCurrencyCode());
                            impressAds(adInfo);
                        }catch (Exception e){

                        }
                    });
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // Failures are only forwarded to Unity; currentReward is not advanced, so
                        // no further load is started here.
                        adFailedToLoad(loadAdError.getMessage());
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adLoaded(_adUnit);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdSwipeGestureClicked() {
                        super.onAdSwipeGestureClicked();
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }


    public void ShowReward(){
            Intent intent;
            if (_currentActivity.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE) {
                intent = new Intent(_currentActivity, NativeFullLandscape.class);
            } else {
                intent = new Intent(_currentActivity, NativeFullPortrait.class);
            }
            _currentActivity.startActivity(intent);
            // Held in a static field, so a later ShowReward call on another instance replaces this
            // callback.
            NativeAdsFullScreenActivity.Callback = this::displayNativeAds;


}

    private void displayNativeAds(Activity activity, FrameLayout frameLayout) {
        // Kept so closeNative can finish the same activity after the last ad.
        _rewardActivity = activity;
        // If no loaded ad exists at index rewardShow, Unity gets OnRwFail and the activity finishes.
        if (_nativeAd.size() <= rewardShow){
            rwFailed();
            _rewardActivity.finish();
        }
        else{
        _rewardActivity.runOnUiThread(() -> {
            // The layout is inflated only for the first ad of a session; later binds reuse adView,
            // so the same view stays inside frameLayout.
            if(rewardShow == 0){
                frameLayout.removeAllViews();
                // The layout name is resolved with getIdentifier against the activity's package,
                // and the inflated root must be a NativeAdView or the cast fails.
                frameLayout.addView((adView = (NativeAdView) LayoutInflater.from(_rewardActivity).inflate(_rewardActivity.getResources().getIdentifier(getResourceLayout(), "layout", _rewardActivity.getPackageName()), null)));
            }
            populateNativeAdView(_nativeAd.get(rewardShow), adView);
        });
        }

    }

    public void adLoaded(String adUnit){
        // OnRwLoaded is sent only for the first ad of a session (currentReward 0); ads fetched
        // later while showing stay silent.
        if(isUnity() && currentReward == 0){
            UnityPlayer.UnitySendMessage(unityGameObject, "OnRwLoaded",adUnit);
        }
        rewardLoaded = true;
        // Advancing here is what stops populateNativeAdView from requesting more once numberReward
        // ads have loaded.
        currentReward++;

    }
    public void adFailedToLoad(String message){
        if(isUnity()){
            UnityPlayer.UnitySendMessage(unityGameObject, "OnRwLoadFail",message);
        }
    }
    private void impressAds(JSONObject jsonObject){
        if(isUnity()){
            // A null object is sent as an empty string.
            UnityPlayer.UnitySendMessage(unityGameObject, "OnRwImpress", jsonObject!= null ? jsonObject.toString() : "");
        }
    }
    public void adClicked(String message){
        if(isUnity()){
            UnityPlayer.UnitySendMessage(unityGameObject, "OnRwClick",message);
        }
    }
    private void rwFailed(){
        if(isUnity()){
            UnityPlayer.UnitySendMessage(unityGameObject, "OnRwFail","");
        }
    }
    /**
     * Runs from the close button. Trace with numberReward 3: after the first bind rewardShow is 1,
     * so the next taps bind index 1 and then 2; the tap after that finds rewardShow 3 and closes.
     * If the next ad has not loaded yet, so that the list size equals rewardShow, the session ends
     * early.
     */
    private void closeNative(){
        if (btnClose != null){
            btnClose.setVisibility(View.GONE);
        }

        // Show the next loaded ad, or finish once all rewards were shown
        if(rewardShow < numberReward && _nativeAd.size() > rewardShow){
            populateNativeAdView(_nativeAd.get(rewardShow), adView);
        }
      else {
            // Destroying before clearing releases each ad and leaves the list empty for the next
            // LoadReward.
            for (NativeAd nativeAd : _nativeAd) {
                nativeAd.destroy();
            }
            _nativeAd.clear();
            closeReward();
            _rewardActivity.finish();
        }
    }
    private void closeReward(){
        if(isUnity()){
            UnityPlayer.UnitySendMessage(unityGameObject, "OnRwClose","");
        }
    }
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // A null ad or view makes the whole call do nothing, including not advancing rewardShow or
        // loading more.
        if (nativeAd != null && adView != null) {
            // Set the media view.
            adView.setMediaView(adView.findViewById(R.id.ad_media_view));

            // Set other ad assets.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setStarRatingView(adView.findViewById(R.id.ad_rating));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            // Retrieve the views.
            MediaView mediaView = adView.getMediaView();
            View headlineView = adView.getHeadlineView();
            View bodyView = adView.getBodyView();
            View callToActionView = adView.getCallToActionView();
            View iconView = adView.getIconView();
            View starRatingView = adView.getStarRatingView();
            View priceView = adView.getPriceView();
            View storeView = adView.getStoreView();
            View advertiserView = adView.getAdvertiserView();

            // Each missing asset hides its view; INVISIBLE keeps the view's space, while the icon
            // below uses GONE and collapses. The layout views must be the TextView,
            // AppCompatButton, ImageView and RatingBar types they are cast to.
            if (nativeAd.getHeadline() == null) {
                if (headlineView != null) {
                    headlineView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (headlineView != null) {
                    ((TextView) headlineView).setText(nativeAd.getHeadline());
                }
            }

            if (nativeAd.getAdvertiser() == null) {
                if (advertiserView != null) {
                    advertiserView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (advertiserView != null) {
                    ((TextView) advertiserView).setText(nativeAd.getAdvertiser());
                }
            }

            if (nativeAd.getMediaContent() == null) {
                if (mediaView != null) {
                    mediaView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (mediaView != null) {
                    mediaView.setMediaContent(nativeAd.getMediaContent());
                }
            }

            if (nativeAd.getBody() == null) {
                if (bodyView != null) {
                    bodyView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (bodyView != null) {
                    bodyView.setVisibility(View.VISIBLE);
                    ((TextView) bodyView).setText(nativeAd.getBody());
                }
            }

            if (nativeAd.getPrice() == null) {
                if (priceView != null) {
                    priceView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (priceView != null) {
                    priceView.setVisibility(View.VISIBLE);
                    ((TextView) priceView).setText(nativeAd.getPrice());
                }
            }

            if (nativeAd.getStore() == null) {
                if (storeView != null) {
                    storeView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (storeView != null) {
                    storeView.setVisibility(View.VISIBLE);
                    ((TextView) storeView).setText(nativeAd.getStore());
                }
            }

            if (nativeAd.getCallToAction() == null) {
                if (callToActionView != null) {
                    callToActionView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (callToActionView != null) {
                    callToActionView.setVisibility(View.VISIBLE);
                    ((AppCompatButton) callToActionView).setText(nativeAd.getCallToAction());
                }
            }

            if (nativeAd.getIcon() == null) {
                if (iconView != null) {
                    iconView.setVisibility(View.GONE);
                }
            } else {
                if (iconView != null) {
                    ((ImageView) iconView).setImageDrawable(nativeAd.getIcon().getDrawable());
                    iconView.setVisibility(View.VISIBLE);
                }
            }

            if (nativeAd.getStarRating() == null) {
                if (starRatingView != null) {
                    starRatingView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (starRatingView != null) {
                    ((RatingBar) starRatingView)
                            .setRating(nativeAd.getStarRating().floatValue());
                    starRatingView.setVisibility(View.VISIBLE);
                }
            }
            // The listener is set again on each bind, and the button starts hidden for every ad.
            btnClose = adView.findViewById(R.id.btn_close);
            if(btnClose!= null){
                btnClose.setOnClickListener(v -> {
                    closeNative();
                });
                btnClose.setVisibility(View.GONE);
                // Shows the button after delay seconds; with delay 3 the wait is 3000 ms.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    btnClose.setVisibility(View.VISIBLE);
                }, delay*1000L);
            }


            // Registers the ad with the view only after all asset views are assigned and filled.
            adView.setNativeAd(nativeAd);
            // Each bind counts as one shown ad, which moves closeNative on to the next index.
            rewardShow++;
            // While fewer than numberReward ads have loaded, the next one is requested now, so it
            // can load while this ad is on screen.
            if(currentReward < numberReward){
                LoadNativeVideo();
            }
        }
    }
    private String getResourceLayout(){
        Random random = new Random();
        return resourceLayout.get(random.nextInt(resourceLayout.size()));
    }

    /**
     * Probes by reflection for the Unity player class; every Unity message in this class is sent
     * only when it is found.
     */
    boolean isUnity(){
        try{
            Class.forName("com.unity3d.player.UnityPlayer");
            return true;
        }catch (ClassNotFoundException e){
            return false;
        }
    }
}
