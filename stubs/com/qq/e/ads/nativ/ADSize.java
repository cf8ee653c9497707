// Stand-in for the GDT (Youlianghui) ad SDK, which is not rebuilt here: an express ad's size in
// dp. AUTO_HEIGHT lets the ad take its height from its width (see NativeExpressADView).
package com.qq.e.ads.nativ;

public final class ADSize {
    public static final int AUTO_HEIGHT = -2;

    final int widthDp;
    final int heightDp;

    public ADSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
