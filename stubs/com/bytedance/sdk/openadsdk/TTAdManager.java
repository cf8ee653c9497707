// Stand-in for the Pangle (Chuanshanjia) ad SDK, which is not rebuilt here: hands out the
// loaders that TTAdSdk.getAdManager() gives.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
