/*
 * Drives NativeReward through whole rewarded sessions under Robolectric, with stubbed SDK and
 * Unity classes. Each test writes a JSON inventory for its own ad unit, loads it, and drains the
 * main looper so the stubbed AdLoader answers. It then calls ShowReward and builds the activity
 * that call started. Assertions read the bound views and the messages Unity receives, which the
 * Unity stub logs in order.
 */
package com.elbevio.unityadmobnative.Core.Reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elbevio.mylibrary.R;
import com.elbevio.unityadmobnative.Core.FullScreen.NativeFullLandscape;
import com.elbevio.unityadmobnative.Core.FullScreen.NativeFullPortrait;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NativeRewardTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private Activity unity;
    private final NativeReward reward = new NativeReward();

    @Before
    public void setUp() {
        // ShowReward's start request is read back from the activity set here, in show().
        unity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = unity;
    }

    private void inventory(String json) throws Exception {
        File file = folder.newFile();
        // Single quotes become double ones so the JSON fits in Java literals. The stubbed AdLoader
        // re-reads the named file on every load, which the third test relies on.
        Files.write(file.toPath(), json.replace('\'', '"').getBytes("UTF-8"));
        System.setProperty("ads.inventory", file.getPath());
    }

    private static void idle(long millis) {
        // The stubbed AdLoader answers through the main looper, so loads arrive only when this
        // runs the tasks that are due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> unityHeard() {
        // Each UnitySendMessage becomes one log line, object.method: message, under this tag, so
        // the list holds every message in sending order.
        return ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** Shows the loaded session and launches the activity that Android was asked to start. */
    private Activity show() throws Exception {
        reward.ShowReward();
        Intent started = shadowOf(unity).getNextStartedActivity();
        // Building the started class with its intent runs onCreate, which hands the new frame to
        // the static Callback that fills it.
        return Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class),
                started).setup().get();
    }

    private static String text(Activity ad, int id) {
        return ((TextView) ad.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity ad, int id) {
        return ad.findViewById(id).getVisibility();
    }

    @Test
    public void sessionShowsEachAdThenCloses() throws Exception {
        // B has no valueMicros, so its impression sends nothing to Unity, and only A and C appear
        // as OnRwImpress below.
        inventory("{'u1': [{'headline': 'A', 'valueMicros': 1500000, 'currencyCode': 'USD'},"
                + " {'headline': 'B'}, {'headline': 'C', 'valueMicros': 7, 'currencyCode': 'EUR'}]}");
        reward.LoadReward("u1", 3, 0);
        idle(0);
        Activity ad = show();
        assertTrue(ad instanceof NativeFullPortrait);
        idle(0);
        assertEquals("A", text(ad, R.id.ad_headline));
        // Each close click moves to the next of the three ads, and the third click ends the
        // session.
        ad.findViewById(R.id.btn_close).performClick();
        idle(0);
        assertEquals("B", text(ad, R.id.ad_headline));
        ad.findViewById(R.id.btn_close).performClick();
        idle(0);
        assertEquals("C", text(ad, R.id.ad_headline));
        ad.findViewById(R.id.btn_close).performClick();
        assertTrue(ad.isFinishing());
        // adValue is the raw micros from the inventory, 1500000 for A, not a converted amount.
        assertEquals(List.of(
                "AdsController.OnRwLoaded: u1",
                "AdsController.OnRwImpress: {\"adUnit\":\"u1\",\"adValue\":1500000,\"currencyCode\":\"USD\"}",
                "AdsController.OnRwImpress: {\"adUnit\":\"u1\",\"adValue\":7,\"currencyCode\":\"EUR\"}",
                "AdsController.OnRwClose: "), unityHeard());
    }

    @Test
    public void adBindsItsAssetsAndHidesMissingOnes() throws Exception {
        inventory("{'u2': [{'headline': 'H', 'body': 'Bd', 'callToAction': 'Go', 'advertiser': 'Adv',"
                + " 'price': '1 $', 'store': 'St', 'starRating': 4.5, 'icon': '#FF0000',"
                + " 'media': '#0000FF'}, {'headline': 'Only'}]}");
        // The last argument 3 makes the close button appear 3000 ms after the ad shows, as the
        // 2900 and 3000 ms checks below trace.
        reward.LoadReward("u2", 2, 3);
        idle(0);
        Activity ad = show();
        assertEquals("Bd", text(ad, R.id.ad_body));
        assertEquals("Go", text(ad, R.id.ad_call_to_action));
        assertEquals("Adv", text(ad, R.id.ad_advertiser));
        assertEquals("1 $", text(ad, R.id.ad_price));
        assertEquals("St", text(ad, R.id.ad_store));
        assertEquals(4.5f, ((RatingBar) ad.findViewById(R.id.ad_rating)).getRating(), 0f);
        assertEquals(0xFFFF0000,
                ((ColorDrawable) ((ImageView) ad.findViewById(R.id.ad_icon)).getDrawable()).getColor());
        assertEquals(0xFF0000FF,
                ((ColorDrawable) ad.findViewById(R.id.ad_media_view).getBackground()).getColor());
        // The close button shows only after the delay.
        idle(2900);
        assertEquals(View.GONE, visibility(ad, R.id.btn_close));
        idle(100);
        assertEquals(View.VISIBLE, visibility(ad, R.id.btn_close));

        ad.findViewById(R.id.btn_close).performClick();
        // No idle runs between the click and this check, so the second ad must already be loaded
        // when the first is closed.
        assertEquals("Only", text(ad, R.id.ad_headline));
        for (int id : new int[] {R.id.ad_body, R.id.ad_call_to_action, R.id.ad_advertiser,
                R.id.ad_price, R.id.ad_store, R.id.ad_rating, R.id.ad_media_view}) {
            // Missing text, rating and media assets become INVISIBLE and keep their space, while a
            // missing icon becomes GONE.
            assertEquals(View.INVISIBLE, visibility(ad, id));
        }
        assertEquals(View.GONE, visibility(ad, R.id.ad_icon));
        assertEquals(View.GONE, visibility(ad, R.id.btn_close));
    }

    @Test
    public void sessionEndsEarlyWhenTheNextAdIsNotLoaded() throws Exception {
        inventory("{'u3': [{'headline': 'A'}]}");
        reward.LoadReward("u3", 3, 0);
        idle(0);
        // The property now names a file that was never created, so reading fails. The stub treats
        // the inventory as empty, and the second ad's load gives No fill.
        System.setProperty("ads.inventory", new File(folder.getRoot(), "gone.json").getPath());
        Activity ad = show();
        idle(0);
        ad.findViewById(R.id.btn_close).performClick();
        // One close ends this three-ad session because the next load failed; OnRwClose still
        // follows OnRwLoadFail.
        assertTrue(ad.isFinishing());
        assertEquals(List.of("AdsController.OnRwLoaded: u3", "AdsController.OnRwLoadFail: No fill.",
                "AdsController.OnRwClose: "), unityHeard());
    }

    @Test
    public void failedLoadAndShowingNothingAreReported() throws Exception {
        inventory("{'u4': []}");
        reward.LoadReward("u4", 3, 3);
        idle(0);
        Activity ad = show();
        // With nothing loaded, the started activity finishes at once and Unity gets OnRwFail with
        // an empty message.
        assertTrue(ad.isFinishing());
        reward.adClicked("clicked");
        assertEquals(List.of("AdsController.OnRwLoadFail: No fill.", "AdsController.OnRwFail: ",
                "AdsController.OnRwClick: clicked"), unityHeard());
    }

    @Test
    @Config(qualifiers = "land")
    public void testRewardLoadsTheTestUnitAndLandscapeShowsLandscape() throws Exception {
        inventory("{'ca-app-pub-3940256099942544/1044960115': [{'headline': 'T'}]}");
        // TestReward loads the unit that this inventory is keyed on, as the OnRwLoaded message
        // shows.
        reward.TestReward(unity);
        idle(0);
        assertEquals(List.of("AdsController.OnRwLoaded: ca-app-pub-3940256099942544/1044960115"),
                unityHeard());
        Activity ad = show();
        assertTrue(ad instanceof NativeFullLandscape);
        assertEquals("T", text(ad, R.id.ad_headline));
    }
}
