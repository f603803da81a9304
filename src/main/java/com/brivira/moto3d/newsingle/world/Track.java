/*
 * Builds a race track from a table of sections into a ring of segments that wraps in both
 * directions. It then lays out the segments near one anchor segment in coordinates relative to
 * that anchor, so they can be drawn. load must run before segment, placeStart or place, since they
 * read segments and segmentCount. load also rebuilds the fog colour, the sky and the items, and
 * ends by calling placeStart(0). TrackItem joins a segment's item list through segment(i), and its
 * drawing reads tick, which update advances once a frame.
 */
package com.brivira.moto3d.newsingle.world;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The track of the current race: a closed loop of segments, each turning and climbing a little,
 * with three boost pads and ten spots where a prop can be put. Segment indices wrap both ways, so
 * index -1 is the last segment and segmentCount is segment 0 again.
 */
public final class Track {
	/** Length of a segment and width of a lane, in GL units. */
	static final float			SEG_LEN		= 2.0f;
	static final float			LANE_W		= 0.5f;
	/** Half the road's width, in GL units: a lane value beyond ±2.6 is off the road. */
	static final float			ROAD_W		= 1.3f;

	/**
	 * One row per track model: sky, horizon (fog), ground and kerb colours, the road type (2 is a
	 * loose surface that pulls the bike back to the middle more slowly), then sections of
	 * {segments, degrees turned, degrees climbed}. Every track turns 360 degrees in all.
	 */
	private static final int[][]	MODELS		= {
			{ 0x4a90d9, 0xbcd6f0, 0x3c8c2e, 0xd03030, 0, 50, 0, 0, 40, 90, 0, 30, 0, 6, 30, 0, -6, 40, 90, 0, 50, 0, 0, 40, 90,
					0, 60, 0, 0, 40, 90, 0, 20, 0, 0 },
			{ 0x2f7fd0, 0xd8e8f0, 0xd8c890, 0x2050c0, 0, 40, 0, 0, 30, 60, 0, 30, -30, 0, 40, 0, 8, 40, 0, -8, 30, 120, 0, 40, 0, 0,
					30, -60, 0, 30, 180, 0, 50, 0, 0, 20, 90, 0 },
			{ 0x5a8fb0, 0xa8c0b8, 0x1f5a1f, 0xe0e0e0, 0, 60, 0, 0, 25, -90, 0, 25, 90, 0, 25, -90, 0, 25, 90, 0, 40, 180, 0, 30, 0,
					5, 30, 0, -5, 40, 180, 0, 20, 0, 0 },
			{ 0xe0a060, 0xf0d0a0, 0xc8a060, 0x804020, 2, 80, 0, 0, 50, 120, 0, 40, 0, 10, 40, 0, -10, 50, 120, 0, 60, 0, 0, 50,
					120, 0, 30, 0, 0 },
			{ 0x101838, 0x303850, 0x404040, 0xf0d020, 0, 40, 0, 0, 20, 45, 0, 40, 0, 0, 20, 45, 0, 30, 0, 6, 30, 0, -6, 20, 90, 0,
					40, 0, 0, 20, 90, 0, 40, 0, 0, 20, 90, 0, 20, 0, 0 },
			{ 0x6a9ad0, 0xe0c8a0, 0x8a6a20, 0xc04010, 0, 50, 0, 0, 40, -90, 0, 40, 0, 5, 40, 0, -5, 40, -90, 0, 40, 0, 0, 30, -90,
					0, 40, 0, 0, 30, -90, 0, 20, 0, 0 },
			{ 0x9ab8d8, 0xf0f4f8, 0xf8f8ff, 0x3060c0, 2, 60, 0, 0, 60, 180, 0, 30, 0, 8, 30, 0, -8, 40, -45, 0, 40, 45, 0, 60, 180,
					0, 20, 0, 0 } };

	/** Segments drawn ahead of the bike. */
	public static int			viewDistance	= 30;
	/** Segments in one lap. */
	public static int			segmentCount;
	public static TrackItem[]	boostPads;
	/** Spots where an online prop is put; GameData.propSpot1..10 index them. */
	public static TrackItem[]	props;
	public static Sky			sky			= new Sky();
	public static boolean		showSky		= true;
	public static int			roadType;

	static Segment[]			segments;
	/** Kerb colour of the loaded track, 0xRRGGBB. */
	static int					kerb;
	/**
	 * Horizon colour as RGBA floats, so distant segments fade towards the horizon.
	 */
	static float[]				fog;
	/** Frames since the race began, for the pads' flashing and the props' turning. */
	static int					tick;

	/**
	 * Linear fog: segments start to fade 12 segments ahead and are gone 26 ahead. RaceScene sets
	 * the fog colour and turns fog on per tile.
	 */
	public static void init(GL10 gl) {
		gl.glFogf(GL10.GL_FOG_MODE, GL10.GL_LINEAR);
		gl.glFogf(GL10.GL_FOG_START, 12 * SEG_LEN);
		gl.glFogf(GL10.GL_FOG_END, 26 * SEG_LEN);
	}

	/**
	 * Builds track model m (0..6): its segments, the sky and ground colours, the three boost pads
	 * at a quarter, half and three quarters of the lap, and the ten prop spots, spread over the
	 * lap and not yet on the road.
	 */
	public static void load(int m, GL10 gl) {
		int[] t = MODELS[m];
		segmentCount = 0;
		// After the five header values the table is read in threes, so t[i] is a section's segment
		// count; the counts of model 0 add up to 400.
		for (int i = 5; i < t.length; i += 3) {
			segmentCount += t[i];
		}
		segments = new Segment[segmentCount];
		float yaw = 0, pitch = 0;
		int n = 0;
		for (int i = 5; i < t.length; i += 3) {
			for (int k = 0; k < t[i]; k++, n++) {
				// Each segment is given the yaw and pitch totals reached at its start, plus its
				// section's turn and climb split evenly over the section, e.g. 90 degrees over 40
				// segments is 2.25 per segment.
				Segment s = new Segment(n, yaw, pitch, (float) t[i + 1] / t[i], (float) t[i + 2] / t[i]);
				yaw += s.dYaw;
				pitch += s.dPitch;
				segments[n] = s;
			}
		}
		fog = rgba(t[1]);
		kerb = t[3];
		roadType = t[4];
		showSky = true;
		sky.build(t[0], t[1], t[2]);
		boostPads = new TrackItem[3];
		for (int i = 0; i < 3; i++) {
			// Integer division: with 400 segments the pads sit at 100, 200 and 300, in lanes -1, 0
			// and 1, and setIndex puts them on the road at once.
			boostPads[i] = new TrackItem(TrackItem.PAD, segmentCount * (i + 1) / 4);
			boostPads[i].lane = i - 1;
			boostPads[i].setIndex(boostPads[i].spot);
		}
		props = new TrackItem[10];
		for (int i = 0; i < 10; i++) {
			// Odd twentieths of the lap: 20, 60, … 380 of 400. No setIndex here, so they keep
			// index -1 until activate.
			props[i] = new TrackItem(TrackItem.PROP, segmentCount * (2 * i + 1) / 20);
		}
		// tick restarts for the new race, and segment 0 becomes the first anchor.
		tick = 0;
		placeStart(0);
	}

	/** Lays out the segments around segment i, which is where the view starts from. */
	public static void placeStart(int i) {
		place(segment(i));
	}

	public static void update() {
		tick++;
	}

	public static Segment segment(int i) {
		// Java's % keeps the sign, so the sum is reduced a second time: with 400 segments, -1
		// gives -1 + 400 = 399, and 400 gives 0. segmentCount must be set by load first.
		return segments[(i % segmentCount + segmentCount) % segmentCount];
	}

	/**
	 * Gives each segment from 16 behind the anchor to viewDistance ahead its start position and
	 * angles relative to the anchor's start, by walking the turns and climbs outwards from it.
	 */
	static void place(Segment anchor) {
		float x = 0, y = 0, z = 0, yaw = 0, pitch = 0;
		// Forward walk from the anchor at the origin, covering anchor to anchor + viewDistance +
		// 1, which is 32 segments with the default 30.
		for (int i = 0; i <= viewDistance + 1; i++) {
			Segment s = segment(anchor.index + i);
			// A frame is a segment's start. The next start is SEG_LEN along the current heading,
			// with x and z scaled by cos(pitch), and y falls as pitch grows.
			s.setFrame(x, y, z, yaw, pitch);
			x += SEG_LEN * Math.sin(Math.toRadians(yaw)) * Math.cos(Math.toRadians(pitch));
			y -= SEG_LEN * Math.sin(Math.toRadians(pitch));
			z += SEG_LEN * Math.cos(Math.toRadians(yaw)) * Math.cos(Math.toRadians(pitch));
			// The turn is added after the step, so a segment's own dYaw and dPitch bend only the
			// segments after it.
			yaw += s.dYaw;
			pitch += s.dPitch;
		}
		x = y = z = yaw = pitch = 0;
		for (int i = 1; i <= 16; i++) {
			Segment s = segment(anchor.index - i);
			// Mirrors the forward walk: the segment's turn and climb are undone before stepping
			// back, which gives the heading it had at its start, so its frame lands on its own
			// start.
			yaw -= s.dYaw;
			pitch -= s.dPitch;
			x -= SEG_LEN * Math.sin(Math.toRadians(yaw)) * Math.cos(Math.toRadians(pitch));
			y += SEG_LEN * Math.sin(Math.toRadians(pitch));
			z -= SEG_LEN * Math.cos(Math.toRadians(yaw)) * Math.cos(Math.toRadians(pitch));
			s.setFrame(x, y, z, yaw, pitch);
		}
	}

	static float[] rgba(int rgb) {
		// Unpacks 0xRRGGBB into floats from 0 to 1, with alpha 1: 0xff8000 gives 1, 128/255 ≈ 0.5,
		// 0 and 1.
		return new float[] { (rgb >> 16 & 255) / 255f, (rgb >> 8 & 255) / 255f, (rgb & 255) / 255f, 1f };
	}

	/**
	 * A ring of twelve panels around the eye: ground colour below the horizon, horizon colour at
	 * it, sky colour above. RaceScene turns it with the road before drawing it.
	 */
	public static final class Sky {
		private FloatBuffer	vertices, colors;

		void build(int top, int horizon, int bottom) {
			// Band 0 runs from height -20 to 2.9 in ground then horizon colour, and band 1 from
			// 2.9 to 20 in horizon then sky colour.
			float[] heights = { -20, 2.9f, 2.9f, 20 };
			int[] shade = { bottom, horizon, horizon, top };
			// Each band is a triangle strip of 13 angle steps times 2 heights: 26 vertices of 3
			// floats each, with colours of 4 floats each.
			vertices = buffer(26 * 2 * 3);
			colors = buffer(26 * 2 * 4);
			for (int band = 0; band < 2; band++) {
				for (int i = 0; i <= 12; i++) {
					// Steps of 30 degrees around a ring of radius 20; i = 12 repeats angle 0, so
					// the ring closes.
					double a = Math.PI * i / 6;
					for (int e = 0; e < 2; e++) {
						vertices.put((float) (20 * Math.sin(a))).put(heights[band * 2 + e]).put((float) (-20 * Math.cos(a)));
						colors.put(rgba(shade[band * 2 + e]));
					}
				}
			}
		}

		public void draw(GL10 gl) {
			if (vertices == null) {
				return;
			}
			GlContext.begin(gl);
			// build's puts left both positions at the end, and GL reads from the current position.
			vertices.position(0);
			colors.position(0);
			// The colour array is switched off again after drawing, so later draws don't pick up
			// these colours.
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, colors);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 26);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 26, 26);
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		}
	}

	static FloatBuffer buffer(int floats) {
		// OpenGL ES vertex pointers need direct buffers in native byte order, at 4 bytes per
		// float.
		return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}
}
