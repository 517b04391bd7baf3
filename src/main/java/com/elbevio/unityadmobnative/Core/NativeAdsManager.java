package com.elbevio.unityadmobnative.Core;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * Holds the Unity game's current activity, which the Unity player keeps in
 * UnityPlayer.currentActivity.
 */
public class NativeAdsManager {

    private static NativeAdsManager instance;
    public Activity _unityActivity;

    public static NativeAdsManager getInstance(){
        if (instance == null){
            instance = new NativeAdsManager();
        }
        instance._unityActivity = UnityPlayer.currentActivity;
        return instance;
    }
}
