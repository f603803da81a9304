/*
 * Handles every click of the registration screen in one switch on the view id, and also takes the
 * server's answer to the registration through ResultCallback. The face popup builds the owner's
 * faceLayouts each time it opens, and face clicks fall to the default branch, which marks the face
 * on the owner. The create button checks the form, then sends the request with a
 * LoginResultProcessor wrapping this listener, whose onResult saves the account and moves to the
 * hall.
 */
package com.brivira.moto3dLine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.client.GameClient;
import com.game.protocol.LoginResultProcessor;
import com.game.protocol.RegisterRequest;
import com.game.protocol.ResultCallback;
import com.ytt.game.moto3d.R;

/**
 * The registration screen's buttons and the server's answer. A face of the first set (0-4) makes
 * the account sex 1, of the second set sex 0. A new account is saved and logged in at once.
 */
final class RegClickListener implements View.OnClickListener, ResultCallback {
	final reg owner;
	/**
	 * The password of the last create attempt, kept so onResult can save it once the server
	 * accepts.
	 */
	private String password;

	RegClickListener(reg owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_back:
			this.owner.backToLogin();
			return;
		case R.id.reg_uface:
			// The ten face views get this listener each time the popup opens, and the current
			// faceIndex is marked again so the popup starts on the previous choice.
			this.owner.loadingDialog.show(this.owner, R.layout.selectface_pop, 600, 400);
			int[] ids = { R.id.face0, R.id.face1, R.id.face2, R.id.face3, R.id.face4, R.id.face5, R.id.face6,
					R.id.face7, R.id.face8, R.id.face9 };
			this.owner.faceLayouts = new LinearLayout[10];
			for (int i = 0; i < 10; i++) {
				this.owner.faceLayouts[i] = (LinearLayout) this.owner.loadingDialog.dialog.findViewById(ids[i]);
				this.owner.faceLayouts[i].setOnClickListener(this);
			}
			this.owner.loadingDialog.dialog.findViewById(R.id.selectface_pop_ok).setOnClickListener(this);
			this.owner.loadingDialog.dialog.findViewById(R.id.selectface_pop_exit).setOnClickListener(this);
			this.owner.selectFace(this.owner.faceIndex);
			return;
		case R.id.selectface_pop_ok:
			// Only OK copies the chosen face into the form's picture; closing the popup keeps the
			// picture shown before.
			this.owner.faceView.setImageDrawable(changeAcc.loadDrawable(this.owner, reg.faceIds[this.owner.faceIndex]));
			this.owner.loadingDialog.dismiss();
			return;
		case R.id.selectface_pop_exit:
			this.owner.loadingDialog.dismiss();
			return;
		case R.id.reg_sex_creat:
			this.owner.nameInput = (EditText) this.owner.findViewById(R.id.uname_txt);
			this.owner.passwordInput = (EditText) this.owner.findViewById(R.id.upass_txt);
			this.owner.confirmInput = (EditText) this.owner.findViewById(R.id.upass2_txt);
			String name = this.owner.nameInput.getText().toString().trim();
			this.password = this.owner.passwordInput.getText().toString();
			// Checks run in this order and stop at the first failure. The trimmed name must have 1
			// to 5 characters, the password must not be empty and must equal the confirmation, and
			// neither may hold a comma or #, which separate records and fields in the saved
			// account list.
			if (name.length() < 1 || name.length() > 5) {
				Toast.makeText(this.owner, "昵称字数不能超过5位,不能为空", Toast.LENGTH_SHORT).show();
			} else if (this.password.equals("") || !this.password.equals(this.owner.confirmInput.getText().toString())) {
				Toast.makeText(this.owner, "两次密码输入不同,请重新输入", Toast.LENGTH_SHORT).show();
			} else if (GameData.containsText(name + this.password, ",") || GameData.containsText(name + this.password, "#")) {
				Toast.makeText(this.owner, "请不要输入,或#符号", Toast.LENGTH_SHORT).show();
			} else {
				// The spinner stays up until onResult dismisses it.
				this.owner.loadingDialog.show(this.owner, "注册中,请稍候.....");
				RegisterRequest.prepareRegistration(name, this.password, this.owner.faceIndex < 5 ? "1" : "0",
						this.owner.faceIndex, new LoginResultProcessor(this, this.owner, true));
			}
			return;
		default:
			// The null check covers clicks that come before the face popup was ever opened, when
			// faceLayouts is not built yet.
			for (int i = 0; this.owner.faceLayouts != null && i < 10; i++) {
				if (view == this.owner.faceLayouts[i]) {
					this.owner.selectFace(i);
				}
			}
		}
	}

	@Override
	public final void onResult(int code, String msg) {
		this.owner.loadingDialog.dismiss();
		// A non-zero code shows the server's message and leaves the form as it was for another
		// try.
		if (code != 0) {
			Toast.makeText(this.owner, msg, Toast.LENGTH_SHORT).show();
			return;
		}
		// Saves the new user id with the password kept, auto-login 0 and login type 1, which puts
		// it first in the saved account list.
		new changeAcc().saveAccount(String.valueOf(GameClient.getInstance().getUserInfo().userId), this.password,
				this.owner, 1, 0, 1);
		GameData.loginMode = 1;
		this.owner.finish();
		Intent intent = new Intent(this.owner, selectChangci.class);
		// CLEAR_TOP removes any screens above an existing hall from the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.owner.startActivity(intent);
	}
}
