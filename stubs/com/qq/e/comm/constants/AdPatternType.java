// Stand-in for the GDT (Youlianghui) ad SDK, which is not rebuilt here: what kind of creative an
// ad carries. The stand-in's ads are all pictures.
package com.qq.e.comm.constants;

public final class AdPatternType {
    public static final int NATIVE_IMAGE = 1;
    public static final int NATIVE_VIDEO = 2;

    private AdPatternType() {
    }
}
