/*
 * Handles the reply to the nickname request sent by NicknameConfirmListener: result 0 shows the
 * stored nickname, underlined via Html, and toasts success; any other result toasts failure.
 */
package com.brivira.moto3dLine;

import android.text.Html;
import android.widget.Toast;

import com.game.protocol.ResultCallback;

final class NicknameChangeCallback implements ResultCallback {
    final player_info playerInfo;

    NicknameChangeCallback(player_info instance) {
        this.playerInfo = instance;
    }

    @Override
    public final void onResult(int result, String message) {
        if (result == 0) {
            // The text comes from playerInfo.nickname, set before the request was sent, not from
            // the server's reply.
            this.playerInfo.nicknameText.setText(Html.fromHtml("<u>昵称:" + this.playerInfo.nickname + "</u>"));
            Toast.makeText(this.playerInfo.context, "修改成功", 0).show();
            return;
        }
        Toast.makeText(this.playerInfo.context, "修改失败", 0).show();
    }
}
