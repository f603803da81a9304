/*
 * Main menu activity. It wires up the menu buttons, starts the billing SDK and the startup work,
 * and keeps GameData's price and unlock tables in step with the props the server reports. onCreate
 * builds the UI, submits ChargeInfo only while GameData.chargeInfoLoaded is unset, creates the
 * PayManager and constructs a StartupTask. Balance responses (command 109) refresh the money
 * label. Back leads into the SDK exit flow. onDestroy clears GameData state and releases the
 * drawables loaded for the buttons and the background.
 */
package com.brivira.moto3dLine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cmgame.billing.api.GameInterface;

import com.app.client.ChannelHandle;
import com.app.client.GameClient;
import com.app.client.MessageHandler;
import com.game.client.ResponseListener;
import com.game.data.GameDataManager;
import com.game.data.PropItem;
import com.game.protocol.VerifyMessageProcessor;
import com.gamesdk.pay.ChargeInfo;
import com.online.task.StartupTask;
import com.a.d.net.NetUtil;
import com.brivira.moto3d.newsingle.MyApplication;
import com.brivira.moto3d.newsingle.PayManager;
import com.brivira.moto3d.newsingle.prefs.PrefsHelper;
import com.ytt.game.moto3d.R;

import dalvik.system.VMRuntime;

import java.util.ArrayList;
import java.util.HashMap;

public class index extends Activity implements ResponseListener
{       
    SharedPreferences prefs;
	RelativeLayout layout;
    ImageView singleRaceButton;
    ImageView settingsButton;
    ImageView rankButton;
    ImageView aboutButton;
    ImageView helpButton;
    ImageView exitButton;
    /**
     * This field refers to the activity itself. It is set in the constructor and nulled in
     * onDestroy, so any code that reads it after destruction gets null.
     */
    Context context;
    LoadingDialog loadingDialog;
    TextView userNameText;
    TextView moneyText;	
    public PayManager gameAccount;
    View.OnTouchListener touchListener;
    public MessageHandler loginCallback;
    View.OnClickListener clickListener;
    boolean hasLoggedIn;
    ChannelHandle propListCallback;

    public index()
    {
    	super();
    	
    	this.context = this;
    	this.loadingDialog = new LoadingDialog();
    	this.touchListener = new IndexTouchListener(this);   		
    	this.loginCallback = new VerifyMessageProcessor(new IndexPayCallback(this), this.context, false);
		this.clickListener = new IndexClickListener(this);
		this.propListCallback = new IndexPayResultCallback(this);
    }
    
    /**
     * Loads the normal-state images for five buttons. The rank button gets none here, because
     * onCreate hides it. This must run after onCreate has looked up the buttons; before that the
     * fields are null.
     */
    protected final void applyButtonImages()
    {
    	this.singleRaceButton.setImageDrawable(changeAcc.loadDrawable(this.context,R.drawable.danji));
    	this.aboutButton.setImageDrawable(changeAcc.loadDrawable(this.context,R.drawable.index_foot_guanyu_0));
    	this.settingsButton.setImageDrawable(changeAcc.loadDrawable(this.context,R.drawable.index_foot_shezhi_0));
    	this.helpButton.setImageDrawable(changeAcc.loadDrawable(this.context,R.drawable.index_foot_bangzhu_0));
    	this.exitButton.setImageDrawable(changeAcc.loadDrawable(this.context,R.drawable.index_foot_tuichu_0));
    }
    
    /**
     * Hands the exit to the billing SDK together with an IndexExitListener. Any exception from the
     * SDK is printed and the activity stays open.
     */
    protected final void exitGame()
    {
    	try
    	{
    		GameInterface.exit(this, new IndexExitListener(this));	
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    /**
     * Copies server prop data into GameData by matching each prop id against two fixed id tables.
     * The four coinProductIds set onlinePrices[0..3] and save the owned counts in prefs. The six
     * extraProductIds set carPrices[1..6] and carUnlocked[1..6]. Props whose id matches no table
     * entry are ignored, and table ids missing from the list keep their old values. prefs is read
     * here, so this works only between onCreate and onDestroy.
     */
    protected final void syncOnlineData()
    {
    	int i;
    	ArrayList itemData = GameDataManager.getInstance().getProps();
    	// Every prop is tested against every id. If the list holds the same id twice, the later
    	// entry's price, count and unlock state win.
    	for (i = 0; i < itemData.size(); i++)
    	{

			if (((PropItem)itemData.get(i)).id.equals(GameData.coinProductIds[0]))
			{
				GameData.onlinePrices[0] = ((PropItem)itemData.get(i)).price;
				// The count is written to preferences rather than kept in memory, so it survives
				// restarts. commit writes it before returning.
				this.prefs.edit().putInt("boost_online_num",((PropItem)itemData.get(i)).count).commit();
			}

			if (((PropItem)itemData.get(i)).id.equals(GameData.coinProductIds[1]))
			{
				GameData.onlinePrices[1] = ((PropItem)itemData.get(i)).price;
				this.prefs.edit().putInt("miss_online_num",((PropItem)itemData.get(i)).count).commit();
			}

			if (((PropItem)itemData.get(i)).id.equals(GameData.coinProductIds[2]))
			{
				GameData.onlinePrices[2] = ((PropItem)itemData.get(i)).price;
				this.prefs.edit().putInt("miss2_online_num",((PropItem)itemData.get(i)).count).commit();
			}

			if (((PropItem)itemData.get(i)).id.equals(GameData.coinProductIds[3]))
			{
				GameData.onlinePrices[3] = ((PropItem)itemData.get(i)).price;
				this.prefs.edit().putInt("mines_online_num",((PropItem)itemData.get(i)).count).commit();
			}
			
			// Car slots are offset by one: extraProductIds[0] fills index 1 and extraProductIds[5]
			// fills index 6, so car index 0 is never changed here. A count of 2 unlocks the car
			// the same as a count of 1, and a count of 0 or below locks it again.
			if (((PropItem)itemData.get(i)).id.equals(GameData.extraProductIds[0]))
			{
				GameData.carPrices[1] = ((PropItem)itemData.get(i)).price;
				if (((PropItem)itemData.get(i)).count > 0)
				{
					GameData.carUnlocked[1] = true;
				}
				else
				{
					GameData.carUnlocked[1] = false;
				}
			}
			if (((PropItem)itemData.get(i)).id.equals(GameData.extraProductIds[1]))
			{
				GameData.carPrices[2] = ((PropItem)itemData.get(i)).price;
				if (((PropItem)itemData.get(i)).count > 0)
				{
					GameData.carUnlocked[2] = true;
				}
				else
				{
					GameData.carUnlocked[2] = false;
				}
			}
			if (((PropItem)itemData.get(i)).id.equals(GameData.extraProductIds[2]))
			{
				GameData.carPrices[3] = ((PropItem)itemData.get(i)).price;
				if (((PropItem)itemData.get(i)).count > 0)
				{
					GameData.carUnlocked[3] = true;
				}
				else
				{
					GameData.carUnlocked[3] = false;
				}
			}
			if (((PropItem)itemData.get(i)).id.equals(GameData.extraProductIds[3]))
			{
				GameData.carPrices[4] = ((PropItem)itemData.get(i)).price;
				if (((PropItem)itemData.get(i)).count > 0)
				{
					GameData.carUnlocked[4] = true;
				}
				else
				{
					GameData.carUnlocked[4] = false;
				}
			}
			if (((PropItem)itemData.get(i)).id.equals(GameData.extraProductIds[4]))
			{
				GameData.carPrices[5] = ((PropItem)itemData.get(i)).price;
				if (((PropItem)itemData.get(i)).count > 0)
				{
					GameData.carUnlocked[5] = true;
				}
				else
				{
					GameData.carUnlocked[5] = false;
				}
			}			
			if (((PropItem)itemData.get(i)).id.equals(GameData.extraProductIds[5]))
			{
				GameData.carPrices[6] = ((PropItem)itemData.get(i)).price;
				if (((PropItem)itemData.get(i)).count > 0)
				{
					GameData.carUnlocked[6] = true;
				}
				else
				{
					GameData.carUnlocked[6] = false;
				}
			}
    	}
    }
    
    protected void onCreate(final Bundle b) 
    {
        super.onCreate(b);
        this.setContentView(R.layout.index);		
        MyApplication.getInstance().addActivity(this);
    	this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);				
		// Mode 0 is Context.MODE_PRIVATE. The login screen opens the same file name, so both
		// screens share keys such as loginum and uList.
		this.prefs = this.getSharedPreferences("Moto3DActivity", 0);
    	
   		// The billing SDK is set up before the menu becomes usable. exitGame later calls into the
   		// same GameInterface.
   		GameInterface.initializeApp(this);		   	

		this.layout = (RelativeLayout)this.findViewById(R.id.lay);
    	this.rankButton = (ImageView)this.findViewById(R.id.index_foot_paihang);	
    	this.aboutButton = (ImageView)this.findViewById(R.id.index_foot_guanyu);	
    	this.settingsButton = (ImageView)this.findViewById(R.id.index_foot_shezhi);	
    	this.helpButton = (ImageView)this.findViewById(R.id.index_foot_bangzhu);	
    	this.exitButton = (ImageView)this.findViewById(R.id.index_foot_tuichu);
    	this.singleRaceButton = (ImageView)this.findViewById(R.id.index_danji);
    	this.moneyText = (TextView)this.findViewById(R.id.index_umoney);	
    	this.userNameText = (TextView)this.findViewById(R.id.index_uname);	    	
    	this.layout.setBackgroundDrawable(changeAcc.loadDrawable(this.context,R.drawable.online_login_bg));    	
    	// The rank button is hidden but still receives both listeners below, so making it visible
    	// again needs no extra wiring.
    	this.rankButton.setVisibility(View.GONE);
		this.rankButton.setOnTouchListener(this.touchListener);
    	this.aboutButton.setOnTouchListener(this.touchListener);
    	this.settingsButton.setOnTouchListener(this.touchListener);
    	this.helpButton.setOnTouchListener(this.touchListener);
    	this.exitButton.setOnTouchListener(this.touchListener);
    	this.singleRaceButton.setOnTouchListener(this.touchListener);
		this.rankButton.setOnClickListener(this.clickListener);
		this.aboutButton.setOnClickListener(this.clickListener);
		this.settingsButton.setOnClickListener(this.clickListener);
		this.helpButton.setOnClickListener(this.clickListener);
		this.exitButton.setOnClickListener(this.clickListener);
    	this.singleRaceButton.setOnClickListener(this.clickListener);
		PrefsHelper.init(this);		
		this.applyButtonImages();		

        // GameData.chargeInfoLoaded is static and outlives this activity, so recreating the menu
        // does not submit the charge info a second time.
        if (!GameData.chargeInfoLoaded) 
        {
	        // The version code is looked up for the package named by GameData.packageName. It is
	        // sent together with the app id resource and the device IMEI.
	        new ChargeInfo(this.context, this.context.getResources().getString(R.string.appID), NetUtil.getVersionCode(this.context, GameData.packageName), NetUtil.getImei(this.context)).submit();
	        
	        GameData.chargeInfoLoaded = true;
        }
        
		// The app id resource is parsed to an int and turned back into a string. GameClient.appId
		// therefore holds decimal digits, whatever text the resource has around them.
		GameClient.appId = String.valueOf(NetUtil.parseIntOr(this.getResources().getString(R.string.appID)));
		this.gameAccount = PayManager.create(this, this);			

		try
		{
			// Only the constructor is called and the object is not kept. If it throws, the
			// exception is printed and the menu stays up.
			new StartupTask(this);		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}				
    }
    
    protected void onResume() 
    {
    	super.onResume();
    }
    
	protected void onPause() 
    {
		super.onPause();
    }
    
	protected void onRestart() 
    {
		super.onRestart();
    }   
    
	protected void onDestroy() 
    {	
		super.onDestroy();
        // context and prefs are cleared first. After this point syncOnlineData would fail on
        // prefs.
        this.context = null;
        this.prefs = null;
        // Shared game state in GameData is cleared whenever this menu is destroyed.
        GameData.clearState();
    	
    	// All the release calls share one try block. If one of them throws, the calls after it are
    	// skipped and only the stack trace is printed.
    	try
    	{    		
    		changeAcc.recycle(this.layout);
    		changeAcc.releaseImage(this.rankButton);
    		changeAcc.releaseImage(this.aboutButton);
    		changeAcc.releaseImage(this.settingsButton);    		
    		changeAcc.releaseImage(this.helpButton);
    		changeAcc.releaseImage(this.exitButton);
    		changeAcc.releaseImage(this.singleRaceButton);
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
		System.gc();
    }
    
    /**
     * The balances (109) come after the automatic login has drawn the menu, so the points are drawn
     * again.
     */
    @Override
    public final void onResponse(final String cmd, final HashMap data)
    {
    	// The label shows the score from the client's current user info followed by
    	// GameData.pointsLabel, which finishLogin in login sets. Every other command is ignored.
    	if (cmd.equals("109")) this.moneyText.setText(GameClient.getInstance().getUserInfo().score + GameData.pointsLabel);
    }

    /**
     * The menu shows no network errors: a failed automatic login leaves it as it was.
     */
    @Override
    public final void showNetworkError(final String msg)
    {
    }

    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) 
    {
    	boolean handled = false;
    	
		switch (keyCode)
		{  
			// Back does not finish the activity directly. It opens the SDK exit flow and reports
			// the key as handled.
			case KeyEvent.KEYCODE_BACK: 
			{
				this.exitGame();	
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
        
}
