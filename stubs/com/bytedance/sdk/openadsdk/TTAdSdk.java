// Stand-in for the Pangle (Chuanshanjia) ad SDK, which is not rebuilt here: init keeps the
// config, and loads made before it answer with an error.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdConfig s_config;
    private static final TTAdManager s_manager = new TTAdManager();

    private TTAdSdk() {
    }

    /**
     * Ignores context, unlike the Pangle SDK.
     */
    public static void init(Context context, TTAdConfig config) {
        s_config = config;
    }

    public static TTAdManager getAdManager() {
        return s_manager;
    }

    static boolean isInitialized() {
        return s_config != null;
    }
}
