package com.elvetra.tienganhlopx.games.vocabfrog;

import com.elvetra.tienganhlopx.games.TextButton;

import org.andengine.opengl.font.a;
import org.andengine.opengl.vbo.d;

class GameEchTuVungActivity2$6 extends TextButton {

    GameEchTuVungActivity2$6(GameEchTuVungActivity2 activity, float x, float y, float width, float height,
            org.andengine.opengl.texture.a.b textureRegion, d vertexBufferObjectManager,
            a font, int style) {
        super(x, y, width, height, textureRegion, vertexBufferObjectManager, font, style);
        outer = activity;
    }

    @Override
    public boolean a(org.andengine.input.a.a_2 pointerEvent, float x, float y) {
        // pointerEvent, x and y are not checked, so every call to a() calls outer.finish() and
        // returns true.
        outer.finish();
        return true;
    }

    final GameEchTuVungActivity2 outer;
}
