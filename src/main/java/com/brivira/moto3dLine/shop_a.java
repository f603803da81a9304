/*
 * Shows a shop screen of three coin packs, each with an image and a price label built from
 * coinAmounts. Taps on the pack images and on the back button all go to one ShopClickListener, and
 * pay starts a payment for the chosen pack. The back key returns to Moto3DActivity. On destroy the
 * screen records "0" for "shop_a" in GameData.pageStates and releases its background.
 */
package com.brivira.moto3dLine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.pay.sdk.core.PayApi;
import com.brivira.moto3d.newsingle.Moto3DActivity;
import com.brivira.moto3d.newsingle.MyApplication;
import com.ytt.game.moto3d.R;

import dalvik.system.VMRuntime;

public class shop_a extends Activity {
	
	/**
	 * 构建金币面板
	 */
	
	ImageView coinImage0,coinImage1, coinImage2, coinImage3;//分别表示金币的四个图片	
	
	// 价格文本
	TextView priceText0, priceText1, priceText2, priceText3;

	/**
	 * Both arrays have four slots, but only the first three are filled. Their fourth entries stay
	 * null, and the loop in onCreate reads only indexes 0-2.
	 */
	ImageView[] coinImages;//显示图片
	TextView[] priceTexts;	//显示价格
	LinearLayout buyLayout0, buyLayout1,buyLayout2,backgroundLayout;
	
	ShopCache cache=new ShopCache();
	String pendingNote="";
	
	Context context=this;
	/**
	 * Shifts which entries of coinImageIds and coinAmounts the loop reads. With three-element
	 * arrays, offset + 2 must stay below 3, so only 0 fits.
	 */
	int offset=0;
	int stepSize=1;
	
	int[] coinImageIds = {		//图片资源文件
			R.drawable.online_shop_cz_5_xlf,
			R.drawable.online_shop_cz_15_xlf,
			R.drawable.online_shop_cz_25_xlf,
	};
	/**
	 * This field is static, so it refers to the TextView of the most recently created shop_a.
	 */
	static TextView coinText;
	// 价格
	public static String[] coinLabels = { "5万训练分","15万训练分","25万训练分"};
	/**
	 * Index i here matches coinImageIds[i] and coinLabels[i].
	 */
	public static int[] coinAmounts = {5,15,19};
	public static long coinBalance; //成员变量
	
	int maxCount=10;
	int tapCount=0;
	int selectedIndex=-1;

	// 按所选档位发起支付
	static void pay(shop_a activity, int index) {
		// The amount sent is coinAmounts[index] times 100, so index 1 sends 1500 and index 2 sends
		// 1900. An index outside 0-2 throws ArrayIndexOutOfBoundsException.
		PayApi.pay(activity.context, coinAmounts[index] * 100, CmccLogo.payCode, 100);
	}

	protected final void returnToGame() {//返回封装
		Intent intent = new Intent(this, Moto3DActivity.class);
		startActivity(intent);
		finish();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		GameData.pageStates.put("shop_a", new String[] { "0" });
		cache=null;
		// Releases the background that onCreate set through changeAcc.loadDrawable.
		changeAcc.recycle(backgroundLayout);
		System.gc();
	}
	
	View.OnClickListener clickListener=new ShopClickListener(this);	
	Handler handler=new Handler();

	public boolean onKeyDown(int keyCode, KeyEvent event){
		switch (keyCode) {//监听 back键
			case KeyEvent.KEYCODE_BACK:
				this.returnToGame();
				// Returning true consumes the key, so the default back handling does not run.
				// returnToGame finishes this screen itself.
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void onPause(){
		super.onPause();
	}
	
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop);		
		MyApplication.getInstance().addActivity(this);
		// Asks the Dalvik runtime to aim for 75% heap utilization before the drawables are loaded.
		dalvik.system.VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);	
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//增加 屏幕常亮属性
		priceText0 = (TextView) findViewById(R.id.jinbi_jiage0);
		priceText1 = (TextView) findViewById(R.id.jinbi_jiage1);
		priceText2 = (TextView) findViewById(R.id.jinbi_jiage2);
		priceTexts = new TextView[] { priceText0, priceText1, priceText2,priceText3 };
		coinImage0 = (ImageView) findViewById(R.id.jinbi_pic0);
		coinImage1 = (ImageView) findViewById(R.id.jinbi_pic1);
		coinImage2 = (ImageView) findViewById(R.id.jinbi_pic2);
		coinImages = new ImageView[] { coinImage0, coinImage1, coinImage2,coinImage3 };
		buyLayout0 = (LinearLayout) findViewById(R.id.jinbi_buylayout0);
		buyLayout1 = (LinearLayout) findViewById(R.id.jinbi_buylayout1);
		buyLayout2 = (LinearLayout) findViewById(R.id.jinbi_buylayout2);
		
		backgroundLayout = (LinearLayout) findViewById(R.id.online_record_bg);
		backgroundLayout.setBackgroundDrawable(changeAcc.loadDrawable(context, R.drawable.back_changci_n));
		coinText=(TextView)findViewById(R.id.umoney);
		 ImageView btn_title_back = (ImageView) findViewById(R.id.login_back);
		 btn_title_back.setOnClickListener(clickListener);
		coinImage0.setOnClickListener(clickListener);	
		coinImage1.setOnClickListener(clickListener);	
		coinImage2.setOnClickListener(clickListener);	
		
		 
		// 加载相应的图片
		for (int i = 0; i < 3; i++) {
			coinImages[i].setImageDrawable(changeAcc.loadDrawable(context,
					coinImageIds[offset + i]));
			priceTexts[i].setText(coinAmounts[offset + i]+"元");
		}
	}
}
