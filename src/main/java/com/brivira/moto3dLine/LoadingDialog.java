/*
 * Holds at most one dialog at a time: every show first dismisses the current one. It then builds
 * either a progress dialog or a full-screen dialog from a layout, and stores it in dialog.
 */
package com.brivira.moto3dLine;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ytt.game.moto3d.R;

/**
 * The screens' popup: a waiting note, a confirm box whose online_hall_pop_ok/exit pictures the
 * caller wires, or any layout. One popup at a time; dialog is the one on screen.
 */
public class LoadingDialog {
	public Dialog dialog;

	public void show(Context context, String message) {
		// Empty title, and the note can be cancelled.
		show(context, "", message, true);
	}

	public void show(Context context, String title, String message, boolean cancelable) {
		dismiss();
		ProgressDialog progress = new ProgressDialog(context);
		progress.setTitle(title);
		progress.setMessage(message);
		progress.setCancelable(cancelable);
		dialog = progress;
		dialog.show();
	}

	public void show(Context context, String title, String message) {
		// Inflates online_hall_pop first, then fills its pop_title and pop_message views, so the
		// layout must contain both ids.
		show(context, R.layout.online_hall_pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		((TextView) dialog.findViewById(R.id.pop_title)).setText(title);
		((TextView) dialog.findViewById(R.id.pop_message)).setText(message);
	}

	public void show(Context context, int layout, int width, int height) {
		dismiss();
		dialog = new Dialog(context, R.style.FullScreenDialog);
		View view = LayoutInflater.from(context).inflate(layout, null);
		// width and height are layout parameters such as WRAP_CONTENT.
		dialog.setContentView(view, new ViewGroup.LayoutParams(width, height));
		dialog.show();
	}

	public void dismiss() {
		// Does nothing when no dialog exists or it is already closed; dialog still refers to the
		// old one.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
