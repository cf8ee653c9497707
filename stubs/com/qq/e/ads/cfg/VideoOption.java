// Stand-in for the GDT (Youlianghui) ad SDK, which is not rebuilt here: video playing options.
// The stand-in's ads are pictures, so the options change nothing.
package com.qq.e.ads.cfg;

public final class VideoOption {
    private VideoOption() {
    }

    public static final class Builder {
        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
