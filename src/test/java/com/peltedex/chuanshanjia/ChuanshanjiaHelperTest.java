/*
 * Checks ChuanshanjiaHelper's splash, banner and feed paths on a real activity under Robolectric
 * at xxhdpi. There the density is 3, so pixel sizes handed to the helper map to dp by dividing by
 * 3. Each test starts with a fresh activity and with the helper initialised with its own feed
 * layout. A Recorder that implements both listener interfaces logs each callback as a string, and
 * the tests compare those logs and the layout params of the views the helper adds. Loads answer
 * through posted main-looper work, so tests call idle() before reading results, and some check
 * state on purpose before idling.
 */
package com.peltedex.chuanshanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.peltedex.player.PelteDexReadyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class ChuanshanjiaHelperTest {
    private Activity activity;
    private ViewGroup content;
    /**
     * Handed to init; the feed tests expect the helper to insert this same object into the target
     * group and put each ad cell inside it.
     */
    private FrameLayout feedLayout;
    /**
     * One Recorder serves as both banner and feed listener; JUnit creates a new test instance, and
     * so a new Recorder, for every test method.
     */
    private final Recorder recorder = new Recorder();

    /** The engine's listener, as its bridge hands it in. */
    private static class Recorder implements ICSJBannerAdListener, ICSJFeedAdListener {
        /**
         * Entries keep the order in which callbacks arrived, which the list-equality asserts rely
         * on.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void OnError(String msg) { calls.add("OnError " + msg); }
        @Override public void OnEmpty() { calls.add("OnEmpty"); }
        @Override public void OnClick() { calls.add("OnClick"); }
        @Override public void OnShow() { calls.add("OnShow"); }
        @Override public void OnRenderFail() { calls.add("OnRenderFail"); }
        @Override public void OnDislike() { calls.add("OnDislike"); }
        @Override public void OnRenderSuccess(int width, int height) { calls.add("OnRenderSuccess " + width + "x" + height); }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PelteDexReadyActivity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        feedLayout = new FrameLayout(activity);
        ChuanshanjiaHelper.ChuanshanjiaInit(activity, feedLayout, "5000001", "dakadati");
    }

    private static void idle() {
        // Runs only the main-looper tasks that are due now and does not advance the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FrameLayout.LayoutParams params(View view) {
        // The cast assumes the view's parent is a FrameLayout; any other params type throws
        // ClassCastException.
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    // --- splash ---

    @Test
    public void splashIsShownOnceOverTheContentAndHidden() {
        final View splashView = new View(activity);
        TTSplashAd splash = new TTSplashAd() {
            @Override
            public View getSplashView() {
                return splashView;
            }
        };

        ChuanshanjiaHelper.ChuanshanjiaShowSplashAd(activity, splash);
        // The same splash is shown twice on purpose; the asserts below expect no exception and a
        // single copy.
        ChuanshanjiaHelper.ChuanshanjiaShowSplashAd(activity, splash);

        assertSame(content, splashView.getParent());
        // The activity's scene view plus one splash: the repeated show neither threw nor added a
        // second child.
        assertEquals(2, content.getChildCount());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params(splashView).width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params(splashView).height);

        // Hiding detaches the splash view from the content view.
        ChuanshanjiaHelper.ChuanshanjiaHideSplashAd(activity, splash);
        assertNull(splashView.getParent());
    }

    // --- banner ---

    private ViewGroup showBanner(String codeId, int marginTop) {
        // Asks for 900 x 150 px at index 1, which is after the scene view.
        ChuanshanjiaHelper.ChuanshanjiaShowBannerAd(activity, content, 1, codeId, 900, 150, marginTop, recorder);
        idle();
        // Returns the banner container, or null when nothing was added after the scene view; the
        // empty-code-id test relies on that null.
        return content.getChildCount() > 1 ? (ViewGroup) content.getChildAt(1) : null;
    }

    @Test
    public void bannerIsShownAtTheIndexWithTheMarkSizedToTheRenderedHeight() {
        ViewGroup banner = showBanner("945000001", 20);

        assertEquals(Arrays.asList("OnShow"), recorder.calls);
        View ad = banner.getChildAt(0);
        // The mark is the container's second child and is laid over the ad with the same gravity
        // and margin.
        View mark = banner.getChildAt(1);
        // 900 x 150 px at density 3 asks for 300 x 50 dp; the 50 dp rendered become 150 px.
        assertEquals(150, params(mark).height);
        assertEquals(Gravity.TOP, params(ad).gravity);
        assertEquals(20, params(ad).topMargin);
        assertEquals(Gravity.TOP, params(mark).gravity);
        assertEquals(20, params(mark).topMargin);
    }

    @Test
    public void negativeMarginTopAnchorsBannerAndMarkToTheBottom() {
        ViewGroup banner = showBanner("945000001", -30);

        // A margin of -30 becomes gravity BOTTOM with bottomMargin 30, its absolute value, on both
        // the ad and the mark.
        for (View view : new View[] {banner.getChildAt(0), banner.getChildAt(1)}) {
            assertEquals(Gravity.BOTTOM, params(view).gravity);
            assertEquals(30, params(view).bottomMargin);
        }
    }

    @Test
    public void bannerMarkTakesTheRgbaColourAndHideRemovesTheBanner() {
        ViewGroup banner = showBanner("945000001", 0);
        View ad = banner.getChildAt(0);

        // The RGBA array {10, 20, 30, 40} is expected to become alpha 40, red 10, green 20, blue
        // 30.
        ChuanshanjiaHelper.ChuanshanjiaMarkBannerAd(activity, new int[] {10, 20, 30, 40});
        assertEquals(Color.argb(40, 10, 20, 30), ((ColorDrawable) banner.getChildAt(1).getBackground()).getColor());

        // Hiding detaches the container from the content view and the ad from the container.
        ChuanshanjiaHelper.ChuanshanjiaHideBannerAd(activity, content);
        assertNull(banner.getParent());
        assertNull(ad.getParent());
    }

    @Test
    public void bannerLoadAnsweredAfterANewerShowOrHideIsDropped() {
        ChuanshanjiaHelper.ChuanshanjiaShowBannerAd(activity, content, 1, "945000001", 900, 150, 0, recorder);
        // The hide is issued before the posted load answer runs, and it wins: after idling,
        // nothing is added and no OnShow is reported.
        ChuanshanjiaHelper.ChuanshanjiaHideBannerAd(activity, content);
        idle();
        assertEquals(1, content.getChildCount());
        assertTrue(recorder.calls.isEmpty());

        // Two shows with no idle between them: only one answer takes effect, leaving one container
        // holding the ad and the mark, and a single OnShow.
        ChuanshanjiaHelper.ChuanshanjiaShowBannerAd(activity, content, 1, "945000001", 900, 150, 0, recorder);
        ChuanshanjiaHelper.ChuanshanjiaShowBannerAd(activity, content, 1, "945000001", 900, 150, 0, recorder);
        idle();
        assertEquals(2, content.getChildCount());
        assertEquals(2, ((ViewGroup) content.getChildAt(1)).getChildCount());
        assertEquals(Arrays.asList("OnShow"), recorder.calls);
    }

    @Test
    public void bannerWithAnEmptyCodeIdReportsOnError() {
        // An empty code id yields no banner and exactly one OnError with some message.
        assertNull(showBanner("", 0));

        assertEquals(1, recorder.calls.size());
        assertTrue(recorder.calls.get(0).startsWith("OnError "));
    }

    @Test
    public void bannerReportsClicksAndDislikes() {
        View ad = showBanner("945000001", 0).getChildAt(0);
        // Drops the OnShow so that only the gesture callbacks remain.
        recorder.calls.clear();

        // A click is expected to give OnClick, and a long click OnDislike, in that order.
        ad.performClick();
        ad.performLongClick();

        assertEquals(Arrays.asList("OnClick", "OnDislike"), recorder.calls);
    }

    // --- feed ---

    private void loadFeed(ViewGroup group) {
        // 900 px at density 3 requests 300 dp.
        ChuanshanjiaHelper.ChuanshanjiaLoadFeedAd(activity, group, "945000002", 900, recorder);
    }

    @Test
    public void feedLoadReportsTheRenderedSizeAndASecondLoadBeforeAShowReusesIt() {
        loadFeed(content);
        // Nothing is reported synchronously; the render result arrives only when the looper runs.
        assertTrue(recorder.calls.isEmpty());
        idle();
        // 900 px at density 3 is 300 dp; the stand-in's automatic height is 9/16 of that.
        assertEquals(Arrays.asList("OnRenderSuccess 300x169"), recorder.calls);

        // A second load before any show answers at once from the kept ad: the second entry appears
        // before idling, and idling adds nothing.
        loadFeed(content);
        assertEquals(Arrays.asList("OnRenderSuccess 300x169", "OnRenderSuccess 300x169"), recorder.calls);
        idle();
        assertEquals(2, recorder.calls.size());
    }

    @Test
    public void feedShowPlacesTheAdByTheRectAndShowZeroHidesIt() {
        FrameLayout group = new FrameLayout(activity);
        // A fixed 1000 x 2000 px group, so the rect fractions give whole-pixel margins.
        content.addView(group, new FrameLayout.LayoutParams(1000, 2000));
        // This child holds index 0, so index 1 places the feed layout after it.
        group.addView(new View(activity));
        loadFeed(group);
        idle();

        // With rect {0.1, 0.25, 0.5, 0.2} on 1000 x 2000: left is 0.1 × 1000 = 100, width is 0.5 ×
        // 1000 = 500, height is 0.2 × 2000 = 400, and top is (1 − 0.25) × 2000 = 1500, so the
        // second value counts up from the group's bottom.
        ChuanshanjiaHelper.ChuanshanjiaShowFeedAd(activity, group, 1, 1, 12, 8, 1, new float[] {0.1f, 0.25f, 0.5f, 0.2f});
        idle();

        assertSame(feedLayout, group.getChildAt(1));
        // The feed layout holds a cell, and the cell holds the ad view.
        View cell = feedLayout.getChildAt(0);
        View ad = ((ViewGroup) cell).getChildAt(0);
        assertEquals(100, params(cell).leftMargin);
        assertEquals(1500, params(cell).topMargin);
        assertEquals(500, params(cell).width);
        assertEquals(400, params(cell).height);
        // An offset of 12 anchors the ad to TOP with a top margin of 12; the 8 becomes its left
        // margin.
        assertEquals(Gravity.TOP, params(ad).gravity);
        assertEquals(12, params(ad).topMargin);
        assertEquals(8, params(ad).leftMargin);
        assertTrue(recorder.calls.contains("OnShow"));

        // Showing an ad that is already shown re-lays it out in place: -12 gives BOTTOM with
        // bottomMargin 12.
        ChuanshanjiaHelper.ChuanshanjiaShowFeedAd(activity, group, 1, 1, -12, 8, 0, new float[] {0.1f, 0.25f, 0.5f, 0.2f});
        assertEquals(Gravity.BOTTOM, params(ad).gravity);
        assertEquals(12, params(ad).bottomMargin);

        // A 0 in the second int argument hides the ad: both the feed layout and the ad are
        // detached.
        ChuanshanjiaHelper.ChuanshanjiaShowFeedAd(activity, group, 1, 0, 0, 0, 1, new float[] {0.1f, 0.25f, 0.5f, 0.2f});
        assertNull(feedLayout.getParent());
        assertNull(ad.getParent());
    }

    @Test
    public void feedLoadAfterAShowFetchesANewAd() {
        FrameLayout group = new FrameLayout(activity);
        content.addView(group);
        loadFeed(group);
        idle();
        ChuanshanjiaHelper.ChuanshanjiaShowFeedAd(activity, group, 0, 1, 0, 0, 1, new float[] {0f, 1f, 1f, 1f});
        // Keeps the shown ad view, to compare it with the one the next load brings.
        View shown = ((ViewGroup) feedLayout.getChildAt(0)).getChildAt(0);
        recorder.calls.clear();

        // A load after a show does not reuse the ad: nothing is reported until idle, and then one
        // fresh render is reported.
        loadFeed(group);
        assertTrue(recorder.calls.isEmpty());
        idle();

        assertEquals(Arrays.asList("OnRenderSuccess 300x169"), recorder.calls);
        ChuanshanjiaHelper.ChuanshanjiaShowFeedAd(activity, group, 0, 1, 0, 0, 1, new float[] {0f, 1f, 1f, 1f});
        // The next show places a different ad view object.
        assertNotSame(shown, ((ViewGroup) feedLayout.getChildAt(0)).getChildAt(0));
    }
}
