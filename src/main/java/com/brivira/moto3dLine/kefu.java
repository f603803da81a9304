/*
 * Customer-service screen that loads a web page into a WebView for the current game client user.
 * The query string carries the user id, an MD5 token and the screen size. A loading dialog is
 * shown on creation, and page and progress events go to KefuWebViewClient and KefuChromeClient,
 * which both receive this activity. Back goes to GameData.openPage.
 */
package com.brivira.moto3dLine;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.client.GameClient;
import com.game.client.ResponseListener;
import com.brivira.moto3d.newsingle.MyApplication;
import com.ytt.game.moto3d.R;

import java.security.MessageDigest;
import java.util.HashMap;

public class kefu extends Activity implements ResponseListener
{          
    ImageView backButton;
	LoadingDialog loadingDialog;
    LinearLayout backgroundLayout;

    public kefu()
    {
    	super();
    	
    	this.loadingDialog = new LoadingDialog();
    }
    
    /**
     * Returns the MD5 of the input as 32 lowercase hex digits. Each char is cut down to its low
     * byte before hashing, so the result matches a standard UTF-8 MD5 only for ASCII text. If MD5
     * is unavailable, it returns an empty string.
     */
    private static String md5Hex(final String credential)
    {
    	char[] chs = null;
    	byte[] mb = null;
    	int i = 0;
    	MessageDigest md5 = null;
    	StringBuffer hexValue = null;
         		
    	try 
    	{
			md5 = MessageDigest.getInstance("MD5");
		} 
    	catch (Exception ex) 
    	{
			ex.printStackTrace();
			return "";
		} 
    	
		chs = credential.toCharArray();
		mb = new byte[chs.length];
		for (i = 0; i < chs.length; i++) 
		{
			 mb[i] = (byte)chs[i];
		}
		
		mb = md5.digest(mb);
		hexValue = new StringBuffer();
		for (i = 0; i < mb.length; i++) 
		{
			// Masking with 0xFF turns a negative byte into the range 0..255; for example, byte -13
			// becomes 243, printed as f3. Values below 16 get a leading 0 so every byte takes two
			// digits; for example, 10 becomes 0a.
			final int val = mb[i] & 0xFF;
			
			if (val < 16) 
			{
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		
        return hexValue.toString();
    }
    
	protected final void goBack() 
	{
		GameData.openPage(this);
	}
	    
    /**
     * Both ResponseListener callbacks are empty, so this screen ignores the game client's
     * responses and network errors.
     */
    @Override
    public final void showNetworkError(final String msg)
    {
    }

    @Override
    public final void onResponse(final String cmd, final HashMap data) 
    {    	
    }
    
    protected void onCreate(final Bundle b) 
    {
        super.onCreate(b);
        
        this.setContentView(R.layout.kefu);
        MyApplication.getInstance().addActivity(this);
		this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
		// The dialog is shown before the WebView is set up, so it covers the page load from the
		// start.
		this.loadingDialog.show(this, "加载中,请稍候.....");
		this.backgroundLayout = (LinearLayout)this.findViewById(R.id.online_record_bg);
		this.backgroundLayout.setBackgroundDrawable(changeAcc.loadDrawable(this,R.drawable.online_shop_back_shangcheng));	
		this.backButton = (ImageView)this.findViewById(R.id.login_back);
		
		WebView wv = (WebView)this.findViewById(R.id.web);
        WebSettings ws = wv.getSettings();
        ws.setJavaScriptEnabled(true); 
        ws.setPluginsEnabled(true);
        wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        wv.setWebChromeClient(new KefuChromeClient(this));
		wv.setWebViewClient(new KefuWebViewClient(this));
        // The cache is cleared each time the screen opens, so the page is fetched anew rather than
        // served from an earlier visit.
        wv.clearCache(true);
    	StringBuilder url = new StringBuilder();
        url.append("http://wap.portal.example/client/ask/ask.jsp?");
        url.append("uid="+GameClient.getInstance().getUserInfo().userId);
        // The password parameter is the md5Hex of the user id concatenated with a fixed host
        // string. For a user id of 123, the text hashed is 123 followed by that host. No password
        // typed by the user is sent.
        url.append("&password="+md5Hex(GameClient.getInstance().getUserInfo().userId+"wap.portal.example"));
        // Width and height are GameClient's static screen size, sent as plain numbers.
        url.append("&width="+GameClient.screenWidth);
        url.append("&height="+GameClient.screenHeight);  
		wv.loadUrl(url.toString());
		this.backButton.setOnClickListener(new KefuBackClickListener(this));
    }
	
    protected void onDestroy() 
	{
    	super.onDestroy();
    	
		// Only the background loaded in onCreate is released through changeAcc.
		changeAcc.recycle(this.backgroundLayout);
    }
    
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) 
	{
    	boolean handled = false;
    	
		switch (keyCode)
		{  
			case KeyEvent.KEYCODE_BACK: 
			{ 
				this.goBack();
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
