/*
 * Login screen that lists the accounts saved in preferences and lets the user log in with an
 * account or as a guest. startLogin shows a loading dialog, sends the login request with
 * loginCallback, whose replies go to a LoginPayCallback, and registers this activity as the game
 * client's listener. finishLogin saves the account and options, counts the login and opens the
 * stage selection screen. GameData.pageStates holds a login entry set to 1 in onCreate and 0 in
 * onDestroy, so showNetworkError can drop errors that arrive when the screen is gone.
 */
package com.brivira.moto3dLine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.app.client.GameClient;
import com.app.client.MessageHandler;
import com.game.client.ResponseListener;
import com.game.protocol.LoginRequests;
import com.game.protocol.VerifyMessageProcessor;
import com.brivira.moto3d.newsingle.MenuKeyBlocker;
import com.brivira.moto3d.newsingle.MyApplication;
import com.ytt.game.moto3d.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class login extends Activity implements ResponseListener
{
	ImageView loginButton;
	ImageView registerButton;
	ImageView repassButton;
	ImageView backButton;
    SharedPreferences prefs;
    /**
     * Raw uList preference. Entries are separated by commas, and the account name is whatever
     * comes before the first # of an entry.
     */
    String savedAccounts;
	EditText userNameInput;
	EditText passwordInput;
    String username;
    String password;
	LinearLayout mainLayout;
	/**
	 * savePassFlag and autoLoginFlag are 0/1 flags passed to changeAcc.saveAccount. finishLogin
	 * recomputes both from the check boxes on every login.
	 */
	int savePassFlag;	
	int autoLoginFlag;
	CheckBox savePasswordBox;
	CheckBox autoLoginBox;
	private Spinner accountSpinner;
	private ArrayAdapter accountAdapter;
	boolean upgradeShown;
	ImageView guestButton;
	/**
	 * accountList keeps the whole saved entries and accountNames keeps the names shown in the
	 * spinner. Both are filled in the same order, so one index selects the matching item in each.
	 */
	List accountList;
	private List accountNames;
	Intent intent;
    LoadingDialog loadingDialog;
    Context context;
    MessageHandler loginCallback;
    /**
     * Set to 1 for an account login and 0 for a guest, then saved together with the account.
     */
    int loginType;
    View.OnTouchListener touchListener;
    View.OnClickListener clickListener;
	
	public login()
	{
		super();
		
		this.accountList = new ArrayList();
		this.accountNames = new ArrayList();
		this.intent = new Intent();
		this.loadingDialog = new LoadingDialog();
		this.context = this;
		this.loginType = 1;

		this.loginCallback = new VerifyMessageProcessor(new LoginPayCallback(this), this.context, false);
		this.touchListener = new LoginTouchListener(this);
		this.clickListener = new LoginClickListener(this);
		
		this.savePassFlag = 0;
		this.autoLoginFlag = 0;
	}
	
	static void markUpgradeShown(final login owner, final boolean shown)
	{
		owner.upgradeShown = true;
	}
	
	/**
	 * Reuses the shared intent to open the main menu, then finishes this screen so login does not
	 * stay beneath it.
	 */
	final void goToIndex()
	{
        this.intent.setClass(this, index.class);
        this.startActivity(this.intent);
        this.finish();
	}
	
	// Stores the account with the chosen options, counts the login and opens the stage selection
	static void finishLogin(final login owner)
	{
		GameData.loginMode = 1;
		GameData.pointsLabel = "积分";
		changeAcc acc = new changeAcc();
		String userId = String.valueOf(GameClient.getInstance().getUserInfo().userId);
		String userPassword = String.valueOf(GameClient.getInstance().getUserInfo().password);
		
		// The two check boxes are combined: auto-login also turns on password saving, while an
		// unchecked save box turns both off. With auto checked and save unchecked the result is 0
		// and 0. With both checked it is 1 and 1. With only save checked, save is 1 and auto is 0.
		if (owner.autoLoginBox.isChecked())
		{
			owner.autoLoginFlag = 1;
			owner.savePassFlag = 1;
		}
		else
		{
			owner.autoLoginFlag = 0;
			owner.savePassFlag = 0;
		}
		
		if (owner.savePasswordBox.isChecked())
		{
			owner.savePassFlag = 1;
		}
		else
		{
			owner.savePassFlag = 0;
			owner.autoLoginFlag = 0;
		}
		
		owner.loginType = 1;
		if (GameData.isGuest)
		{
			owner.loginType = 0;
		}
		
		// If either typed value is empty, the user id and password that the client reports are
		// saved instead, with both flags set to 1 and login type 0. The session is then marked as
		// a guest.
		if (!owner.username.equals("") && !owner.password.equals(""))
		{
			acc.saveAccount(owner.username, owner.password, owner.context, owner.savePassFlag, owner.autoLoginFlag, owner.loginType);
		}
		else
		{
			acc.saveAccount(userId, userPassword, owner.context, 1, 1, 0);
			GameData.isGuest = true;
		}
		
		// The counter starts at -1 when unset and stops rising at 2: it goes from -1 to 0, then 1,
		// then 2. After that it is left alone, and GameData.loginCount is not updated.
		int loginNum = owner.prefs.getInt("loginum", -1);
		if (loginNum < 2)
		{
			loginNum++;
			GameData.loginCount = loginNum;
			owner.prefs.edit().putInt("loginum", GameData.loginCount).commit();
		}
		
		// This screen finishes before the next one starts. FLAG_ACTIVITY_CLEAR_TOP brings an
		// existing selectChangci instance forward and closes the activities above it.
		owner.loadingDialog.dismiss();
		owner.finish();
		owner.intent.setClass(owner, selectChangci.class);
		owner.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		owner.startActivity(owner.intent);
	}
	
    /**
     * Must run after onCreate has found the five buttons. When saved accounts exist, onCreate
     * loads the login_guest image a second time.
     */
    protected final void applyButtonImages()
    {
    	this.backButton.setImageDrawable(changeAcc.loadDrawable(this.context,R.drawable.login_back));
    	this.loginButton.setImageDrawable(changeAcc.loadDrawable(this.context,R.drawable.login_go));
    	this.guestButton.setImageDrawable(changeAcc.loadDrawable(this.context,R.drawable.login_guest));
    	this.registerButton.setImageDrawable(changeAcc.loadDrawable(this.context,R.drawable.login_reg_button));
    	this.repassButton.setImageDrawable(changeAcc.loadDrawable(this.context,R.drawable.login_repass_button));
    }
      
    @Override
    public final void showNetworkError(final String msg)
    {
    	String[] pageState;
    	AlertDialog.Builder dialogBuilder;
    	
    	// pageStates holds a one-element array for each page, and any value other than 1 means the
    	// login page is not current, so the error is dropped. The login entry must exist before
    	// this runs; onCreate puts it in.
    	pageState = (String[])GameData.pageStates.get("login");
        
        if (!pageState[0].equals("1"))
        {
        	return;	
        }
        
        // loadingDialog is nulled in onDestroy, so it is checked before dismissing.
        if (this.loadingDialog != null)
        {
            this.loadingDialog.dismiss();	
        }
        
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("提示消息");
		dialogBuilder.setMessage(msg);
		// The dialog cannot be cancelled, so it closes only through the OK button handled by
		// LoginDialogOkListener.
		dialogBuilder.setCancelable(false);
		dialogBuilder.setPositiveButton("确定", new LoginDialogOkListener(this));
		dialogBuilder.create().show();		
    }
    
	/**
	 * Stores the credentials for finishLogin, shows the loading dialog and clears
	 * GameData.loginDone before sending the request. The client listener is registered right after
	 * the request goes out.
	 */
	public final void startLogin(final String username, final String password)
	{
		this.username = username;
		this.password = password;
		this.loadingDialog.show(this.context, "登录中,请稍候.....");		
        GameData.loginDone = false;
        LoginRequests.loginAccount(this.username, this.password, this.loginCallback);
		GameClient.getInstance().setListener(this, this);
	}

    @Override
    public final void onResponse(final String cmd, final HashMap data) 
    {
    	// The balances (109) come after the login, when the hall may already show them.
    	if (cmd.equals("109")) selectChangci.refresh();
    }
    
    /**
     * Builds a dialog that cannot be cancelled, with a positive button that passes
     * targetVersionUrl to UpgradeConfirmListener. needUpdate picks the negative button:
     * UpgradeExitListener when true, UpgradeContinueListener when false. MenuKeyBlocker is
     * attached as the key listener.
     */
    public final void showUpgradeDialog(final boolean needUpdate, final String message, final String targetVersionUrl)
    {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("升级提醒");
		builder.setMessage(message);
		builder.setPositiveButton("立即升级", new UpgradeConfirmListener(this, targetVersionUrl));

		if (needUpdate)
		{
			builder.setNegativeButton("退出游戏", new UpgradeExitListener(this));	
		}
		else
		{
			builder.setNegativeButton("继续游戏", new UpgradeContinueListener(this));
		}

		builder.setOnKeyListener(new MenuKeyBlocker()).setCancelable(false).create().show();
	}
        
    protected void onCreate(final Bundle b) 
    {
        super.onCreate(b);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
        
        // The new client object is not kept here. Later code reaches it through
        // GameClient.getInstance(), as onResume does.
        if (GameClient.getInstance() == null)
        {
        	new GameClient(this.context);
        }
        
        this.setContentView(R.layout.login);
        MyApplication.getInstance().addActivity(this);
        this.prefs = this.getSharedPreferences("Moto3DActivity", 0);
		final EditText userNameEdit = (EditText)this.findViewById(R.id.uname_txt);	
		final EditText passwordEdit = (EditText)this.findViewById(R.id.upass_txt);
        this.findViewById(R.id.uname);
        userNameEdit.setHint("输入游戏号/手机号");
        this.backButton = (ImageView)this.findViewById(R.id.login_back);
        this.loginButton = (ImageView)this.findViewById(R.id.login_go);
        this.registerButton = (ImageView)this.findViewById(R.id.login_reg_button);
        this.guestButton = (ImageView)this.findViewById(R.id.login_guest);
        this.repassButton = (ImageView)this.findViewById(R.id.login_repass_button);
        this.savePasswordBox = (CheckBox)this.findViewById(R.id.login_savepass);
        this.autoLoginBox = (CheckBox)this.findViewById(R.id.login_autologin);
        // Both lists are emptied before they are reloaded from preferences, so a recreated screen
        // does not list accounts twice.
        this.accountList.removeAll(this.accountList);
        this.accountNames.removeAll(this.accountNames);
        this.savedAccounts = this.prefs.getString("uList", "");

		// Splitting an empty uList gives one empty entry, so the lists then hold a single blank
		// name. The spinner is hidden below in that case.
		for (String savedAccount : this.savedAccounts.split(","))
		{
			String[] accountInfo = savedAccount.split("#");
			this.accountList.add(savedAccount);
			this.accountNames.add(accountInfo[0]);
		}
		
		this.applyButtonImages();
		
        this.backButton.setOnClickListener(this.clickListener);
        this.loginButton.setOnClickListener(this.clickListener);        
        this.registerButton.setOnClickListener(this.clickListener);
        this.repassButton.setOnClickListener(this.clickListener);
        this.guestButton.setOnClickListener(this.clickListener);        
        this.savePasswordBox.setOnClickListener(this.clickListener);
        this.backButton.setOnTouchListener(this.touchListener);
        this.loginButton.setOnTouchListener(this.touchListener);
        this.registerButton.setOnTouchListener(this.touchListener);
        this.repassButton.setOnTouchListener(this.touchListener);
        this.guestButton.setOnTouchListener(this.touchListener);        
        this.autoLoginBox.setOnClickListener(this.clickListener);
		this.findViewById(R.id.upasslays);	       
		this.mainLayout = (LinearLayout)this.findViewById(R.id.login_main);
		this.mainLayout.setBackgroundDrawable(changeAcc.loadDrawable(this.context,R.drawable.login_main));
        this.accountSpinner = (Spinner)this.findViewById(R.id.uname_select);
        
        
        // When no accounts are saved, the spinner is hidden. Otherwise registration is hidden and
        // the guest button is disabled.
        if (this.savedAccounts.equals(""))
        {
            this.accountSpinner.setVisibility(View.INVISIBLE);
        }
        else
        {
            this.registerButton.setVisibility(View.INVISIBLE);
            this.guestButton.setEnabled(false);
            this.guestButton.setImageDrawable(changeAcc.loadDrawable(this.context,R.drawable.login_guest));
        }
        
        // The adapter wraps the accountNames list itself rather than a separate copy.
        if (this.accountAdapter == null)
        {
            this.accountAdapter = new ArrayAdapter(this, R.layout.myspinner, (List)this.accountNames);
        }
        
        this.accountAdapter.setDropDownViewResource(android.R.layout.select_dialog_item);
        this.accountSpinner.setAdapter(this.accountAdapter);
        this.accountSpinner.setOnItemSelectedListener(new AccountSelectListener(this, userNameEdit, passwordEdit));        
        // Marks the page as current for showNetworkError once the screen is built.
        GameData.pageStates.put("login", new String[]{"1"});
    }
    
    protected void onDestroy() 
	{
    	super.onDestroy();
        // Set to 0 so that showNetworkError drops any error that arrives after the screen is gone.
        GameData.pageStates.put("login", new String[]{"0"});
        this.accountList.remove(this.accountList);
        // Nulled here; showNetworkError checks for null before using it.
        this.loadingDialog = null;
        changeAcc.recycle(this.mainLayout);
        changeAcc.releaseImage(this.backButton);
        changeAcc.releaseImage(this.loginButton);
        changeAcc.releaseImage(this.guestButton);
        changeAcc.releaseImage(this.registerButton);
        changeAcc.releaseImage(this.repassButton);
		System.gc();
    }
    
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) 
	{
    	boolean handled = false;
    	
		switch (keyCode)
		{  
			case KeyEvent.KEYCODE_BACK: 
			{ 
				// Back opens a fresh main menu and closes login, instead of returning to whatever
				// screen was below.
				this.goToIndex();
				handled = true;
				
				break;
			}
			default:
			{
				handled = super.onKeyDown(keyCode, keyEvent);
				
				break;
			}
		}
		
    	return handled;
    }
    
    protected void onResume() 
	{
    	super.onResume();
		// The listener is registered again on every resume, not only in startLogin, so this screen
		// receives client responses whenever it is in front.
		GameClient.getInstance().setListener(this, this);
    }
    
    protected void onPause() 
	{
    	super.onPause();
    }

    protected void onRestart() 
    {
    	super.onRestart();
    }   
    
}
