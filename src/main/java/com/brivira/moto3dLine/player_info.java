/*
 * The profile screen sends its buttons to one ProfileClickListener and both radio groups to a
 * RadioClickListener, and uses one LoadingDialog for both the face popup and the wait popup.
 * onCreate restores both options from the Moto3DActivity settings, draws the user from GameClient
 * and asks for the prop list through a LoginEventHandler. Nickname changes go through
 * NicknameConfirmListener and the nicknameCallback processor, which reports to
 * NicknameChangeCallback.
 */
package com.brivira.moto3dLine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.client.GameClient;
import com.app.client.MessageHandler;
import com.app.client.UserInfo;
import com.brivira.moto3d.newsingle.MyApplication;
import com.game.protocol.NetRequests;
import com.game.protocol.NicknameResultProcessor;
import com.ytt.game.moto3d.R;

/**
 * The player's profile: face, nickname, password, two options kept in the settings file, and
 * switching account. Back returns to the page recorded in GameData.activityType.
 */
public class player_info extends Activity {
	/**
	 * Shares the face pictures with the registration screen, so a face index shows the same
	 * picture on both.
	 */
	static int[] faceIds = reg.faceIds;
	/**
	 * Settings keys of the two option groups; group g uses optionKeys[g] and the buttons in
	 * radioIds[g].
	 */
	static String[] optionKeys = { "yanzheng", "jieshou" };
	/**
	 * Row g holds group g's two buttons, and choice 0 or 1 picks the column.
	 */
	static int[][] radioIds = { { R.id.radio_yanzheng1, R.id.radio_yanzheng2 }, { R.id.radio_jieshou1, R.id.radio_jieshou2 } };
	static int[] faceViewIds = { R.id.face0, R.id.face1, R.id.face2, R.id.face3, R.id.face4, R.id.face5, R.id.face6,
			R.id.face7, R.id.face8, R.id.face9 };

	Context context = this;
	LoadingDialog popup = new LoadingDialog();
	/**
	 * -1 while no face is picked in the open popup.
	 */
	int selectedFace = -1;
	TextView nicknameText;
	String nickname;
	/**
	 * The processor for the nickname reply, wrapping the callback that acts on it.
	 */
	MessageHandler nicknameCallback = new NicknameResultProcessor(new NicknameChangeCallback(this), this);
	View.OnClickListener clickListener = new ProfileClickListener(this);
	int passwordFlag = 1;
	SharedPreferences prefs;

	protected final void goBack() {
		GameData.openPage(this);
	}

	/**
	 * Marks only the face at index with the highlight background and clears the other nine; an
	 * index outside 0..9 clears all of them. The face popup must be open, since the views come
	 * from its dialog.
	 */
	final void selectFace(int index) {
		this.selectedFace = index;
		for (int i = 0; i < faceViewIds.length; i++) {
			View face = this.popup.dialog.findViewById(faceViewIds[i]);
			if (i == index) {
				face.setBackgroundDrawable(changeAcc.loadDrawable(this, R.drawable.selectface_pop_select_bg));
			} else {
				face.setBackgroundColor(0);
			}
		}
	}

	final void showFaceSelect() {
		this.popup.show(this, R.layout.selectface_pop, 600, 400);
		for (int id : faceViewIds) {
			this.popup.dialog.findViewById(id).setOnClickListener(this.clickListener);
		}
		this.popup.dialog.findViewById(R.id.selectface_pop_ok).setOnClickListener(this.clickListener);
		this.popup.dialog.findViewById(R.id.selectface_pop_exit).setOnClickListener(this.clickListener);
		// Each opening starts with no face picked, so a pick made in an earlier popup does not
		// carry over.
		this.selectedFace = -1;
	}

	final void showNicknameDialog() {
		EditText edit = new EditText(this);
		// The EditText goes to the confirm listener, which reads the new nickname when OK is
		// pressed.
		new AlertDialog.Builder(this).setTitle("修改昵称").setView(edit)
				.setPositiveButton("确定", new NicknameConfirmListener(this, edit))
				.setNegativeButton("取消", new DialogShowListener(this)).show();
	}

	final void refreshUserInfo() {
		// The head index passes through GameData.clampIndex before it indexes faceIds.
		UserInfo user = GameClient.getInstance().getUserInfo();
		((ImageView) findViewById(R.id.reg_uface)).setImageDrawable(changeAcc.loadDrawable(this,
				faceIds[GameData.clampIndex(user.headIndex)]));
		// Underlined because this text view is also bound as a button in onCreate.
		this.nicknameText.setText(Html.fromHtml("<u>昵称:" + user.userName + "</u>"));
		((TextView) findViewById(R.id.info_account)).setText("账号:" + user.userId);
		((TextView) findViewById(R.id.info_money)).setText(GameData.pointsLabel + ":" + user.score + "  "
				+ GameData.coinLabel + ":" + user.gold);
	}

	// Stores the choice of an option group and shows it checked
	final void setRadioOption(int group, int choice) {
		// Writes the setting before checking the button, so the saved value and the screen agree;
		// choice must be 0 or 1, and group 0 or 1.
		this.prefs.edit().putInt(optionKeys[group], choice).commit();
		((RadioButton) findViewById(radioIds[group][choice])).setChecked(true);
	}

	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.player_info);
		MyApplication.getInstance().addActivity(this);
		this.prefs = getSharedPreferences("Moto3DActivity", 0);
		this.nicknameText = (TextView) findViewById(R.id.uname1);
		int[] buttons = { R.id.login_back, R.id.reg_uface, R.id.uname1, R.id.repass, R.id.exit };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this.clickListener);
		}
		RadioClickListener radio = new RadioClickListener(this);
		for (int group = 0; group < 2; group++) {
			for (int choice = 0; choice < 2; choice++) {
				findViewById(radioIds[group][choice]).setOnClickListener(radio);
			}
			// Re-applies the saved choice, 0 when none is stored, which also writes it back to the
			// settings.
			setRadioOption(group, this.prefs.getInt(optionKeys[group], 0));
		}
		refreshUserInfo();
		// Shows the wait popup while the prop list is requested; the answer goes to
		// LoginEventHandler rather than to this screen.
		this.popup.show(this, "请稍候.....");
		NetRequests.requestPropInit(new LoginEventHandler(this));
	}

	protected void onDestroy() {
		super.onDestroy();
		// Closes whichever popup is still open so it does not outlive the screen.
		this.popup.dismiss();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
