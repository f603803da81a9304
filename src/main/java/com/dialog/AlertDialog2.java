/*
 * Two-button dialog with a fixed style. The constructor only stores the texts and click listeners,
 * and onCreate inflates the layout and binds them to the message view and the left and right
 * buttons. The views therefore exist only once the dialog has been created.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ytt.game.moto3d.R;

public final class AlertDialog2 extends Dialog {
	String title, message, leftText, rightText;
	TextView messageView;
	Button leftButton, rightButton;
	android.view.View.OnClickListener leftListener, rightListener;
	Context context;
	public AlertDialog2(Context context, int theme, String title, String message,
			String leftText, View.OnClickListener leftListener, String rightText,
			View.OnClickListener rightListener) {
		super(context,R.style.l_alert_dialog_DialogAlert);
		this.context=context;
		this.title=title;
		this.message=message;
		this.leftText=leftText;
		this.leftListener=leftListener;
		this.rightText=rightText;
		this.rightListener=rightListener;
	}
	protected final void onCreate(Bundle savedInstanceState) {/* override */
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_alert_dialog_party_cz);		 
		messageView = (TextView)findViewById(R.id.l_alert_dialog_msg);
		messageView.setText(message);

		leftButton=(Button)findViewById(R.id.l_alert_dialog_button_left);
		leftButton.setText(leftText);
		// The listener is attached as given, so a click does only what the caller's listener does,
		// and closing the dialog is left to that listener.
		leftButton.setOnClickListener(leftListener);
		// leftText must be non-null or this throws; an empty string hides the left button with
		// INVISIBLE, which still keeps its layout space.
		if(leftText.equals("")){
			leftButton.setVisibility(View.INVISIBLE);
		}

		rightButton=(Button)findViewById(R.id.l_alert_dialog_button_right);
		rightButton.setText(rightText);
		rightButton.setOnClickListener(rightListener);
	}
}
