package com.brivira.moto3d.newsingle.world;

import com.brivira.moto3d.newsingle.RaceScene;
import com.brivira.moto3d.newsingle.core.audio.SoundClip;
import com.brivira.moto3dLine.GameData;

import java.nio.FloatBuffer;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

/**
 * A bike, or a bike's missile or mine. A bike covers speed times PACE segments a frame, turns its
 * heading toward the steering input and drifts across the road with its heading and out of the
 * bends. A bike with stats[2] above 0 is driven by the AI, which keeps off the bike ahead and
 * now and then fires its missile at the player ahead or lays its mine in front of the player
 * behind.
 */
public class ShopItem extends TrackItem {
	public static final int	ITEM_MISSILE	= 2;
	public static final int	ITEM_MISSILE2	= 3;
	public static final int	ITEM_MINE		= 4;
	public static final int	ITEM_BOOST		= 5;

	/** Segments ridden per frame at speed 1. */
	static final float		PACE			= 0.25f;
	/** Draws the AI's item use. */
	public static final Random	random		= new Random();
	/** A lane value beyond this is off the road. */
	static final float		EDGE			= Track.ROAD_W / Track.LANE_W - 0.2f;
	static final int		MODEL_MINE		= 8;

	public float			speed;
	public float[]			stats			= new float[5];
	public int				segmentIndex;
	public float			heading, tilt, shake, viewOffset;
	/** Survival mode: hits and riding off the road take it, the race gives it back; below 0 is a crash. */
	public float			energy			= 10f;
	public boolean			isPlayer;
	/** The item held, ITEM_*, or 0. */
	public int				itemType;
	public boolean			missileActive;
	public ShopItem			missile, activeMissile, mine;
	public int				rank;
	public boolean			stunned, spinning;
	/** Set when an online opponent's item stops this bike. */
	public boolean			stopped;
	public final Set<Integer>	effects		= new HashSet<Integer>();
	public Action			currentAction	= new Action(), pendingAction = new Action();
	public boolean			actionActive;

	int						model;
	FloatBuffer				vertices, colors;
	/** The bike that fired this missile or laid this mine. */
	private ShopItem		owner;
	private int				hitsLeft, firing;
	private float			firePower, travelled, stunTime, effectTime, score;

	public void setSegmentIndex(int i) {
		segmentIndex = i;
		moveTo(i);
	}

	public void placeAt(int i) {
		progress = 0f;
		heading = 0f;
		setSegmentIndex(i);
	}

	/**
	 * One frame of riding: throttle above 0 speeds up toward the base speed stats[3] at stats[4],
	 * 0 slows down, and a boost above the base speed fades. steer is the heading wanted, taken at
	 * the rate stats[1]. A stunned bike stands (spinning, if hit by a missile) for 40 frames; a
	 * thrown one flies for 30.
	 */
	public void update(int unused, float throttle, float steer, float dt) {
		if (missileActive) {
			missile.fly(this, dt);
		}
		if (firing != 0) {
			fire(firing, firePower);
			firing = 0;
		}
		if (stopped) {
			stopped = false;
			stunned = true;
			stunTime = 40f;
		}
		float top = stats[3];
		if (stunTime > 0f) {
			speed = 0f;
			stunTime -= dt;
			if (spinning) {
				heading = (heading + 24f * dt) % 360f;
			}
			if (stunTime <= 0f) {
				stunned = spinning = false;
				heading = 0f;
			}
		} else if (actionActive) {
			currentAction.t += dt / 30f;
			speed = currentAction.speed;
			heading = currentAction.heading;
			if (currentAction.t >= 1f) {
				actionActive = false;
				currentAction.apply(-1);
			}
		} else {
			if (throttle <= 0f) {
				speed -= speed * 0.04f * dt;
			} else if (speed < top) {
				speed = Math.min(top, speed + stats[4] * 0.1f * dt * throttle / 90f);
			} else {
				speed -= (speed - top) * 0.01f * dt;
			}
			if (stats[2] > 0f) {
				steer = drive(steer, dt);
			}
			heading += (steer - heading) * Math.min(1f, stats[1] * dt);
		}
		tilt += (Math.max(-30f, Math.min(30f, heading * 0.8f)) - tilt) * Math.min(1f, 0.2f * dt);
		shake *= 0.9f;
		lane += (heading * 0.0133f - segment.dYaw * 0.02f * speed) * speed * dt;
		if (Math.abs(lane) > EDGE) {
			lane = Math.max(-EDGE - 0.6f, Math.min(EDGE + 0.6f, lane));
			speed -= speed * 0.03f * dt;
			shake = 0.1f;
			if (isPlayer) {
				RaceScene.shakeAmount = Math.max(RaceScene.shakeAmount, 0.5f);
				energy -= 0.3f * dt;
			}
		}
		float move = speed * dt * PACE;
		if (isPlayer && RaceScene.mode == 2) {
			score += move * 8f;
			RaceScene.points = (int) score;
		}
		progress += move;
		while (progress >= 1f) {
			progress -= 1f;
			setSegmentIndex(segmentIndex + 1);
		}
		for (int i = 0; i < segment.items.size(); i++) {
			TrackItem t = segment.items.get(i);
			if (t instanceof ShopItem && ((ShopItem) t).model == MODEL_MINE && ((ShopItem) t).owner != this
					&& Math.abs(t.lane - lane) < 0.6f && !actionActive) {
				t.setIndex(-1);
				hit(true);
				break;
			}
		}
	}

	/**
	 * The AI: leans into the bend as much as the bend pushes it out, steers off a bike close ahead
	 * in its lane, and offline sometimes uses its missile or mine on the player.
	 */
	private float drive(float steer, float dt) {
		steer += segment.dYaw * speed * 1.5f;
		ShopItem ahead = near(1, 2, false, null);
		if (ahead != null && Math.abs(ahead.lane - lane) < 0.8f) {
			steer += (lane > ahead.lane ? 12f : -12f) * stats[2];
		}
		if (GameData.pendingCount == 0 && random.nextDouble() < 0.002 * dt) {
			if (!missileActive && near(2, 12, true, null) != null) {
				fire(ITEM_MISSILE, 1f);
			} else if (near(-6, -1, true, null) != null) {
				fire(ITEM_MINE, 1f);
			}
		}
		return steer;
	}

	/** The first bike (not skip) found on the segments from to to ahead of this one, or only the player. */
	private ShopItem near(int from, int to, boolean playerOnly, ShopItem skip) {
		for (int k = from; k <= to; k++) {
			List<TrackItem> items = Track.segment(segmentIndex + k).items;
			for (int i = 0; i < items.size(); i++) {
				TrackItem t = items.get(i);
				if (t != this && t != skip && t instanceof ShopItem && ((ShopItem) t).model < 7
						&& (!playerOnly || ((ShopItem) t).isPlayer)) {
					return (ShopItem) t;
				}
			}
		}
		return null;
	}

	/**
	 * A missile's frame: it flies at its base speed, turns toward the first bike within 4
	 * segments, and hits a bike on its own segment within 0.6 lanes. It ends after its hits or 60
	 * segments.
	 */
	void fly(ShopItem from, float dt) {
		ShopItem target = near(0, 4, false, from);
		if (target != null) {
			lane += Math.max(-0.1f * dt, Math.min(0.1f * dt, target.lane - lane));
		}
		float move = stats[3] * dt * PACE;
		travelled += move;
		progress += move;
		while (progress >= 1f) {
			progress -= 1f;
			setSegmentIndex(segmentIndex + 1);
		}
		target = near(0, 0, false, from);
		if (target != null && Math.abs(target.lane - lane) < 0.6f && !target.stunned) {
			target.hit(false);
			hitsLeft--;
		}
		if (hitsLeft <= 0 || travelled > 60f) {
			from.missileActive = false;
			setIndex(-1);
		}
	}

	/** A missile stops the bike and spins it; a mine (flip) throws it into the air. */
	void hit(boolean flip) {
		effects.add(CarFactory.CRASH_SMOKE);
		if (flip) {
			currentAction.apply(segmentIndex);
			currentAction.speed = speed * 0.5f;
			currentAction.height = 1.5f;
			currentAction.angle = 360f;
			currentAction.tiltX = currentAction.tiltZ = -0.4f;
			currentAction.heading = heading;
			actionActive = true;
		} else {
			stunned = spinning = true;
			stunTime = 40f;
			speed = 0f;
		}
		if (isPlayer) {
			RaceScene.shakeAmount = 2f;
			RaceScene.dragTilt = 20f;
			energy -= 4f;
			play(RaceScene.booSound);
		}
		play(RaceScene.explosionSound);
	}

	/**
	 * "item": the item an item button has just put in itemType is held; an item still held from
	 * before (value) is used at once. "": the held item is used, at value percent of its power. The
	 * item goes off on the next update.
	 */
	public void useItem(String how, int value) {
		if (how.equals("item")) {
			if (value != 0) {
				firing = value;
				firePower = 1f;
			}
		} else if (itemType != 0) {
			firing = itemType;
			firePower = value / 100f;
			itemType = 0;
		}
	}

	/** A boost lifts the speed above the base; a missile (two hits for ITEM_MISSILE2) starts a segment ahead; a mine is laid a segment behind. */
	private void fire(int type, float power) {
		if (type == ITEM_BOOST) {
			speed = stats[3] + power;
			play(RaceScene.boostSound);
		} else if ((type == ITEM_MISSILE || type == ITEM_MISSILE2) && missile != null) {
			missile.owner = this;
			missile.hitsLeft = type == ITEM_MISSILE2 ? 2 : 1;
			missile.travelled = 0f;
			missile.lane = lane;
			missile.progress = progress;
			missile.setSegmentIndex(segmentIndex + 1);
			missileActive = true;
			activeMissile = missile;
			play(RaceScene.missileSound);
		} else if (type == ITEM_MINE && mine != null) {
			mine.owner = this;
			mine.lane = lane;
			mine.progress = progress;
			mine.setSegmentIndex(segmentIndex - 1);
			play(RaceScene.mineSound);
		}
	}

	public boolean touches(TrackItem t) {
		return t != null && t.index >= 0 && t.segment == segment && Math.abs(t.lane - lane) < 1f;
	}

	/**
	 * Two bikes less than half a segment and 0.6 lanes apart bump: the one behind drops to 90% of
	 * the speed of the one ahead and both are pushed 0.3 lanes apart. True when they touched.
	 */
	public boolean collide(ShopItem o) {
		float gap = o.segmentIndex + o.progress - segmentIndex - progress;
		if (Math.abs(gap) > 0.5f || Math.abs(o.lane - lane) > 0.6f || actionActive || o.actionActive) {
			return false;
		}
		ShopItem back = gap > 0f ? this : o, front = gap > 0f ? o : this;
		back.speed = Math.min(back.speed, front.speed * 0.9f);
		float push = lane < o.lane ? -0.3f : 0.3f;
		lane += push;
		o.lane -= push;
		if (isPlayer || o.isPlayer) {
			RaceScene.shakeAmount = Math.max(RaceScene.shakeAmount, 1f);
			RaceScene.dragTilt = push * 30f;
		}
		return true;
	}

	/** Smoke and flames last 8 runs of CarFactory.updateEffects after they were last added. */
	void ageEffects() {
		if (!effects.isEmpty() && ++effectTime > 8f) {
			effects.clear();
			effectTime = 0f;
		}
	}

	@Override
	void draw(GL10 gl) {
		if (vertices == null) {
			return;
		}
		segment.place(gl, progress, lane);
		if (actionActive) {
			float t = currentAction.t;
			gl.glTranslatef(0f, -currentAction.height * 4f * t * (1f - t), 0f);
			gl.glRotatef(currentAction.angle * t + currentAction.tiltX * 45f, 1f, 0f, 0f);
			gl.glRotatef(currentAction.tiltZ * 45f, 0f, 0f, 1f);
		}
		gl.glRotatef(heading, 0f, 1f, 0f);
		gl.glRotatef(tilt, 0f, 0f, 1f);
		GlContext.drawMesh(gl, vertices, colors);
		if (!effects.isEmpty()) {
			float size = 0.15f + 0.03f * effectTime;
			GlContext.box(gl, 0f, -0.8f, 0f, size, 2f * size, size, effects.contains(CarFactory.CRASH_FLAME) ? 0xff8000 : 0x808080, 0.6f);
		}
		gl.glPopMatrix();
	}

	private static void play(SoundClip clip) {
		if (clip != null) {
			clip.playVolume(1f);
		}
	}

	/**
	 * A bike thrown into the air, as an opponent's item does online: over 30 frames it rises to
	 * height and back, turns through angle and keeps riding at speed along heading.
	 */
	public static final class Action {
		public float	speed, height, angle, tiltX, tiltZ, heading;
		float			t	= 1f;

		/** Starts the flight at the given segment, or ends it for -1. */
		public void apply(int segment) {
			t = segment == -1 ? 1f : 0f;
		}
	}
}
