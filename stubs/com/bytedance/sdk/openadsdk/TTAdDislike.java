// Stand-in for the Pangle (Chuanshanjia) ad SDK, which is not rebuilt here: the callback that a
// dislike of an express ad (a long click on the stand-in's ad view) answers.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
