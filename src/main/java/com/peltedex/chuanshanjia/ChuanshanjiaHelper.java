/*
 * Wraps an ad SDK for an activity-based host: static entry points forward banner and feed calls to
 * one banner controller and one feed controller created by ChuanshanjiaInit, which also starts the
 * SDK, while the splash helpers add or remove the SDK's splash view directly under the activity's
 * content view. Each controller loads an express ad, renders it, and reports results through a
 * listener interface, attaching the rendered view to a host view group only after rendering
 * succeeds. The banner controller discards callbacks from superseded loads with a counter; the
 * feed controller caches a rendered view until it is shown, so a repeated load request just
 * reports its size again.
 */
package com.peltedex.chuanshanjia;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley.toolbox.Volley;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.List;

public class ChuanshanjiaHelper {
    /**
     * Both fields stay null until ChuanshanjiaInit runs, and every banner and feed entry point
     * dereferences them, so init must come first.
     */
    private static FeedAd m_feedAd;
    private static BannerAd m_bannerAd;

    /**
     * The controllers are built before the SDK starts, but neither touches the SDK until a later
     * load or show call, so this order does not depend on SDK readiness.
     */
    public static void ChuanshanjiaInit(Activity __mainActivity, FrameLayout __layout, String appId, String appName) {
        m_feedAd = new FeedAd(__mainActivity, __layout);
        //new
        m_bannerAd = new BannerAd(__mainActivity);
        //init
        TTAdSdk.init(__mainActivity, new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(false) //是否使用TextureView控件播放视频
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程
                .build());
    }

    /**
     * Removing first matters because adding a view that already has a parent throws, so a second
     * show of the same splash ad would fail without the prior remove.
     */
    public static void ChuanshanjiaShowSplashAd(Activity __mainActivity, TTSplashAd __splashAd) {
        // The queue is stopped at once, so its worker threads end instead of piling up on each show.
        Volley.newRequestQueue(__mainActivity).stop();
        //hide and del
        ChuanshanjiaHideSplashAd(__mainActivity, __splashAd);
        //show
        FrameLayout.LayoutParams splashParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        splashParams.gravity = Gravity.CENTER;
        ((ViewGroup)__mainActivity.findViewById(android.R.id.content)).addView(__splashAd.getSplashView(),splashParams);
    }

    /**
     * Removing a view that is not a child has no effect, so this may be called when no splash is
     * shown.
     */
    public static void ChuanshanjiaHideSplashAd(Activity __mainActivity, TTSplashAd __splashAd) {
        ((ViewGroup)__mainActivity.findViewById(android.R.id.content)).removeView(__splashAd.getSplashView());
    }

    /**
     * Each call replaces any banner already shown, since Show begins by hiding the current one.
     */
    public static void ChuanshanjiaShowBannerAd(final Activity __mainActivity, final ViewGroup __group, final int __index, String __codeId, final int __width, final int __height, final int __marginTop, final ICSJBannerAdListener __listener) {
        m_bannerAd.Show(
            __mainActivity,
            __group,
            __index,
            __codeId,
            __width,
            __height,
            __marginTop,
            __listener
        );
    }

    /**
     * __rgba is read as red, green, blue and alpha at indices 0 to 3, each in the range 0 to 255.
     */
    public static void ChuanshanjiaMarkBannerAd(final Activity __mainActivity, final int[] __rgba) {
        m_bannerAd.Mark(__rgba);
    }

    public static void ChuanshanjiaHideBannerAd(Activity __mainActivity, ViewGroup __group) {
        m_bannerAd.Hide(__mainActivity, __group);
    }

    /**
     * TryLoad either starts a new load or, if a rendered ad is still waiting to be shown, answers
     * at once with its cached size.
     */
    public static void ChuanshanjiaLoadFeedAd(Activity __mainActivity, ViewGroup __parent, String __codeId, int __width, final ICSJFeedAdListener __listener) {
        m_feedAd.TryLoad(
            __mainActivity,
            __parent,
            __codeId,
            __width,
            __listener
        );
    }

    /**
     * A __show of 0 hides the feed cell and any other value shows it; __isTop counts as true only
     * when it is exactly 1, and __markRect holds left, bottom-based top, width and height as
     * fractions of __group's size.
     */
    public static void ChuanshanjiaShowFeedAd(final Activity __mainActivity, final ViewGroup __group, int __index, int __show, int __marginTop, int __marginLeft, int __isTop, float[] __markRect) {
        if (__show == 0){
            //hide
            m_feedAd.TryHide(
                __mainActivity,
                __group
            );
        }else{
            //show
            m_feedAd.TryShow(
                __mainActivity,
                __group,
                __index,
                __marginTop,
                __marginLeft,
                (__isTop == 1),
                __markRect
            );
        }
    }

    /**
     * Keeps one banner at a time inside m_views, a frame holding a colored mark view and, once
     * rendered, the ad view; m_index is a load generation used to ignore callbacks from loads that
     * a later Show or Hide has replaced.
     */
    public static class BannerAd{
        private int m_index;
        private Boolean m_mark;
        private View m_markView;
        private FrameLayout m_views;
        private TTNativeExpressAd m_nativeAd;
        private View m_adView;
        //public
        public BannerAd(Activity __mainActivity){
            m_markView = new View(__mainActivity);
            m_views = new FrameLayout(__mainActivity);
            // The mark view spans the frame's width; its height is set later to the rendered ad
            // height so it covers the banner's footprint.
            m_views.addView(m_markView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            m_adView = null;
            m_mark = false;
            m_index = 0;
        }

        public void Mark(int[] __rgba){
            // Color.argb takes alpha first, so the array's fourth element moves to the front.
            m_markView.setBackgroundColor(Color.argb(__rgba[3], __rgba[0], __rgba[1], __rgba[2]));
        }

        /**
         * Destroys the ad object, detaches the frame from __group and drops the ad view so the
         * same frame can be reused by the next Show; with nothing shown, every step here has no
         * effect apart from the counter bump.
         */
        public void Hide(Activity __mainActivity, ViewGroup __group){
            if (m_nativeAd != null) {
                m_nativeAd.destroy();
                m_nativeAd = null;
            }
            __group.removeView(m_views);
            if (m_adView != null) {
                m_views.removeView(m_adView);
                m_adView = null;
            }
            // invalidate callbacks of earlier loads
            m_index++;
            // The counter wraps back to 0 once it passes 100000, so 100000 becomes 100001 and then
            // 0, and the int never overflows.
            m_index = (m_index > 100000 ? 0 : m_index);
        }

        public void Show(final Activity __mainActivity, final ViewGroup __group, final int __index, String __codeId, final int __width, final int __height, final int __marginTop, final ICSJBannerAdListener __listener){
            //hide
            Hide(__mainActivity, __group);
            // Captured after Hide has bumped the counter, so this load's callbacks match m_index
            // only until the next Show or Hide.
            final int adIndex = m_index;
            //load
            TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(__mainActivity);
            // Pixel sizes become dp with rounding: 1080 px at density 3.0 gives 1080 / 3 + 0.5 =
            // 360.5, truncated to 360 dp.
            final float _adDeviceDensity = __mainActivity.getResources().getDisplayMetrics().density;
            AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(__codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize((int)(__width / _adDeviceDensity + 0.5f), (int)(__height / _adDeviceDensity + 0.5f)) //期望模板广告view的size,单位dp
                .build();
            ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    __listener.OnError(message);
                }
                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // The empty check runs before the generation check, and onError has none, so
                    // both can still reach the listener for a load that has been superseded.
                    if (ads == null || ads.size() == 0) {
                        __listener.OnEmpty();
                        return;
                    }
                    if (adIndex != m_index){
                        return;
                    }
                    // Only the first ad is used, matching the slot's ad count of 1.
                    m_nativeAd = ads.get(0);
                    // 30 * 1000 milliseconds is a 30 second interval.
                    m_nativeAd.setSlideIntervalTime(30*1000); //轮播间隔时间
                    m_nativeAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            if (adIndex != m_index){
                                return;
                            }
                            //广告点击事件
                            __listener.OnClick();
                        }
                        @Override
                        public void onAdShow(View view, int type) {
                            if (adIndex != m_index){
                                return;
                            }
                            //广告展示事件
                            __listener.OnShow();
                        }
                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            if (adIndex != m_index){
                                return;
                            }
                            //广告渲染失败事件
                            __listener.OnRenderFail();
                        }
                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            //广告渲染成功事件
                            if (adIndex != m_index){
                                return;
                            }
                            // The SDK reports the rendered height in dp; it is converted to pixels
                            // for the mark view, so 50 dp at density 3.0 becomes 150 px.
                            height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, __mainActivity.getResources().getDisplayMetrics());
                            //flag
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) m_markView.getLayoutParams();
                            params.height = (int)height;
                            m_adView = view;
                            FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            // A negative __marginTop anchors both views to the bottom with its
                            // magnitude as the margin, so -50 gives bottom gravity and a 50 px
                            // bottom margin; zero or more anchors them to the top.
                            if (__marginTop < 0){
                                adParams.gravity = Gravity.BOTTOM;
                                adParams.bottomMargin = -__marginTop;
                                params.gravity = Gravity.BOTTOM;
                                params.bottomMargin = -__marginTop;
                            }else{
                                adParams.gravity = Gravity.TOP;
                                adParams.topMargin = __marginTop;
                                params.gravity = Gravity.TOP;
                                params.topMargin = __marginTop;
                            }
                            m_markView.requestLayout();
                            // Inserted at child index 0 so the mark view, added in the
                            // constructor, draws above the ad; the frame joins __group only on
                            // this successful render, so a failed or superseded load never puts it
                            // in the host.
                            m_views.addView(m_adView, 0, adParams);
                            // later show
                            __group.addView(m_views, __index);
                        }
                    });
                    //dislike设置
                    m_nativeAd.setDislikeCallback(__mainActivity, new TTAdDislike.DislikeInteractionCallback() {
                        // Dislike selections pass through without the generation check.
                        @Override
                        public void onSelected(int position, String value) {
                            //用户选择不喜欢原因
                            __listener.OnDislike();
                        }
                        @Override
                        public void onCancel() {
                        }
                        @Override
                        public void onRefuse() {
                        }
                    });
                    //render
                    m_nativeAd.render();
                }
            });
        }
    }

    /**
     * Holds at most one rendered feed ad: m_finish true means a new load may start, a successful
     * render turns it false with m_target holding the view, and TryShow sets it true again so the
     * next TryLoad fetches a fresh ad. m_isShown tracks whether m_layout is attached to the host
     * group.
     */
    public static class FeedAd{
        private boolean m_finish;
        private TTNativeExpressAd m_nativeAd;
        private int m_width;
        private int m_height;
        private View m_target;
        private boolean m_isShown;
        private FrameLayout m_layout;
        private FrameLayout m_layoutCell;
        private TTAdNative.NativeExpressAdListener m_nativeAdListener;
        /**
         * The rectangle last applied to the cell, compared in TryShow so the resize is scheduled
         * only when the rectangle changes.
         */
        private float[] m_rectBuff;

        //public
        public FeedAd(Activity __mainActivity, FrameLayout __layout) {
            m_finish = true;
            m_isShown = false;
            m_width = 0;
            m_height = 0;
            m_target = null;
            //setting
            m_layout = __layout;
            m_layoutCell = new FrameLayout(__mainActivity);
            // The cell stays inside m_layout for the controller's life; show and hide move
            // m_layout in and out of the host group and the ad view in and out of the cell.
            m_layout.addView(m_layoutCell);
            //buff
            m_rectBuff = new float[]{0.f, 0.f, 0.f, 0.f};
        }
        public void TryLoad(Activity __mainActivity, ViewGroup __parent, String __codeId, int __width, final ICSJFeedAdListener __listener) {
            // While a rendered ad waits to be shown, no new load starts and the listener just gets
            // the cached size again.
            if (m_finish) {
                //load
                TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(__mainActivity);
                final float _adDeviceDensity = __mainActivity.getResources().getDisplayMetrics().density;
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(__codeId) //广告位id
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize((int)(__width / _adDeviceDensity + 0.5f), 0) //期望模板广告view的size,单位dp
                        .build();
                ChuanshanjiaHelper.m_feedAd.SetNativeAd(
                    __parent,
                    adNative,
                    adSlot,
                    __mainActivity,
                    __listener);
            } else {
                //show
                __listener.OnRenderSuccess(m_width, m_height);
            }
        }
        /**
         * Nothing happens until a render has produced m_target; the first call after a render
         * attaches m_layout to __group at __index and the ad view to the cell.
         */
        public void TryShow(final Activity __mainActivity, final ViewGroup __group, int __index, int __marginTop, int __marginLeft, Boolean __isTop, final float[] __rectRay) {
            if (m_target != null) {
                //show
                if (!m_isShown) {
                    __group.addView(m_layout, __index);
                    m_layoutCell.addView(m_target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    m_isShown = true;
                }
                // The cell's position and size come from __group's measured size, so the change is
                // posted to run on the view's message queue rather than applied now.
                if (m_rectBuff[0] != __rectRay[0] || m_rectBuff[1] != __rectRay[1] || m_rectBuff[2] != __rectRay[2] || m_rectBuff[3] != __rectRay[3]){
                    //setSize
                    __group.post(new Runnable() {
                        @Override
                        public void run() {
                            int targetLeft = (int)(__group.getWidth() * __rectRay[0]);
                            // The vertical fraction counts from the bottom: with a group 2000 px
                            // high and __rectRay[1] of 0.75, the top margin is 2000 × 0.25 = 500
                            // px.
                            int targetTop = (int)(__group.getHeight() * (1.f - __rectRay[1]));
                            int targetWidth = (int)(__group.getWidth() * __rectRay[2]);
                            int targetHeight = (int)(__group.getHeight() * __rectRay[3]);
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) m_layoutCell.getLayoutParams();
                            params.leftMargin = targetLeft;
                            params.topMargin = targetTop;
                            params.width = targetWidth;
                            params.height = targetHeight;
                            m_layoutCell.requestLayout();
                        }
                    });
                    //save
                    m_rectBuff[0] = __rectRay[0];
                    m_rectBuff[1] = __rectRay[1];
                    m_rectBuff[2] = __rectRay[2];
                    m_rectBuff[3] = __rectRay[3];
                }
                //update Layout
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) m_target.getLayoutParams();
                if (!__isTop) {
                    params.gravity = Gravity.BOTTOM;
                    params.bottomMargin = -__marginTop;
                } else {
                    params.gravity = Gravity.TOP;
                    params.topMargin = __marginTop;
                }
                params.topMargin = __marginTop;
                params.leftMargin = __marginLeft;
                m_target.requestLayout();
                // Marks the cached ad as consumed, so the next TryLoad starts a new load instead
                // of reporting the old size.
                m_finish = true;
            }
        }
        /**
         * Only detaches views; the ad object and m_target remain, so a later TryShow can reattach
         * the same ad.
         */
        public void TryHide(Activity __mainActivity, ViewGroup __parent) {
            if (m_target != null) {
                //hide
                if (m_isShown) {
                    __parent.removeView(m_layout);
                    m_layoutCell.removeView(m_target);
                    m_isShown = false;
                }
            }
        }
        /**
         * Hides and destroys the previous ad before loading, so at most one ad object is held;
         * m_target still points to the old view until a new render succeeds.
         */
        public void SetNativeAd(ViewGroup __group, final TTAdNative __ad, final AdSlot __slot, final Activity __mainActivity, final ICSJFeedAdListener __listener) {
            //hide
            TryHide(__mainActivity, __group);
            if (m_nativeAd != null) {
                m_nativeAd.destroy();
                m_nativeAd = null;
            }
            m_nativeAdListener = new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    __listener.OnError(message);
                }
                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // Errors and empty results leave m_finish true, so a later TryLoad will simply
                    // try again.
                    if (ads == null || ads.size() == 0) {
                        __listener.OnEmpty();
                        return;
                    }
                    m_nativeAd = ads.get(0);
                    m_nativeAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            //广告点击事件
                            __listener.OnClick();
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            //广告展示事件
                            __listener.OnShow();
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            //广告渲染失败事件
                            __listener.OnRenderFail();
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            //广告渲染成功事件
                            m_width = (int)width;
                            m_height = (int)height;
                            m_target = view;
                            m_finish = false;
                            __listener.OnRenderSuccess(m_width, m_height);
                        }
                    });
                    //dislike设置
                    m_nativeAd.setDislikeCallback(__mainActivity, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value) {
                            //用户选择不喜欢原因
                            __listener.OnDislike();
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onRefuse() {
                        }
                    });
                    //render
                    m_nativeAd.render();
                }
            };
            //加载广告
            __ad.loadNativeExpressAd(__slot, m_nativeAdListener);
        }
    }
}
