/*
 * Dialog button handler that uses reflection on the dialog's superclass to set its private
 * mShowing field to true; NicknameConfirmListener calls it directly once a name is accepted.
 */
package com.brivira.moto3dLine;

import android.content.DialogInterface;

import java.lang.reflect.Field;

final class DialogShowListener implements DialogInterface.OnClickListener {
    final player_info playerInfo;

    DialogShowListener(player_info instance) {
        this.playerInfo = instance;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Resets the dialog's internal showing flag so it can be dismissed normally
        try {
            // The field is looked up on the superclass, not on the dialog's own class; if it is
            // missing or inaccessible, the exception is caught and only printed, so the click
            // still returns normally.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, Boolean.valueOf(true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
