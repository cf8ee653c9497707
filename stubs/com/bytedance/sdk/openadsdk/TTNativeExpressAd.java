// Stand-in for the Pangle (Chuanshanjia) ad SDK, which is not rebuilt here: one loaded express
// ad. render() answers on the main looper with the slot's accepted size in dp; an accepted height
// of 0 (automatic) is taken as 9/16 of the width, and an accepted width of 0 cannot render. The ad
// view is a plain orange block of that size: it reports onAdShow once, when it first comes on
// screen (is attached to a window), onAdClicked on a click, and a dislike on a long click.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTNativeExpressAd {
    static final int ERROR_NO_SIZE = 4101;
    // The stand-in's ads have no interaction type of their own to report.
    private static final int INTERACTION_TYPE = 0;
    private static final int PLACEHOLDER_COLOR = 0xFFFF9800;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final Context m_context;
    private final AdSlot m_slot;
    private ExpressAdInteractionListener m_listener;
    private TTAdDislike.DislikeInteractionCallback m_dislike;
    private boolean m_destroyed;

    TTNativeExpressAd(Context context, AdSlot slot) {
        m_context = context;
        m_slot = slot;
    }

    // The stand-in holds one ad and has nothing to rotate through.
    public void setSlideIntervalTime(int intervalMillis) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        m_listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        m_dislike = callback;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (m_destroyed || m_listener == null) {
                    return;
                }
                float width = m_slot.acceptedWidth;
                if (width <= 0) {
                    m_listener.onRenderFail(null, "the ad slot has no accepted width", ERROR_NO_SIZE);
                    return;
                }
                float height = m_slot.acceptedHeight > 0 ? m_slot.acceptedHeight : Math.round(width * 9 / 16);
                m_listener.onRenderSuccess(new AdView(width, height), width, height);
            }
        });
    }

    public void destroy() {
        m_destroyed = true;
        m_listener = null;
        m_dislike = null;
    }

    private class AdView extends View {
        private final int m_widthPx;
        private final int m_heightPx;
        private boolean m_shown;

        AdView(float widthDp, float heightDp) {
            super(m_context);
            float density = m_context.getResources().getDisplayMetrics().density;
            m_widthPx = Math.round(widthDp * density);
            m_heightPx = Math.round(heightDp * density);
            setBackgroundColor(PLACEHOLDER_COLOR);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (m_listener != null) {
                        m_listener.onAdClicked(view, INTERACTION_TYPE);
                    }
                }
            });
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (m_dislike == null) {
                        return false;
                    }
                    m_dislike.onSelected(0, "not interested");
                    return true;
                }
            });
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(resolveSize(m_widthPx, widthMeasureSpec), resolveSize(m_heightPx, heightMeasureSpec));
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (!m_shown && m_listener != null) {
                m_shown = true;
                m_listener.onAdShow(this, INTERACTION_TYPE);
            }
        }
    }
}
