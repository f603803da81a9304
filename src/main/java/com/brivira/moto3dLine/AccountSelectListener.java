/*
 * Reacts to a pick in the saved-accounts list. It fills the name and password boxes and both check
 * boxes from the chosen record, and sets GameData.isGuest. Only the first pick can start a login.
 */
package com.brivira.moto3dLine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

/**
 * Fills the boxes from a saved account (user#pass#savePass#autoLogin#loginType). The first
 * selection, made when the screen opens, logs in at once if that account asked for it, unless the
 * player has just switched account (the profile clears GameData.autoLoginAllowed).
 */
final class AccountSelectListener implements AdapterView.OnItemSelectedListener {
	final login owner;
	private final EditText user;
	private final EditText pass;
	private boolean first = true;

	AccountSelectListener(login owner, EditText user, EditText pass) {
		this.owner = owner;
		this.user = user;
		this.pass = pass;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		// Five extra '#' and a split limit of -1 keep empty fields, so even "bob#pw" yields at
		// least five fields and no index up to 4 goes out of range.
		String[] record = (((String) this.owner.accountList.get(position)) + "#####").split("#", -1);
		this.user.setText(record[0]);
		// The password is shown only when the record saved it ("1").
		this.pass.setText(record[2].equals("1") ? record[1] : "");
		this.owner.savePasswordBox.setChecked(record[2].equals("1"));
		this.owner.autoLoginBox.setChecked(record[3].equals("1"));
		// Login type "0" means guest; an empty field from a short record counts as not a guest.
		GameData.isGuest = record[4].equals("0");
		if (this.first && GameData.autoLoginAllowed && record[3].equals("1") && !record[1].equals("")) {
			this.owner.startLogin(record[0], record[1]);
		}
		// Cleared after any pick, so later picks only fill the boxes.
		this.first = false;
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
