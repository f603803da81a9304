package com.brivira.moto3d.newsingle.core;

import com.brivira.moto3d.newsingle.Texture;

import java.util.HashMap;
import java.util.Map;

/**
 * Named sprites, each a texture drawn at its registered size. A name registered again replaces the
 * earlier sprite; a name never registered draws nothing.
 */
public final class SpriteSheet {
    private final Map<String, Texture> sprites = new HashMap<String, Texture>();

    /**
     * Uploads the drawable with BaseRenderer.currentGl. The x and y given here are not used: draw
     * always passes its own position.
     */
    public void register(String name, int drawableId, int x, int y, int w, int h, boolean flagA, boolean flagB) {
        sprites.put(name, new Texture(BaseRenderer.currentGl, w, h,
                BaseRenderer.engineContext.getResources().openRawResource(drawableId)));
    }

    public void load(String name, int drawableId, int x, int y, int w, int h, boolean flagA, boolean flagB) {
        register(name, drawableId, x, y, w, h, flagA, flagB);
    }

    public Texture get(String name) {
        return sprites.get(name);
    }

    public void draw(String name, int x, int y) {
        Texture texture = sprites.get(name);
        if (texture != null) {
            texture.draw(BaseRenderer.currentGl, x, y);
        }
    }
}
