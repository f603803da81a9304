package com.brivira.moto3d.newsingle.core.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.brivira.moto3d.newsingle.Texture;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws text as textures, one per string, size and colour, kept in a cache. color is an index into
 * a small palette (taken modulo its length). align 0 puts x at the left edge, 1 at the centre and
 * 2 at the right edge; y is the top.
 */
public final class TextRenderer {
    public static boolean ready;
    private static final int[] PALETTE = {0xFFFFFFFF, 0xFFFFE000, 0xFFB0B0B0, 0xFF000000, 0xFFFF9900,
            0xFFFF3030, 0xFF80D0FF, 0xFF40E040, 0xFF8090B0, 0xFF00E0E0};
    private static final int CACHE_LIMIT = 400;
    private static final Map<String, Label> cache = new HashMap<String, Label>();
    private static Typeface numberFace;
    private static Typeface textFace;

    private static final class Label {
        final Texture texture;
        final int width;

        Label(Texture texture, int width) {
            this.texture = texture;
            this.width = width;
        }
    }

    /**
     * The first font draws numbers, the second everything else.
     */
    public static void init(FontFile numbers, FontFile text) {
        numberFace = numbers.typeface();
        textFace = text.typeface();
        ready = true;
    }

    public static void drawText(GL10 gl, String text, int x, int y, int size, int color) {
        drawTextAligned(gl, text, x, y, size, color, 0);
    }

    public static void drawTextAligned(GL10 gl, String text, int x, int y, int size, int color, int align) {
        Label label = label(gl, text, size, color);
        label.texture.draw(gl, x - (align == 2 ? label.width : align == 1 ? label.width / 2 : 0), y);
    }

    public static void drawInt(GL10 gl, int value, int x, int y, int size, int color) {
        drawText(gl, String.valueOf(value), x, y, size, color);
    }

    public static void cacheDigit(GL10 gl, int digit, int size, int color) {
        label(gl, String.valueOf(digit), size, color);
    }

    public static void cacheText(GL10 gl, String text, int size, int color, int align) {
        label(gl, text, size, color);
    }

    /**
     * The width in pixels of text at this size, as drawn.
     */
    public static int width(GL10 gl, String text, int size, int color) {
        return label(gl, text, size, color).width;
    }

    private static Label label(GL10 gl, String text, int size, int color) {
        String key = text + '\u0000' + size + '\u0000' + color;
        Label label = cache.get(key);
        if (label == null) {
            if (cache.size() >= CACHE_LIMIT) {
                clear(gl);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTypeface(text.matches("[0-9.:+\\-/ ]*") ? numberFace : textFace);
            paint.setTextSize(size);
            paint.setColor(PALETTE[Math.abs(color) % PALETTE.length]);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
            int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
            label = new Label(new Texture(gl, width, height, bitmap, false, 0, 0, width, height), width);
            bitmap.recycle();
            cache.put(key, label);
        }
        return label;
    }

    /**
     * Drops every cached label, as after the GL context was lost.
     */
    public static void clear(GL10 gl) {
        for (Label label : cache.values()) {
            gl.glDeleteTextures(1, label.texture.textureIds, 0);
        }
        cache.clear();
    }
}
