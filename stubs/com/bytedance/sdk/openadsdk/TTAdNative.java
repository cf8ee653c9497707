// Stand-in for the Pangle (Chuanshanjia) ad SDK, which is not rebuilt here: loads express ads
// with no network. The answer is posted to the main looper, as a network answer comes later:
// onError before TTAdSdk.init or for an empty code id, else the slot's count of ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    static final int ERROR_NOT_INITIALIZED = 4001;
    static final int ERROR_NO_CODE_ID = 4002;

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    private final Context m_context;

    TTAdNative(Context context) {
        m_context = context;
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        load(adSlot, listener);
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        load(adSlot, listener);
    }

    private void load(final AdSlot adSlot, final NativeExpressAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!TTAdSdk.isInitialized()) {
                    listener.onError(ERROR_NOT_INITIALIZED, "TTAdSdk.init has not been called");
                    return;
                }
                if (adSlot.codeId == null || adSlot.codeId.isEmpty()) {
                    listener.onError(ERROR_NO_CODE_ID, "the ad slot has no code id");
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < adSlot.adCount; i++) {
                    ads.add(new TTNativeExpressAd(m_context, adSlot));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }
}
