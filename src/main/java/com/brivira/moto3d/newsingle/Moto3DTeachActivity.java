/*
 * Runs the game Activity as a tutorial. After the normal setup, when the menu's teachMode is
 * "tech", it fills GameConfig with level 0's mode, track, car and speed factor and starts the race
 * itself. Pressing back clears teachMode and opens the next screen before this one finishes.
 */
package com.brivira.moto3d.newsingle;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brivira.moto3d.newsingle.config.GameConfig;
import com.brivira.moto3dLine.GameData;
import com.brivira.moto3dLine.help;

/**
 * The tutorial: the game's own screen, which goes straight into a practice race on the first level
 * when teachMode is "tech". Back leaves it for the help page it came from ("online"), or the game.
 */
public class Moto3DTeachActivity extends Moto3DActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent's setup runs first, so the game exists before the race is started.
		super.onCreate(savedInstanceState);
		if ("tech".equals(MenuRenderer.teachMode)) {
			GameConfig.playMode = 0;
			GameConfig.levelIndex = 0;
			GameConfig.raceMode = GameConfig.levelModes[0];
			GameConfig.trackIndex = GameConfig.levelTracks[0];
			GameConfig.carIndex = GameConfig.levelCars[0];
			GameConfig.speedFactor = GameConfig.levelSpeedFactors[0];
			// RaceScene takes the track model rather than the card: level 0's card 1 maps to model
			// 1 through trackModels.
			RaceScene.trackIndex = GameConfig.trackModels[GameConfig.levelTracks[0]];
			MenuRenderer.startRace(GameConfig.raceMode);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Cleared, so a later Moto3DTeachActivity does not jump straight into the practice race.
		MenuRenderer.teachMode = null;
		// Any singKey other than "online" returns to Moto3DActivity.
		startActivity(new Intent(this, GameData.singKey.equals("online") ? help.class : Moto3DActivity.class));
		finish();
		return true;
	}
}
