/*
 * Single click handler for the player profile screen and its popups, telling buttons apart by view
 * id. Profile views open popups: the face picker, the nickname dialog, the password form and the
 * switch-account confirm. The ids of the popup buttons, such as pass_ok and online_hall_pop_ok,
 * are handled here too, and the repass and exit cases attach player_info.clickListener to those
 * buttons. A face change goes out as a "111&imgidx=" message answered through FaceChangeCallback,
 * and a password change goes through PasswordRequest answered by PasswordChangeCallback. The
 * shared popup serves as the wait indicator.
 */
package com.brivira.moto3dLine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.client.GameClient;
import com.game.protocol.AvatarHandler;
import com.game.protocol.PasswordRequest;
import com.game.protocol.PasswordResultProcessor;
import com.ytt.game.moto3d.R;

final class ProfileClickListener implements View.OnClickListener {
    final player_info playerInfo;

    ProfileClickListener(player_info instance) {
        this.playerInfo = instance;
    }

    @Override
    public final void onClick(View view) {
        // Built on every click but used only by the online_hall_pop_ok branch.
        Intent newIntent = new Intent();
        String newPassword;
        String confirmPassword;
        String oldPassword;
        switch (view.getId()) {
            case R.id.login_back:
                this.playerInfo.goBack();
                return;
            // face0 to face9 map to indices 0 to 9 in selectFace; the index later picks the avatar
            // drawable from player_info.faceIds.
            case R.id.face0:
                this.playerInfo.selectFace(0);
                return;
            case R.id.face1:
                this.playerInfo.selectFace(1);
                return;
            case R.id.face2:
                this.playerInfo.selectFace(2);
                return;
            case R.id.face3:
                this.playerInfo.selectFace(3);
                return;
            case R.id.face4:
                this.playerInfo.selectFace(4);
                return;
            case R.id.face5:
                this.playerInfo.selectFace(5);
                return;
            case R.id.face6:
                this.playerInfo.selectFace(6);
                return;
            case R.id.face7:
                this.playerInfo.selectFace(7);
                return;
            case R.id.face8:
                this.playerInfo.selectFace(8);
                return;
            case R.id.face9:
                this.playerInfo.selectFace(9);
                return;
            case R.id.selectface_pop_ok:
                this.playerInfo.popup.show(this.playerInfo.context, "请稍候.....");
                // A negative selectedFace means nothing was picked, so no message is sent. For
                // example, selectedFace 3 sends "111&imgidx=3".
                if (this.playerInfo.selectedFace >= 0) {
                    int imgIndex = this.playerInfo.selectedFace;
                    AvatarHandler handler = new AvatarHandler(new FaceChangeCallback(this), this.playerInfo.context);
                    String command = "111&imgidx=" + imgIndex;
                    GameClient.getInstance().getServerClient().sendMessageWith(command, handler);
                }
                // The wait popup is dismissed as soon as the message has been handed to the
                // client, not when FaceChangeCallback runs.
                this.playerInfo.popup.dismiss();
                return;
            case R.id.selectface_pop_exit:
                this.playerInfo.popup.dismiss();
                return;
            case R.id.online_hall_pop_ok:
                // Finishes this screen and clears autoLoginAllowed, so the login screen does not log the saved account in again.
                this.playerInfo.finish();
                GameData.autoLoginAllowed = false;
                newIntent.setClass(this.playerInfo, login.class);
                this.playerInfo.startActivity(newIntent);
                return;
            case R.id.online_hall_pop_exit:
                this.playerInfo.popup.dismiss();
                return;
            case R.id.pass_ok:
                // The fields are read from popup.dialog, so this works only while the
                // pass_edit_pop layout opened by the repass case is the one showing.
                EditText oldPassField = (EditText) this.playerInfo.popup.dialog.findViewById(R.id.upassold_txt);
                EditText newPassField = (EditText) this.playerInfo.popup.dialog.findViewById(R.id.upass_txt);
                EditText confirmPassField = (EditText) this.playerInfo.popup.dialog.findViewById(R.id.upass2_txt);
                newPassword = newPassField.getText().toString();
                confirmPassword = confirmPassField.getText().toString();
                oldPassword = oldPassField.getText().toString();
                // The checks run in order: a mismatch first, then a ',' or '#' in the new
                // password. Either one toasts and returns without sending, leaving the form open
                // for correction; the old password is not checked here.
                if (!newPassword.equals(confirmPassword)) {
                    Toast.makeText(this.playerInfo.context, "两次密码输入不同,请重新输入", 0).show();
                    return;
                }
                if (GameData.containsText(newPassword, ",") || GameData.containsText(newPassword, "#")) {
                    Toast.makeText(this.playerInfo.context, "请不要输入,或#符号", 0).show();
                    return;
                }
                // PasswordChangeCallback dismisses this wait popup on result 0 or 1.
                this.playerInfo.popup.show(this.playerInfo.context, "请稍候.....");
                // The new password is passed before the old one, and the callback keeps
                // newPassword so that it can save it after success.
                PasswordRequest.send(newPassword, oldPassword, new PasswordResultProcessor(new PasswordChangeCallback(this, newPassword), this.playerInfo.context));
                return;
            case R.id.pass_exit:
                this.playerInfo.popup.dismiss();
                return;
            case R.id.reg_uface:
                // Tapping the avatar opens the face picker, whose buttons lead to the face and
                // selectface_pop cases above.
                this.playerInfo.showFaceSelect();
                return;
            case R.id.uname1:
                // Tapping the nickname opens the nickname dialog handled by
                // NicknameConfirmListener.
                this.playerInfo.showNicknameDialog();
                return;
            case R.id.repass:
                // Buttons are looked up after the layout is shown so they are found in the newly shown
                // 600x400 layout.
                this.playerInfo.popup.show(this.playerInfo.context, R.layout.pass_edit_pop, 600, 400);
                ImageView passOkBtn = (ImageView) this.playerInfo.popup.dialog.findViewById(R.id.pass_ok);
                ImageView passExitBtn = (ImageView) this.playerInfo.popup.dialog.findViewById(R.id.pass_exit);
                passOkBtn.setOnClickListener(this.playerInfo.clickListener);
                passExitBtn.setOnClickListener(this.playerInfo.clickListener);
                return;
            case R.id.exit:
                this.playerInfo.popup.show(this.playerInfo.context, "切换账号？", "确定要切换账号吗?");
                // Confirm buttons are wired after the confirm popup is shown so the lookups use that dialog's
                // views.
                ImageView onlineHallOk = (ImageView) this.playerInfo.popup.dialog.findViewById(R.id.online_hall_pop_ok);
                ImageView onlineHallExit = (ImageView) this.playerInfo.popup.dialog.findViewById(R.id.online_hall_pop_exit);
                onlineHallOk.setOnClickListener(this.playerInfo.clickListener);
                onlineHallExit.setOnClickListener(this.playerInfo.clickListener);
                return;
            // Any other id is ignored.
            default:
        }
    }
}
