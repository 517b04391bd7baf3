package com.elbevio.unityadmobnative.Core.FullScreen;

/**
 * The full-screen ad activity, fixed to landscape in the manifest.
 */
public class NativeFullLandscape extends NativeAdsFullScreenActivity {
}
