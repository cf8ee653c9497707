/*
 * Checks YoulianghuiHelper under Robolectric at xxhdpi, where the density is 3, with a fresh
 * activity in each test. Setup adds a 1000 x 2000 px group holding one placeholder view to the
 * content view, and initialises the helper with its own feed layout, which is why shown feed ads
 * are expected at index 1 of that group. The banner view is created by the test and handed in, so
 * banner checks go through the holder that becomes its parent. Feed tests log callbacks through a
 * Recorder and compare the strings in order, idling the main looper wherever the helper's work is
 * posted.
 */
package com.peltedex.youlianghui;

import static org.junit.Assert.assertEquals;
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
import android.widget.TextView;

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
public class YoulianghuiHelperTest {
    private Activity activity;
    private ViewGroup content;
    private FrameLayout feedLayout;
    private FrameLayout group;
    private final Recorder recorder = new Recorder();

    /** The engine's listener, as its bridge hands it in. */
    private static class Recorder implements IYLHFeedAdListener {
        final List<String> calls = new ArrayList<>();

        @Override public void OnRenderFail() { calls.add("OnRenderFail"); }
        @Override public void OnRenderSuccess(int width, int height) { calls.add("OnRenderSuccess " + width + "x" + height); }
        @Override public void OnClose() { calls.add("OnClose"); }
        @Override public void OnClick() { calls.add("OnClick"); }
        @Override public void OnError(String msg) { calls.add("OnError " + msg); }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PelteDexReadyActivity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        feedLayout = new FrameLayout(activity);
        group = new FrameLayout(activity);
        // A fixed size, so the rect fractions give whole-pixel margins.
        content.addView(group, new FrameLayout.LayoutParams(1000, 2000));
        // This view holds index 0, so index 1 places the helper's views after it.
        group.addView(new View(activity));
        YoulianghuiHelper.YoulianghuiInit(activity, feedLayout);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FrameLayout.LayoutParams params(View view) {
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    // --- splash ---

    @Test
    public void splashIsAnEmptyFullScreenContainerOverTheContentUntilHidden() {
        // Returns the container it added to the content view; the container starts with no
        // children.
        ViewGroup splash = YoulianghuiHelper.YoulianghuiShowSplashAd(activity);

        assertSame(content, splash.getParent());
        assertEquals(0, splash.getChildCount());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params(splash).width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params(splash).height);

        YoulianghuiHelper.YoulianghuiHideSplashAd(activity, splash);
        assertNull(splash.getParent());
    }

    // --- banner ---

    @Test
    public void bannerIsShownAtTheIndexWithItsOffsetAndMarkedAtItsHeight() {
        TextView banner = new TextView(activity);
        banner.setText("banner");

        YoulianghuiHelper.YoulianghuiShowBannerAd(activity, content, 1, banner, 30);
        // The banner is not added directly: it is wrapped in a holder placed at the given index.
        ViewGroup holder = (ViewGroup) banner.getParent();
        assertSame(holder, content.getChildAt(1));
        assertEquals(Gravity.TOP, params(banner).gravity);
        assertEquals(30, params(banner).topMargin);
        // Idling first lets the banner be laid out, so it has a height for the mark to copy.
        idle();
        YoulianghuiHelper.YoulianghuiMarkBannerAd(activity, new int[] {10, 20, 30, 40});
        idle();

        View mark = holder.getChildAt(1);
        assertEquals(Color.argb(40, 10, 20, 30), ((ColorDrawable) mark.getBackground()).getColor());
        // The banner is shorter than its holder, which makes it visible that the mark copies the
        // banner's height and not the holder's.
        assertTrue(banner.getHeight() > 0 && banner.getHeight() < holder.getHeight());
        assertEquals(banner.getHeight(), params(mark).height);
        assertEquals(Gravity.TOP, params(mark).gravity);
        assertEquals(30, params(mark).topMargin);

        // Hiding detaches the holder from the content view and the banner from the holder.
        YoulianghuiHelper.YoulianghuiHideBannerAd(activity, content);
        assertNull(holder.getParent());
        assertNull(banner.getParent());
    }

    @Test
    public void negativeOffsetAnchorsTheBannerToTheBottom() {
        View banner = new View(activity);

        YoulianghuiHelper.YoulianghuiShowBannerAd(activity, content, 1, banner, -40);
        // After idling the mark exists even though MarkBannerAd was never called.
        idle();

        View mark = ((ViewGroup) banner.getParent()).getChildAt(1);
        for (View view : new View[] {banner, mark}) {
            assertEquals(Gravity.BOTTOM, params(view).gravity);
            // An offset of -40 gives BOTTOM with bottomMargin 40 on both the banner and the mark.
            assertEquals(40, params(view).bottomMargin);
        }
    }

    @Test
    public void bannerMovesFromItsLastRootToANewOne() {
        View banner = new View(activity);

        YoulianghuiHelper.YoulianghuiShowBannerAd(activity, content, 1, banner, 0);
        // Showing the same view in a new root at index 0 moves it, and no copy stays behind in the
        // content view.
        YoulianghuiHelper.YoulianghuiShowBannerAd(activity, group, 0, banner, 0);

        // Two steps up: the banner's parent is the holder, and the holder's parent is now the
        // group.
        assertSame(group, banner.getParent().getParent());
        assertEquals(-1, content.indexOfChild((View) banner.getParent()));
    }

    @Test
    public void hidingTheBannerBeforeItsMarkIsSizedDoesNotCrash() {
        YoulianghuiHelper.YoulianghuiShowBannerAd(activity, content, 1, new View(activity), 0);
        idle();
        // The mark is sized by posted work; hiding right after and then idling must not throw when
        // that work finds the banner gone, and the test passes by not throwing.
        YoulianghuiHelper.YoulianghuiMarkBannerAd(activity, new int[] {10, 20, 30, 40});
        YoulianghuiHelper.YoulianghuiHideBannerAd(activity, content);

        idle();
    }

    // --- feed ---

    private void loadFeed(String posId) {
        // 900 px at density 3 requests 300 dp.
        YoulianghuiHelper.YoulianghuiLoadFeedAd(activity, group, posId, 900, recorder);
    }

    @Test
    public void feedLoadReportsTheSizeInDpAfterExposureAndTakesTheAdOffTheScreen() {
        loadFeed("7000001");
        idle();

        // 900 px at density 3 is 300 dp; the stand-in's automatic height is 9/16 of that.
        assertEquals(Arrays.asList("OnRenderSuccess 300x169"), recorder.calls);
        // After the render callback the feed layout is detached and its cell is empty, so the ad
        // is off screen until a show.
        assertNull(feedLayout.getParent());
        assertEquals(0, ((ViewGroup) feedLayout.getChildAt(0)).getChildCount());

        loadFeed("7000001");
        // The second load reports at once, without idling.
        assertEquals(Arrays.asList("OnRenderSuccess 300x169", "OnRenderSuccess 300x169"), recorder.calls);
    }

    @Test
    public void feedShowPlacesTheAdByTheRectAndAlignAndStatusZeroHidesIt() {
        loadFeed("7000001");
        idle();
        float[] rect = {0.1f, 0.25f, 0.5f, 0.2f};

        // The same rect as the Chuanshanjia test gives the same result: left 100, top (1 − 0.25) ×
        // 2000 = 1500, width 500, height 400.
        YoulianghuiHelper.YoulianghuiShowFeedAd(activity, group, 1, 1, 12, 8, 1, rect);
        idle();

        assertSame(feedLayout, group.getChildAt(1));
        View cell = feedLayout.getChildAt(0);
        View ad = ((ViewGroup) cell).getChildAt(0);
        assertEquals(100, params(cell).leftMargin);
        assertEquals(1500, params(cell).topMargin);
        assertEquals(500, params(cell).width);
        assertEquals(400, params(cell).height);
        assertEquals(Gravity.TOP, params(ad).gravity);
        assertEquals(12, params(ad).topMargin);
        assertEquals(8, params(ad).leftMargin);

        // An offset of -12 gives BOTTOM with bottomMargin 12.
        YoulianghuiHelper.YoulianghuiShowFeedAd(activity, group, 1, 1, -12, 8, 0, rect);
        assertEquals(Gravity.BOTTOM, params(ad).gravity);
        assertEquals(12, params(ad).bottomMargin);

        // A 0 in the second int argument hides the ad: both the feed layout and the ad are
        // detached.
        YoulianghuiHelper.YoulianghuiShowFeedAd(activity, group, 1, 0, 0, 0, 1, rect);
        assertNull(feedLayout.getParent());
        assertNull(ad.getParent());
    }

    @Test
    public void feedWithAnEmptyIdReportsOnError() {
        // An empty position id yields exactly one OnError.
        loadFeed("");
        idle();

        assertEquals(1, recorder.calls.size());
        assertTrue(recorder.calls.get(0).startsWith("OnError "));
    }

    @Test
    public void feedReportsClicksAndCloses() {
        loadFeed("7000001");
        idle();
        // Rect {0, 1, 1, 1} fills the group: top is (1 − 1) × 2000 = 0, and the cell is 1000 x
        // 2000.
        YoulianghuiHelper.YoulianghuiShowFeedAd(activity, group, 1, 1, 0, 0, 1, new float[] {0f, 1f, 1f, 1f});
        View ad = ((ViewGroup) feedLayout.getChildAt(0)).getChildAt(0);
        recorder.calls.clear();

        // A click is expected to give OnClick, and a long click OnClose, in that order.
        ad.performClick();
        ad.performLongClick();

        assertEquals(Arrays.asList("OnClick", "OnClose"), recorder.calls);
    }
}
