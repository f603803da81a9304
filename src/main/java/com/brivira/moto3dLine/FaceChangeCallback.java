/*
 * Handles the server result of the avatar change sent from ProfileClickListener. On result 0 it
 * shows the chosen face in the reg_uface view, taking the drawable id from player_info.faceIds at
 * selectedFace, and toasts success. On result 1 it toasts the server's message.
 */
package com.brivira.moto3dLine;

import android.widget.ImageView;
import android.widget.Toast;

import com.game.protocol.ResultCallback;
import com.ytt.game.moto3d.R;

final class FaceChangeCallback implements ResultCallback {
    final ProfileClickListener parent;

    FaceChangeCallback(ProfileClickListener instance) {
        this.parent = instance;
    }

    @Override
    public final void onResult(int result, String message) {
        // Results other than 0 and 1 fall through both branches and give no feedback.
        if (result == 0) {
            ((ImageView) this.parent.playerInfo.findViewById(R.id.reg_uface))
                    .setImageDrawable(changeAcc.loadDrawable(this.parent.playerInfo.context,
                            player_info.faceIds[this.parent.playerInfo.selectedFace]));
            Toast.makeText(this.parent.playerInfo.context, "更换头像成功.", 0).show();
        } else if (result == 1) {
            Toast.makeText(this.parent.playerInfo.context, message, 0).show();
        }
    }
}
