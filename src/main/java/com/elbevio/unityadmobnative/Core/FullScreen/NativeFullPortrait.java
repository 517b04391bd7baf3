package com.elbevio.unityadmobnative.Core.FullScreen;

/**
 * The full-screen ad activity, fixed to portrait in the manifest.
 */
public class NativeFullPortrait extends NativeAdsFullScreenActivity {
}
