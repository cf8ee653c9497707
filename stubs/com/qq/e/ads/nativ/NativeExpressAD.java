// Stand-in for the GDT (Youlianghui) ad SDK, which is not rebuilt here: loads express ads with no
// network. loadAD answers on the main looper, as a network answer comes later: onNoAD for an
// empty posId, else onADLoaded with the count of NativeExpressADView asked for.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    static final int ERROR_NO_POS_ID = 5001;

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);

        void onNoAD(AdError error);
    }

    private final Context m_context;
    private final ADSize m_size;
    private final String m_posId;
    private final NativeExpressADListener m_listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        m_context = context;
        m_size = size;
        m_posId = posId;
        m_listener = listener;
    }

    // The stand-in's ads are pictures: video options change nothing.
    public void setVideoOption(VideoOption videoOption) {
    }

    public void loadAD(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (m_posId == null || m_posId.isEmpty()) {
                    m_listener.onNoAD(new AdError(ERROR_NO_POS_ID, "the ad has no posId"));
                    return;
                }
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    views.add(new NativeExpressADView(m_context, m_size, m_listener));
                }
                m_listener.onADLoaded(views);
            }
        });
    }
}
