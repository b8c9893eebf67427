package com.elvetra.tienganhlopx.games.vocabfrog;

import com.elvetra.tienganhlopx.games.TextButton;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class GameEchTuVungActivity2$5 extends TextButton {

    GameEchTuVungActivity2$5(GameEchTuVungActivity2 activity, float x, float y, float width, float height,
            org.andengine.opengl.texture.region.TextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager,
            Font font, int style) {
        super(x, y, width, height, textureRegion, vertexBufferObjectManager, font, style);
        outer = activity;
    }

    @Override
    public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pointerEvent, float x, float y) {
        // pointerEvent, x and y are not checked, so every call to onAreaTouched
        // restarts the game and returns true.
        outer.restartGame();
        return true;
    }

    final GameEchTuVungActivity2 outer;
}
