/*
 * Runs one race of the game as an OpenGL renderer: loadResources loads fonts, textures, HUD
 * sprites, sounds and the track, and drawFrame is called each frame to advance the race, draw the
 * 3D scene and draw the HUD and result screens. Nearly all race data is static and shared between
 * drawFrame, the touch handlers onTouchDown and onTouchUp, and other classes that read or set
 * fields such as state, mode and playerCar. A race begins when drawFrame sees restarting or state
 * 4: it waits one frame, then rebuilds the player, the opponents, the cars array and the counters,
 * which updateRace and the HUD index into afterwards. state 1 is running, 3 is a win (it pays
 * rewards and unlocks), 2 a loss, 5 a pause; mode 0 races seven opponents over laps, mode 1 one
 * opponent by gap, and mode 2 none, with energy and points. When GameData.pendingCount is 1
 * (online) the race also aligns opponents to the room's players and reports progress, items and
 * times through GameActions.
 */
package com.brivira.moto3d.newsingle;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.game.protocol.GameActions;
import com.game.protocol.NetRequests;
import com.app.client.ChannelHandle;
import com.app.client.GameClient;
import com.dialog.LoadingDialog;
import com.game.data.GameDataManager;
import com.game.data.PlayerInfo;
import com.game.data.RoomProp;
import com.brivira.moto3d.newsingle.config.GameConfig;
import com.brivira.moto3d.newsingle.core.BaseRenderer;
import com.brivira.moto3d.newsingle.prefs.PrefsHelper;
import com.brivira.moto3d.newsingle.core.audio.EngineLoop;
import com.brivira.moto3d.newsingle.core.audio.MusicManager;
import com.brivira.moto3d.newsingle.core.audio.SoundClip;
import com.brivira.moto3d.newsingle.core.audio.SoundManager;
import com.brivira.moto3d.newsingle.core.text.FontFile;
import com.brivira.moto3d.newsingle.core.text.TextRenderer;
import com.brivira.moto3d.newsingle.engine.GameEngine;
import com.brivira.moto3d.newsingle.world.CarFactory;
import com.brivira.moto3d.newsingle.world.GlContext;
import com.brivira.moto3d.newsingle.world.Segment;
import com.brivira.moto3d.newsingle.world.ShopItem;
import com.brivira.moto3d.newsingle.world.Track;
import com.brivira.moto3d.newsingle.world.TrackItem;
import com.brivira.moto3dLine.GameData;
import com.brivira.moto3dLine.OnlineResult;
import com.brivira.moto3dLine.bItem;
import com.brivira.moto3dLine.wait;
import com.ytt.game.moto3d.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.opengles.GL10;

public final class RaceScene extends BaseRenderer {
	/**
	 * Set by buildTrackMap and cleared by each restart, so drawFrame rebuilds trackMap on the
	 * first HUD frame of a new race.
	 */
	public static boolean								mapBuilt				= false;
	/**
	 * Receives the codes this class sends: 0 on each restart frame and 1 on each frame with a
	 * loading dialog and no restart (both only when pendingCount is not 1), 2 and 3 from the
	 * aodicar_shiyong counter checks, and 1010 when a level is unlocked.
	 */
	public static Handler								handler					= new PurchaseMessageHandler();

	/**
	 * Texts for the control-mode dialog in onTouchUp: the current mode and the one a switch would
	 * choose.
	 */
	public static String								controlModeName;
	public static String								otherControlModeName;

	static LoadingDialog								loadingDialog;
	/**
	 * Set by the constructor and read by the static loaders and dialogs, so a RaceScene must exist
	 * before loadResources or buildTrackMap run.
	 */
	static Context										context;

	public static long									frameStart;
	/**
	 * Rebuilt at each restart with opponentCount entries; cars holds the same objects in the same
	 * order with the player as its last entry, which carOfSeat relies on.
	 */
	public static ShopItem[]							opponents;
	public static ShopItem[]							cars;

	private static Texture								loadingTexture;
	/**
	 * Index 0 is the start image; indices 1 to 3 are the countdown frames shown at raceTime -1, -2
	 * and -3.
	 */
	private static Texture[]							startTextures;
	private static Texture								bestTexture;
	private static Texture								spTexture;
	private static Texture								duoTexture;
	private static Texture								daodanIcon;
	private static Texture								daodan2Icon;
	private static Texture								dileiIcon;
	private static Texture								jiasuIcon;
	private static Texture								rectTexture;
	private static Texture								overBackTexture;

	public static float									cameraPitch				= 0.0f;
	/**
	 * Vertical view offset that drawFrame eases toward the road pitch under the player; the lap
	 * wrap swaps one segment's pitch for another so it does not jump.
	 */
	public static float									trackOffset				= 0.0f;
	static float										steerTilt				= 0.0f;
	static int											prevSegment				= 0;
	static float										lastSpeed				= 0.0f;
	static float										anchorOffset			= 0.0f;

	public static int									trackIndex				= 0;
	public static boolean								mirrored				= false;
	public static int									controlMode				= 0;

	/**
	 * Extra sky rotation about Y and X, shifted at the lap wrap and pulled back toward zero each
	 * frame by at most 0.5.
	 */
	private static float								carYaw					= 0.0f;
	private static float								carRoll					= 0.0f;
	static int											labelColor				= 0;
	static int											labelColorAlt			= 0;

	public static float									zoomLevel				= 0.0f;

	/**
	 * Camera shake for the overlay: setupOverlay decays shakeAmount and, while it exceeds 0.1,
	 * random-walks shakeX and shakeY, which it scales by 14 when translating.
	 */
	public static float									shakeAmount				= 0.0f;
	public static float									shakeX					= 0.0f;
	public static float									shakeY					= 0.0f;
	/**
	 * Set true at a lap wrap and cleared again if any opponent is still ahead after the shift;
	 * while true in mode 0 the split is taken from checkpointStart.
	 */
	private static boolean								passedLap				= false;

	private static int									lapHundredths			= 0;
	private static int									lapMinutes				= 0;
	private static int									lapSeconds				= 0;

	/**
	 * checkpointStart stamps the player's crossing while passedLap holds; finishStart stamps the
	 * first opponent crossing the line, and the split when an opponent is still ahead is measured
	 * from it.
	 */
	private static long									checkpointStart			= 0;
	private static long									finishStart				= 0;
	/**
	 * finished and crashed zero the inputs in updateRace; restartArmed makes a restart wait one
	 * frame before rebuilding.
	 */
	public static boolean								finished				= false;
	public static boolean								crashed					= false;
	public static boolean								restartArmed			= false;

	private static int									spawnSeed				= 219;

	public static float									dragTilt				= 0.0f;
	/**
	 * While true, the HUD is skipped, a touch down sets pauseRequested and a touch up clears it.
	 */
	private static boolean								touchLocked				= false;

	static int											lapTenths				= 0;
	private static int									elapsedMinutes			= 0;
	private static int									elapsedSeconds			= 0;
	/**
	 * Wall-clock start of the race clock, zero until the first frame with live inputs, and reset
	 * at restart.
	 */
	private static long									startMillis				= 0;
	/**
	 * 圈数
	 */
	static int											lapCount				= 2;

	/**
	 * Completed laps: raised at each lap wrap, or set from elapsed time by the online catch-up in
	 * updateRace.
	 */
	static int											currentLap				= 0;

	/**
	 * Race clock copied at the last lap wrap; the HUD flashes it while the clock reads 3 s or less
	 * on a later lap.
	 */
	private static int									lapTenthsSaved			= 0;
	private static int									lapMinutesSaved			= 0;
	private static int									lapSecondsSaved			= 0;

	static int											previousMode			= -365;
	static int											previousTrack			= -365;

	/**
	 * steerTarget is set by touch (-30 or 30, and 0 on release) and copied into steerAngle at the
	 * top of each frame in touch mode; steerAngle is what updateRace receives.
	 */
	public static float									steerAngle				= 0.0f;
	public static float									steerTarget				= 0.0f;
	static boolean										restarting				= false;

	/**
	 * Race type: 0 a lap race with seven opponents, 1 a duel against one, 2 a solo run with energy
	 * and points; the restart sizes the field from it.
	 */
	public static int									mode					= 1;

	static int											finishMargin			= 16;
	static boolean										resourcesLoaded			= false;

	/**
	 * Replaced at each restart by a new car of model carIndex and stored as the last entry of
	 * cars.
	 */
	public static ShopItem								playerCar				= new ShopItem();
	/**
	 * 1 plus the opponents ahead, recomputed each frame until the race is finished.
	 */
	public static int									position				= 0;
	/**
	 * Points used by the mode 2 score and level goal; reset at restart.
	 */
	public static int									points					= 0;

	/**
	 * Race phase read by updateRace, drawFrame and onTouchUp: 1 running, 2 lost, 3 won, 4 requests
	 * a restart, 5 paused.
	 */
	public static int									state					= 1;
	/**
	 * Pause while a locked touch is held; updateRace returns early while it or suspended is set.
	 */
	private static boolean								pauseRequested			= false;
	public static boolean								suspended				= false;

	public static int									itemCountDisplay;
	static int[]										textureNames;

	/**
	 * Model index of the player's car; the restart may swap it by the aodicar_shiyong counter, and
	 * the HUD picks the speed readout offset by it.
	 */
	public static int									carIndex				= 0;
	public static int									speedPercent			= 100;

	/**
	 * Held item counts: drawItemCounts reloads them from preferences on every HUD frame, and
	 * onTouchUp tests and lowers them before lowering the stored count.
	 */
	private static int									mineCount				= 0;
	private static int									missile2Count			= 0;
	private static int									missileCount			= 0;
	private static int									boostCount				= 0;
	/**
	 * 道具数组
	 */
	public static int[]									itemCountsArr			= new int[5];
	/**
	 * 1 while the buy menu was opened by markNoItems; it keeps a tap from resuming state 5.
	 */
	public static int									menuFlag				= 0;

	private static int[]								slotIds					= new int[7];
	private static int[]								slotFlags				= new int[7];

	private static long[]								slotTimes				= new long[7];

	/**
	 * Score shown on the result screen, raised by 218 each frame until it reaches score.
	 */
	public static int									displayScore			= 17;
	public static int									flashTick				= 0;
	public static int									flashFrame				= 1;
	public static int									starTick				= 0;
	/**
	 * Flash animation after the last boost pad: lightTick counts frames, lightFrame picks image 1
	 * to 4, and lightTick -1 stops it. These starting values stop it on the first frame.
	 */
	public static int									lightTick				= 29;
	public static int									lightFrame				= 5;

	/**
	 * Star sprites of the result screen, reset to the unlit image on the first result frame and
	 * switched to over_star_1 as starTick rises.
	 */
	public static String								star1Name				= "over_star_2";
	public static String								star2Name				= "over_star_2";
	public static String								star3Name				= "over_star_2";

	/**
	 * True once the first drawResultScreen frame has taken its snapshot; offline it also routes
	 * onTouchUp to the result buttons.
	 */
	public static boolean								resultShown				= false;
	public static int									score					= 0;
	public static int									resultTick				= 0;
	/**
	 * Cleared from level index 21 on, which hides the next button and closes its touch zone.
	 */
	public static boolean								hasNextLevel			= true;
	public static float									lastSteer				= 0.0f;
	public static boolean								itemMenuOpen			= false;
	/**
	 * totalDistance is distanceBase plus the player's segment; distanceBase adds the segment index
	 * reached at each lap wrap.
	 */
	static int											totalDistance			= 0;
	static int											distanceBase			= 0;
	/**
	 * -1 during a race; set to 1 by the online mode 0 result screen, which stops opponent speed
	 * sync and item use and starts the closing countdown in drawFrame.
	 */
	public static int									countdownStep			= -1;
	/**
	 * 30-second warning flashes shown (at most 6) and whether the current second has counted one.
	 */
	static int											warningCount			= 0;
	static Boolean										warningShown			= false;
	private static long									idleStart				= 0;
	private static long									countdownStart			= 0;
	private static boolean								itemSent				= false;
	/**
	 * Set with the timer from startItemTimer; while set, item taps only show a toast.
	 */
	static boolean										itemCooldown			= false;
	/**
	 * True while the wrong-way sign shows; each such frame with a shown speed over 50 halves the
	 * player's speed.
	 */
	static boolean										lockVisible				= false;
	/**
	 * Car index from before a forced car swap at restart, or -1 when none; a later restart may put
	 * it back.
	 */
	public static int									prevCarIndex			= -1;
	/**
	 * 1 for the first loadResources; the restart sets 7, 1 or 0 by mode. totalCars and tileCount
	 * are taken once when the class loads, and the restart recomputes totalCars.
	 */
	static int											opponentCount			= 1;

	public static int									totalCars				= opponentCount + 1;
	static int											tileCount				= Track.viewDistance;

	static SoundClip									menuSound;

	public static SoundClip								booSound;

	static SoundClip									fangSound;

	static SoundClip									startSound;

	static SoundClip									countdown1Sound;

	static SoundClip									countdown2Sound;

	static SoundClip									countdown3Sound;

	static SoundClip									lastLapSound;

	public static SoundClip								accSound;

	static SoundClip									engineSound;

	public static SoundClip								explosionSound;

	public static SoundClip								missileSound;

	public static SoundClip								mineSound;

	public static SoundClip								boostSound;

	/**
	 * Looping engine sound whose rate follows the player's speed; updateRace skips it while it is
	 * null.
	 */
	public static EngineLoop							engineAmbience;

	static Toast										toast;

	/**
	 * Random mode 0 score from 65000 to 65555, drawn once per result screen.
	 */
	long												bonusBase;

	/**
	 * Online catch-up values: elapsedMs is the time since GameData.endTime and distanceAlong the
	 * distance it implies, split into currentLap and segmentOffset. elapsedMs also shifts the race
	 * clock and stays 0 when no catch-up ran.
	 */
	int													distanceAlong;
	int													segmentOffset;
	int													elapsedMs;
	/**
	 * Race time in milliseconds, tested against 300000 for the 30-second warning.
	 */
	long												totalMs;

	String												debugText				= "";
	TimerTask											resetTask;
	Timer												resetTimer;
	/**
	 * Keeps the online win counter from rising more than once per result.
	 */
	boolean												counted					= false;

	public String										playerName				= "";
	public int											baseScore				= 0;
	/** 速度显示偏移 */
	int													speedOffset				= 0;
	/** 是否提示 */
	boolean												tiltHint				= false;
	/**
	 * Steer values sampled at race seconds 1, 2 and 3; all three at zero in tilt mode trigger the
	 * switch to touch control.
	 */
	float												steerAt1				= 0.0f;
	float												steerAt2				= 0.0f;
	float												steerAt3				= 0.0f;
	public boolean										messageShown;
	/**
	 * Final-lap banner flashes shown and whether the current second may count one more.
	 */
	int													finalLapCount			= 0;
	boolean												finalLapReady			= true;
	/** 所有玩家列表 */
	ArrayList											playerList;
	/**
	 * Index orders used to fill the online standings table.
	 */
	int[]												sortedTimes;
	int[]												sortedIds;
	int[]												itemSlots				= new int[7];
	int[]												itemLevels				= new int[8];

	int													bestMinutes				= 0;
	int													bestSeconds				= 0;
	int													bestTotal				= 0;
	int													savedScore				= 0;
	int													itemPrice				= 0;
	int													itemTotal				= 0;
	/**
	 * Quantity in the buy menu, kept between 1 and 50 by onTouchUp.
	 */
	int													itemQty					= 10;
	/**
	 * Item chosen by a tap: 0 boost, 1 missile, 2 second missile, 3 mine, or -1; it indexes the
	 * prices, coinProductIds and the buy menu sprite.
	 */
	int													selectedItem			= -1;
	String												selectedItemLabel		= "";
	private long										itemStart				= 0;
	/**
	 * Scratch value for an opponent's distance during the catch-up.
	 */
	int													opponentDistance		= 0;

	/**
	 * Index into Track.props of the prop placed for the room's pending prop, or -1; updateRace
	 * removes that prop on pickup.
	 */
	public int											pendingPropIndex		= -1;

	ChannelHandle										channelListener			= new MessageEventListener(this);
	/**
	 * Reward for this result, shown as 训 练 分, and whether it has been paid.
	 */
	int													rewardMoney				= 0;
	boolean												rewardPaid				= false;
	String												resultTitle				= "";
	/**
	 * Floating text shown after picking up the pending prop; rewardTick moves it up and hides it
	 * after 100 frames.
	 */
	public String										rewardText				= "获得神秘道具！";
	public int											rewardTick				= 0;
	private long										countdownNow;
	private long										countdownElapsed;
	private long										countdownRemain;
	private long										itemNowMs;
	private int											itemRemain;
	public RoomProp										pendingItem;
	/**
	 * Keeps message 3 from being sent more than once; the restart clears it on a forced car swap.
	 */
	public boolean										failSent				= false;
	/**
	 * Minimap path from buildTrackMap: one [x, y] pixel of the map image per black pixel.
	 */
	public int[][]										trackMap;

	/**
	 * Stores the context in the static field the loaders and dialogs read; online it also asks for
	 * the room's props, answered through channelListener.
	 */
	public RaceScene(boolean unused, Context context2) {
		context = context2;
		if (GameData.pendingCount == 1) {
			NetRequests.requestPropInit(channelListener);
		}
	}

	public static int getState() {// 获得运行状态
		return state;
	}

	/**
	 * Maps race distance in segments to a minimap point: distance is capped at the race length,
	 * reduced to within a lap and divided by the segments each point covers. With segmentCount 400
	 * and 201 points each point covers 2 segments, so 450 gives 25; with lapCount 2, 900 is capped
	 * to 800 and gives 0.
	 */
	private int mapPoint(int distance) {
		int raceLength = lapCount * Track.segmentCount;
		if (distance >= raceLength) {
			distance = raceLength;
		}
		float segmentsPerPoint = (float) Track.segmentCount / (trackMap.length - 1);
		int point = (int) ((distance % Track.segmentCount) / segmentsPerPoint);
		if (point > trackMap.length - 1) {
			point = trackMap.length - 1;
		}
		return point;
	}

	/**
	 * Advances the race by one frame: online catch-up, clocks, lap wrap, end conditions, countdown
	 * sounds, player and opponent motion, boost pads, pending prop pickup, collisions and
	 * position. The first argument is not read. throttle and steer go to the player's update.
	 */
	private void updateRace(float unused, float throttle, float steer) {
		// Online catch-up, done once since enabled is cleared at the end: the race is rebuilt from
		// the time since GameData.endTime, stamped at the start sound. With speedScale 0.02 and
		// 12000 ms, distanceAlong is 240; with segmentCount 100 and lapCount 2 it is capped to
		// 200, giving lap 2 and segment 0.
		if (GameData.enabled) {
			if (GameData.pendingCount == 1 && raceTime > 5) {
				state = 1;
				elapsedMs = (int) (System.currentTimeMillis() - GameData.endTime);
				distanceAlong = (int) (GameData.speedScale * elapsedMs);
				if (elapsedMs > 5000) {
					// raceTime takes whole elapsed seconds only when more than 5 s have passed.
					raceTime = elapsedMs / 1000;
				}
				if (distanceAlong > Track.segmentCount * lapCount) {
					distanceAlong = Track.segmentCount * lapCount;
				}
				currentLap = distanceAlong / Track.segmentCount;
				segmentOffset = distanceAlong % Track.segmentCount;
				Log.w("myJuli", distanceAlong + "--" + raceTime + "--" + currentLap + "--" + segmentOffset + "--" + elapsedMs + "--" + GameData.speedScale
						+ "--" + GameData.endTime);
				playerCar.setSegmentIndex(segmentOffset);
				for (int kc = 0; kc < opponentCount; kc++) {
					opponentDistance = (int) (elapsedMs * GameData.speedTable[kc]);
					// Takes off the opponent's whole laps beyond the player's lap, so its index is
					// relative to the lap the player is on. With segmentCount 200 and currentLap
					// 1, 530 becomes 330: an opponent one lap ahead shows an index past
					// segmentCount.
					opponentDistance = opponentDistance - (opponentDistance / Track.segmentCount - currentLap) * Track.segmentCount;
					opponents[kc].setSegmentIndex(Math.abs(opponentDistance));
				}
				GameData.enabled = false;
			}
		}
		// Recorded before the pause check so the steer samples in drawFrame see the input on
		// paused frames too.
		lastSteer = steer;
		if (pauseRequested || suspended || state == 5) {
			return;
		}
		// In state 1, throttle reaches the car as 90. States 2 and 3, the countdown, finished and
		// crashed all zero both inputs just below.
		if (state != 2) {
			throttle = 90;
		}
		if ((state == 2) || (state == 3) || raceTime < 0 || finished || crashed) {
			throttle = 0.0f;
			steer = 0.0f;
			if (mode == 2) {
				if (crashed) {
					// In mode 2 a crash adds smoke during the first half of each second and holds
					// the car's shake at 0.15.
					if (secondMillis < 500) {
						playerCar.effects.add(CarFactory.CRASH_SMOKE);
					}
					playerCar.shake = 0.15f;
				}
			}
		} else {
			// The clock starts on the first frame with live inputs, and elapsedMs shifts it by the
			// catch-up time. At 83400 ms it reads 1 minute, 23 seconds and lapTenths 834.
			if (startMillis == 0)
				startMillis = System.currentTimeMillis();
			long nowTime = System.currentTimeMillis() + elapsedMs;
			elapsedMinutes = (int) (((nowTime - startMillis) / 1000L) / 60.0);
			elapsedSeconds = (int) ((nowTime - startMillis) / 1000.0) % 60;
			lapTenths = (int) ((nowTime - startMillis) / 100.0);
			// In mode 0, after a crossing with no opponent ahead and while the clock reads under 3
			// s, the split is taken once from checkpointStart.
			if (passedLap && mode == 0 && (elapsedMinutes * 60 + elapsedSeconds) < 3) {
				if (checkpointStart == 0) {
					checkpointStart = System.currentTimeMillis() + elapsedMs;
				}
				lapMinutes = (int) (((checkpointStart - startMillis) / 1000L) / 60.0);
				lapSeconds = (int) ((checkpointStart - startMillis) / 1000.0) % 60;
				lapHundredths = (int) ((checkpointStart - startMillis) / 100.0);
			}
			if (mode == 2) {
				// Mode 2: stats[3] grows 0.0005 and energy refills 0.1 per unit of frameDelta,
				// with energy capped at 10. Energy below zero ends the run as a crash, in state 3
				// when GameConfig.playMode is 1 and state 2 otherwise.
				playerCar.stats[3] += 0.0005 * frameDelta;
				playerCar.energy += 0.1 * frameDelta;
				playerCar.energy = Math.min(playerCar.energy, 10.0f);
				if (playerCar.energy < 0) {
					crashed = true;
					if (GameConfig.playMode == 1) {
						state = 3;
					} else {
						state = 2;
					}
				}
			}
			/** 冲过终点 */
			if (playerCar.segmentIndex > Track.segmentCount) {
				// Lap wrap: the clock is saved for the split display, every segment index drops by
				// segmentCount so positions stay inside one lap, and distanceBase keeps the total
				// run.
				lapSecondsSaved = elapsedSeconds;
				lapMinutesSaved = elapsedMinutes;
				lapTenthsSaved = lapTenths;
				currentLap++;
				distanceBase = distanceBase + playerCar.segmentIndex;
				// Plays on entering the last lap: with lapCount 2 this is when currentLap becomes
				// 1.
				if (currentLap + 1 == lapCount && mode == 0) {
					lastLapSound.play(1.0f, 1.0f);
				}
				// The old segment's pitch and yaw are taken out and the new segment's put in, so
				// the view and sky offsets carry across the jump in segment index.
				trackOffset = trackOffset - playerCar.segment.pitch;
				carYaw = carYaw - playerCar.segment.yaw;
				carRoll = carRoll + playerCar.segment.pitch;
				playerCar.setSegmentIndex(playerCar.segmentIndex - Track.segmentCount);
				trackOffset = trackOffset + playerCar.segment.pitch;
				carYaw = carYaw + playerCar.segment.yaw;
				carRoll = carRoll - playerCar.segment.pitch;
				passedLap = true;
				// Opponents and their flying missiles shift by the same lap; passedLap stays true
				// only if none of them is still ahead of the player.
				for (int kc = 0; kc < opponentCount; kc++) {
					opponents[kc].setSegmentIndex(opponents[kc].segmentIndex - Track.segmentCount);
					if (opponents[kc].missileActive) {
						opponents[kc].missile.setSegmentIndex(opponents[kc].missile.segmentIndex - Track.segmentCount);
					}
					if (opponents[kc].segmentIndex > playerCar.segmentIndex) {
						passedLap = false;
					}
				}
				// With an opponent ahead, the split becomes the time since the first opponent
				// crossed the line.
				if (!passedLap) {
					long now = System.currentTimeMillis();
					lapMinutes = (int) (((now - finishStart) / 1000L) / 60.0);
					lapSeconds = (int) ((now - finishStart) / 1000.0) % 60;
					lapHundredths = (int) ((now - finishStart) / 100.0);
				}
				// Cleared so the next opponent crossing stamps a new time.
				finishStart = 0;
				if (playerCar.missileActive) {
					playerCar.missile.setSegmentIndex(playerCar.missile.segmentIndex - Track.segmentCount);
				}
			} else if (mode == 0 && (currentLap == lapCount - 1) && playerCar.segmentIndex > Track.segmentCount - 16) {
				finished = true;
				if (position <= GameConfig.levelTargets[GameConfig.levelIndex]) {
					state = 3;
				} else {
					state = 2;
				}
			} else if ((mode == 1) && playerCar.segmentIndex > opponents[0].segmentIndex + 30) {
				state = 3;
			} else if (mode == 1 && playerCar.segmentIndex < opponents[0].segmentIndex - 30) {
				state = 2;
				crashed = true;
			}
		}
		// Music starts during the 3 of the countdown; each intervalElapsed call site in this
		// method passes its own first number.
		if (raceTime == -3 && pausePhase == 0 && intervalElapsed(1, 2000)) {
			if (MusicManager.musicOn) {
				MusicManager.getPlayer().start();
			}
		}
		// Countdown voice in the first half of each second before the start: raceTime -3, -2 and
		// -1 play the 3, 2 and 1 clips.
		if (raceTime < 0) {
			if (secondMillis < 500 && intervalElapsed(2, 600)) {
				if (raceTime == -3) {
					countdown3Sound.play(1.0f, 1.0f);
				} else if (raceTime == -2) {
					countdown2Sound.play(1.0f, 1.0f);
				} else if (raceTime == -1) {
					countdown1Sound.play(1.0f, 1.0f);
				}
			}
		} else if (raceTime == 0 && pausePhase == 0 && secondMillis > 100) {
			if (intervalElapsed(3, 3000)) {
				startSound.play(1.0f, 1.0f);
				if (GameData.pendingCount == 1) {
					GameData.endTime = System.currentTimeMillis();
				}
			}
		}
		// The player's car moves only from the start; throttle and steer were zeroed above while
		// the race is over.
		if (raceTime >= 0) {
			playerCar.update(0, throttle, steer, frameDelta);
		}
		if (engineAmbience != null) {
			// Engine rate is speed / 1.5 kept within 0.5 to 2: speed 1.2 gives 0.8 and speed 4
			// gives 2.
			engineAmbience.setRate(Math.min(2.0f, Math.max(0.5f, playerCar.speed / 1.5f)));
		}
		// On any of the three boost pads speed is set, not added, to 0.7 plus the car's stats[3];
		// the last pad also restarts the light flash.
		if (playerCar.touches(Track.boostPads[0]) || playerCar.touches(Track.boostPads[1]) || playerCar.touches(Track.boostPads[2])) {
			if (playerCar.touches(Track.boostPads[2])) {
				lightTick = 0;
				lightFrame = 0;
			}
			playerCar.speed = 0.7f + playerCar.stats[3];
			if (intervalElapsed(4, 500)) {
				accSound.playVolume(1.0f);
			}
		}
		// Pickup of the pending prop: it is deactivated and taken out of its segment's items, the
		// reward text shows, its type goes to the room, and the index is cleared so this runs
		// once.
		if (pendingPropIndex != -1 && playerCar.touches(Track.props[pendingPropIndex])) {
			Track.props[pendingPropIndex].setIndex(-1);
			TrackItem prop = Track.props[pendingPropIndex];
			prop.segment.items.remove(prop);
			messageShown = true;
			if (pendingItem != null) {
				try {
					GameActions.sendMatchCode(pendingItem.getType());
				} catch (Exception e) {
				}
			}
			pendingPropIndex = -1;
		}
		// listIndex walks playerList past the local user's entry, so opponent ic takes the speed
		// of the next other player. With [A, local, B], opponent 0 takes A and opponent 1 skips to
		// B.
		playerList = GameDataManager.getInstance().getPlayers();
		int listIndex = 0;
		int moved = 0;
		for (int ic = 0; ic < opponentCount; ic++) {
			// AI steer pulls back toward lane 0 in proportion to the opponent's lane.
			float inputSteer = opponents[ic].lane * -5.0f;
			if (opponents[ic] != null && GameData.pendingCount == 1 && raceTime >= 2 && ic < playerList.size()) {
				if (((PlayerInfo) playerList.get(ic)).id == GameClient.getInstance().getUserInfo().userId) {
					listIndex++;
				}
				// Room speed is not applied while the opponent is stunned or spinning, or once the
				// result countdown runs.
				if (listIndex < playerList.size() && !opponents[ic].stunned && !opponents[ic].spinning && countdownStep == -1) {
					opponents[ic].speed = ((PlayerInfo) playerList.get(listIndex)).speed;
				}
				listIndex++;
			}
			opponents[ic].update(0, throttle, inputSteer, frameDelta);
			if (opponents[ic].touches(Track.boostPads[0]) || opponents[ic].touches(Track.boostPads[1]) || opponents[ic].touches(Track.boostPads[2])) {
				opponents[ic].speed = 0.90f + opponents[ic].stats[3];
			}
			// Passing sound when an opponent 20% faster is between 2 segments behind and 3 ahead
			// of the player.
			if (opponents[ic].speed > playerCar.speed * 1.2f) {
				if (opponents[ic].segmentIndex >= (playerCar.segmentIndex - 2) && opponents[ic].segmentIndex <= (playerCar.segmentIndex + 3)) {
					if (intervalElapsed(9, 100)) {
						accSound.playVolume(0.75f);
					}
				}
			}
			// moved records whether any opponent is past segment 0; if none is, checkpointStart is
			// cleared below.
			if (opponents[ic].segmentIndex > 0) {
				moved = 1;
			}
			if (opponents[ic].segmentIndex > Track.segmentCount && finishStart == 0) {
				finishStart = System.currentTimeMillis();
			}
		}
		if (moved == 0) {
			checkpointStart = 0;
		}
		// Each opponent that hits the player reports one crash to PrefsHelper.
		for (int ic = 0; ic < opponentCount; ic++) {
			if (opponents[ic].collide(playerCar)) {
				PrefsHelper.onCrash();
			}
		}
		// Position is 1 plus the opponents ahead: a higher segment, or the same segment with more
		// progress. An opponent one segment behind is not counted and is checked for collisions
		// with later opponents instead. A player at 50 with opponents at 49, 52 and 50 with more
		// progress is third.
		if (!finished) {
			position = 1;
			for (int ic = 0; ic < opponentCount; ic++) {
				if (opponents[ic].segmentIndex > playerCar.segmentIndex - 2 && opponents[ic].segmentIndex < playerCar.segmentIndex + 0) {
					for (int zc = ic + 1; zc < opponentCount; zc++) {
						opponents[ic].collide(opponents[zc]);
					}
				} else if (opponents[ic].segmentIndex > playerCar.segmentIndex
						|| (opponents[ic].segmentIndex == playerCar.segmentIndex && opponents[ic].progress > playerCar.progress)) {
					position += 1;
				}
			}
		}
		// Car effects advance only on frames where intervalElapsed(10, 50) passes.
		if (intervalElapsed(10, 50)) {
			CarFactory.updateEffects();
		}
	}

	/**
	 * Touch steering for controlMode 1: the left half (x under 400) sets steerTarget to -30, the
	 * right half to 30, and onTouchUp returns it to 0; x of exactly 400 sets nothing. With an item
	 * held, a press in the strip x under 70, y 120 to 220 does not steer.
	 */
	public static void onTouchDown(float x, float y, Context context) {
		if (touchLocked) {
			pauseRequested = true;
		}
		if (playerCar.itemType == 0 || (controlMode == 1 || x >= 70 || y <= 176 || y >= 304)
				&& (controlMode != 1 || x >= 70 || y <= 120 || y >= 220)) {
			if (x < 400 && controlMode == 1) {
				steerTarget = -30;
			} else if (x > 400 && controlMode == 1) {
				steerTarget = 30;
			}
		}
	}

	/**
	 * Draws one prefix+character sprite per character, 29 px apart at y 10, then the o_m sprite
	 * one step after the last. "300" from 25 puts digits at 25, 54 and 83 and o_m at 112.
	 */
	private static void drawScoreText(String value, int startX, int spacing, String prefix) {
		char[] digits = value.toCharArray();
		int pos = 0;
		for (int i = 0; i < digits.length; i++) {
			pos = i * 29 + startX;
			hud.draw(prefix + digits[i], pos, 10);
		}
		pos += 29;
		hud.draw("o_m", pos, 12);
	}

	/**
	 * Draws one prefix+character sprite per character, 15 px apart from startX, at a fixed y of
	 * -10.
	 */
	private static void drawScoreTextSpaced(String value, int startX, int yPos, String prefix, int unused) {
		char[] digits = value.toCharArray();
		for (int i = 0; i < digits.length; i++) {
			hud.draw(prefix + digits[i], i * 15 + startX, -10);
		}
	}

	/**
	 * Draws the sky: depth test, blending and fog are turned off, and the
	 * identity matrix is loaded so that only the rotations apply. Depth and blending are turned
	 * back on afterwards; fog stays off until drawFrame enables it per tile.
	 */
	private static void drawSky(GL10 gl, float xDeg, float zDeg, float spin) {
		// With depth test off the sky leaves the depth buffer untouched, so the road drawn
		// afterwards is never hidden by it.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_FOG);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glRotatef(carRoll + zDeg, 1.0f, 0.0f, 0.0f);
		gl.glRotatef(carYaw + xDeg, 0.0f, 1.0f, 0.0f);
		gl.glRotatef(spin, 0.0f, 0.0f, 1.0f);
		gl.glTranslatef(0.0f, 0.6f, 0.0f);
		Track.sky.draw(gl);
		gl.glPopMatrix();
		gl.glEnable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_DEPTH_TEST);
	}

	/**
	 * Lowers the stored count of one item by one, never below zero: kind 0 boost, 1 missile, 2
	 * second missile, 3 mine, with separate keys online. Other kinds change nothing.
	 * drawItemCounts reads the same keys, so the HUD shows the new count on the next frame.
	 */
	private static void consumeItem(int kind) {
		if (GameData.pendingCount == 1) {
			if (kind == 3) {
				int count = PrefsHelper.getInt("mines_online_num", 0);
				if (count > 0) {
					count--;
					PrefsHelper.putInt("mines_online_num", count);
				}
			}
			if (kind == 2) {
				int count = PrefsHelper.getInt("miss2_online_num", 0);
				if (count > 0) {
					count--;
					PrefsHelper.putInt("miss2_online_num", count);
				}
			}
			if (kind == 1) {
				int count = PrefsHelper.getInt("miss_online_num", 0);
				if (count > 0) {
					count--;
					PrefsHelper.putInt("miss_online_num", count);
				}
			}
			if (kind == 0) {
				int count = PrefsHelper.getInt("boost_online_num", 0);
				if (count > 0) {
					count--;
					PrefsHelper.putInt("boost_online_num", count);
				}
			}
		} else {
			if (kind == 3) {
				int count = PrefsHelper.getInt("mines_num", 0);
				if (count > 0) {
					count--;
					PrefsHelper.putInt("mines_num", count);
				}
			}
			if (kind == 2) {
				int count = PrefsHelper.getInt("miss2_num", 0);
				if (count > 0) {
					count--;
					PrefsHelper.putInt("miss2_num", count);
				}
			}
			if (kind == 1) {
				int count = PrefsHelper.getInt("miss_num", 0);
				if (count > 0) {
					count--;
					PrefsHelper.putInt("miss_num", count);
				}
			}
			if (kind == 0) {
				int count = PrefsHelper.getInt("boost_num", 0);
				if (count > 0) {
					count--;
					PrefsHelper.putInt("boost_num", count);
				}
			}
		}
	}

	/** 从小地图图片中沿黑色像素追踪赛道路径 */
	private static int[][] buildTrackMap(int mapIndex) {
		// inScaled false keeps the bitmap at its stored size, so the start coordinates in the spec
		// tables index the same pixels on any screen density. Online the image comes from
		// wait.runway, the start point still from mapIndex.
		BitmapFactory.Options bOpt = new BitmapFactory.Options();
		bOpt.inScaled = false;
		int startY;
		int startX;
		int trackIdx;
		String dirName;
		if (GameData.pendingCount == 1) {
			trackIdx = GameData.trackImagesB[wait.runway];
			startX = GameData.trackSpecsAlt[mapIndex][0];
			startY = GameData.trackSpecsAlt[mapIndex][1];
			dirName = GameData.trackSpecsAlt[mapIndex][2] == 0 ? "left" : "right";
		} else {
			trackIdx = GameData.trackImagesA[mapIndex];
			startX = GameData.trackSpecs[mapIndex][0];
			startY = GameData.trackSpecs[mapIndex][1];
			dirName = GameData.trackSpecs[mapIndex][2] == 0 ? "left" : "right";
		}
		Bitmap bmTrack = BitmapFactory.decodeResource(context.getResources(), trackIdx, bOpt);
		int mapW = bmTrack.getWidth();
		int mapH = bmTrack.getHeight();
		boolean[][] fieldMask = new boolean[mapW][mapH];
		int[] pixArr = new int[mapW * mapH];
		bmTrack.getPixels(pixArr, 0, mapW, 0, 0, mapW, mapH);
		int trackCount = 0;
		// Only pixels equal to Color.BLACK (opaque black) count as track, and their number sets
		// the path length, one step per black pixel.
		for (int pi = 0; pi < pixArr.length; pi++) {
			fieldMask[pi % mapW][pi / mapW] = false;
			if (pixArr[pi] == Color.BLACK) {
				trackCount++;
				fieldMask[pi % mapW][pi / mapW] = true;
			}
		}
		int[][] path = new int[trackCount][2];
		// Contour walk: each step reads the eight neighbours of the last point and takes the first
		// track pixel in an order set by the current heading, straight ahead first; the heading
		// becomes the direction taken. The neighbour reads need every point reached to lie at
		// least one pixel inside the image.
		for (int pi = 0; pi < trackCount; pi++) {
			if (pi == 0) {
				path[pi][0] = startX;
				path[pi][1] = startY;
			} else {
				int xPos = path[pi - 1][0];
				int yPos = path[pi - 1][1];
				boolean upLeft = fieldMask[xPos - 1][yPos - 1];
				boolean up = fieldMask[xPos][yPos - 1];
				boolean upRight = fieldMask[xPos + 1][yPos - 1];
				boolean left = fieldMask[xPos - 1][yPos];
				boolean right = fieldMask[xPos + 1][yPos];
				boolean downLeft = fieldMask[xPos - 1][yPos + 1];
				boolean down = fieldMask[xPos][yPos + 1];
				boolean downRight = fieldMask[xPos + 1][yPos + 1];
				// Heading right prefers right, then the two right diagonals, then up, down, and
				// the left diagonals last; the other headings follow their own fixed orders.
				if (dirName.equals("right")) {
					if (right) {
						path[pi][0] = xPos + 1;
						path[pi][1] = yPos;
						dirName = "right";
					} else if (upRight) {
						path[pi][0] = xPos + 1;
						path[pi][1] = yPos - 1;
						dirName = "right";
					} else if (downRight) {
						path[pi][0] = xPos + 1;
						path[pi][1] = yPos + 1;
						dirName = "right";
					} else if (up) {
						path[pi][0] = xPos;
						path[pi][1] = yPos - 1;
						dirName = "up";
					} else if (down) {
						path[pi][0] = xPos;
						path[pi][1] = yPos + 1;
						dirName = "down";
					} else if (downLeft) {
						path[pi][0] = xPos - 1;
						path[pi][1] = yPos + 1;
						dirName = "left";
					} else if (upLeft) {
						path[pi][0] = xPos - 1;
						path[pi][1] = yPos - 1;
						dirName = "left";
					}
				} else if (dirName.equals("left")) {
					if (left) {
						path[pi][0] = xPos - 1;
						path[pi][1] = yPos;
						dirName = "left";
					} else if (downLeft) {
						path[pi][0] = xPos - 1;
						path[pi][1] = yPos + 1;
						dirName = "left";
					} else if (upLeft) {
						path[pi][0] = xPos - 1;
						path[pi][1] = yPos - 1;
						dirName = "left";
					} else if (up) {
						path[pi][0] = xPos;
						path[pi][1] = yPos - 1;
						dirName = "up";
					} else if (down) {
						path[pi][0] = xPos;
						path[pi][1] = yPos + 1;
						dirName = "down";
					} else if (upRight) {
						path[pi][0] = xPos + 1;
						path[pi][1] = yPos - 1;
						dirName = "right";
					} else if (downRight) {
						path[pi][0] = xPos + 1;
						path[pi][1] = yPos + 1;
						dirName = "right";
					}
				} else if (dirName.equals("up")) {
					if (up) {
						path[pi][0] = xPos;
						path[pi][1] = yPos - 1;
						dirName = "up";
					} else if (left) {
						path[pi][0] = xPos - 1;
						path[pi][1] = yPos;
						dirName = "left";
					} else if (upLeft) {
						path[pi][0] = xPos - 1;
						path[pi][1] = yPos - 1;
						dirName = "left";
					} else if (upRight) {
						path[pi][0] = xPos + 1;
						path[pi][1] = yPos - 1;
						dirName = "right";
					} else if (right) {
						path[pi][0] = xPos + 1;
						path[pi][1] = yPos;
						dirName = "right";
					} else if (downLeft) {
						path[pi][0] = xPos - 1;
						path[pi][1] = yPos + 1;
						dirName = "left";
					} else if (downRight) {
						path[pi][0] = xPos + 1;
						path[pi][1] = yPos + 1;
						dirName = "right";
					}
				} else if (dirName.equals("down")) {
					if (down) {
						path[pi][0] = xPos;
						path[pi][1] = yPos + 1;
						dirName = "down";
					} else if (right) {
						path[pi][0] = xPos + 1;
						path[pi][1] = yPos;
						dirName = "right";
					} else if (downRight) {
						path[pi][0] = xPos + 1;
						path[pi][1] = yPos + 1;
						dirName = "right";
					} else if (downLeft) {
						path[pi][0] = xPos - 1;
						path[pi][1] = yPos + 1;
						dirName = "left";
					} else if (left) {
						path[pi][0] = xPos - 1;
						path[pi][1] = yPos;
						dirName = "left";
					} else if (upLeft) {
						path[pi][0] = xPos - 1;
						path[pi][1] = yPos - 1;
						dirName = "left";
					} else if (upRight) {
						path[pi][0] = xPos + 1;
						path[pi][1] = yPos - 1;
						dirName = "right";
					}
				}
			}
		}
		// The bitmap is recycled once its pixels are copied; mapBuilt keeps drawFrame from
		// building again.
		mapBuilt = true;
		bmTrack.recycle();
		return path;
	}

	static void showToast() {
		toast.show();
	}

	/**
	 * Reloads the track and every car's model into gl, gives each car new missile (model 7) and
	 * mine (model 8) objects, and puts each car back at its current segment, unlike the restart in
	 * drawFrame, which rebuilds the field. A running race pauses (state 5) when GameDataManager
	 * has no instance.
	 */
	public static void reloadRace(GL10 gl) {
		labelColor = 4;
		labelColorAlt = 6;
		System.out.println("c'est parti, on recharge");
		System.out.println("allez hop, la piste");
		Track.load(trackIndex, gl);
		for (ShopItem car : cars) {
			CarFactory.loadModel(gl, car);
			car.missile = CarFactory.createCar(gl, 7);
			car.activeMissile = car.missile;
			car.mine = CarFactory.createCar(gl, 8);
			car.missile.stats[3] = 1.4f + playerCar.stats[3];
			car.mine.stats[3] = 0.0f;
			car.placeAt(car.segmentIndex);
		}
		Track.placeStart(playerCar.segmentIndex);
		MusicManager.prepare();
		System.out.println("jviens de relancer le moteur");
		if (state == 1 && GameDataManager.getInstance() == null) {
			state = 5;
		}
	}

	/**
	 * Runs RefreshTask once after 60 ms on a new Timer thread, not on the GL thread.
	 */
	static void scheduleDelayedTask() {
		new Timer().schedule(new RefreshTask(), 60L);
	}

	/**
	 * The car that drives the room's player in this seat, as the race gives playerList's entries
	 * to cars: the opponents take the other players in order and the local player is the last car.
	 * -1 when no player has that seat.
	 */
	static int carOfSeat(int seat) {
		// With players [A at seat 2, local at seat 0, B at seat 1] and three cars, seat 2 gives
		// car 0, seat 1 car 1 and seat 0 car 2.
		ArrayList players = GameDataManager.getInstance().getPlayers();
		int car = 0;
		for (int i = 0; i < players.size(); i++) {
			PlayerInfo player = (PlayerInfo) players.get(i);
			boolean own = player.id == GameClient.getInstance().getUserInfo().userId;
			if (player.seat == seat) {
				return own ? cars.length - 1 : car;
			}
			if (!own) {
				car++;
			}
		}
		return -1;
	}

	/**
	 * Tells the room (402) that the player's missile goes for the nearest opponent ahead, by that
	 * opponent's seat. Nothing is sent when no opponent is ahead.
	 */
	private static void sendMissile(String id) {
		// The gap counts segment plus progress: with opponents at 10.5 and 12.2 and the player at
		// 10.0, opponent 0 is the target. Equal gaps keep the lower index. The target's seat is
		// then found by running each player's seat through carOfSeat.
		int target = -1;
		float nearest = Float.MAX_VALUE;
		for (int ic = 0; ic < opponentCount; ic++) {
			float gap = opponents[ic].segmentIndex + opponents[ic].progress - playerCar.segmentIndex - playerCar.progress;
			if (gap > 0f && gap < nearest) {
				nearest = gap;
				target = ic;
			}
		}
		ArrayList players = GameDataManager.getInstance().getPlayers();
		for (int i = 0; i < players.size(); i++) {
			PlayerInfo player = (PlayerInfo) players.get(i);
			if (target >= 0 && carOfSeat(player.seat) == target) {
				GameActions.useBombProp(id, false, player.seat);
			}
		}
	}

	/**
	 * Opens the buy menu when an item has run out; offline the race also pauses, and menuFlag 1
	 * keeps the next tap from resuming it.
	 */
	private static void markNoItems() {
		if (GameData.pendingCount == 0) {
			state = 5;
		}
		menuFlag = 1;
		itemMenuOpen = true;
	}

	/**
	 * Reads the counts from preferences on each call, with the offline or online keys, so a
	 * purchase or use shows at once, and copies them into the counters onTouchUp tests. It then
	 * draws the sound icon, the four item icons with their counts and the control icon; touch mode
	 * adds the turn arrows.
	 */
	private static void drawItemCounts(GL10 gl) {
		if (GameData.pendingCount == 0) {
			itemCountsArr[3] = PrefsHelper.getInt("mines_num", 0);
			itemCountsArr[2] = PrefsHelper.getInt("miss2_num", 0);
			itemCountsArr[1] = PrefsHelper.getInt("miss_num", 0);
			itemCountsArr[0] = PrefsHelper.getInt("boost_num", 0);
		} else {
			itemCountsArr[3] = PrefsHelper.getInt("mines_online_num", 0);
			itemCountsArr[2] = PrefsHelper.getInt("miss2_online_num", 0);
			itemCountsArr[1] = PrefsHelper.getInt("miss_online_num", 0);
			itemCountsArr[0] = PrefsHelper.getInt("boost_online_num", 0);
		}
		boostCount = itemCountsArr[0];
		missileCount = itemCountsArr[1];
		missile2Count = itemCountsArr[2];
		mineCount = itemCountsArr[3];
		if (MusicManager.musicOn) {
			hud.draw("sound_open", -390, 50);
		} else {
			hud.draw("sound_close", -390, 50);
		}
		hud.draw("ac_mines", 300, 100);
		TextRenderer.drawText(gl, mineCount + "", 340, 145, 15, labelColor);
		hud.draw("ac_miss2", 300, 20);
		TextRenderer.drawText(gl, missile2Count + "", 340, 65, 15, labelColor);
		hud.draw("ac_miss", 300, -60);
		TextRenderer.drawText(gl, missileCount + "", 340, -15, 15, labelColor);
		hud.draw("ac_boost", 300, -140);
		TextRenderer.drawText(gl, boostCount + "", 340, -95, 15, labelColor);
		if (controlMode == 0) {
			hud.draw("zhongli", -390, 100);
		} else if (controlMode == 1) {
			hud.draw("chuping", -390, 100);
			hud.draw("turn_left", -290, 0);
			hud.draw("turn_right", 150, 0);
		}
	}

	/**
	 * Starts the 800 ms ResetFlagTask on a new Timer; onTouchUp sets itemCooldown together with it
	 * and turns items away with a toast while the flag holds.
	 */
	private void startItemTimer() {
		resetTimer = new Timer();
		resetTask = new ResetFlagTask(this);
		resetTimer.schedule(resetTask, 800);
	}

	/**
	 * Called every frame while a race is over: it stops the car, closes the buy menu, stamps
	 * GameData.finishTime once and stops GameState's clock. Offline it draws drawResultScreen;
	 * online mode 0 draws the standings table with a 30-second countdown, and other online modes
	 * draw the offline screen.
	 */
	private void showResult() {
		finished = true;
		playerCar.speed = 0.0f;
		itemMenuOpen = false;
		if (GameData.finishTime == 0L) {
			GameData.finishTime = System.currentTimeMillis();
		}
		GameState.stopClock();
		if (GameData.pendingCount == 0) {
			drawResultScreen();
		} else if (GameData.pendingCount == 1) {
			// The online win count rises at most once per result, and only while it is below 2
			// before the step.
			if (!counted && state == 3 && GameData.winCount + 1 < 3) {
				GameData.winCount++;
				counted = true;
			}
			if (mode == 0) {
				overBackTexture.draw(currentGl, -400, -240);
				for (int i = 0; i < opponentCount; i++) {
					opponents[i].speed = 0.0f;
				}
				// countdownStep 1 also stops opponent speed sync and item use and starts the
				// closing countdown in drawFrame.
				countdownStep = 1;
				if (countdownStep == 1) {
					if (countdownStart == 0L) {
						countdownStart = System.currentTimeMillis();
					}
					countdownNow = System.currentTimeMillis();
					// Seconds left are 30 minus whole seconds since countdownStart: 12.4 s in
					// shows 18. At 0 the result goes to the room and the menu screen 100 is set.
					countdownElapsed = (int) ((countdownNow - countdownStart) / 1000.0);
					countdownRemain = 30L - countdownElapsed;
					TextRenderer.drawTextAligned(currentGl, String.valueOf(countdownRemain), 110, -220, 29, labelColor, 0);
					if (countdownRemain <= 0L) {
						GameState.screen = 3;
						GameActions.sendMatchCode(OnlineResult.create());
						MenuRenderer.setScreen(100);
						MenuRenderer.carPicked = false;
						MenuRenderer.stopSounds();
						onTouchUp(1.0f, 1.0f, context);
					}
					hud.draw("over_biaoti_4", -120, -242);
					hud.draw("over_top_info", -400, -187);
					// Rows read cars from the end of sortedIds backwards and times from
					// sortedTimes forwards; slotScores 3000000 marks an opponent with no finish
					// time yet.
					sortedTimes = GameData.sortIndices(GameData.slotScores);
					long[] progressList = new long[opponentCount];
					for (int i = 0; i < opponentCount; i++) {
						progressList[i] = opponents[i].segmentIndex;
					}
					sortedIds = GameData.sortIndices(progressList);
					int carSlot = opponentCount - 1;
					int[] times = new int[3];
					String name = "";
					int listIndex = 0;
					// One row per car, row r for place r + 1. The player's row is position - 1
					// with time finishTime - endTime; other rows take a name from slotNames by the
					// car's rank and the next time, skipping the local user's name.
					for (int row = 0; row <= opponentCount; row++) {
						int color;
						if (row % 2 == 1) {
							hud.draw("over_back_xinxi2", -370, row * 40 - 160);
							color = 8;
						} else {
							color = labelColorAlt;
							hud.draw("over_back_xinxi", -370, row * 40 - 160);
						}
						int rowScore = GameDataManager.getInstance().playerScores[row];
						if (position - 1 == row) {
							name = GameClient.getInstance().getUserInfo().userName;
							int raceMs = (int) (GameData.finishTime - GameData.endTime);
							if (row < 3) {
								times[row] = raceMs;
							}
							color = 5;
						} else {
							int timeIndex = sortedTimes[listIndex];
							if (carSlot >= 0) {
								name = GameData.slotNames[cars[sortedIds[carSlot]].rank];
								carSlot--;
							}
							if (name.equals(GameClient.getInstance().getUserInfo().userName)) {
								listIndex++;
								timeIndex = sortedTimes[listIndex];
							}
							// Keeps listed times rising: a recorded time not later than the
							// previous row's becomes that time plus 200 to 1087 ms at random and
							// is stored back. 94800 after 95000 becomes, for example, 95500.
							if ((int) GameData.slotScores[timeIndex] != 3000000 && listIndex > 0
									&& GameData.slotScores[timeIndex] <= GameData.slotScores[sortedTimes[listIndex - 1]]) {
								GameData.slotScores[timeIndex] = GameData.slotScores[sortedTimes[listIndex - 1]]
										+ (int) (200.0 + Math.random() * 888.0);
							}
							int finishMs = (int) GameData.slotScores[timeIndex];
							if (row < 3) {
								// A car with no finish time in the top three gets the previous
								// row's time plus the same random gap, stored so the next frame
								// shows the same value.
								if (row > 0 && finishMs == 3000000) {
									finishMs = times[row - 1] + (int) (200.0 + Math.random() * 888.0);
									GameData.slotScores[timeIndex] = finishMs;
								}
								times[row] = finishMs;
							}
							listIndex++;
						}
						// Only the top three rows show a time, as minutes:seconds.hundredths
						// without padding: 83457 ms shows 1:23.45 and 63050 ms shows 1:3.5.
						if (row > 2) {
							TextRenderer.drawTextAligned(currentGl, "    -    ", 80, row * 40 - 130 + 10, 5, color, 0);
						} else {
							int rowTime = times[row];
							if (rowTime < 0) {
								rowTime = 0;
							}
							int minutes = (int) (rowTime / 1000L / 60.0);
							int seconds = (int) (rowTime / 1000.0) % 60;
							TextRenderer.drawTextAligned(currentGl, minutes + ":" + seconds + "." + (int) (rowTime % 1000.0 / 10.0), 40,
									row * 40 - 130, 22, color, 0);
						}
						TextRenderer.drawTextAligned(currentGl, String.valueOf(row + 1), -300, row * 40 - 130, 22, color, 0);
						// Names are cut to 8 characters.
						if (name.length() > 8) {
							name = name.substring(0, 8);
						}
						TextRenderer.drawTextAligned(currentGl, name, -180, row * 40 - 130, 22, color, 0);
						TextRenderer.drawTextAligned(currentGl, String.valueOf(rowScore), 210, row * 40 - 130, 22, color, 0);
					}
					hud.draw("fanhuidating", -429, 180);
					hud.draw("jixuyouxi", 170, 180);
					return;
				}
				return;
			}
			drawResultScreen();
		}
	}

	/**
	 * Offline result screen, drawn every frame. The first call snapshots the time and the stored
	 * best, resets the star animation and picks bonusBase. Best scores are kept under
	 * "score<level>_<category>_<GameConfig.playMode>_<challengeType>".
	 */
	private void drawResultScreen() {
		// With playMode 0 the record is keyed by level (category 0), otherwise by track (category
		// 1).
		int pointsNow = points;
		int category = 0;
		int levelIndex;
		if (GameConfig.playMode == 0) {
			levelIndex = GameConfig.levelIndex;
		} else {
			levelIndex = GameConfig.trackIndex;
			category = 1;
		}
		int challengeType = GameConfig.raceMode;
		if (!resultShown) {
			bestMinutes = GameState.minutes;
			bestSeconds = GameState.seconds;
			savedScore = PrefsHelper.getInt("score" + levelIndex + "_" + category + "_" + GameConfig.playMode + "_" + challengeType, 0);
			bestTotal = bestMinutes * 60 + bestSeconds;
			star1Name = "over_star_2";
			star2Name = "over_star_2";
			star3Name = "over_star_2";
			resultTick = 0;
			starTick = 0;
			rewardMoney = 0;
			hasNextLevel = true;
			// Math.round of 65000 plus up to 555 gives 65000 to 65555.
			bonusBase = Math.round(Math.random() * 555.0 + 65000.0);
			// A win also stores the best time or points through saveBest.
			if (state == 3) {
				PrefsHelper.putInt("money", PrefsHelper.getInt("money", -1) + rewardMoney);
				saveBest(challengeType, pointsNow);
			}
			// Offline use counter: at 2, 5, 8, 11 and 14 it always steps on and sends handler
			// message 2; at other values up to 14 it steps only when the player did not finish
			// first. At 4 in third place it becomes 5, and the next result then sends message 2.
			if (GameData.pendingCount == 0) {
				int useCount = PrefsHelper.getInt("aodicar_shiyong", 0);
				if (useCount <= 14) {
					if (useCount != 2 && useCount != 5 && useCount != 8 && useCount != 11 && useCount != 14) {
						if (position > 1) {
							useCount++;
							PrefsHelper.putInt("aodicar_shiyong", useCount);
						}
					} else {
						useCount++;
						PrefsHelper.putInt("aodicar_shiyong", useCount);
						handler.sendEmptyMessage(2);
					}
				}
			}
			resultShown = true;
		}
		// Seconds under 10 minutes, floored at 0: a 95-second race leaves 505.
		int timeLeft = 600 - bestTotal;
		if (timeLeft <= 0) {
			timeLeft = 0;
		}
		// Mode 0: 505 left and 30 points make 50530, which is at most 65000 and so is replaced by
		// bonusBase; first place takes bonusBase whatever the sum.
		if (mode == 0) {
			score = timeLeft * 100 + pointsNow;
			if (score <= 65000 || position == 1) {
				score = (int) bonusBase;
			}
		}
		// Mode 1 takes points off the time score; mode 2 uses integer division, so 5000 points in
		// 120 s give 41 × 101 = 4141.
		if (mode == 1) {
			score = timeLeft * 120 - pointsNow;
		}
		if (mode == 2) {
			score = pointsNow / bestTotal * 101;
		}
		if (score < 0) {
			score = 0;
		}
		// Unlocking covers level indices up to 21 and track indices up to 6.
		if (GameConfig.playMode == 0 && GameConfig.levelIndex + 1 <= 22) {
			int levelProgress = PrefsHelper.getInt("sdunlock", -1);
			int level = GameConfig.levelIndex;
			unlockNext("sdunlock", levelProgress, level);
		}
		if (GameConfig.playMode == 1 && GameConfig.trackIndex + 1 <= 7) {
			int challengeProgress = PrefsHelper.getInt("sdunlock" + GameConfig.raceMode, -1);
			int challengeLevel = GameConfig.trackIndex;
			unlockNext("sdunlock" + GameConfig.raceMode, challengeProgress, challengeLevel);
		}
		// From level index 21 on there is no next level, so the next button and its touch zone go
		// away.
		if (GameConfig.levelIndex + 1 > 21) {
			hasNextLevel = false;
		}
		if (hasNextLevel) {
			hud.draw("over_guo", -400, -240);
			hud.draw("over_btn_next", 80, 60);
		} else {
			hud.draw("over_guo01", -250, -270);
		}
		hud.draw("over_btn_menu", -220, 60);
		hud.draw("over_btn_resume", -70, 60);
		// savedScore is the record read on the first result frame, so once a win beats it the
		// new-record badge stays up for the whole screen.
		if ((score > savedScore || savedScore == 0) && state == 3) {
			hud.draw("over_xinjilu", -77, 170);
			PrefsHelper.putInt("score" + levelIndex + "_" + category + "_" + GameConfig.playMode + "_" + challengeType, score);
		}
		int stars;
		// Stars and title on a win: mode 0 gives 3 for 65000 or more or first place, 2 for 60000
		// to 64999, else 1; mode 1 uses the bounds 60000 and 55000, mode 2 11000 and 8000.
		if (state == 3) {
			if (mode == 0) {
				if (score < 65000 && position != 1) {
					if (score >= 60000 && score < 65000) {
						resultTitle = "over_win2";
						stars = 2;
					} else {
						resultTitle = "over_win1";
						stars = 1;
					}
				} else {
					resultTitle = "over_win3";
					stars = 3;
				}
			} else {
				stars = 0;
			}
			if (mode == 1) {
				if (score >= 60000) {
					resultTitle = "over_win3";
					stars = 3;
				} else if (score >= 55000 && score < 60000) {
					resultTitle = "over_win2";
					stars = 2;
				} else {
					resultTitle = "over_win1";
					stars = 1;
				}
			}
			if (mode == 2) {
				if (score >= 11000) {
					resultTitle = "over_win3";
					stars = 3;
				} else if (score >= 8000 && score < 11000) {
					resultTitle = "over_win2";
					stars = 2;
				} else {
					resultTitle = "over_win1";
					stars = 1;
				}
			}
			// Level play (playMode 0) pays from RewardTable row levelIndex + 1: columns 1 to 3 for
			// places 1 to 3 in mode 0, with other places keeping 0, column 10 in mode 1 and column
			// 0 in mode 2. Other play pays nothing.
			if (GameConfig.playMode == 0) {
				RewardTable table = new RewardTable();
				if (mode == 0) {
					if (position == 1) {
						rewardMoney = table.rewards[levelIndex + 1][1];
					}
					if (position == 2) {
						rewardMoney = table.rewards[levelIndex + 1][2];
					}
					if (position == 3) {
						rewardMoney = table.rewards[levelIndex + 1][3];
					}
				}
				if (mode == 1) {
					rewardMoney = table.rewards[levelIndex + 1][10];
				}
				if (mode == 2) {
					int[][] rewards = table.rewards;
					levelIndex++;
					rewardMoney = rewards[levelIndex][0];
				}
			} else {
				rewardMoney = 0;
			}
			// The reward is added once per result to both money and Gmoney; rewardPaid stops the
			// per-frame repeat.
			if (!rewardPaid) {
				if (state == 3) {
					int money = PrefsHelper.getInt("money", -1);
					int gMoney = PrefsHelper.getInt("Gmoney", -1);
					PrefsHelper.putInt("money", money + rewardMoney);
					PrefsHelper.putInt("Gmoney", gMoney + rewardMoney);
				}
				rewardPaid = true;
			}
		} else {
			// A loss shows over_lost with a score of 0 and no stars.
			if (!rewardPaid && state != 3) {
				resultTitle = "over_lost";
				score = 0;
			}
			stars = 0;
		}
		hud.draw(star1Name, -150, -220);
		hud.draw(star2Name, -50, -220);
		hud.draw(star3Name, 50, -220);
		hud.draw(resultTitle, -250, -110);
		TextRenderer.drawText(currentGl, "最好成绩", -230, 20, 28, 0);
		TextRenderer.drawText(currentGl, ":", -95, 22, 20, 0);
		MenuRenderer.drawDigitsSpaced(savedScore, -90, 15, "over_", 17);
		TextRenderer.drawText(currentGl, "当前成绩", 20, 20, 28, 0);
		TextRenderer.drawText(currentGl, ":", 155, 20, 20, 0);
		MenuRenderer.drawDigitsSpaced(displayScore, 160, 15, "over_", 17);
		TextRenderer.drawText(currentGl, "用时", -230, 55, 28, 0);
		TextRenderer.drawText(currentGl, ":", -95, 57, 20, 0);
		MenuRenderer.drawNumber(bestMinutes + ":" + bestSeconds, -90, 50, "over_", 17);
		TextRenderer.drawText(currentGl, "训 练 分", 20, 55, 28, 0);
		TextRenderer.drawText(currentGl, ":", 155, 57, 20, 0);
		MenuRenderer.drawDigitsSpaced(rewardMoney, 160, 50, "over_", 17);
		// Star animation: starTick rises every 15 frames and lights the stars one at a time up to
		// the number earned; with three stars they light at frames 0, 15 and 30.
		int tickPhase = resultTick % 15;
		resultTick++;
		if (tickPhase == 0) {
			starTick++;
		}
		if (starTick <= stars) {
			if (starTick == 1) {
				star1Name = "over_star_1";
			}
			if (starTick == 2) {
				star2Name = "over_star_1";
			}
			if (starTick == 3) {
				star3Name = "over_star_1";
			}
		}
		// resultTick is wrapped once past 1000 to keep it small.
		if (resultTick > 1000) {
			resultTick = tickPhase * stars + 1;
		}
		// flashFrame cycles 1 to 4, one step every 5 frames.
		int flashPhase = flashTick % 5;
		flashTick++;
		if (flashPhase == 0) {
			flashFrame++;
		}
		if (flashFrame == 5) {
			flashFrame = 1;
			flashTick = 0;
		}
		// The shown score climbs 218 per frame, then snaps to score: about 300 frames for 65321.
		if (displayScore < score) {
			displayScore += 218;
		} else {
			displayScore = score;
		}
	}

	/** A first place on a win unlocks the next level (or track) once, and handler message 1010 says so. */
	private void unlockNext(String key, int progress, int level) {
		if (state == 3 && position == 1 && level + 1 > progress) {
			PrefsHelper.putInt(key, level + 1);
			GameConfig.readProgress();
			handler.sendEmptyMessage(1010);
		}
	}

	/** Keeps the best time in seconds (survival: the most points) where level select reads it. */
	private void saveBest(int raceMode, int pointsNow) {
		// -1 means nothing stored yet. Mode 2 keeps the higher points and the others the shorter
		// time: with 130 stored, a 118-second race writes 118.
		String key = "mBest_" + GameConfig.levelIndex + "_" + (GameConfig.playMode == 0 ? 1 : 0) + "_" + GameConfig.playMode + "_" + raceMode;
		int best = PrefsHelper.getInt(key, -1);
		int value = mode == 2 ? pointsNow : bestTotal;
		if (best == -1 || (mode == 2 ? value > best : value < best)) {
			PrefsHelper.putInt(key, value);
		}
	}

	/**
	 * Each frame either runs a requested restart or advances the timer and race, eases the view
	 * offsets, draws the sky, road tiles and HUD, and online sends progress. totalDistance is
	 * taken before the update, so the minimap and the progress packet use the distance at the
	 * start of the frame.
	 */
	@Override
	public final void drawFrame(GL10 gl) {
		totalDistance = distanceBase + playerCar.segmentIndex;
		if (!suspended) {
			// In touch mode the steer target goes straight to steerAngle; in tilt mode steerAngle
			// is left as it is.
			if (controlMode > 0) {
				steerAngle = steerTarget;
			}
			prepareFrame(gl);
			// Restart: the first frame only sets restartArmed and returns, so one overlay-only
			// frame is drawn; the second frame rebuilds everything.
			if (restarting || (state == 4)) {
				setupOverlay(gl);
				gl.glTranslatef(-160.0f, -240.0f, 0.0f);
				gl.glTranslatef(96.0f, 176.0f, 0.0f);
				if (GameData.pendingCount != 1) {
					handler.sendEmptyMessage(0);
				}
				if (!restartArmed) {
					restartArmed = true;
					return;
				}
				if (!restarting) {
					restarting = true;
					// GameData.coinCount is zeroed here and raised in steps through the restart,
					// reaching 115 at the end.
					GameData.coinCount = 0;
					int restartMode = mode;
					labelColor = 4;
					labelColorAlt = 6;
					System.out.println("c'est parti, on restart");
					mode = restartMode;
					finishStart = 0;
					elapsedSeconds = 0;
					elapsedMinutes = 0;
					lapTenths = 0;
					startMillis = 0;
					passedLap = false;
					lapSeconds = 0;
					lapMinutes = 0;
					lapHundredths = 0;
					checkpointStart = 0;
					carYaw = 0.0f;
					carRoll = 0.0f;
					dragTilt = 0.0f;
					currentLap = 0;
					crashed = false;
					System.out.println("allez hop, la piste");
					GameData.coinCount += 5;
					Track.load(trackIndex, currentGl);
					GameData.coinCount += 5;
					// Offline forced car swap by the aodicar_shiyong counter i: when i + 1 is a
					// multiple of 3 the counter steps on and, unless already on car (i + 1) / 3 +
					// 1, the current car is saved in prevCarIndex and that car is used. With i 5
					// on car 1, car 3 drives and 1 is saved; a later restart puts 1 back unless
					// preference "car3" is 1.
					int i = PrefsHelper.getInt("aodicar_shiyong", 0);
					if (GameData.pendingCount == 0 && (i + 1) % 3 == 0) {
						if (carIndex == (i + 1) / 3 + 1) {
							i = i + 1;
							PrefsHelper.putInt("aodicar_shiyong", i);
						} else {
							failSent = false;
							prevCarIndex = carIndex;
							i = i + 1;
							carIndex = i / 3 + 1;
						}
					} else if (prevCarIndex != -1) {
						if (PrefsHelper.getInt("car" + (i / 3 + 1), -1) != 1) {
							carIndex = prevCarIndex;
						}
						prevCarIndex = -1;
					}
					// Online, the room's pending prop type picks a prop spot from GameData and
					// activates that track prop; a type not listed leaves the index at -1 and
					// activates nothing.
					if (GameData.pendingCount == 1) {
						pendingItem = null;
						pendingItem = GameDataManager.getInstance().getPendingProp();
						pendingPropIndex = -1;
						if (pendingItem != null) {
							if (pendingItem.getType().equals(GameDataManager.PROP_TYPE_1)) {
								pendingPropIndex = GameData.propSpot1;
							} else if (pendingItem.getType().equals(GameDataManager.PROP_TYPE_2)) {
								pendingPropIndex = GameData.propSpot2;
							} else if (pendingItem.getType().equals(GameDataManager.PROP_TYPE_3)) {
								pendingPropIndex = GameData.propSpot3;
							} else if (pendingItem.getType().equals(GameDataManager.PROP_TYPE_9)) {
								pendingPropIndex = GameData.propSpot6;
							} else if (pendingItem.getType().equals(GameDataManager.PROP_TYPE_4)) {
								pendingPropIndex = GameData.propSpot7;
							} else if (pendingItem.getType().equals(GameDataManager.PROP_TYPE_8)) {
								pendingPropIndex = GameData.propSpot5;
							} else if (pendingItem.getType().equals(GameDataManager.PROP_TYPE_10)) {
								pendingPropIndex = GameData.propSpot4;
							} else if (pendingItem.getType().equals(GameDataManager.PROP_TYPE_6)) {
								pendingPropIndex = GameData.propSpot8;
							} else if (pendingItem.getType().equals(GameDataManager.PROP_TYPE_5)) {
								pendingPropIndex = GameData.propSpot10;
							} else if (pendingItem.getType().equals(GameDataManager.PROP_TYPE_7)) {
								pendingPropIndex = GameData.propSpot9;
							}
							if (pendingPropIndex != -1)
								Track.props[pendingPropIndex].activate(50);
						}
					}
					GameData.coinCount += 5;
					// Field size by mode: 7 opponents, 1 or none; another mode keeps the previous
					// count.
					if (restartMode == 0) {
						opponentCount = 7;
					} else if (restartMode == 1) {
						opponentCount = 1;
					} else if (restartMode == 2) {
						opponentCount = 0;
					}
					totalCars = opponentCount + 1;
					opponents = new ShopItem[opponentCount];
					cars = new ShopItem[totalCars];
					finished = false;
					previousTrack = trackIndex;
					previousMode = restartMode;
					points = 0;
					steerTarget = 0.0f;
					itemCountDisplay = 0;
					GameData.coinCount += 10;
					// The countdown starts at -4 so that 3, 2 and 1 show before the start at 0.
					raceTime = -4;
					pausePhase = 0;
					prevSegment = 0;
					lastSpeed = 0.0f;
					displayScore = 10;
					resultShown = false;
					itemMenuOpen = false;
					bestMinutes = 0;
					bestSeconds = 0;
					score = 0;
					bestTotal = 0;
					resultTitle = "";
					rewardPaid = false;
					tiltHint = false;
					playerCar = CarFactory.createCar(currentGl, carIndex);
					playerCar.isPlayer = true;
					mapBuilt = false;
					GameData.coinCount += 10;
					GameData.speedScale = 0.0f;
					GameData.lastUpdate = 0L;
					GameData.finishTime = 0L;
					// The player starts at segment 6 online and at segment 1 offline.
					if (GameData.pendingCount == 1) {
						playerCar.placeAt(6);
					} else {
						playerCar.placeAt(1);
					}
					finalLapCount = 0;
					finalLapReady = true;
					itemPrice = 0;
					itemTotal = 0;
					itemQty = 10;
					this.selectedItem = -1;
					selectedItemLabel = "";
					distanceBase = 0;
					countdownStep = -1;
					idleStart = 0;
					warningCount = 0;
					countdownStart = 0;
					itemStart = 0;
					itemCooldown = false;
					GameData.coinCount += 15;
					// Mode 2 gets a fixed stats[3] of 1.4 and the centre lane; energy starts full
					// at 10, the ten bars in the HUD.
					if (restartMode == 2) {
						playerCar.stats[3] = 1.4f;
						playerCar.lane = 0.0f;
					}
					playerCar.energy = 10.0f;
					System.out.println("puis les ennemis aussi");
					GameData.coinCount += 10;
					playerList = GameDataManager.getInstance().getPlayers();
					GameData.coinCount += 15;
					int gridSlot = 0;
					int listIndex = 0;
					// Online with a chosen bike, each opponent's model comes from that player's
					// speed band in playerList, skipping the local user's entry. A speed between
					// bands, such as 1.47, or a slot with no player keeps model 0.
					for (int slot = 0; slot < opponentCount; slot++) {
						// Offline, models repeat every five slots: slot 6 gets model 1.
						if (GameData.pendingCount == 1 && GameData.selectedBike <= 0) {
							opponents[slot] = CarFactory.createCar(currentGl, 0);
						} else if (GameData.pendingCount == 1 && GameData.selectedBike > 0) {
							opponents[slot] = CarFactory.createCar(currentGl, 0);
							if (slot < playerList.size()) {
								if (((PlayerInfo) playerList.get(slot)).id == GameClient.getInstance().getUserInfo().userId) {
									listIndex++;
								}
								if (listIndex < playerList.size()) {
									float speed = ((PlayerInfo) playerList.get(listIndex)).speed;
									if (speed >= 1.05f && speed <= 1.45f) {
										opponents[slot] = CarFactory.createCar(currentGl, 0);
									}
									if (speed >= 1.5f && speed <= 1.65f) {
										opponents[slot] = CarFactory.createCar(currentGl, 1);
									}
									if (speed >= 1.7f && speed <= 1.8f) {
										opponents[slot] = CarFactory.createCar(currentGl, 2);
									}
									if (speed >= 1.85f && speed <= 1.95f) {
										opponents[slot] = CarFactory.createCar(currentGl, 3);
									}
									if (speed >= 2.0f) {
										opponents[slot] = CarFactory.createCar(currentGl, 4);
									}
								}
								listIndex++;
							}
						} else {
							opponents[slot] = CarFactory.createCar(currentGl, slot % 5);
						}
						// Online grid: a fixed lane and segment per slot, in rows at segments 6, 3
						// and 0. Offline, lanes alternate -2 and 2 from segment 3 up: slot 0 at
						// lane -2 segment 3, slot 1 at lane 2 segment 4.
						if (GameData.pendingCount == 1) {
							if (slot == 0) {
								opponents[slot].lane = -2.0f;
								opponents[slot].placeAt(6);
							}
							if (slot == 1) {
								opponents[slot].lane = 2.0f;
								opponents[slot].placeAt(6);
							}
							if (slot == 2) {
								opponents[slot].lane = -1.0f;
								opponents[slot].placeAt(3);
							}
							if (slot == 3) {
								opponents[slot].lane = 1.0f;
								opponents[slot].placeAt(3);
							}
							if (slot == 4) {
								opponents[slot].lane = -2.0f;
								opponents[slot].placeAt(0);
							}
							if (slot == 5) {
								opponents[slot].lane = 0.0f;
								opponents[slot].placeAt(0);
							}
							if (slot == 6) {
								opponents[slot].lane = 2.0f;
								opponents[slot].placeAt(0);
							}
						} else {
							opponents[slot].lane = gridSlot % 2 * 4 - 2;
							opponents[slot].placeAt(gridSlot + 3);
						}
						// Level play scales the level car's stats[3] by 0.95 and the level factor,
						// plus 0.02 per slot; other play takes the player's stats[3] times 0.984
						// plus 0.01 per slot, so slot 2 runs at 1.004 times. stats[4] grows 20%
						// per slot.
						opponents[slot].stats[2] = 1.2f;
						opponents[slot].stats[1] = 0.2f;
						if (GameConfig.playMode == 0) {
							opponents[slot].stats[3] = (float) (0.95 * CarFactory.carStats[GameConfig.levelCars[GameConfig.levelIndex]][3]
									* GameConfig.levelSpeedFactors[GameConfig.levelIndex] + 0.02f * slot);
						} else {
							opponents[slot].stats[3] = playerCar.stats[3] * (0.984f + 0.01f * slot);
						}
						opponents[slot].stats[4] = playerCar.stats[4] * (1.0f + 0.2f * slot);
						cars[slot] = opponents[slot];
						gridSlot++;
					}
					GameData.coinCount += 10;
					// The player is the last car, as carOfSeat expects.
					cars[totalCars - 1] = playerCar;
					playerList = GameDataManager.getInstance().getPlayers();
					int rank = 0;
					// Online only: each car's rank is its index in playerList with the local
					// user's entry skipped. showResult uses it to look up GameData.slotNames.
					// The loop also covers the player's slot; cars past the room's players keep
					// rank 0.
					for (int kb = 0; kb <= opponentCount && kb < playerList.size(); kb++) {
						if (GameData.pendingCount == 1 && GameDataManager.getInstance().getRoom() != null) {
							if (((PlayerInfo) playerList.get(kb)).id == GameClient.getInstance().getUserInfo().userId) {
								rank++;
							}
							cars[kb].rank = rank;
							rank++;
						}
					}
					// Every car gets its own missile (model 7) and mine (model 8); missiles run at
					// 1.4 above the player's stats[3].
					for (ShopItem car : cars) {
						car.missile = CarFactory.createCar(currentGl, 7);
						car.activeMissile = car.missile;
						car.mine = CarFactory.createCar(currentGl, 8);
						car.missile.stats[3] = 1.4f + playerCar.stats[3];
						car.mine.stats[3] = 0.0f;
					}
					GameData.coinCount += 10;
					cameraPitch = 0.0f;
					trackOffset = 0.0f;
					// The fog colour is taken from segment 20.
					currentGl.glFogfv(GL10.GL_FOG_COLOR, Track.segment(20).fogColor(0.0f), 0);
					// The music roll is 0 to 9 in mode 0 and 0 to 5 otherwise: 0 to 2, 6 and 8
					// play car3d_saidao2, and 3 to 5, 7 and 9 play car3d_saidao3.
					if (MusicManager.musicOn) {
						int musicRoll = (int) (6.0 * Math.random());
						if (restartMode == 0) {
							musicRoll = (int) (10.0 * Math.random());
						}
						if (musicRoll < 3) {
							MusicManager.play("car3d_saidao2.mp3", true);
						} else if (musicRoll < 6) {
							MusicManager.play("car3d_saidao3.mp3", true);
						} else if (musicRoll < 7) {
							MusicManager.play("car3d_saidao2.mp3", true);
						} else if (musicRoll < 8) {
							MusicManager.play("car3d_saidao3.mp3", true);
						} else if (musicRoll < 9) {
							MusicManager.play("car3d_saidao2.mp3", true);
						} else if (musicRoll < 10) {
							MusicManager.play("car3d_saidao3.mp3", true);
						} else {
							MusicManager.play("car3d_music.mp3", true);
						}
					}
					// The race goes live in state 1 with restartArmed cleared; online it asks the
					// room for status.
					restarting = false;
					MusicManager.prepare();
					state = 1;
					GameData.coinCount += 10;
					restartArmed = false;
					if (GameData.pendingCount == 1) {
						GameActions.requestStatus();
					}
					GameData.coinCount += 10;
					return;
				}
				return;
			}
		}
		// Offline, message 1 goes to the handler on every frame while loadingDialog is set.
		if (!restarting && loadingDialog != null && GameData.pendingCount != 1) {
			handler.sendEmptyMessage(1);
		}
		Track.update();
		// The timer runs in states 1 and 2 or in mode 2, the race update in states 1 to 3; a
		// paused frame (state 5) still draws the scene.
		if (state == 1 || state == 2 || mode == 2) {
			updateTimer();
		}
		if (state == 1 || state == 2 || state == 3) {
			updateRace(0.0f, 0.0f, steerAngle);
		}
		// trackOffset moves toward the road pitch by 0.2 × frameDelta of the gap per frame: from 0
		// toward 10 with frameDelta 1 it goes to 2.
		float roadPitch = playerCar.segment.pitchAt(playerCar.progress);
		float diff = -(trackOffset - roadPitch);
		trackOffset = Math.min(0.2f * (frameDelta * diff), diff) + trackOffset;
		// dragTilt halves per unit of frameDelta; carYaw and carRoll move toward 0 by half their
		// value, at most 0.5 per frame.
		dragTilt = (float) (dragTilt - 0.5 * dragTilt * frameDelta);
		carYaw = (float) (carYaw - Math.max(Math.min(0.5 * carYaw * frameDelta, 0.5), -0.5));
		carRoll = (float) (carRoll - Math.max(Math.min(0.5 * carRoll * frameDelta, 0.5), -0.5));
		setupCamera(gl);
		// After the finish the sky is fixed to the view from segment segmentCount - 24, where the
		// road drawing also stops.
		if (Track.showSky) {
			if (finished) {
				Segment endSegment = Track.segment(Track.segmentCount - 24);
				drawSky(gl, endSegment.yawAt(0.0f), endSegment.pitchAt(0.0f), 0.0f);
			} else {
				drawSky(gl, -playerCar.heading - playerCar.segment.yawAt(playerCar.progress) + dragTilt, trackOffset,
						-playerCar.tilt / 12.0f);
			}
		}
		gl.glEnable(GL10.GL_DEPTH_TEST);
		// The player's lane is pulled toward the centre each frame: 6% capped at 0.35 on roadType
		// 2, otherwise 12% capped at 0.5, so lane 2 becomes 1.76.
		if (Track.roadType == 2) {
			playerCar.lane += Math.min(Math.max(0.94f * playerCar.lane - playerCar.lane, -0.35f), 0.35f);
		} else {
			playerCar.lane += Math.min(Math.max(0.88f * playerCar.lane - playerCar.lane, -0.5f), 0.5f);
		}
		// After the finish the end piece at segment segmentCount - 16 is drawn instead of the road
		// under the player.
		if (finished) {
			Track.segment(Track.segmentCount - 16).drawEnd(gl);
		} else {
			playerCar.segment.drawRoad(gl, playerCar.progress, playerCar.lane, playerCar.heading - dragTilt, -playerCar.tilt / 3.0f,
					-playerCar.shake, trackOffset);
		}
		playerCar.viewOffset = trackOffset;
		int viewSegment = playerCar.segmentIndex;
		if (finished)
			viewSegment = Track.segmentCount - 24;
		// Road tiles are drawn from far to near, index tileCount + viewSegment - 9 - i as i rises. Fog
		// is on for every tile except the 4 nearest, and only when lowEnd is false. For example,
		// tileCount 30 at segment 100 draws tiles 119 down to 92.
		for (int i = 2; i < tileCount; i++) {
			if (!lowEnd && i < tileCount - 4) {
				gl.glEnable(GL10.GL_FOG);
			}
			Track.segment(tileCount + viewSegment - 9 - i).draw(gl);
			if (!lowEnd && i < tileCount - 4) {
				gl.glDisable(GL10.GL_FOG);
			}
			// Each tile's sides come from the segment 8 further on than the road tile just drawn.
			Track.segment(tileCount + viewSegment - 2 - i + 1).drawSide(gl, true);
			Track.segment(tileCount + viewSegment - 2 - i + 1).drawSide(gl, false);
		}
		// The two nearest side pieces, skipped while the player is at segment 0 or below.
		if (viewSegment - 2 + 1 >= 0) {
			Track.segment(viewSegment - 2 + 1).drawSide(gl, true);
			viewSegment -= 2;
			Track.segment(viewSegment + 1).drawSide(gl, false);
		}
		// A crash adds flame during the first half of each second.
		if (secondMillis < 500 && crashed) {
			playerCar.effects.add(CarFactory.CRASH_FLAME);
		}
		gl.glDisable(GL10.GL_DEPTH_TEST);
		if (!touchLocked) {
			setupOverlay(gl);
			if (!finished && !crashed) {
				// Per-car offset for the speed readout: shown speed is 100 × speed plus the
				// offset, or half the raw value when the sum is 50 or less. Car 0 at raw 120 shows
				// 72, at raw 90 shows 45.
				if (carIndex == 0) {
					speedOffset = -48;
				}
				if (carIndex == 1) {
					speedOffset = -38;
				}
				if (carIndex == 2) {
					speedOffset = -13;
				}
				if (carIndex == 3) {
					speedOffset = -3;
				}
				if (carIndex == 4) {
					speedOffset = 22;
				}
				if (carIndex == 5) {
					speedOffset = 25;
				}
				if (carIndex == 6) {
					speedOffset = 31;
				}
				TextRenderer.drawTextAligned(gl, "速度", 200, -226, 29, labelColorAlt, 0);
				int rawSpeed = (int) (100.0f * playerCar.speed);
				int shownSpeed;
				if (speedOffset + rawSpeed > 50) {
					shownSpeed = rawSpeed + speedOffset;
				} else {
					shownSpeed = rawSpeed / 2;
				}
				// While the wrong-way sign shows and the readout is over 50, the real speed halves
				// each frame.
				if (lockVisible && shownSpeed > 50) {
					playerCar.speed /= 2.0f;
				}
				drawNumberField(shownSpeed, 4, 376, -226, 31, labelColor, 2);
			}
			if (mode == 0 && !finished) {
				TextRenderer.drawTextAligned(gl, "位置", -196, -220, 29, labelColorAlt, 0);
				TextRenderer.drawInt(gl, position, -134, -220, 31, labelColor);
				drawItemCounts(gl);
				TextRenderer.drawTextAligned(gl, "圈数", -36, -220, 29, labelColorAlt, 0);
				TextRenderer.drawInt(gl, currentLap + 1, 26, -220, 31, labelColor);
				TextRenderer.drawTextAligned(gl, "/", 60, -220, 26, labelColor, 0);
				TextRenderer.drawInt(gl, lapCount, 86, -220, 31, labelColor);
			}
			// The minimap is built on the first HUD frame after a restart, using
			// GameConfig.levelTracks[level] - 1 in both modes.
			if (!mapBuilt) {
				trackMap = buildTrackMap(GameConfig.levelTracks[GameConfig.levelIndex] - 1);
			}
			if (GameData.pendingCount == 1) {
				hud.draw("online_sd" + wait.runway, -380, -220);
			} else {
				hud.draw("sd" + GameConfig.levelTracks[GameConfig.levelIndex], -380, -220);
			}
			// An opponent within 16 segments of the race end gets its finish time, in ms since
			// endTime, once, while slotScores still holds 3000000. Yellow dots mark opponents and
			// the red dot the player, offset onto the minimap sprite.
			for (int i = 0; i < opponentCount; i++) {
				int distance = opponents[i].segmentIndex + currentLap * Track.segmentCount;
				if (GameData.slotScores[i] == 3000000L && distance >= lapCount * Track.segmentCount - 16) {
					GameData.slotScores[i] = System.currentTimeMillis() - GameData.endTime;
				}
				int point = mapPoint(distance);
				hud.draw("yellow", trackMap[point][0] - 385, trackMap[point][1] - 228);
			}
			int point = mapPoint(totalDistance);
			hud.draw("red", trackMap[point][0] - 385, trackMap[point][1] - 228);
			// Boost light flash: images 1 to 4, each held 5 frames, then lightTick -1 stops it.
			if (lightTick >= 0) {
				int lightPhase = lightTick % 5;
				lightTick++;
				if (lightPhase == 0) {
					lightFrame++;
				}
				if (lightFrame < 5) {
					hud.draw("sdm_light_0" + lightFrame, -400, -280);
				} else {
					lightTick = -1;
				}
			}
			// The reward text rises 2 px per frame for 100 frames.
			if (messageShown) {
				rewardTick++;
				TextRenderer.drawText(gl, rewardText, -120, 100 - rewardTick * 2, 30, 37);
				if (rewardTick >= 100) {
					messageShown = false;
					rewardTick = 0;
				}
			}
			// Offline before the start, the goal banner flashes in the second half of each second:
			// level type 0 shows a 3, type 1 the target × 10 with o_m, type 2 the target; with
			// playMode 1, type 1 shows 300 and type 2 o_keep.
			if (raceTime <= 0 && pausePhase == 0 && GameData.pendingCount == 0) {
				if (secondMillis > 500) {
					if (GameConfig.playMode == 0 && GameConfig.levelIndex + 1 <= 22) {
						int starType = GameConfig.levelModes[GameConfig.levelIndex];
						if (starType == 0) {
							hud.draw("o_huodeqian", -125, 10);
							MenuRenderer.drawDigits(3, 45, 10, "o_");
						}
						if (starType == 1) {
							hud.draw("o_chaoguo", -190, 10);
							drawScoreText(GameConfig.levelTargets[GameConfig.levelIndex] * 10 + "", 25, 10, "o_");
						}
						if (starType == 2) {
							hud.draw("o_wusunhui", -190, 10);
							drawScoreText(GameConfig.levelTargets[GameConfig.levelIndex] + "", 45, 10, "o_");
						}
					}
					if (GameConfig.playMode == 1 && GameConfig.trackIndex + 1 <= 7) {
						int starType = GameConfig.raceMode;
						if (starType == 0) {
							hud.draw("o_huodeqian", -125, 10);
							MenuRenderer.drawDigits(3, 45, 10, "o_");
						}
						if (starType == 1) {
							hud.draw("o_chaoguo", -190, 10);
							drawScoreText("300", 25, 10, "o_");
						}
						if (starType == 2) {
							hud.draw("o_keep", -140, 10);
						}
					}
					hud.draw("o_tiaojian", -100, -50);
				}
			}
			// Countdown images: the start image at 0, and slices of start321 for -3, -2 and -1.
			if (raceTime >= -3) {
				if (raceTime == 0 && pausePhase == 0) {
					startTextures[0].draw(gl, -128, -190);
					// Offline at the start, with the counter at 2, 5, 8, 11 or 14 and the car it
					// unlocks, (counter + 1) / 3 + 1, in use, message 3 is sent once until
					// failSent is cleared.
					int gl1 = PrefsHelper.getInt("aodicar_shiyong", 0);
					System.out.println(gl1 + "Fail_Cishu");
					if (GameData.pendingCount == 0
							&& (gl1 == 2 || gl1 == 5 || gl1 == 8 || gl1 == 11 || gl1 == 14) && !failSent) {
						int gl2 = carIndex;
						gl1++;
						if (gl2 == gl1 / 3 + 1) {
							handler.sendEmptyMessage(3);
							failSent = true;
						}
					}
				}
				if (raceTime == -3 && pausePhase == 0) {
					startTextures[3].draw(gl, -64, -190);
				}
				if (raceTime == -2 && pausePhase == 0) {
					startTextures[2].draw(gl, -64, -190);
				}
				if (raceTime == -1 && pausePhase == 0) {
					startTextures[1].draw(gl, -64, -190);
				}
			}
			// Steer samples at seconds 1 to 3. With preference zhongli set and tilt mode, all
			// three at zero switch to touch control at second 4 and save it; the hint shows until
			// second 6 and is cleared at 7.
			if (raceTime == 1) {
				steerAt1 = lastSteer;
			}
			if (raceTime == 2) {
				steerAt2 = lastSteer;
			}
			if (raceTime == 3) {
				steerAt3 = lastSteer;
			}
			if (PrefsHelper.getBoolean("zhongli", false)) {
				if (lastSteer != 0.0f) {
					PrefsHelper.putBoolean("zhongli", true);
				}
				if (raceTime == 4 && steerAt1 == 0.0f && steerAt2 == 0.0f && steerAt3 == 0.0f && controlMode == 0) {
					PrefsHelper.putInt("controlMode", 1);
					controlMode = 1;
					tiltHint = true;
				}
				if (raceTime < 6 && tiltHint && secondMillis > 500) {
					TextRenderer.drawTextAligned(gl, "重力感应无效", -120, -29, 50, labelColor, 0);
					TextRenderer.drawTextAligned(gl, "切换为触屏模式.", -150, 29, 50, labelColor, 0);
				}
			}
			// Online 30-second warning: once race time passes 270000 of the 300000 ms, it shows in
			// the second half of each second, counting a flash after 900 ms, at most 6.
			totalMs = System.currentTimeMillis() - startMillis + elapsedMs;
			if (secondMillis <= 500) {
				warningShown = false;
			}
			if (warningCount < 6 && 300000L - totalMs < 30000L && secondMillis > 500 && !warningShown && raceTime > 0
					&& GameData.pendingCount == 1) {
				TextRenderer.drawTextAligned(gl, "距离比赛结束还有30秒", -180, -29, 40, 5, 0);
				if (secondMillis > 900) {
					warningShown = true;
					warningCount++;
				}
			}
			if (raceTime >= 7) {
				tiltHint = false;
			}
			// Held item icon while the race runs.
			if (playerCar.itemType == ShopItem.ITEM_MISSILE && state == 1) {
				daodanIcon.draw(gl, -365, -70);
			} else if (playerCar.itemType == ShopItem.ITEM_MISSILE2 && state == 1) {
				daodan2Icon.draw(gl, -365, -70);
			} else if (playerCar.itemType == ShopItem.ITEM_MINE && state == 1) {
				dileiIcon.draw(gl, -365, -70);
			} else if (playerCar.itemType == ShopItem.ITEM_BOOST && state == 1) {
				jiasuIcon.draw(gl, -365, -70);
			}
			// Mode 2 shows points and an energy bar of 10 pieces; pieces below 10 - energy use
			// duoTexture, so energy 7.5 gives pieces 0 to 2.
			if (mode == 2) {
				if (!finished) {
					drawItemCounts(gl);
				}
				TextRenderer.drawTextAligned(gl, "得分", -116, -224, 29, labelColorAlt, 0);
				drawNumberField(points, 6, -116, -194, 31, labelColor, 0);
				for (int i = 0; i < 10; i++) {
					if (i < 10.0f - playerCar.energy) {
						duoTexture.draw(gl, -175, (i * 6) - 224);
					} else {
						spTexture.draw(gl, -175, (i * 6) - 224);
					}
				}
			}
			// Mode 1 shows the gap to the opponent × 10 in 3 digits, in colour 5 when behind.
			if (mode == 1) {
				if (playerCar.progress + playerCar.segmentIndex > opponents[0].segmentIndex + opponents[0].progress) {
					if (!finished) {
						drawItemCounts(gl);
					}
					TextRenderer.drawTextAligned(gl, "距离", -176, -224, 29, labelColor, 0);
					drawNumberField((int) (10.0 * Math.abs(playerCar.progress + playerCar.segmentIndex
							- (opponents[0].segmentIndex + opponents[0].progress))), 3, -176, -194, 31,
							labelColor, 0);
				} else {
					if (!finished) {
						drawItemCounts(gl);
					}
					TextRenderer.drawTextAligned(gl, "距离", -176, -224, 29, labelColor, 0);
					drawNumberField((int) (10.0 * Math.abs(playerCar.progress + playerCar.segmentIndex
							- (opponents[0].segmentIndex + opponents[0].progress))), 3, -176, -194, 31,
							5, 0);
				}
			}
			// After a crash the result screen is drawn every frame, with the car stopped unless a
			// mode 2 win already stopped it.
			if (crashed) {
				if (state == 3 && playerCar.speed == 0.0f && mode == 2) {
					showResult();
				} else {
					playerCar.speed = 0.0f;
					showResult();
				}
			}
			// Online races end as a win state when currentLap reaches lapCount.
			if (GameData.pendingCount == 1 && currentLap == lapCount) {
				playerCar.speed = 0.0f;
				finished = true;
				state = 3;
				showResult();
			}
			if (state == 5) {
				TextRenderer.drawTextAligned(gl, "暂停", -50, -24, 48, labelColor, 0);
			}
			// Clock readout: on a lap after the first, while the clock reads 3 s or less, the
			// saved split flashes twice a second; otherwise the running time shows.
			if (!finished) {
				if ((elapsedMinutes * 60 + elapsedSeconds) <= 3 && currentLap != 0 && mode == 0) {
					if (secondMillis % 500 > 250) {
						drawTimeDisplay(lapMinutesSaved, lapSecondsSaved, lapTenthsSaved, -380, -130, 31,
								labelColor, 0, 1);
					}
				} else {
					drawTimeDisplay(elapsedMinutes, elapsedSeconds, lapTenths, -380, -130, 31, labelColor, 0,
							1);
				}
			}
			// Final-lap banner in the second half of each second, counted once per second, four
			// flashes in all.
			if (mode == 0 && currentLap > 0) {
				if (secondMillis <= 500) {
					finalLapReady = true;
				}
				if (currentLap + 1 == lapCount && secondMillis > 500 && finalLapCount <= 3) {
					TextRenderer.drawTextAligned(gl, "最后一圈", -110, -24, 48, labelColor, 0);
					if (secondMillis > 500 && finalLapReady) {
						finalLapCount++;
						finalLapReady = false;
					}
				}
			}
			if (state == 3 && (mode == 0 || mode == 1)) {
				showResult();
			}
			// Mode 2 level goal: points above the target, under target + 300, with points % 100
			// under 50, end as a win. With target 1000, 1020 ends it and 1070 does not.
			if (mode == 2 && GameConfig.playMode == 0
					&& points > GameConfig.levelTargets[GameConfig.levelIndex]
					&& points < GameConfig.levelTargets[GameConfig.levelIndex] + 300
					&& points % 100 < 50) {
				playerCar.speed = 0.0f;
				state = 3;
				showResult();
			}
			if (state == 3 && playerCar.speed == 0.0f && !crashed && mode < 0) {
				showResult();
			}
			if (finished && state != 3) {
				showResult();
			}
			// Online closing countdown: once countdownStep is set and the car still moves, 5 minus
			// whole seconds since itemStart shows, and below 0, six whole seconds in, the race
			// ends in state 3 with the car stopped.
			if (playerCar.speed != 0.0f && countdownStep != -1) {
				if (itemStart == 0) {
					itemStart = System.currentTimeMillis();
				}
				itemNowMs = System.currentTimeMillis();
				itemRemain = 5 - (int) ((itemNowMs - itemStart) / 1000.0);
				TextRenderer.drawTextAligned(gl, "距离比赛结束还有" + itemRemain + "秒", -180, -29, 40, 5, 0);
				if (itemRemain < 0) {
					state = 3;
					playerCar.speed = 0.0f;
					showResult();
				}
			}
			// Wrong-way sign when the heading is 50 or more either way during a live race.
			if (!(playerCar.heading >= 50.0f) && !(playerCar.heading <= -50.0f)
					|| state == 3 || finished || crashed) {
				lockVisible = false;
			} else {
				hud.draw("lock1", -128, 0);
				lockVisible = true;
			}
			// Buy menu: unit price from onlinePrices online and bikePrices offline, and total =
			// price × itemQty.
			if (itemMenuOpen) {
				int gl2 = this.selectedItem;
				if (itemMenuOpen) {
					if (GameData.pendingCount == 1) {
						if (gl2 == 0) {
							itemPrice = GameData.onlinePrices[0];
							selectedItemLabel = MenuRenderer.boostName;
						}
						if (gl2 == 1) {
							itemPrice = GameData.onlinePrices[1];
							selectedItemLabel = MenuRenderer.missileName;
						}
						if (gl2 == 2) {
							itemPrice = GameData.onlinePrices[2];
							selectedItemLabel = MenuRenderer.missile2Name;
						}
						if (gl2 == 3) {
							itemPrice = GameData.onlinePrices[3];
							selectedItemLabel = MenuRenderer.mineName;
						}
					} else {
						if (gl2 == 0) {
							itemPrice = GameData.bikePrices[0];
							selectedItemLabel = MenuRenderer.boostName;
						}
						if (gl2 == 1) {
							itemPrice = GameData.bikePrices[1];
							selectedItemLabel = MenuRenderer.missileName;
						}
						if (gl2 == 2) {
							itemPrice = GameData.bikePrices[2];
							selectedItemLabel = MenuRenderer.missile2Name;
						}
						if (gl2 == 3) {
							itemPrice = GameData.bikePrices[3];
							selectedItemLabel = MenuRenderer.mineName;
						}
					}
					hud.draw("game_buy_bg", -250, -250);
					hud.draw("game_buy_item_name", -200, -70);
					hud.draw("game_buy_item_num", -29, -70);
					hud.draw("game_buy_item_money", 100, -70);
					hud.draw("game_buy_item_" + this.selectedItem, -200, -55);
					hud.draw("left", -65, -19);
					drawScoreTextSpaced(itemQty + "", -20, -10, "os_", 15);
					itemTotal = itemPrice * itemQty;
					hud.draw("right", 29, -19);
					drawScoreTextSpaced(itemTotal + "", 80, -10, "os_", 15);
					hud.draw("ingame_buy_cancle", -200, 70);
					hud.draw("ingame_buy_ok", 80, 70);
				}
			}
			// Online, from the start and every frame: progress packets while racing, then times
			// and position once the race is over.
			if (raceTime >= 0 && GameData.pendingCount == 1) {
				if (!crashed && !finished && state != 3) {
					GameActions.sendGameData(totalDistance, playerCar.speed, lastSteer);
				} else {
					GameActions.sendTimes(lapTenths, position);
					itemSent = true;
				}
			}
		}
	}

	/**
	 * Handles a released touch in screen pixels: result buttons, control-mode and sound toggles,
	 * item use, the buy menu, unpause and touch-steer release, in that order.
	 */
	public final void onTouchUp(float x, float y, Context ctx) {
		// Offline result buttons, as drawn at y 60: over_btn_menu to the main menu, over_btn_resume
		// runs the race again, over_btn_next selects the next level (or track) on its list.
		if (resultShown && GameData.pendingCount == 0) {
			// next is the level or track after the current one; the next button also needs it
			// below levelCount or trackCount.
			int next = (GameConfig.playMode == 0 ? GameConfig.levelIndex : GameConfig.trackIndex) + 1;
			if (y >= 300.0f && y <= 428.0f && x >= 330.0f && x <= 458.0f) {
				MenuRenderer.startRace(mode);
			} else if (y >= 300.0f && y <= 428.0f && (x >= 180.0f && x <= 308.0f || x >= 480.0f && x <= 608.0f
					&& hasNextLevel && next < (GameConfig.playMode == 0 ? GameConfig.levelCount : GameConfig.trackCount))) {
				MenuRenderer.stopSounds();
				if (x >= 480.0f) {
					GameEngine.menuRenderer.selectLevel(next);
				}
				// Screen 10 or 2 by playMode after next, 1 after the menu button; sceneMode 1
				// leaves the race.
				MenuRenderer.setScreen(x >= 480.0f ? (GameConfig.playMode == 0 ? 10 : 2) : 1);
				GameEngine.sceneMode = 1;
			}
			return;
		}
		int heldItem = playerCar.itemType;
		/** 点击左侧区域切换控制模式 */
		if (x <= 110.0f && y >= 360.0f && y <= 420.0f) {
			// Offline the race pauses under the dialog; the dialog is built only for control modes
			// 0 and 1.
			if (GameData.pendingCount == 0) {
				state = 5;
				menuFlag = 1;
			}
			if (controlMode != 2) {
				if (controlMode == 0) {
					controlModeName = "重力感应";
					otherControlModeName = "触屏";
				} else if (controlMode == 1) {
					controlModeName = "触屏";
					otherControlModeName = "重力感应";
				}
				new AlertDialog.Builder(ctx).setTitle("切换操作方式")
						.setMessage("您当前的操作方式是:【" + controlModeName + "】,是否切换成:【" + otherControlModeName + "】操作方式?")
						.setPositiveButton("切换", new ControlModeSwitchListener(ctx))
						.setNegativeButton("不切换", new ModeResetListener()).setCancelable(false)
						.create().show();
			}
		}
		/** 点击左侧喇叭区域,切换声音开关 */
		if (x <= 110.0f && y >= 270.0f && y <= 320.0f) {
			// Sound and music are stored as one switch.
			Log.w("RokonMusic.musicOn", MusicManager.musicOn + "");
			boolean musicOnNow;
			if (MusicManager.musicOn) {
				SoundManager.pauseAll();
				MusicManager.musicOn = false;
				MusicManager.stop();
				musicOnNow = false;
			} else {
				SoundManager.resumeAll();
				MusicManager.musicOn = true;
				MusicManager.playNow("car3d_saidao2.mp3", true);
				musicOnNow = true;
			}
			PrefsHelper.putBoolean("soundOn", musicOnNow);
			PrefsHelper.putBoolean("musicOn", musicOnNow);
		}
		// Items work only after the start, with the buy menu closed and no post-race countdown.
		// heldItem holds the held type from before itemType is overwritten.
		if (raceTime >= 0 && !itemMenuOpen && countdownStep == -1) {
			selectedItem = -1;
			selectedItemLabel = "";
			// Left strip: useItem with an empty name and 100.
			if (x <= 100.0f && y >= 170.0f && y <= 260.0f) {
				playerCar.useItem("", 100);
			}
			// Right-column item zones by y: 340 and more for the mine, 260 to 320 the second
			// missile, 180 to 240 the missile, 130 to 200 the boost. Each sets itemType to 4, 3, 2
			// or 5, uses it with the type held before, lowers both counts and, online in a room,
			// reports the consume.
			if (x >= 700.0f && y >= 340.0f) {
				selectedItem = 3;
				if (mineCount > 0) {
					if (!itemCooldown) {
						startItemTimer();
						itemCooldown = true;
						playerCar.itemType = 4;
						playerCar.useItem("item", heldItem);
						mineCount--;
						consumeItem(selectedItem);
						// The missile zones send sendMissile instead of a prop effect, and the
						// boost sends only the consume.
						if (GameData.pendingCount == 1 && GameDataManager.getInstance().getRoom() != null) {
							NetRequests.requestPropConsume(GameData.coinProductIds[selectedItem], channelListener);
							// The mine's values: the bike keeps its speed with no lift or turn while it lays
							// the mine at its lane and progress.
							GameActions.sendPropEffect(GameData.coinProductIds[selectedItem], true, playerCar.speed, 0f, 0f,
									playerCar.lane, playerCar.progress);
						}
					} else {
						Toast.makeText(context, "道具冷却时间1秒.", Toast.LENGTH_SHORT).show();
					}
				} else {
					markNoItems();
				}
			}
			if (x >= 700.0f && y >= 260.0f && y <= 320.0f) {
				selectedItem = 2;
				if (missile2Count > 0) {
					if (!itemCooldown) {
						startItemTimer();
						itemCooldown = true;
						playerCar.itemType = 3;
						playerCar.useItem("item", heldItem);
						missile2Count--;
						consumeItem(selectedItem);
						if (GameData.pendingCount == 1 && GameDataManager.getInstance().getRoom() != null) {
							NetRequests.requestPropConsume(GameData.coinProductIds[selectedItem], channelListener);
							sendMissile(GameData.coinProductIds[selectedItem]);
						}
					} else {
						Toast.makeText(context, "道具冷却时间1秒.", Toast.LENGTH_SHORT).show();
					}
				} else {
					markNoItems();
				}
			}
			if (x >= 700.0f && y >= 180.0f && y <= 240.0f) {
				selectedItem = 1;
				if (missileCount > 0) {
					if (!itemCooldown) {
						startItemTimer();
						itemCooldown = true;
						playerCar.itemType = 2;
						playerCar.useItem("item", heldItem);
						missileCount--;
						consumeItem(selectedItem);
						if (GameData.pendingCount == 1 && GameDataManager.getInstance().getRoom() != null) {
							NetRequests.requestPropConsume(GameData.coinProductIds[selectedItem], channelListener);
							sendMissile(GameData.coinProductIds[selectedItem]);
						}
					} else {
						Toast.makeText(context, "道具冷却时间1秒.", Toast.LENGTH_SHORT).show();
					}
				} else {
					markNoItems();
				}
			}
			if (x >= 700.0f && y >= 130.0f && y <= 200.0f) {
				selectedItem = 0;
				if (boostCount > 0) {
					System.out.println("加速");
					if (!itemCooldown) {
						startItemTimer();
						itemCooldown = true;
						playerCar.itemType = 5;
						playerCar.useItem("item", heldItem);
						boostCount--;
						consumeItem(selectedItem);
						if (GameData.pendingCount == 1 && GameDataManager.getInstance().getRoom() != null) {
							NetRequests.requestPropConsume(GameData.coinProductIds[selectedItem], channelListener);
						}
					} else {
						Toast.makeText(context, "道具冷却时间1秒.", Toast.LENGTH_SHORT).show();
					}
				} else {
					markNoItems();
				}
			}
		}
		// Buy menu: minus at x 320 to 380 and plus at 420 to 480 on y 200 to 270, clamped to 1 to
		// 50. On y 290 to 370, x 470 to 620 buys (a room exchange online, confirmPurchase offline)
		// and x 220 to 360 cancels and resumes unless the race is over.
		if (itemMenuOpen) {
			if (y >= 200.0f && y <= 270.0f) {
				if (x >= 320.0f && x <= 380.0f) {
					itemQty--;
				}
				if (x >= 420.0f && x <= 480.0f) {
					itemQty++;
				}
			}
			if (itemQty <= 1) {
				itemQty = 1;
			}
			if (itemQty >= 50) {
				itemQty = 50;
			}
			if (y >= 290.0f && y <= 370.0f) {
				if (x >= 470.0f && x <= 620.0f && itemQty > 0) {
					if (GameData.pendingCount == 1 && GameDataManager.getInstance().getRoom() != null) {
						new bItem().exchange(ctx, 0, GameData.coinProductIds[selectedItem], itemQty, 0, 2);
						itemMenuOpen = false;
					} else {
						MenuRenderer.confirmPurchase(ctx, itemTotal, selectedItemLabel, selectedItem, itemQty);
					}
				}
				if (x >= 220.0f && x <= 360.0f && state != 2 && state != 3) {
					menuFlag = 0;
					state = 1;
					itemMenuOpen = false;
				}
			}
		}
		if (touchLocked) {
			pauseRequested = false;
		}
		// Any other tap resumes a pause not held by the buy menu.
		if (state == 5 && menuFlag != 1) {
			state = 1;
			displayScore = 1;
		}
		// Releasing a touch in touch mode straightens the steer.
		if (controlMode == 1) {
			steerTarget = 0.0f;
		}
	}

	/**
	 * Camera behind the player: glTranslatex takes 16.16 fixed point, so -131072 moves 2 units
	 * back along z. The mirrored view also rolls with half the player's tilt. zoomLevel eases
	 * toward speed + 0.5 - stats[3] while speed exceeds 0.2 + stats[3] and decays otherwise; above
	 * 0.01 it moves the view 0.3 × zoomLevel along -z.
	 */
	@Override
	public final void setupCamera(GL10 gl) {
		super.setupCamera(gl);
		if (mirrored) {
			gl.glRotatef(playerCar.tilt * 0.5f, 0.0f, 0.0f, 1.0f);
			gl.glTranslatex(0, -32768, -131072);
		} else {
			gl.glTranslatex(0, -163840, -131072);
		}
		gl.glRotatef(-170.0f, 1.0f, 0.0f, 0.0f);
		if (!mirrored) {
			gl.glTranslatex(0, -45875, 6553);
		} else {
			gl.glTranslatex(0, 52428, -170393);
		}
		if (playerCar.speed > 0.2f + playerCar.stats[3]) {
			zoomLevel = (float) (zoomLevel + 0.3 * (playerCar.speed + 0.5f - playerCar.stats[3] - zoomLevel)
					* frameDelta);
		} else {
			zoomLevel = (float) (zoomLevel - 0.6 * zoomLevel * frameDelta);
		}
		if (zoomLevel > 0.01)
			gl.glTranslatex(0, 0, (int) (65536.0f * (0.3f * -zoomLevel)));
	}

	/**
	 * Loads what a race draws: fonts once, textures and HUD sprites on each call, sounds and the
	 * opponents array only on the first call, then the track and cached digits.
	 * GameData.loadProgress ticks through the steps and is set to 100 at the end.
	 */
	@Override
	public final void loadResources(GL10 gl) {
		if (!TextRenderer.ready) {
			TextRenderer.init(new FontFile("car3d_ziti0.ttf"), new FontFile("car3d_ziti.ttf"));
		}
		GameData.loadProgress++;
		loadingTexture = new Texture(gl, 128, 128, context.getResources().openRawResource(R.drawable.loading), true);
		bestTexture = new Texture(gl, 320, 480, context.getResources().openRawResource(R.drawable.best));

		GameData.loadProgress++;
		// start321 is decoded as RGB_565 and cut into three 64×64 frames at x 0, 64 and 128 for
		// the countdown 3, 2 and 1; a bitmap with no config is copied to ARGB_8888 first. It is
		// recycled after the textures are built from it.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inDither = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565; // Use 16-bit format
		InputStream startIn = context.getResources().openRawResource(R.drawable.start321);
		Bitmap startBm = BitmapFactory.decodeStream(startIn, null, options);
		try {
			startIn.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (startBm.getConfig() == null) {
			startBm = startBm.copy(Bitmap.Config.ARGB_8888, false);
		}
		GameData.loadProgress++;
		startTextures = new Texture[4];
		startTextures[0] = new Texture(gl, 256, 128, context.getResources().openRawResource(R.drawable.start), true);
		startTextures[3] = new Texture(gl, 128, 128, startBm, true, 0, 0, 64, 64);
		startTextures[2] = new Texture(gl, 128, 128, startBm, true, 64, 0, 64, 64);
		startTextures[1] = new Texture(gl, 128, 128, startBm, true, 128, 0, 64, 64);

		GameData.loadProgress++;
		spTexture = new Texture(gl, 40, 4, context.getResources().openRawResource(R.drawable.car3d_spbgie), true);

		GameData.loadProgress++;
		duoTexture = new Texture(gl, 39, 3, context.getResources().openRawResource(R.drawable.duo), true);

		GameData.loadProgress++;
		daodanIcon = new Texture(gl, 80, 80, context.getResources().openRawResource(R.drawable.it_daodan_ico), true);

		GameData.loadProgress++;
		daodan2Icon = new Texture(gl, 80, 80, context.getResources().openRawResource(R.drawable.it_daodan2_ico), true);

		GameData.loadProgress++;
		dileiIcon = new Texture(gl, 80, 80, context.getResources().openRawResource(R.drawable.it_dilei_ico), true);
		GameData.loadProgress++;
		jiasuIcon = new Texture(gl, 80, 80, context.getResources().openRawResource(R.drawable.it_jiasu_ico), true);

		GameData.loadProgress++;
		rectTexture = new Texture(gl, 400, 128, context.getResources().openRawResource(R.drawable.car3d_rect), true);

		GameData.loadProgress++;
		overBackTexture = new Texture(gl, 800, 800, context.getResources().openRawResource(R.drawable.over_back_jieshu));
		GameData.loadProgress += 2;
		textureNames = new int[4];
		gl.glGenTextures(4, textureNames, 0);
		startBm.recycle();
		GlContext.gl = gl;
		CarFactory.init(gl, context);
		hud.load("lock1", R.drawable.turnwrong, 128, 0, 256, 64, false, false);
		hud.load("ac_miss", R.drawable.it_daodan_ico, 100, 100, 64, 64, false, false);
		hud.load("ac_miss2", R.drawable.it_daodan2_ico, 100, 100, 64, 64, false, false);
		hud.load("ac_mines", R.drawable.it_dilei_ico, 100, 100, 64, 64, false, false);
		hud.load("ac_boost", R.drawable.it_jiasu_ico, 100, 100, 64, 64, false, false);
		hud.load("yellow", R.drawable.yellow, 0, 0, 16, 16, false, false);
		hud.load("red", R.drawable.red, 0, 0, 20, 20, false, false);
		hud.load("fanhuidating", R.drawable.fanhuidating, 0, 0, 256, 64, false, false);
		hud.load("jixuyouxi", R.drawable.jixuyouxi, 0, 0, 256, 64, false, false);
		hud.load("jixuyouxi_no", R.drawable.jixuyouxi_no, 0, 0, 256, 64, false, false);
		GameData.loadProgress++;
		hud.load("ui_good", R.drawable.ui_good, 0, 0, 512, 128, false, false);
		hud.load("ui_perfect", R.drawable.ui_perfect, 0, 0, 512, 128, false, false);
		hud.load("ui_ordinary", R.drawable.ui_ordinary, 0, 0, 512, 128, false, false);
		hud.load("ui_failure", R.drawable.over_ui_failure, 0, 0, 512, 128, false, false);
		hud.load("ui_star_01", R.drawable.over_star_1, 100, 100, 128, 128, false, false);
		hud.load("ui_star_02", R.drawable.over_star_2, 100, 100, 64, 128, false, false);
		hud.load("over_guo", R.drawable.over_guo, 100, 100, 800, 800, false, false);
		hud.load("over_guo01", R.drawable.over_guo01, 100, 100, 512, 512, false, false);
		hud.load("over_win1", R.drawable.over_ui_good, 100, 100, 512, 128, false, false);
		hud.load("over_win2", R.drawable.over_ui_ordinary, 100, 100, 512, 128, false, false);
		hud.load("over_win3", R.drawable.over_ui_perfect, 100, 100, 512, 128, false, false);
		hud.load("over_lost", R.drawable.over_ui_failure, 100, 100, 512, 128, false, false);

		GameData.loadProgress++;
		hud.load("over_btn_menu", R.drawable.over_btn_menu, 100, 100, 128, 128, false, false);
		hud.load("over_btn_resume", R.drawable.over_btn_resume, 100, 100, 128, 128, false, false);
		hud.load("over_btn_next", R.drawable.over_btn_next, 100, 100, 128, 128, false, false);
		hud.load("over_xinjilu", R.drawable.over_xinjilu, 100, 100, 154, 64, false, false);
		hud.load("over_best", R.drawable.over_best, 100, 100, 128, 32, false, false);
		hud.load("over_now", R.drawable.over_now, 100, 100, 128, 32, false, false);
		hud.load("over_time", R.drawable.over_time, 100, 100, 128, 32, false, false);
		hud.load("over_money", R.drawable.over_money, 100, 100, 128, 32, false, false);
		hud.load("over_star_1", R.drawable.over_star_1, 100, 100, 128, 128, false, false);
		hud.load("over_star_2", R.drawable.over_star_2, 100, 100, 128, 128, false, false);

		GameData.loadProgress++;
		hud.load("over_0", R.drawable.over_0, 100, 100, 32, 32, false, false);
		hud.load("over_1", R.drawable.over_1, 100, 100, 32, 32, false, false);
		hud.load("over_2", R.drawable.over_2, 100, 100, 32, 32, false, false);
		hud.load("over_3", R.drawable.over_3, 100, 100, 32, 32, false, false);
		hud.load("over_4", R.drawable.over_4, 100, 100, 32, 32, false, false);
		hud.load("over_5", R.drawable.over_5, 100, 100, 32, 32, false, false);
		hud.load("over_6", R.drawable.over_6, 100, 100, 32, 32, false, false);
		hud.load("over_7", R.drawable.over_7, 100, 100, 32, 32, false, false);
		hud.load("over_8", R.drawable.over_8, 100, 100, 32, 32, false, false);
		hud.load("over_9", R.drawable.over_9, 100, 100, 32, 32, false, false);
		hud.load("over_:", R.drawable.over_dot_01, 100, 100, 32, 32, false, false);
		hud.load("over_.", R.drawable.over_dot_02, 100, 100, 32, 32, false, false);

		GameData.loadProgress++;
		hud.load("over_light_01", R.drawable.over_light_01, 100, 100, 512, 512, false, false);
		hud.load("over_light_02", R.drawable.over_light_02, 100, 100, 512, 512, false, false);
		hud.load("over_light_03", R.drawable.over_light_03, 100, 100, 512, 512, false, false);
		hud.load("over_light_04", R.drawable.over_light_04, 100, 100, 512, 512, false, false);

		hud.load("o_chaoguo", R.drawable.o_chaoguo, 100, 100, 256, 64, false, false);
		hud.load("o_huodeqian", R.drawable.o_huodeqian, 100, 100, 256, 64, false, false);
		hud.load("o_keep", R.drawable.o_keep, 100, 100, 256, 64, false, false);
		hud.load("o_tiaojian", R.drawable.o_tiaojian, 100, 100, 256, 64, false, false);
		hud.load("o_wusunhui", R.drawable.o_wusunhui, 100, 100, 256, 64, false, false);

		GameData.loadProgress++;
		hud.load("o_0", R.drawable.o_0, 100, 100, 64, 64, false, false);
		hud.load("o_1", R.drawable.o_1, 100, 100, 64, 64, false, false);
		hud.load("o_2", R.drawable.o_2, 100, 100, 64, 64, false, false);
		hud.load("o_3", R.drawable.o_3, 100, 100, 64, 64, false, false);
		hud.load("o_4", R.drawable.o_4, 100, 100, 64, 64, false, false);
		hud.load("o_5", R.drawable.o_5, 100, 100, 64, 64, false, false);
		hud.load("o_6", R.drawable.o_6, 100, 100, 64, 64, false, false);
		hud.load("o_7", R.drawable.o_7, 100, 100, 64, 64, false, false);
		hud.load("o_8", R.drawable.o_8, 100, 100, 64, 64, false, false);
		hud.load("o_9", R.drawable.o_9, 100, 100, 64, 64, false, false);
		hud.load("o_m", R.drawable.o_m, 100, 100, 64, 64, false, false);

		GameData.loadProgress++;
		// Offline minimap sprites sd0 to sd7 and online online_sd0 to online_sd6; drawFrame picks
		// one by GameConfig.levelTracks or wait.runway, and some names share one image.
		hud.load("sd0", R.drawable.sd_l41, 100, 100, 256, 128, false, false);
		hud.load("sd1", R.drawable.sd_l31, 100, 100, 256, 128, false, false);
		hud.load("sd2", R.drawable.sd_l21, 100, 100, 256, 128, false, false);
		hud.load("sd3", R.drawable.sd_l01, 100, 100, 256, 128, false, false);
		hud.load("sd4", R.drawable.sd_l42, 100, 100, 256, 128, false, false);
		hud.load("sd5", R.drawable.sd_l32, 100, 100, 256, 128, false, false);
		hud.load("sd6", R.drawable.sd_l11, 100, 100, 256, 128, false, false);
		hud.load("sd7", R.drawable.sd_l32, 100, 100, 256, 128, false, false);

		hud.load("online_sd0", R.drawable.sd_l01, 100, 100, 256, 128, false, false);
		hud.load("online_sd1", R.drawable.sd_l11, 100, 100, 256, 128, false, false);
		hud.load("online_sd2", R.drawable.sd_l21, 100, 100, 256, 128, false, false);
		hud.load("online_sd3", R.drawable.sd_l43, 100, 100, 256, 128, false, false);
		hud.load("online_sd4", R.drawable.sd_l31, 100, 100, 256, 128, false, false);
		hud.load("online_sd5", R.drawable.sd_l32, 100, 100, 256, 128, false, false);
		hud.load("online_sd6", R.drawable.sd_l42, 100, 100, 256, 128, false, false);

		hud.load("os_0", R.drawable.o_0, 100, 100, 32, 32, false, false);
		hud.load("os_1", R.drawable.o_1, 100, 100, 32, 32, false, false);
		hud.load("os_2", R.drawable.o_2, 100, 100, 32, 32, false, false);
		hud.load("os_3", R.drawable.o_3, 100, 100, 32, 32, false, false);
		hud.load("os_4", R.drawable.o_4, 100, 100, 32, 32, false, false);
		hud.load("os_5", R.drawable.o_5, 100, 100, 32, 32, false, false);
		hud.load("os_6", R.drawable.o_6, 100, 100, 32, 32, false, false);
		hud.load("os_7", R.drawable.o_7, 100, 100, 32, 32, false, false);
		hud.load("os_8", R.drawable.o_8, 100, 100, 32, 32, false, false);
		hud.load("os_9", R.drawable.o_9, 100, 100, 32, 32, false, false);

		GameData.loadProgress++;
		// sdm_light_03 and sdm_light_04 reuse images 01 and 02, so the boost flash alternates two
		// images.
		hud.load("sdm_light_01", R.drawable.sdm_light_01, 100, 100, 800, 555, false, false);
		hud.load("sdm_light_02", R.drawable.sdm_light_02, 100, 100, 800, 555, false, false);
		hud.load("sdm_light_03", R.drawable.sdm_light_01, 100, 100, 800, 555, false, false);
		hud.load("sdm_light_04", R.drawable.sdm_light_02, 100, 100, 800, 555, false, false);

		hud.load("game_buy_bg", R.drawable.game_buy_bg, 100, 100, 512, 512, false, false);
		hud.load("game_buy_item_name", R.drawable.game_buy_item_name, 100, 100, 128, 32, false, false);
		hud.load("game_buy_item_num", R.drawable.game_buy_item_num, 100, 100, 128, 32, false, false);
		hud.load("game_buy_item_money", R.drawable.game_buy_item_money, 100, 100, 128, 32, false, false);
		hud.load("game_buy_item_0", R.drawable.game_buy_item_0, 100, 100, 128, 128, false, false);
		hud.load("game_buy_item_1", R.drawable.game_buy_item_1, 100, 100, 128, 128, false, false);
		hud.load("game_buy_item_2", R.drawable.game_buy_item_2, 100, 100, 128, 128, false, false);
		hud.load("game_buy_item_3", R.drawable.game_buy_item_3, 100, 100, 128, 128, false, false);

		GameData.loadProgress++;
		hud.load("over_back_jieshu", R.drawable.over_back_jieshu, 100, 100, 512, 512, false, false);
		hud.load("over_back_shengyushijain", R.drawable.over_back_shengyushijain, 100, 100, 128, 64, false, false);
		hud.load("over_back_xinxi", R.drawable.over_back_xinxi, 100, 100, 760, 85, false, false);
		hud.load("over_back_xinxi2", R.drawable.over_back_xinxi2, 100, 100, 760, 85, false, false);
		hud.load("over_biaoti_4", R.drawable.over_biaoti_4, 100, 100, 256, 64, false, false);
		hud.load("over_dengdai_wenzi", R.drawable.over_dengdai_wenzi, 100, 100, 512, 64, false, false);
		hud.load("over_first", R.drawable.over_first, 100, 100, 128, 32, false, false);
		hud.load("over_second", R.drawable.over_second, 100, 100, 128, 32, false, false);
		hud.load("over_third", R.drawable.over_third, 100, 100, 128, 32, false, false);
		hud.load("over_top_info", R.drawable.over_top_info, 64, 32, 800, 55, false, false);

		GameData.loadProgress++;
		hud.load("over_car0", R.drawable.over_car0, 100, 100, 256, 256, false, false);
		hud.load("over_car1", R.drawable.over_car1, 100, 100, 256, 256, false, false);
		hud.load("over_car2", R.drawable.over_car2, 100, 100, 256, 256, false, false);
		hud.load("over_car3", R.drawable.over_car3, 100, 100, 256, 256, false, false);
		hud.load("over_car4", R.drawable.over_car4, 100, 100, 256, 256, false, false);

		hud.load("login_back", R.drawable.login_back, 100, 100, 64, 64, false, false);
		hud.load("playmod_go", R.drawable.playmod_go, 100, 100, 128, 64, false, false);

		GameData.loadProgress++;
		hud.load("right", R.drawable.car3d_you, 690, 60, 50, 50, false, false);
		hud.load("left", R.drawable.car3d_zuo, 15, 60, 50, 50, false, false);

		hud.load("ingame_buy_cancle", R.drawable.ingame_buy_cancle, 100, 100, 150, 80, false, false);
		hud.load("ingame_buy_ok", R.drawable.ingame_buy_ok, 100, 100, 150, 80, false, false);

		hud.load("goumai", R.drawable.goumai, 15, 60, 128, 64, false, false);
		hud.load("selectcar_back", R.drawable.selectcar_back, 15, 60, 128, 64,
				false, false);

		hud.load("sd_l41", R.drawable.sd_l41, 15, 60, 256, 128, false, false);
		hud.load("chuping", R.drawable.chuping, 15, 60, 128, 128, false, false);
		hud.load("zhongli", R.drawable.zhongli, 15, 60, 128, 128, false, false);
		hud.load("turn_left", R.drawable.turn_left, 15, 60, 128, 128, false, false);
		hud.load("turn_right", R.drawable.turn_right, 15, 60, 128, 128, false, false);
		hud.load("sound_open", R.drawable.music_1, 15, 60, 128, 64, false, false);
		hud.load("sound_close", R.drawable.music_2, 15, 60, 128, 64, false, false);
		GameData.loadProgress++;
		// Sounds load only on the first call, since resourcesLoaded is static; opponents is sized
		// from opponentCount, which is 1 before any restart.
		if (!resourcesLoaded) {
			opponents = new ShopItem[opponentCount];
			if (SoundManager.instance == null) {
				SoundManager.instance = new SoundManager();
			}

			menuSound = SoundManager.instance.load("car3d_caidan.mp3");
			startSound = SoundManager.instance.load("car3d_start.mp3");
			countdown3Sound = SoundManager.instance.load("car3d_3.mp3");
			countdown2Sound = SoundManager.instance.load("car3d_2.mp3");
			countdown1Sound = SoundManager.instance.load("car3d_1.mp3");
			lastLapSound = SoundManager.instance.load("car3d_zuihouyiquan.mp3");
			accSound = SoundManager.instance.load("car3d_acc.mp3");
			engineSound = SoundManager.instance.load("car3d_fadong.mp3");
			booSound = SoundManager.instance.load("car3d_boo.mp3");
			fangSound = SoundManager.instance.load("car3d_fang.mp3");

			missileSound = SoundManager.instance.load("car3d_daodan.mp3");
			explosionSound = SoundManager.instance.load("car3d_baozha.mp3");
			boostSound = SoundManager.instance.load("car3d_jiasu.mp3");
			mineSound = SoundManager.instance.load("car3d_dilei.mp3");
		}
		GameData.loadProgress++;
		Track.init(gl);
		// Digits 0 to 9 and a few signs are cached at size 31 in labelColor, 5 and 7, the colours
		// the HUD draws numbers in.
		for (int i = 0; i < 10; i++) {
			TextRenderer.cacheDigit(gl, i, 31, labelColor);
			TextRenderer.cacheDigit(gl, i, 31, 5);
			TextRenderer.cacheDigit(gl, i, 31, 7);
		}
		TextRenderer.cacheText(gl, ".", 7, labelColor, 0);
		TextRenderer.cacheText(gl, ".", 7, 5, 0);
		TextRenderer.cacheText(gl, ".", 7, 7, 0);
		TextRenderer.cacheText(gl, "+", 31, 5, 0);
		TextRenderer.cacheText(gl, "-", 31, 7, 0);
		TextRenderer.cacheText(gl, "/", 30, labelColor, 0);
		TextRenderer.cacheText(gl, "距离", 20, labelColor, 0);
		TextRenderer.cacheText(gl, "圈数", 24, labelColor, 0);
		TextRenderer.cacheText(gl, "名次", 20, labelColor, 0);
		TextRenderer.cacheText(gl, "得分", 20, labelColor, 0);
		GameData.loadProgress++;
		resourcesLoaded = true;
		GameData.loadProgress = 100;
	}

	/**
	 * Puts the overlay origin at the screen centre. A zoomLevel above 0.1 scales by 1 + 0.08 ×
	 * zoomLevel; the shake random-walks by up to 0.8 × frameDelta per axis while shakeAmount
	 * exceeds 0.1 and eases back otherwise, and is applied as 14 px per unit.
	 */
	@Override
	public final void setupOverlay(GL10 gl) {
		super.setupOverlay(gl);
		shakeAmount = (float) (shakeAmount - 0.6 * shakeAmount * frameDelta);
		gl.glTranslatex((int) (65536.0f * (viewWidth / 2.0f)), (int) (65536.0f * (viewHeight / 2.0f)), 0);
		if (zoomLevel > 0.1) {
			gl.glScalef(zoomLevel * 0.08f + 1.0f, zoomLevel * 0.08f + 1.0f,
					zoomLevel * 0.08f + 1.0f);
		}
		if (shakeAmount > 0.1) {
			shakeX = (float) (shakeX + (Math.random() - 0.5) * 1.6 * frameDelta);
			shakeY = (float) (shakeY + (Math.random() - 0.5) * 1.6 * frameDelta);
		} else {
			shakeX = (float) (shakeX - shakeX * 1.6 * frameDelta);
			shakeY = (float) (shakeY - shakeY * 1.6 * frameDelta);
		}
		gl.glTranslatef(14.0f * shakeX, 14.0f * shakeY, 0.0f);
	}
}
