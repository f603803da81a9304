package com.brivira.moto3d.newsingle.core.text;

import android.graphics.Typeface;

import com.brivira.moto3d.newsingle.core.BaseRenderer;

/**
 * A font file in assets/.
 */
public final class FontFile {
    private final String asset;

    public FontFile(String asset) {
        this.asset = asset;
    }

    Typeface typeface() {
        return Typeface.createFromAsset(BaseRenderer.engineContext.getAssets(), asset);
    }
}
