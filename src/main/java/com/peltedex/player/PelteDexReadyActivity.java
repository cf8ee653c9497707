package com.peltedex.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The game's activity, which the engine draws its scene in; HotTask.OpenBlock opens it. The
 * engine is not part of this project, so its scene is a plain placeholder colour here.
 */
public class PelteDexReadyActivity extends Activity {
    /**
     * Alpha is 0xFF, so the placeholder scene is fully opaque.
     */
    private static final int SCENE_PLACEHOLDER_COLOR = 0xFF263238;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout scene = new FrameLayout(this);
        scene.setBackgroundColor(SCENE_PLACEHOLDER_COLOR);
        // The scene becomes content's only child, at index 0. The helpers' index 1 places ads
        // above it.
        setContentView(scene);
    }
}
