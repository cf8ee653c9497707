// Stand-in for the GDT (Youlianghui) ad SDK, which is not rebuilt here: one express ad, a plain
// blue block sized from its ADSize in dp (AUTO_HEIGHT is taken as 9/16 of the width; a width of 0
// cannot render). render() answers on the main looper; the ad reports onADExposure once, when it
// is first laid out on screen with its size, onADClicked on a click and onADClosed on a long
// click. Its creative is a picture; preloadVideo() still answers the media listener's
// onVideoCached.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.comm.constants.AdPatternType;

public class NativeExpressADView extends View {
    private static final int PLACEHOLDER_COLOR = 0xFF1E88E5;

    /** What the ad carries; the stand-in's ads are pictures. */
    public static class AdData {
        public int getAdPatternType() {
            return AdPatternType.NATIVE_IMAGE;
        }
    }

    private final ADSize m_size;
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private final AdData m_data = new AdData();
    private NativeExpressAD.NativeExpressADListener m_listener;
    private NativeExpressMediaListener m_mediaListener;
    private boolean m_exposed;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        m_size = size;
        m_listener = listener;
        setBackgroundColor(PLACEHOLDER_COLOR);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_listener != null) {
                    m_listener.onADClicked(NativeExpressADView.this);
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (m_listener == null) {
                    return false;
                }
                m_listener.onADClosed(NativeExpressADView.this);
                return true;
            }
        });
    }

    public AdData getBoundData() {
        return m_data;
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        m_mediaListener = mediaListener;
    }

    public void preloadVideo() {
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (m_mediaListener != null) {
                    m_mediaListener.onVideoCached(NativeExpressADView.this);
                }
            }
        });
    }

    public void render() {
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (m_listener == null) {
                    return;
                }
                if (m_size.widthDp <= 0) {
                    m_listener.onRenderFail(NativeExpressADView.this);
                } else {
                    m_listener.onRenderSuccess(NativeExpressADView.this);
                }
            }
        });
    }

    public void destroy() {
        m_listener = null;
        m_mediaListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int heightDp = m_size.heightDp == ADSize.AUTO_HEIGHT ? Math.round(m_size.widthDp * 9f / 16f) : m_size.heightDp;
        setMeasuredDimension(resolveSize(Math.round(m_size.widthDp * density), widthMeasureSpec),
                resolveSize(Math.round(heightDp * density), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (m_exposed || !isAttachedToWindow() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        m_exposed = true;
        // Reported after the layout pass, so the listener may move the view.
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if (m_listener != null) {
                    m_listener.onADExposure(NativeExpressADView.this);
                }
            }
        });
    }
}
