/*
 * Keeps an item in exactly one segment's items list while it is on the road, with index matching
 * that segment's wrapped index. setIndex, moveTo and activate all reach segments through
 * Track.segment, so Track.load must have run before them.
 */
package com.brivira.moto3d.newsingle.world;

import javax.microedition.khronos.opengles.GL10;

/**
 * Something that stands on a segment: a boost pad, a prop, or (as ShopItem) a bike, missile or
 * mine. lane runs across the road, -2 to 2 on it, and progress along its segment.
 */
public class TrackItem {
	static final int	PAD		= 1;
	static final int	PROP	= 2;

	public Segment		segment;
	public float		lane;
	public float		progress;
	/** The index of the segment it stands on, or -1 while it is off the road. */
	int					index	= -1;
	/** The segment a pad or prop belongs on. */
	int					spot;
	int					kind;

	TrackItem() {
	}

	TrackItem(int kind, int spot) {
		this.kind = kind;
		this.spot = spot;
		// Pads and props stand halfway along their segment.
		progress = 0.5f;
	}

	/**
	 * Puts the item on segment i, or takes it off the road for i = -1; segment then still names
	 * the segment it stood on.
	 */
	public void setIndex(int i) {
		if (i < 0) {
			index = -1;
			if (segment != null) {
				// segment is kept, so a later moveTo sees index < 0 and adds the item back, even
				// onto the same segment.
				segment.items.remove(this);
			}
		} else {
			moveTo(i);
		}
	}

	/** Puts a prop on the road at its spot, across percent of the road's width from the left (50 is the middle). */
	public void activate(int across) {
		// 50 gives lane 0, 0 gives -2 and 100 gives 2, the road's edges.
		lane = (across - 50) / 25f;
		setIndex(spot);
	}

	/** Moves the item onto segment i, wrapped into the lap. */
	void moveTo(int i) {
		Segment s = Track.segment(i);
		// Adds the item only when the segment changes or the item was off the road, so it is never
		// listed twice on one segment.
		if (s != segment || index < 0) {
			if (segment != null) {
				segment.items.remove(this);
			}
			s.items.add(this);
			segment = s;
		}
		index = s.index;
	}

	/** A pad is a flat plate that flashes yellow and orange; a prop is a turning magenta box. */
	void draw(GL10 gl) {
		segment.place(gl, progress, lane);
		if (kind == PAD) {
			// tick / 5 % 2 switches the colour every 5 frames.
			GlContext.box(gl, 0f, 0f, 0f, 0.45f, 0.02f, 0.9f, Track.tick / 5 % 2 == 0 ? 0xffd000 : 0xff8000, 1f);
		} else {
			// 6 degrees a frame, a full turn every 60 frames.
			gl.glRotatef(Track.tick * 6, 0f, 1f, 0f);
			GlContext.box(gl, 0f, -0.3f, 0f, 0.2f, 0.4f, 0.2f, 0xff40ff, 1f);
		}
		gl.glPopMatrix();
	}
}
