// Stand-in for the Pangle (Chuanshanjia) ad SDK, which is not rebuilt here: a loaded splash ad.
// The host (the engine) hands one in; ChuanshanjiaHelper only shows and hides its view.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {
    View getSplashView();
}
