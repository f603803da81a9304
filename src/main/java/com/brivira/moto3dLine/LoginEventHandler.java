/*
 * Channel event handler for player_info: command "72:1" with result 0 refreshes the user info, and
 * every event, whatever its command or result, ends by dismissing the shared popup.
 */
package com.brivira.moto3dLine;

import com.app.client.ChannelHandle;

final class LoginEventHandler implements ChannelHandle {
    final player_info playerInfo;

    LoginEventHandler(player_info instance) {
        this.playerInfo = instance;
    }

    @Override
    public final void onEvent(String command, int result, String message) {
        if (command.equals("72:1")) {
            if (result == 0) {
                this.playerInfo.refreshUserInfo();
            }
        } else if (!command.equals("72:2")) {
            command.equals("72:3");
        }
        // Runs after every branch, so the popup also closes on failures and unrecognised commands.
        this.playerInfo.popup.dismiss();
    }
}
