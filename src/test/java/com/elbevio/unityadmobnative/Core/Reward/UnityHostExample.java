package com.elbevio.unityadmobnative.Core.Reward;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the Unity host's part, which is not served here. Makes Unity's activity, loads
 * a session of three ads, shows it once loaded and prints what Unity hears. Run it as the README
 * says; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity unity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = unity;
        NativeReward reward = new NativeReward();
        reward.LoadReward("unity-example-reward", 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowLog.getLogsForTag("Unity").stream().noneMatch(l -> l.msg.contains("OnRwLoaded"))) {
            return;
        }
        reward.ShowReward();
        Intent started = shadowOf(unity).getNextStartedActivity();
        Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class),
                started).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
