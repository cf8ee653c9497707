// Stand-in for the Pangle (Chuanshanjia) ad SDK, which is not rebuilt here: what one ad request
// asks for. Sizes are in dp; an accepted height of 0 means automatic (see TTNativeExpressAd).
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    final String codeId;
    final int adCount;
    final float acceptedWidth;
    final float acceptedHeight;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        adCount = builder.adCount;
        acceptedWidth = builder.acceptedWidth;
        acceptedHeight = builder.acceptedHeight;
    }

    public static final class Builder {
        private String codeId;
        private int adCount = 1;
        private float acceptedWidth;
        private float acceptedHeight;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /**
         * This stub drops the flag, which the Pangle SDK keeps for the request.
         */
        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            acceptedWidth = widthDp;
            acceptedHeight = heightDp;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
