/*
 * Runs the account registration screen: it loads the background and the current face image, and
 * sends back, face and create clicks to one RegClickListener. The chosen face is kept as
 * faceIndex, an index into faceIds, and selectFace highlights the matching entry in faceLayouts.
 * While resumed, the activity is GameClient's response listener, so replies reach onResponse and
 * failures reach showNetworkError. The back key or backToLogin returns to the login screen.
 */
package com.brivira.moto3dLine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.client.GameClient;
import com.game.client.ResponseListener;
import com.brivira.moto3d.newsingle.GameState;
import com.brivira.moto3d.newsingle.LoginRedirectListener;
import com.brivira.moto3d.newsingle.MyApplication;
import com.ytt.game.moto3d.R;

import dalvik.system.VMRuntime;

import java.util.HashMap;

public class reg extends Activity implements ResponseListener {
	View.OnClickListener clickListener = new RegClickListener(this);

	ImageView faceView;
	LinearLayout bgLayout;

	EditText nameInput;
	EditText passwordInput;
	EditText confirmInput;

	SharedPreferences prefs;

	/**
	 * Starts at 5, so faceIds[5] is shown first; valid values run from 0 to 9.
	 */
	int faceIndex = 5;

	/**
	 * Expected to parallel faceIds, one layout per face.
	 */
	LinearLayout[] faceLayouts;

	LinearLayout layout0;
	LinearLayout layout1;
	LinearLayout layout2;
	LinearLayout layout3;
	LinearLayout layout4;
	LinearLayout layout5;
	LinearLayout layout6;
	LinearLayout layout7;
	LinearLayout layout8;
	LinearLayout layout9;
	
    // 画笔
    private Paint paint=new Paint();

	LoadingDialog loadingDialog = new LoadingDialog();

	Context context = this;

	
	/**
	 * Indexed by faceIndex; the order here decides which image each index means.
	 */
	public static int[] faceIds = new int[] {
			R.drawable.online_face_1_0, 
			R.drawable.online_face_1_1,
			R.drawable.online_face_1_2, 
			R.drawable.online_face_1_3,
			R.drawable.online_face_1_4, 
			R.drawable.online_face_0_0,
			R.drawable.online_face_0_1, 
			R.drawable.online_face_0_2,
			R.drawable.online_face_0_3, 
			R.drawable.online_face_0_4 };

	/**
	 * Calling finish first removes this screen from the back stack before login opens.
	 */
	protected final void backToLogin() {
		this.finish();
		Intent it = new Intent();
		it.setClass(this, login.class);
		this.startActivity(it);
	}

	/**
	 * Changes only the highlight: the chosen entry gets the selection background and the rest get
	 * color 0, which is fully transparent. The loop covers exactly ten entries, so faceLayouts
	 * must hold at least ten non-null layouts.
	 */
	protected final void selectFace(int index) {
		faceIndex = index;
		for (int i = 0; i < 10; i++) {
			if (i == index) {
				faceLayouts[i].setBackgroundDrawable(changeAcc.loadDrawable(context,R.drawable.selectface_pop_select_bg));
			} else {
				faceLayouts[i].setBackgroundColor(0);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg);

		MyApplication.getInstance().addActivity(this);

		VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Mode 0 is Context.MODE_PRIVATE.
		prefs = this.getSharedPreferences("Moto3DActivity", 0);

		ImageView faceButton = (ImageView) findViewById(R.id.reg_uface);
		ImageView createButton = (ImageView) findViewById(R.id.reg_sex_creat);

		// The screen size is set to the fixed values 800x480 here rather than measured.
		GameState.screenWidth = 800;
		GameState.screenHeight = 480;
		LinearLayout layout = (LinearLayout) findViewById(R.id.login_main);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layoutParams);
		ImageView back = (ImageView) findViewById(R.id.login_back);

		faceView = (ImageView) findViewById(R.id.uface);

		bgLayout = (LinearLayout) findViewById(R.id.online_login_bg);
		bgLayout.setBackgroundDrawable(changeAcc.loadDrawable(context,R.drawable.online_login_bg));
		
		back.setOnClickListener(clickListener);
		faceButton.setOnClickListener(clickListener);
		createButton.setOnClickListener(clickListener);

		// Shows the default face from faceIndex before any selection is made.
		faceView.setImageDrawable(changeAcc.loadDrawable(context,faceIds[faceIndex]));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the loaded background and face images before requesting a garbage collection.
		changeAcc.recycle(bgLayout);
		changeAcc.releaseImage(faceView);
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			backToLogin();
			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public final void onResponse(String cmd, HashMap data) {
		// The balances (109) come after the login, when the hall may already show them.
		if (cmd.equals("109")) selectChangci.refresh();
	}

	@Override
	public final void showNetworkError(String message) {
		// The loading dialog is dismissed first so it does not stay above the error dialog.
		loadingDialog.dismiss();
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("网络异常");
		dialog.setMessage(message);

		// Not cancelable, so the only way out is the confirm button handled by
		// LoginRedirectListener.
		dialog.setCancelable(false);
		dialog.setPositiveButton("确定",  new LoginRedirectListener(this));

		dialog.create().show();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registration happens on every resume, so replies go to this screen whenever it returns
		// to the front.
		GameClient.getInstance().setListener(context,this);
	}
}
