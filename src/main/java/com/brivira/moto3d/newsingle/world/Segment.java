package com.brivira.moto3d.newsingle.world;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * One piece of road, Track.SEG_LEN long. It turns by dYaw and climbs by dPitch degrees over its
 * length; progress runs from 0 at its start to 1 at its end.
 */
public final class Segment {
	/** The road's slope and heading where this segment starts, in degrees from the start line. */
	public float				pitch, yaw;
	final float					dPitch, dYaw;
	final int					index;
	/** How far ahead of RaceScene's chase camera the rider is put, in GL units, so that the bike is in view. */
	private static final float	CHASE	= 2.5f;
	/** What stands on this segment: boost pads, props, bikes, missiles and mines. */
	public final List<TrackItem>	items	= new ArrayList<TrackItem>();
	/** Where this segment starts, and its angles, relative to the start of the view's segment. */
	private float				x, y, z, frameYaw, framePitch;

	Segment(int index, float yaw, float pitch, float dYaw, float dPitch) {
		this.index = index;
		this.yaw = yaw;
		this.pitch = pitch;
		this.dYaw = dYaw;
		this.dPitch = dPitch;
	}

	public float pitchAt(float progress) {
		return pitch + dPitch * progress;
	}

	public float yawAt(float progress) {
		return yaw + dYaw * progress;
	}

	public float[] fogColor(float progress) {
		return Track.fog;
	}

	void setFrame(float x, float y, float z, float yaw, float pitch) {
		this.x = x;
		this.y = y;
		this.z = z;
		frameYaw = yaw;
		framePitch = pitch;
	}

	/**
	 * Sets the view of a rider at progress along this segment: lane is the rider's place across
	 * the road, heading its angle to the road, tilt the camera's roll, shake a bounce and offset
	 * the road's eased slope (Segment.pitchAt) that the camera follows.
	 */
	public void drawRoad(GL10 gl, float progress, float lane, float heading, float tilt, float shake, float offset) {
		Track.place(this);
		gl.glRotatef(tilt, 0f, 0f, 1f);
		gl.glRotatef(pitch - offset, 1f, 0f, 0f);
		gl.glRotatef(-(heading + dYaw * progress), 0f, 1f, 0f);
		gl.glTranslatef(-lane * Track.LANE_W, shake, CHASE - progress * Track.SEG_LEN);
		GlContext.begin(gl);
	}

	/** The view after the finish: standing still at the start of this segment, facing down the road. */
	public void drawEnd(GL10 gl) {
		Track.place(this);
		GlContext.begin(gl);
	}

	/** The road surface, grey in bands of two segments with a white start line, then what stands on it. */
	public void draw(GL10 gl) {
		edge(0, -Track.ROAD_W);
		edge(3, Track.ROAD_W);
		Segment next = Track.segment(index + 1);
		next.edge(6, -Track.ROAD_W);
		next.edge(9, Track.ROAD_W);
		GlContext.drawQuad(gl, index < 2 ? 0xf0f0f0 : index % 4 < 2 ? 0x55555d : 0x606068);
		for (int i = 0; i < items.size(); i++) {
			items.get(i).draw(gl);
		}
	}

	/** A kerb along one edge of the road, coloured in bands, and a post beside it every sixth segment. */
	public void drawSide(GL10 gl, boolean left) {
		float side = left ? -1 : 1;
		Segment next = Track.segment(index + 1);
		edge(0, side * Track.ROAD_W);
		edge(3, side * (Track.ROAD_W + 0.3f));
		next.edge(6, side * Track.ROAD_W);
		next.edge(9, side * (Track.ROAD_W + 0.3f));
		GlContext.drawQuad(gl, index % 4 < 2 ? Track.kerb : 0xf0f0f0);
		if (index % 6 == 0) {
			place(gl, 0f, side * (Track.ROAD_W + 1.2f) / Track.LANE_W);
			GlContext.box(gl, 0f, 0f, 0f, 0.15f, 1.5f, 0.15f, Track.kerb, 1f);
			gl.glPopMatrix();
		}
	}

	/** Puts corner k of GlContext.quad at this segment's start, u across the road. */
	private void edge(int k, float u) {
		float[] q = GlContext.quad;
		q[k] = x + u * (float) Math.cos(Math.toRadians(frameYaw));
		q[k + 1] = y;
		q[k + 2] = z - u * (float) Math.sin(Math.toRadians(frameYaw));
	}

	/**
	 * Pushes a matrix that puts the origin at progress along this segment and at lane across it,
	 * turned with the road. The caller pops it.
	 */
	void place(GL10 gl, float progress, float lane) {
		double yawR = Math.toRadians(frameYaw), pitchR = Math.toRadians(framePitch);
		float along = progress * Track.SEG_LEN, across = lane * Track.LANE_W;
		gl.glPushMatrix();
		gl.glTranslatef(x + along * (float) (Math.sin(yawR) * Math.cos(pitchR)) + across * (float) Math.cos(yawR),
				y - along * (float) Math.sin(pitchR),
				z + along * (float) (Math.cos(yawR) * Math.cos(pitchR)) - across * (float) Math.sin(yawR));
		gl.glRotatef(frameYaw, 0f, 1f, 0f);
		gl.glRotatef(framePitch, 1f, 0f, 0f);
	}
}
