package com.brivira.moto3dLine;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.game.client.TextUtil;
import com.game.protocol.NicknameRequest;

import java.lang.reflect.Field;

/**
 * Validates a new nickname and then sends it.
 */
final class NicknameConfirmListener implements DialogInterface.OnClickListener {
    final player_info playerInfo;
    private final EditText nameInput;

    NicknameConfirmListener(player_info instance, EditText input) {
        this.playerInfo = instance;
        this.nameInput = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The length limit of 1 to 5 applies to the raw text, not to the filtered result.
        if (this.nameInput.getText().length() > 5 || this.nameInput.getText().length() <= 0) {
            Toast.makeText(this.playerInfo.context, "昵称字数不能超过5位,不能为空", 0).show();
            // Clears the dialog's showing flag so the button click does not close it
            try {
                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, Boolean.valueOf(false));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Only an accepted name is stored. A rejected one above cleared the showing flag, which
        // is set again so that the dialog closes.
        this.playerInfo.nickname = TextUtil.filter(this.nameInput.getText().toString());
        new DialogShowListener(this.playerInfo).onClick(dialog, which);
        NicknameRequest.send(TextUtil.filter(this.nameInput.getText().toString()), this.playerInfo.nicknameCallback);
    }
}
