/*
 * Static entry points that keep one banner holder and one feed-ad holder, both built by
 * YoulianghuiInit; every banner and feed call dereferences them, so init must run first. The
 * splash helpers only add or remove an empty full-screen container on the activity's content view.
 * Banners are caller-supplied views placed in a FrameLayout with a top or bottom offset, under a
 * coloured mark view. The feed ad is loaded through the com.qq.e NativeExpressAD SDK and rendered
 * off to the side. On exposure it is detached and its size is reported in dp. A later show call
 * reattaches it and positions it from a fractional rectangle.
 */
package com.peltedex.youlianghui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class YoulianghuiHelper {

    private static BannerAd m_bannerAd;
    private static FeedAd m_feedAd;

    /**
     * The feed holder attaches its inner cell to the given layout at construction, so that layout
     * is reused for every feed ad shown later.
     */
    public static void YoulianghuiInit(Activity mainActivity, FrameLayout layout) {
        m_feedAd = new FeedAd(mainActivity, layout);
        m_bannerAd = new BannerAd(mainActivity);
    }

    /**
     * The returned container is owned by the caller and must be passed back unchanged to
     * YoulianghuiHideSplashAd, which removes it by identity.
     */
    public static ViewGroup YoulianghuiShowSplashAd(Activity mainActivity) {
        ViewGroup cellView = new FrameLayout(mainActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        ((ViewGroup)mainActivity.findViewById(android.R.id.content)).addView(cellView, params);
        return cellView;
    }

    public static void YoulianghuiHideSplashAd(Activity mainActivity, ViewGroup cellView) {
        ((ViewGroup)mainActivity.findViewById(android.R.id.content)).removeView(cellView);
    }

    /**
     * Detaches any previous banner first, from whichever root holds it, so the holder is never
     * added to two parents.
     */
    public static void YoulianghuiShowBannerAd(Activity mainActivity, ViewGroup rootView, int index, View bannerView, int topOffset) {
        ViewGroup lastRoot = (ViewGroup)m_bannerAd.GetRootView().getParent();
        YoulianghuiHideBannerAd(mainActivity, lastRoot != null ? lastRoot : rootView);
        m_bannerAd.SetAdView(bannerView, topOffset);
        rootView.addView(m_bannerAd.GetRootView(), index);
    }

    /**
     * The array is read as {red, green, blue, alpha}, so {255, 0, 0, 128} gives a half-transparent
     * red mark.
     */
    public static void YoulianghuiMarkBannerAd(Activity mainActivity, int[] color) {
        m_bannerAd.Mark(color);
    }

    /**
     * Only the banner view is dropped; the mark view stays inside the holder, so its colour
     * survives to the next show.
     */
    public static void YoulianghuiHideBannerAd(Activity mainActivity, ViewGroup rootView) {
        if (m_bannerAd.GetRootView() != null) {
            rootView.removeView(m_bannerAd.GetRootView());
            m_bannerAd.SetAdView(null, 0);
        }
    }

    public static void YoulianghuiLoadFeedAd(final Activity mainActivity, final ViewGroup __group, final String posId, final int width, final IYLHFeedAdListener callbackFunc) {
        m_feedAd.TryLoad(mainActivity, __group, posId, width, callbackFunc);
    }

    /**
     * A status of 0 hides the feed ad, and any other value shows it; align 1 anchors it to the
     * top, and any other value anchors it to the bottom.
     */
    public static void YoulianghuiShowFeedAd(Activity mainActivity, ViewGroup __group, int index, int status, int topMargin, int leftMargin, int align, float[] rectRay) {
        if (status == 0) {
            m_feedAd.TryHide(mainActivity, __group, m_feedAd.m_target);
        } else {
            m_feedAd.TryShow(mainActivity, __group, m_feedAd.m_target, index, topMargin, leftMargin, align == 1, rectRay);
        }
    }

    /**
     * Holds the banner view plus a coloured mark view drawn over it at the same offset.
     */
    public static class BannerAd {
        private FrameLayout m_views;
        private View m_adView;
        private View m_markView;
        private Boolean m_mark = false;

        public BannerAd(Activity mainActivity) {
            m_markView = new View(mainActivity);
            m_views = new FrameLayout(mainActivity);
            m_views.addView(m_markView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            m_adView = null;
        }

        /**
         * A non-null view is added without removing an earlier one, so callers clear it with null
         * first, as YoulianghuiShowBannerAd does through the hide call.
         */
        public void SetAdView(View __view, final int __marginTop) {
            if (__view == null) {
                m_views.removeView(m_adView);
                m_adView = null;
            } else {
                m_adView = __view;

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // A negative offset anchors to the bottom: -50 gives BOTTOM gravity with a
                // bottomMargin of 50.
                if (__marginTop < 0) {
                    params.gravity = Gravity.BOTTOM;
                    params.bottomMargin = -__marginTop;
                } else {
                    params.gravity = Gravity.TOP;
                    params.topMargin = __marginTop;
                }

                // Index 0 puts the banner beneath the mark view, which was added in the
                // constructor and so draws on top.
                m_views.addView(m_adView, 0, params);
                // The mark view gets the same anchor and margin as the banner, so the overlay
                // lines up with it; its params are FrameLayout ones because the constructor added
                // it that way.
                m_adView.post(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)m_markView.getLayoutParams();
                        if (__marginTop < 0) {
                            params.gravity = Gravity.BOTTOM;
                            params.bottomMargin = -__marginTop;
                        } else {
                            params.gravity = Gravity.TOP;
                            params.topMargin = __marginTop;
                        }
                        m_markView.requestLayout();
                    }
                });
            }
        }

        public View GetRootView() {
            return m_views;
        }

        /**
         * Needs a banner view already set, since the height copy is posted through m_adView; the
         * post defers the read until the banner has been laid out.
         */
        public void Mark(int[] color) {
            m_markView.setBackgroundColor(Color.argb(color[3], color[0], color[1], color[2]));
            m_adView.post(new Runnable() {
                @Override
                public void run() {
                    // A hide before this runs has cleared m_adView, and left no height to copy.
                    if (m_adView == null) {
                        return;
                    }
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)m_markView.getLayoutParams();
                    params.height = m_adView.getHeight();
                    m_markView.requestLayout();
                }
            });
        }
    }

    /**
     * Loads at most one pending native express ad at a time and moves its view between the
     * off-screen render step and the visible cell.
     */
    public static class FeedAd {
        private FrameLayout m_layout;
        private FrameLayout m_layoutCell;
        private float[] m_rectBuff;
        /**
         * True when no loaded ad is waiting to be shown. It goes false on exposure and back to
         * true after TryShow, and it decides whether TryLoad requests a new ad.
         */
        private boolean m_finish = true;
        private boolean m_isShown = false;
        private int m_width = 0;
        /**
         * Measured size of the rendered ad in dp, reported again if TryLoad is called while an ad
         * is still waiting.
         */
        private int m_height = 0;
        public NativeExpressADView m_target = null;

        public FeedAd(Activity mainActivity, FrameLayout __layout) {
            m_layout = __layout;

            m_layoutCell = new FrameLayout(mainActivity);
            m_layout.addView(m_layoutCell);

            m_rectBuff = new float[] {0.0f, 0.0f, 0.0f, 0.0f};
        }

        /**
         * A new request first hides and destroys the previous target, so only one SDK ad view is
         * alive at once.
         */
        public void TryLoad(final Activity __mainActivity, final ViewGroup __group, final String posId, final int width, final IYLHFeedAdListener __listener) {
            if (m_finish) {
                TryHide(__mainActivity, __group, m_target);
                if (m_target != null) {
                    m_target.destroy();
                    m_target = null;
                }
                final float density = __mainActivity.getResources().getDisplayMetrics().density;
                // The pixel width is converted to dp and rounded: 1080 px at density 3 gives
                // 360.5, which becomes 360; height is left to the SDK.
                NativeExpressAD adManager = new NativeExpressAD(__mainActivity, new ADSize((int)(width / density + 0.5f), ADSize.AUTO_HEIGHT), posId, new NativeExpressAD.NativeExpressADListener() {
                    // Only the first ad is used, matching the single ad requested below. Video ads
                    // render once their video is cached, and other ads render at once.
                    @Override public void onADLoaded(List<NativeExpressADView> list) { m_target = list.get(0); if (m_target.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) { m_target.setMediaListener(new NativeExpressMediaListener() { @Override public void onVideoCached(NativeExpressADView nativeExpressADView) { if (nativeExpressADView != null) nativeExpressADView.render(); } @Override public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) { __listener.OnError(adError.getErrorMsg()); } @Override public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {} @Override public void onVideoStart(NativeExpressADView nativeExpressADView) {} @Override public void onVideoPause(NativeExpressADView nativeExpressADView) {} @Override public void onVideoComplete(NativeExpressADView nativeExpressADView) {} @Override public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {} @Override public void onVideoPageClose(NativeExpressADView nativeExpressADView) {} @Override public void onVideoLoading(NativeExpressADView nativeExpressADView) {} @Override public void onVideoInit(NativeExpressADView nativeExpressADView) {} }); m_target.preloadVideo(); } else { m_target.render(); } }
                    @Override public void onRenderFail(NativeExpressADView nativeExpressADView) { if (nativeExpressADView != null) __listener.OnRenderFail(); }
                    // Rendering attaches the holder at index 0 of the group, behind its other
                    // children, so the ad gets laid out and measured there.
                    @Override public void onRenderSuccess(NativeExpressADView nativeExpressADView) { if (nativeExpressADView != null) { __group.addView(m_layout, 0); m_layoutCell.addView(nativeExpressADView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)); } }
                    // On exposure the holder and ad view are detached again and the measured
                    // pixels are turned into dp. m_finish is then cleared so the next TryLoad
                    // re-reports this size instead of loading again.
                    @Override public void onADExposure(NativeExpressADView nativeExpressADView) { if (nativeExpressADView != null) { __group.removeView(m_layout); m_layoutCell.removeView(nativeExpressADView); final float density = __mainActivity.getResources().getDisplayMetrics().density; m_width = (int)(nativeExpressADView.getWidth() / density + 0.5f); m_height = (int)(nativeExpressADView.getHeight() / density + 0.5f); m_finish = false; __listener.OnRenderSuccess(m_width, m_height); } }
                    @Override public void onADClicked(NativeExpressADView nativeExpressADView) { if (nativeExpressADView != null) __listener.OnClick(); }
                    @Override public void onADClosed(NativeExpressADView nativeExpressADView) { if (nativeExpressADView != null) __listener.OnClose(); }
                    @Override public void onADLeftApplication(NativeExpressADView nativeExpressADView) {}
                    @Override public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {}
                    @Override public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {}
                    @Override public void onNoAD(AdError error) { __listener.OnError(error.getErrorMsg()); }
                });
                VideoOption.Builder builder = new VideoOption.Builder();
                builder.setAutoPlayPolicy(0);
                // Video ads start muted.
                builder.setAutoPlayMuted(true);
                VideoOption videoOption = builder.build();
                adManager.setVideoOption(videoOption);
                adManager.loadAD(1);
            } else {
                // An ad is loaded but not yet shown, so its stored size is reported again without
                // a new request.
                __listener.OnRenderSuccess(m_width, m_height);
            }
        }

        public void TryShow(Activity mainActivity, ViewGroup __group, NativeExpressADView __target, int index, final int topMargin, final int leftMargin, final Boolean isTop, final float[] rectRay) {
            if (__target != null) {
                // The m_isShown guard keeps repeated show calls from adding the holder or ad view
                // twice; TryHide resets it.
                if (!m_isShown) {
                    __group.addView(m_layout, index);
                    m_layoutCell.addView(__target);
                    m_isShown = true;
                }

                // The cell is repositioned only when the rectangle differs from the last one
                // stored in m_rectBuff.
                if (m_rectBuff[0] != rectRay[0] || m_rectBuff[1] != rectRay[1] || m_rectBuff[2] != rectRay[2] || m_rectBuff[3] != rectRay[3]) {
                    // Posted so __group has its laid-out size; requestLayout then applies the new
                    // params.
                    __group.post(new Runnable() {
                        @Override
                        public void run() {
                            // rectRay holds x, y, width and height as fractions of the group, with
                            // y measured up from the bottom. In a 1000×2000 group, {0.1, 0.75,
                            // 0.8, 0.25} gives left 100, top 500, width 800 and height 500.
                            int layoutX = (int)(__group.getWidth() * rectRay[0]);
                            int layoutY = (int)(__group.getHeight() * (1.0f - rectRay[1]));
                            int layoutW = (int)(__group.getWidth() * rectRay[2]);
                            int layoutH = (int)(__group.getHeight() * rectRay[3]);

                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)m_layoutCell.getLayoutParams();
                            params.leftMargin = layoutX;
                            params.topMargin = layoutY;
                            params.width = layoutW;
                            params.height = layoutH;
                            m_layoutCell.requestLayout();
                        }
                    });
                    m_rectBuff[0] = rectRay[0];
                    m_rectBuff[1] = rectRay[1];
                    m_rectBuff[2] = rectRay[2];
                    m_rectBuff[3] = rectRay[3];
                }

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)__target.getLayoutParams();
                // When bottom-anchored, topMargin is negated into a bottom margin, so -20 places
                // the ad 20 px above the cell's bottom edge.
                if (isTop == false) {
                    params.gravity = Gravity.BOTTOM;
                    params.bottomMargin = -topMargin;
                } else {
                    params.gravity = Gravity.TOP;
                    params.topMargin = topMargin;
                }
                params.leftMargin = leftMargin;
                __target.requestLayout();
                // Marks the pending ad as consumed, so the next TryLoad requests a fresh one.
                m_finish = true;
            }
        }

        /**
         * The target is only detached here, not destroyed; TryLoad destroys it before the next
         * request.
         */
        public void TryHide(Activity mainActivity, ViewGroup __group, NativeExpressADView __target) {
            if (__target != null && m_isShown) {
                __group.removeView(m_layout);
                m_layoutCell.removeView(__target);
                m_isShown = false;
            }
        }
    }
}
