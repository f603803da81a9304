/*
 * Shows a picker for seven bikes, where the player steps through them, sees each bike's stats and
 * price, buys a locked one over the network, or moves on to room selection with an unlocked one.
 * onCreate binds the views and, while the prop list is still empty, shows a loading dialog and
 * requests it. Every change of selection goes through refreshCarView, which clamps selectedIndex
 * to 0..6 and redraws the buttons, price, lock and stat bars from GameData and BikeSpecs. Buying
 * starts in showBuyDialog, whose confirm button feeds back into the shared click listener, and the
 * replies arrive in netCallback and the ResponseListener methods. Several fields are static so the
 * static helpers can refresh the start button and the balance without an instance, and
 * GameData.pageStates allows error dialogs only between the end of onCreate and onDestroy.
 */
package com.brivira.moto3dLine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.client.ChannelHandle;
import com.app.client.GameClient;
import com.game.data.GameDataManager;
import com.game.protocol.GameActions;
import com.game.protocol.NetRequests;
import com.game.client.ResponseListener;
import com.brivira.moto3d.newsingle.BikeSpecs;
import com.brivira.moto3d.newsingle.MyApplication;
import com.ytt.game.moto3d.R;

import dalvik.system.VMRuntime;

import java.util.HashMap;

public class selectCar extends Activity implements NetCallback, ResponseListener {
	
	private DisplayMetrics displayMetrics;
    /**
     * Filled in onCreate from the display metrics; setViewWidth reads screenWidth to catch the
     * 480-pixel case.
     */
    public static int screenWidth, screenHeight;
	
	TextView userNameText, speedLabel, speed100Label, speedCheckLabel, speedValueText, speed100Text, speedCheckText;
	static TextView userMoneyText;
	static TextView carMoneyText;
	ImageView carButton1, carButton2, carButton3, carButton4, carButton5, carButton6, carButton7, rightButton, leftButton, speedBar, 
	speed100Bar, speedCheckBar, shopButton, userFaceIcon;
	static ImageView startButton;
	/**
	 * Holds the bike buttons in bike order, so index i matches changciImageIds[i],
	 * changciNoImageIds[i], carImageIds[i] and GameData.carUnlocked[i].
	 */
	ImageView[] carButtons;
	int[] changciImageIds = {R.drawable.online_changci_chebiao_1, R.drawable.online_changci_chebiao_2,
			R.drawable.online_changci_chebiao_3, R.drawable.online_changci_chebiao_4,
			R.drawable.online_changci_chebiao_5, R.drawable.online_changci_chebiao_6,
			R.drawable.online_changci_chebiao_7};
	int[]changciNoImageIds = {R.drawable.online_changci_chebiao_no_1, R.drawable.online_changci_chebiao_no_2,
			R.drawable.online_changci_chebiao_no_3, R.drawable.online_changci_chebiao_no_4,
			R.drawable.online_changci_chebiao_no_5, R.drawable.online_changci_chebiao_no_6,
			R.drawable.online_changci_chebiao_no_7};
	static int[] carImageIds = {R.drawable.online_car0, R.drawable.online_car1, R.drawable.online_car2, 
		                 R.drawable.online_car3, R.drawable.online_car4, R.drawable.online_car5, R.drawable.online_car6};
	static ImageView lockIcon;
	/**
	 * Index of the bike on show, meant to stay within 0 to 6; it is static, so its value outlives
	 * any single instance of this screen.
	 */
	public static int selectedIndex = 0;
	static Boolean carUnlocked = false;
	
	LinearLayout backgroundLayout;
	static LinearLayout carBgLayout;
	
	Context context = this;
	public static selectCar instance;

	SharedPreferences prefs;
	
	LoadingDialog loadingDialog = new LoadingDialog();
	/**
	 * Only refreshCarView sets this, and only for a paid bike; while bike 0 is shown it keeps the
	 * last paid bike's price.
	 */
	static int carPrice;
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Marks this screen as gone, so showNetworkError no longer opens a dialog on a destroyed activity.
		GameData.pageStates.put("selectCar", new String[]{"0"});
		
		loadingDialog.dismiss();
		worker = null;
		
		// Hands both backgrounds and every bike button to changeAcc before requesting a
		// collection.
		changeAcc.recycle(backgroundLayout);
		changeAcc.recycle(carBgLayout);

		for(int i = 0; i < carButtons.length; i++){
			changeAcc.releaseImage(carButtons[i]);
		}
		System.gc();
	}

	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = true;
		switch(keyCode) {
		// Back is consumed (r stays true) and leads to selectChangci instead of the default
		// handling.
		case KeyEvent.KEYCODE_BACK:
			goToChangci();
			break;
		default:
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}//end onKeyDown
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectcar);
		
		MyApplication.getInstance().addActivity(this);
		//仅提高虚拟机堆内存的利用率
		VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
		// A client is created when none exists yet, because the lines below read user info through
		// GameClient.getInstance().
		if(null == GameClient.getInstance()) new GameClient(context);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
		
		instance = this;
		
		shopButton = (ImageView)findViewById(R.id.shop_but);
		shopButton.setOnClickListener(clickListener);
		shopButton.setImageDrawable(changeAcc.loadDrawable(context, R.drawable.index_mall));
			
		prefs = getSharedPreferences("Moto3DActivity", MODE_PRIVATE);
		findViewById(R.id.reg_face_bg);
		userMoneyText = (TextView)findViewById(R.id.index_umoney);
		userNameText = (TextView)findViewById(R.id.index_uname);
		userFaceIcon = (ImageView)findViewById(R.id.reg_uface);
		userFaceIcon.setImageDrawable(changeAcc.loadDrawable(context,reg.faceIds[GameData.clampIndex(GameClient.getInstance().getUserInfo().headIndex)]));
		
		userNameText.setText(GameClient.getInstance().getUserInfo().userName + "(" + GameClient.getInstance().getUserInfo().userId + ")");
		
		userFaceIcon.setOnClickListener(clickListener);
		
		ImageView backButton = (ImageView)findViewById(R.id.login_back);
		
		speedLabel = (TextView)findViewById(R.id.speed);
		speed100Label = (TextView)findViewById(R.id.speed100);
		speedCheckLabel = (TextView)findViewById(R.id.speedck);
		speedValueText = (TextView)findViewById(R.id.speed_txt);
		speed100Text = (TextView)findViewById(R.id.speed100_txt);
		speedCheckText = (TextView)findViewById(R.id.speedck_txt);
		carMoneyText = (TextView)findViewById(R.id.car_money);
		
		//设置三个卷标字段
		speedLabel.setText("最高时速");
		speed100Label.setText("百公里加速度");
		speedCheckLabel.setText("操控指数");
		
		carButton1 = (ImageView)findViewById(R.id.carb1);
		carButton2 = (ImageView)findViewById(R.id.carb2);
		carButton3 = (ImageView)findViewById(R.id.carb3);
		carButton4 = (ImageView)findViewById(R.id.carb4);
		carButton5 = (ImageView)findViewById(R.id.carb5);
		carButton6 = (ImageView)findViewById(R.id.carb6);
		carButton7 = (ImageView)findViewById(R.id.carb7);
		
		carButtons = new ImageView[]{carButton1, carButton2, carButton3, carButton4, carButton5, carButton6, carButton7};
		
		lockIcon = (ImageView)findViewById(R.id.car_lock);
		speedBar = (ImageView)findViewById(R.id.speed_bar);
		speed100Bar = (ImageView)findViewById(R.id.speed100_bar);
		speedCheckBar = (ImageView)findViewById(R.id.speedck_bar);
		
		carBgLayout = (LinearLayout)findViewById(R.id.car_bg);
		
		leftButton = (ImageView)findViewById(R.id.left);
		rightButton = (ImageView)findViewById(R.id.right);
		
		startButton = (ImageView)findViewById(R.id.online_selectcar_start);
		//设置按钮事件
		backButton.setOnClickListener(clickListener);
		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		
		for(int i = 0; i < carButtons.length; i++){
			carButtons[i].setOnClickListener(clickListener);
		}
		startButton.setOnClickListener(clickListener);


		backgroundLayout = (LinearLayout)findViewById(R.id.online_selectcar_bg);
		backgroundLayout.setBackgroundDrawable(changeAcc.loadDrawable(selectCar.this, R.drawable.back_changci));
		
		//选定当前的车
		selectedIndex = GameData.selectedBike;
		
		//如果道具列表为空则先加载道具
		if (0 == GameDataManager.getInstance().getProps().size())
		{
			// The dialog stays open until the prop reply arrives, because onResume only dismisses
			// it when props are already present.
			loadingDialog.show(this, "数据加载中,请稍候.....");
			NetRequests.requestPropInit(netCallback);//初始化商店道具
			changeAcc.refreshAccount(selectCar.this);
		}
		
		
		refreshCarView();
		// Set only after the views are built, which lets showNetworkError show its dialog from here on.
		GameData.pageStates.put("selectCar", new String[]{"1"});
		// roomHelper must be set here, because onResume, which runs after onCreate, dereferences
		// it.
		roomHelper = OnlineRoomHelper.getInstance();
		
	}
	
	protected final void refreshCarView(){
		// Clamping example: a saved -1 becomes 0 and a saved 9 becomes 6, so the array lookups
		// below never go out of range.
		if(selectedIndex < 0){
			selectedIndex = 0;
		}
		if(selectedIndex > 6){
			selectedIndex = 6;
		}
		// Hiding the arrow at each end keeps the arrow clicks from pushing the index past 0 or 6.
		if(selectedIndex == 6){
			rightButton.setVisibility(View.INVISIBLE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
		}
		if(selectedIndex == 0){
			leftButton.setVisibility(View.INVISIBLE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
		}
		
		// Only the selected button gets the highlight background; resource 0 clears it from all
		// the others.
		for(int i = 0; i  <carButtons.length; i++){
			if(i == selectedIndex){
				carButtons[i].setBackgroundDrawable(changeAcc.loadDrawable(this, R.drawable.online_changci_biaozhi_xuanzhong));
			} else {
				carButtons[i].setBackgroundResource(0);
			}
			
			
			if(!GameData.carUnlocked[i]){
				carButtons[i].setImageDrawable(changeAcc.loadDrawable(context, changciNoImageIds[i]));
				
			} else {
				carButtons[i].setImageDrawable(changeAcc.loadDrawable(context, changciImageIds[i]));
			}
		}
		
		carUnlocked = GameData.carUnlocked[selectedIndex];
		
		if(selectedIndex == 0){
			carMoneyText.setText("免费");
		} else {
			// Example: a price of 150000 shows as "15万" plus pointsLabel; the integer division
			// drops the remainder, so 125000 shows as 12.
			carPrice = GameData.carPrices[selectedIndex];
			carMoneyText.setText(carPrice / 10000 + "万" + GameData.pointsLabel);
		}
		
		// Both branches set the same bike background; only the start button image and the lock
		// icon differ.
		if(!carUnlocked) {
			startButton.setImageDrawable(changeAcc.loadDrawable(context, R.drawable.goumai));
			carBgLayout.setBackgroundDrawable(changeAcc.loadDrawable(this, carImageIds[selectedIndex]));
			lockIcon.setVisibility(View.VISIBLE);
		} else {
			startButton.setImageDrawable(changeAcc.loadDrawable(context, R.drawable.jixu2));
			carBgLayout.setBackgroundDrawable(changeAcc.loadDrawable(this, carImageIds[selectedIndex]));
			lockIcon.setVisibility(View.INVISIBLE);
		}
		
		//在此加载车的数值
		int speedWidth = (int)(BikeSpecs.topSpeeds[selectedIndex] / 1.4);
		// A time of 10 seconds or more gives a width of zero or less.
		int speed100Width = (int)((10 - BikeSpecs.accelerationTimes[selectedIndex]) * 18);		//18px = 1秒, 10为基准
		int speedCheckWidth = BikeSpecs.handlingScores[selectedIndex] * 8;		//8为基准
		
		setViewWidth(speedBar, speedWidth);
		setViewWidth(speed100Bar, speed100Width);
		setViewWidth(speedCheckBar, speedCheckWidth);
		
		speedValueText.setText(BikeSpecs.topSpeeds[selectedIndex] + "KM");
		speed100Text.setText(" " + BikeSpecs.accelerationTimes[selectedIndex] + "秒");
		speedCheckText.setText(BikeSpecs.handlingScores[selectedIndex] + ""); 
		
	}
	
	/**
	 * 布局条的宽度调整
	 * @param targetView
	 * @param targetWidth
	 */
	private static void setViewWidth(ImageView targetView, int targetWidth){
		ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
		//屏幕宽度为480时按比例缩小
		if(selectCar.screenWidth == 480) {
			layoutParams.width = targetWidth * 480 / 800 ;
			targetView.setLayoutParams(layoutParams);
		} else {
			layoutParams.width = targetWidth;
			targetView.setLayoutParams(layoutParams);
		}
	}
	
	/**
	 * Static, so it can run without an instance, but it needs startButton and lockIcon from
	 * onCreate; unlike refreshCarView it uses the jixu image and leaves the background alone.
	 */
	static void updateStartButton(Context c) {
		carUnlocked = GameData.carUnlocked[selectedIndex];
		if(!carUnlocked) {
			startButton.setImageDrawable(changeAcc.loadDrawable(c, R.drawable.goumai));
			lockIcon.setVisibility(View.VISIBLE);
		} else {
			startButton.setImageDrawable(changeAcc.loadDrawable(c, R.drawable.jixu));
			lockIcon.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 返回场次选择界面
	 */
	protected final void goToChangci() {
		// This screen is finished before selectChangci starts, so it does not stay beneath it.
		selectCar.this.finish();
        Intent intent = new Intent();
        intent.setClass(selectCar.this, selectChangci.class);
        startActivity(intent);
		
	}
	

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(null == GameClient.getInstance()) new GameClient(context);
		// Listeners are registered again on every resume, so that replies come to this activity
		// again after a screen opened on top of it returns.
		GameClient.getInstance().setListener(this, this);
		roomHelper.netCallback = this;
		roomHelper.setResponseListener(this);
		updateMoneyText();
		// While the prop list loads, its reply (72:1) closes the dialog that onCreate showed.
		if (GameDataManager.getInstance().getProps().size() != 0) loadingDialog.dismiss();
	}
	
	
	/**
	 * Builds the balance line from the score and gold in GameClient's user info; userMoneyText
	 * must already be bound by onCreate.
	 */
	static void updateMoneyText() {
		int gold = GameClient.getInstance().getUserInfo().gold;
		int point = GameClient.getInstance().getUserInfo().score;
		userMoneyText.setText("积分:" + point + "  金币:" + gold);
	}

	/**
	 * 点击事件总的控制
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(SystemClock.elapsedRealtime() > 500)
			{
				switch(v.getId()) {
				case R.id.login_back:					
					goToChangci();
					break;
				case R.id.online_hall_pop_ok://车辆选择弹出框的“确定”按钮
					// A purchase is sent only when loginMode is at least 1 and a paid bike is
					// shown; otherwise the reply text stored under key -2 is toasted and nothing
					// is sent.
					if(1 > GameData.loginMode || selectedIndex == 0)
					{
						Toast.makeText(context, com.game.protocol.GamePropsInfo.replies.get(Integer.valueOf(-2)), Toast.LENGTH_SHORT).show();
						return;
					}
					
					if (selectedIndex != 0)
					{
						// The loading dialog shows progress while the buy request is out, and the
						// replies in netCallback or onResponse close it.
						loadingDialog.show(context, "购买中...", "", false);
						// Buys the car's prop; extraProductIds[k] is car k+1.
						NetRequests.requestPropBuy(GameData.extraProductIds[selectedIndex - 1], 1, netCallback);
					}
					
					break;
				case R.id.online_hall_pop_exit://车辆选择弹出框的“取消”按钮
					// Cancel closes the buy prompt, which showBuyDialog shows through the same
					// loadingDialog.
					loadingDialog.dismiss();
					break;
				case R.id.right:
					// This bounds check matches the arrow hiding in refreshCarView.
					if(selectedIndex < 6){
						selectedIndex++;
						refreshCarView();
					}
					break;
					
				case R.id.left:
					if(selectedIndex > 0){
						selectedIndex--;
						refreshCarView();
					}
					break;
					
				case R.id.shop_but:
					Intent i = new Intent(selectCar.this, mall.class);
					startActivity(i);
					break;
					
				case R.id.reg_uface:
					Intent intent = new Intent(selectCar.this, reg.class);
					startActivity(intent);
					break;
					
				// Each bike button sets its index directly, then redraws the view.
				case R.id.carb1:
					selectedIndex = 0;
					refreshCarView();
					break;
				case R.id.carb2:
					selectedIndex = 1;
					refreshCarView();
					break;
				case R.id.carb3:
					selectedIndex = 2;
					refreshCarView();
					break;
				case R.id.carb4:
					selectedIndex = 3;
					refreshCarView();
					break;
				case R.id.carb5:
					selectedIndex = 4;
					refreshCarView();
					break;
				case R.id.carb6:
					selectedIndex = 5;
					refreshCarView();
					break;
				case R.id.carb7:
					selectedIndex = 6;
					refreshCarView();
					break;
					
				case R.id.online_selectcar_start:
					// Bike 0 goes ahead without checking whether it is unlocked. On both paths
					// that go ahead, the bike is stored in GameData.selectedBike, room mode 4 is
					// set, room selection opens and this screen finishes.
					if(0 == selectedIndex)
					{
						GameData.selectedBike = selectedIndex;
						OnlineRoomHelper.getInstance().model = 4;
						OnlineRoomHelper.getInstance().gotoSelectRoom(selectCar.this);
						finish();
					}
					else
					{
						// A locked paid bike opens the buy prompt instead of going ahead.
						if (GameData.carUnlocked[selectedIndex]) //车子选中并已经购买
						{
							GameData.selectedBike = selectedIndex;
							OnlineRoomHelper.getInstance().model = 4;
							OnlineRoomHelper.getInstance().gotoSelectRoom(selectCar.this);
							finish();
						}
						else
						{
							//购买车辆
							showBuyDialog();
						}
					}
					break;
				default: break;
				}
			}
		}
	};
	
	OnlineRoomHelper roomHelper;		//房间管理
	Thread worker;
	

	/**
	 * 显示购买详情 悬浮框
	 */
	protected final void showBuyDialog() {
		loadingDialog.show(context, "购买赛车", "购买 " + GameData.bikeNames[selectedIndex] + " 需要" + GameData.carPrices[selectedIndex]+GameData.pointsLabel);
		//确定按钮
		ImageView okBut = (ImageView)loadingDialog.dialog.findViewById(R.id.online_hall_pop_ok);
		//取消按钮
		ImageView exitBut = (ImageView)loadingDialog.dialog.findViewById(R.id.online_hall_pop_exit);
		
		// Both buttons share clickListener, so they are handled by the online_hall_pop_ok and
		// online_hall_pop_exit cases; this wiring has to follow show(), because the lookups above
		// read views from loadingDialog.dialog.
		okBut.setOnClickListener(clickListener);
		exitBut.setOnClickListener(clickListener);
	}

	
	/**
	 * 网络回调
	 */
	// A purchase runs as a chain: the buy reply sends a query, the query reply sends the
	// second query, and only that last reply (the balances, 109, in onResponse) closes the
	// dialog. The query reply unlocks the car; a refused buy shows its reason.
    ChannelHandle netCallback = new ChannelHandle() {

		public void onEvent(String key, int code, String debugString) {
			if (key.equals("72:1")){
				changeAcc.refreshAccount(context);
				loadingDialog.dismiss();
				// Redraws the bike view, price and lock state from GameData.
				refreshCarView();
			}
			else if(key.equals("72:3") && code == 0){
				NetRequests.requestPropQuery(netCallback);
			}
			else if(key.equals("72:2")){
				Toast.makeText(getApplicationContext(), "购买成功.", Toast.LENGTH_SHORT).show();
				changeAcc.refreshAccount(context);
				refreshCarView();
				// After a successful buy the game list is requested again.
				GameActions.requestGameList();
			}
			else if(key.equals("72:3")){
				loadingDialog.dismiss();
				Toast.makeText(getApplicationContext(), debugString, Toast.LENGTH_SHORT).show();
			}
		}
	};

    Handler uiHandler = new Handler();	

	@Override
	public final void showNetworkError(String msg) {
		// The page state is "1" only from the end of onCreate until onDestroy, so a reply that
		// arrives after destruction opens no dialog.
		if(((String[]) GameData.pageStates.get("selectCar"))[0].equals("1")) showErrorDialog(msg);
	}

	
	@Override
	public final void onStatus(boolean isOk, String msg) {
	}//end onStatus

	@Override
	public final void onRetry() {
	}

	@Override
	public final void onTimeout() {
	}

	
	@Override
	public final void onResult(boolean isOk, String msg) {
		loadingDialog.dismiss();
		// Every result closes the loading dialog; an empty message skips the toast.
		if(!msg.equals("")) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onResponse(String cmd, HashMap data) {
		// The loading dialog is dismissed for every command, before the command is checked.
		loadingDialog.dismiss();
		if(cmd.equals("105:buy")) {
			int needGold = ((Integer) data.get("needGold")).intValue();
			Toast.makeText(context, "Demo.", Toast.LENGTH_SHORT).show();
		}
		else if(cmd.equals("109")) {
			// Command 109 refreshes only the balance line.
			updateMoneyText();
		}
	}//end onResponse
	
	final void showErrorDialog(String errorMessage) {
		loadingDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("网络异常");
		builder.setMessage(errorMessage);
		// The dialog can't be dismissed by back or an outside tap; the OK listener is empty
		// because AlertDialog buttons close the dialog on their own.
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}
	
}
