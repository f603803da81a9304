/*
 * Handles the reply to the password change sent from ProfileClickListener's pass_ok branch. On
 * result 0 it sets player_info.passwordFlag, records in preferences that a guest has changed the
 * password, saves the account under the current user id with the new password, toasts and
 * dismisses the popup. Result 1 toasts failure and dismisses. Other results leave the popup open.
 */
package com.brivira.moto3dLine;

import android.widget.Toast;

import com.app.client.GameClient;
import com.game.protocol.ResultCallback;

final class PasswordChangeCallback implements ResultCallback {
    final ProfileClickListener parent;
    /**
     * The new password as typed, kept until the server accepts it so that it can be saved.
     */
    private final String password;

    PasswordChangeCallback(ProfileClickListener instance, String pass) {
        this.parent = instance;
        this.password = pass;
    }

    @Override
    public final void onResult(int result, String message) {
        if (result == 0) {
            // The flag is 1 by default and 0 for a guest account.
            this.parent.playerInfo.passwordFlag = 1;
            if (GameData.isGuest) {
                this.parent.playerInfo.passwordFlag = 0;
            }
            // guestModPass is written only while it is still 0, so a guest's first successful
            // change sets it once and later changes leave it at 1.
            if (GameData.isGuest && this.parent.playerInfo.prefs.getInt("guestModPass", 0) == 0) {
                this.parent.playerInfo.prefs.edit().putInt("guestModPass", 1).commit();
            }
            // The user id is converted to a string and stored with the new password and the flag
            // chosen above.
            new changeAcc().saveAccount(String.valueOf(GameClient.getInstance().getUserInfo().userId), this.password,
                    this.parent.playerInfo.context, 0, 0, this.parent.playerInfo.passwordFlag);
            Toast.makeText(this.parent.playerInfo.context, "修改成功", 0).show();
            this.parent.playerInfo.popup.dismiss();
        } else if (result == 1) {
            Toast.makeText(this.parent.playerInfo.context, "修改失败", 0).show();
            this.parent.playerInfo.popup.dismiss();
        }
    }
}
