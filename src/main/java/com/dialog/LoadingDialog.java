/*
 * Full-screen loading dialog whose onCreate sets the background and starts ProgressUpdater through
 * handler. That task reposts itself every 100 ms, and dismiss removes any pending post so it stops
 * touching the dialog's views.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.brivira.moto3dLine.changeAcc;
import com.ytt.game.moto3d.R;

public final class LoadingDialog extends Dialog {
    /**
     * new Handler() binds to the Looper of the constructing thread, so the dialog must be created
     * on a thread with a Looper, normally the UI thread.
     */
    final Handler handler = new Handler();
    final Runnable progressTask =new ProgressUpdater(this);
	Context context;
	public LoadingDialog(Context context, int theme) {
		super(context, R.style.FullScreenDialog);
		this.context=context;
	}
	public final void dismiss() {/* override */
		super.dismiss();
		handler.removeCallbacks(progressTask);
	}
	protected final void onCreate(Bundle savedInstanceState) {/* override */
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		LinearLayout background=(LinearLayout)this.findViewById(R.id.loading_bg);
		background.setBackgroundDrawable(changeAcc.loadDrawable(context, R.drawable.load_load));
		handler.post(progressTask);
	}
}
