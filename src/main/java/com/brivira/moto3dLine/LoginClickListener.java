/*
 * Sends the login screen's clicks by view id: back, a checked login, registration, guest login and
 * the forgotten-password note. It also keeps the save-password and auto-login boxes consistent.
 */
package com.brivira.moto3dLine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ytt.game.moto3d.R;

/**
 * The login screen's buttons. Names and passwords may not hold ',' or '#', which separate the saved
 * account records; auto-login needs the password saved, so the two boxes are kept in step.
 */
final class LoginClickListener implements View.OnClickListener {
	final login owner;

	LoginClickListener(login owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_back:
			this.owner.goToIndex();
			break;
		case R.id.login_go:
			// The name is trimmed but the password is not, so spaces in a password count.
			String user = ((EditText) this.owner.findViewById(R.id.uname_txt)).getText().toString().trim();
			String pass = ((EditText) this.owner.findViewById(R.id.upass_txt)).getText().toString();
			if (user.equals("") || pass.equals("")) {
				Toast.makeText(this.owner, "请输入账号和密码", Toast.LENGTH_SHORT).show();
			} else if (GameData.containsText(user + pass, ",") || GameData.containsText(user + pass, "#")) {
				Toast.makeText(this.owner, "请不要输入,或#符号", Toast.LENGTH_SHORT).show();
			} else {
				GameData.isGuest = false;
				this.owner.startLogin(user, pass);
			}
			break;
		case R.id.login_reg_button:
			this.owner.finish();
			this.owner.startActivity(new Intent(this.owner, reg.class));
			break;
		case R.id.login_guest:
			GameData.isGuest = true;
			// A guest logs in with an empty name and password.
			this.owner.startLogin("", "");
			break;
		case R.id.login_repass_button:
			Toast.makeText(this.owner, "忘记密码请登录后联系客服", Toast.LENGTH_LONG).show();
			break;
		case R.id.login_savepass:
			// Unticking save password also unticks auto-login, and ticking auto-login ticks save
			// password, so auto-login is never on without a saved password.
			if (!this.owner.savePasswordBox.isChecked()) {
				this.owner.autoLoginBox.setChecked(false);
			}
			break;
		case R.id.login_autologin:
			if (this.owner.autoLoginBox.isChecked()) {
				this.owner.savePasswordBox.setChecked(true);
			}
			break;
		default:
			break;
		}
	}
}
