package com.elbevio.unityadmobnative.Core.FullScreen;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.function.BiConsumer;

/**
 * A full-screen activity whose content is one FrameLayout. On create it hands itself and that
 * frame to Callback, which shows the ads in it.
 */
public class NativeAdsFullScreenActivity extends Activity {

    public static BiConsumer<Activity, FrameLayout> Callback;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        setContentView(frameLayout);
        Callback.accept(this, frameLayout);
    }
}
