/*
 * Wraps one uploaded GL texture and the quad it is drawn on. The constructors decode an image
 * stream or cut a cell out of a larger bitmap and pass it to upload(), which stretches it to
 * power-of-two sides; draw() then renders the quad at a position using the shared UV buffer.
 * Vertex and texture coordinates are kept in direct, native-order buffers, which the GL10 pointer
 * calls read.
 */
package com.brivira.moto3d.newsingle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One GL texture drawn as a w x h quad with its top-left at (x, y). The bitmap is stretched to a
 * power-of-two size on upload, so the quad always maps the whole image.
 */
public class Texture {
    /**
     * Shared by every texture; the corners follow the quad's strip order: top-left, top-right,
     * bottom-left, bottom-right.
     */
    private static final FloatBuffer UV = floats(new float[]{0, 0, 1, 0, 0, 1, 1, 1});
    /**
     * [0] is the GL texture name; -1 means not uploaded yet, and such a texture draws nothing.
     */
    public int[] textureIds = new int[1];
    private final FloatBuffer quad;

    public Texture(GL10 gl, int w, int h, InputStream in) {
        this(gl, w, h, in, false);
    }

    public Texture(GL10 gl, int w, int h, InputStream in, boolean unused) {
        // The quad is built from w and h rather than the image size, so a 200 x 100 picture can be
        // drawn at 100 x 50.
        this(w, h);
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        try {
            // The stream is closed here even though the caller opened it.
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        textureIds[0] = upload(gl, bitmap);
        // The pixels are now in GL, so the bitmap's memory is released at once.
        bitmap.recycle();
    }

    public Texture(GL10 gl, int w, int h, Bitmap source, boolean unused, int srcX, int srcY, int srcW, int srcH) {
        this(w, h);
        // createBitmap may hand back source itself, so the check below keeps the caller's bitmap
        // from being recycled.
        Bitmap cell = Bitmap.createBitmap(source, srcX, srcY, srcW, srcH);
        textureIds[0] = upload(gl, cell);
        if (cell != source) {
            cell.recycle();
        }
    }

    private Texture(int w, int h) {
        quad = floats(new float[]{0, 0, w, 0, 0, h, w, h});
    }

    private static FloatBuffer floats(float[] values) {
        // 4 bytes per float; native order is the byte order GL reads, and position(0) rewinds
        // after put so GL starts at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    private static int powerOfTwo(int n) {
        int p = 1;
        // Gives the smallest power of two not below n: 300 gives 512, 256 stays 256, and 0 or 1
        // give 1.
        while (p < n) {
            p <<= 1;
        }
        return p;
    }

    /**
     * Uploads the bitmap into a new texture name and returns that name.
     */
    public static int upload(GL10 gl, Bitmap bitmap) {
        int w = powerOfTwo(bitmap.getWidth());
        int h = powerOfTwo(bitmap.getHeight());
        Bitmap pot = bitmap;
        // Only a bitmap with a non-power-of-two side is redrawn: a 300 x 128 image becomes a 512 x
        // 128 copy scaled to fill it, so UVs from 0 to 1 still cover the whole picture.
        if (w != bitmap.getWidth() || h != bitmap.getHeight()) {
            pot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            new Canvas(pot).drawBitmap(bitmap, null, new Rect(0, 0, w, h), null);
        }
        int[] names = new int[1];
        gl.glGenTextures(1, names, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, names[0]);
        // Linear filtering without mipmaps, so only level 0 needs uploading.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        // Loads the pixels into the texture bound just above, keeping the bitmap's own format.
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, pot, 0);
        // Only the scaled copy is freed here; the caller's bitmap is left for the caller to
        // manage.
        if (pot != bitmap) {
            pot.recycle();
        }
        return names[0];
    }

    public void draw(GL10 gl, int x, int y) {
        if (textureIds[0] < 0) {
            return;
        }
        gl.glEnable(GL10.GL_TEXTURE_2D);
        // Both arrays are enabled on every call, and only the texture-coordinate array is disabled
        // at the end, so the vertex array stays enabled afterwards.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
        // Push and pop confine the translate to this draw, so the caller's model view is
        // unchanged.
        gl.glPushMatrix();
        gl.glTranslatef(x, y, 0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, quad);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, UV);
        // Four vertices drawn as a strip form two triangles covering the w x h rectangle.
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glPopMatrix();
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }
}
