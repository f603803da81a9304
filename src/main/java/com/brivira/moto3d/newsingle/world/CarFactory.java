package com.brivira.moto3d.newsingle.world;

import android.content.Context;

import com.brivira.moto3d.newsingle.CarRenderConfig;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Makes the bikes (models 0..6), the missile (7) and the mine (8), each a few plain boxes in the
 * model's colour, with the model's row of carStats.
 */
public final class CarFactory {
	public static final int			CRASH_SMOKE	= 1;
	public static final int			CRASH_FLAME	= 2;
	/** Per model: [1] handling, [2] 1.2 for the AI, [3] base speed, [4] acceleration. */
	public static final float[][]	carStats	= CarRenderConfig.carSpecs;

	private static final int[]		COLORS		= { 0x3070e0, 0xe0c020, 0xc03030, 0x30a040, 0xe07020, 0x8040c0, 0x404048,
			0xff3010, 0x303030 };
	/** Boxes {x, y, z, half width, height, half length, colour (-1: the model's)}; up is -y. */
	private static final float[][]	BIKE		= { { 0, -0.12f, 0, 0.12f, 0.3f, 0.45f, -1 }, { 0, -0.42f, -0.1f, 0.14f, 0.35f, 0.15f, 0x202830 },
			{ 0, 0, 0.4f, 0.05f, 0.24f, 0.12f, 0x101010 }, { 0, 0, -0.4f, 0.05f, 0.24f, 0.12f, 0x101010 } };
	private static final float[][]	MISSILE		= { { 0, -0.2f, 0, 0.06f, 0.12f, 0.3f, -1 }, { 0, -0.2f, -0.32f, 0.08f, 0.12f, 0.04f, 0xffd000 } };
	private static final float[][]	MINE		= { { 0, 0, 0, 0.2f, 0.08f, 0.2f, -1 }, { 0, -0.08f, 0, 0.05f, 0.05f, 0.05f, 0xff0000 } };

	static FloatBuffer[]			vertices, colors;

	/** Builds the vertex and colour buffers of the nine models. */
	public static void init(GL10 gl, Context context) {
		vertices = new FloatBuffer[COLORS.length];
		colors = new FloatBuffer[COLORS.length];
		for (int m = 0; m < COLORS.length; m++) {
			float[][] shape = m < 7 ? BIKE : m == 7 ? MISSILE : MINE;
			vertices[m] = Track.buffer(shape.length * 90);
			colors[m] = Track.buffer(shape.length * 120);
			for (float[] b : shape) {
				GlContext.addBox(vertices[m], colors[m], b[0], b[1], b[2], b[3], b[4], b[5], b[6] < 0 ? COLORS[m] : (int) b[6], 1f);
			}
			vertices[m].flip();
			colors[m].flip();
		}
	}

	public static ShopItem createCar(GL10 gl, int model) {
		ShopItem car = new ShopItem();
		car.model = model;
		car.stats = carStats[model].clone();
		loadModel(gl, car);
		return car;
	}

	/** Gives the bike its model's buffers again, as init builds new ones for a new GL context. */
	public static void loadModel(GL10 gl, ShopItem car) {
		if (vertices != null) {
			car.vertices = vertices[car.model];
			car.colors = colors[car.model];
		}
	}

	/** Ages the smoke and flames of every bike on the track; run every 50 ms. */
	public static void updateEffects() {
		for (Segment s : Track.segments) {
			for (int i = 0; i < s.items.size(); i++) {
				if (s.items.get(i) instanceof ShopItem) {
					((ShopItem) s.items.get(i)).ageEffects();
				}
			}
		}
	}
}
