/*
 * Hosts the full-screen game view and connects it to saved settings, the billing client and, when
 * GameData.pendingCount is 1, the online room. onCreate builds the GameEngine with its renderer,
 * race scene and menu renderer, seeds saved progress on first launch, and loads settings into the
 * static fields the engine reads. Each onResume shows the loading dialog again, registers the
 * accelerometer with the game view and, online, registers this activity for room, start and race
 * callbacks and fills the GameData slot tables. Room callbacks change RaceScene's static state
 * directly, and recycleViews frees the dialog and posts MainTaskRunnable 200 ms later.
 */
package com.brivira.moto3d.newsingle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.client.GameClient;
import com.game.client.ResponseListener;
import com.game.data.GameDataManager;
import com.game.data.PlayerInfo;
import com.game.data.PlayerPropEffectInfo;
import com.gamesdk.pay.PaySdkClient;
import com.gamesdk.platform.core.PlatformSdk;
import com.brivira.moto3d.newsingle.config.GameConfig;
import com.brivira.moto3d.newsingle.core.BaseRenderer;
import com.brivira.moto3d.newsingle.core.audio.MusicManager;
import com.brivira.moto3d.newsingle.core.audio.SoundManager;
import com.brivira.moto3d.newsingle.engine.GameEngine;
import com.brivira.moto3d.newsingle.prefs.PrefsHelper;
import com.brivira.moto3dLine.CmccLogo;
import com.brivira.moto3dLine.FloatHolder;
import com.brivira.moto3dLine.GameData;
import com.brivira.moto3dLine.LevelHolder;
import com.brivira.moto3dLine.LoadingDialog;
import com.brivira.moto3dLine.LocalStore;
import com.brivira.moto3dLine.NetCallback;
import com.brivira.moto3dLine.OnlineRoomHelper;
import com.brivira.moto3dLine.RaceListener;
import com.game.net.GameStartListener;
import com.brivira.moto3dLine.StageHolder;
import com.brivira.moto3dLine.changeAcc;
import com.brivira.moto3dLine.selectCar;
import com.ytt.game.moto3d.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Acts as the listener for network responses, game start, race events and the room's net callback,
 * so its state is changed both by the Android lifecycle and by the online client.
 */
public class Moto3DActivity extends Activity implements ResponseListener, GameStartListener, RaceListener,
		NetCallback {

	/**
	 * The room's player list as of the last online showLoadingView; its size decides how many
	 * player slots get a background.
	 */
	ArrayList onlineUsers;

	/**
	 * Set in the constructor, so it is the most recently constructed instance; onPause compares
	 * against it before stopping shared state.
	 */
	public static Moto3DActivity activityInstance;
	private GameEngine gameView;
	private SensorManager sensorManager;
	private Sensor accelerometer;

	/**
	 * Cleared in onPause by the current instance only, and set again in onRestart and onResume.
	 */
	public static boolean gameRunning = true;
	public static boolean hasFocus = true;
	/**
	 * The game bills through the operator's game SDK, which offers the recharge prompt.
	 */
	public static boolean isCMGame = true;
	/**
	 * Passed as the view size to the GameEngine constructor in onCreate.
	 */
	public static int viewWidth = 0, viewHeight = 0;
	
	public static String gameId = "GAME_ID";
	public static String accountId = "ACCOUNT_ID";

	public static Context appContext;
	OnlineRoomHelper onlineRoomHelper;

	public Moto3DActivity() {
		activityInstance = this;
	}

	/**
	 * Called from onCreate and from every onResume, so the dialog appears again each time the
	 * activity returns; it always ends by posting refreshTask, which recycleViews removes.
	 */
	private void showLoadingView() {

		GameData.loadProgress = 0;

		if (GameData.pendingCount == 1) {

			loadingView.show(context, R.layout.loadings,GameData.selectedIndexGlobal,GameData.mode);
			
			barBackground = (LinearLayout) loadingView.dialog.findViewById(R.id.tiaobg);
			barBackground.setBackgroundDrawable(changeAcc.loadDrawable(context, R.drawable.online_wait_playerlist_bg));

			userLayout0 = (LinearLayout) loadingView.dialog.findViewById(R.id.online_user_lin_0);
			userLayout1 = (LinearLayout) loadingView.dialog.findViewById(R.id.online_user_lin_1);
			userLayout2 = (LinearLayout) loadingView.dialog.findViewById(R.id.online_user_lin_2);
			userLayout3 = (LinearLayout) loadingView.dialog.findViewById(R.id.online_user_lin_3);
			userLayout4 = (LinearLayout) loadingView.dialog.findViewById(R.id.online_user_lin_4);
			userLayout5 = (LinearLayout) loadingView.dialog.findViewById(R.id.online_user_lin_5);
			userLayout6 = (LinearLayout) loadingView.dialog.findViewById(R.id.online_user_lin_6);
			userLayout7 = (LinearLayout) loadingView.dialog.findViewById(R.id.online_user_lin_7);
	
			userLayouts = new LinearLayout[]{userLayout0,userLayout1,userLayout2,userLayout3,
					userLayout4, userLayout5, userLayout6, userLayout7   };
			
			faceLayout0 = (LinearLayout) loadingView.dialog.findViewById(R.id.online_face_lin_0);
			faceLayout1 = (LinearLayout) loadingView.dialog.findViewById(R.id.online_face_lin_1);
			faceLayout2 = (LinearLayout) loadingView.dialog.findViewById(R.id.online_face_lin_2);
			faceLayout3 = (LinearLayout) loadingView.dialog.findViewById(R.id.online_face_lin_3);
			faceLayout4 = (LinearLayout) loadingView.dialog.findViewById(R.id.online_face_lin_4);
			faceLayout5 = (LinearLayout) loadingView.dialog.findViewById(R.id.online_face_lin_5);
			faceLayout6 = (LinearLayout) loadingView.dialog.findViewById(R.id.online_face_lin_6);
			faceLayout7 = (LinearLayout) loadingView.dialog.findViewById(R.id.online_face_lin_7);
	
			faceLayouts = new LinearLayout[]{faceLayout0,faceLayout1,faceLayout2,faceLayout3,
					faceLayout4, faceLayout5, faceLayout6, faceLayout7   };

			usernameView0 = (TextView) loadingView.dialog.findViewById(R.id.online_username_tex_0);
			usernameView1 = (TextView) loadingView.dialog.findViewById(R.id.online_username_tex_1);
			usernameView2 = (TextView) loadingView.dialog.findViewById(R.id.online_username_tex_2);
			usernameView3 = (TextView) loadingView.dialog.findViewById(R.id.online_username_tex_3);
			usernameView4 = (TextView) loadingView.dialog.findViewById(R.id.online_username_tex_4);
			usernameView5 = (TextView) loadingView.dialog.findViewById(R.id.online_username_tex_5);
			usernameView6 = (TextView) loadingView.dialog.findViewById(R.id.online_username_tex_6);
			usernameView7 = (TextView) loadingView.dialog.findViewById(R.id.online_username_tex_7);

			usernameViews = new TextView[]{usernameView0,usernameView1,usernameView2,usernameView3
					,usernameView4,usernameView5,usernameView6,usernameView7};
			
		

			// Player i gets slot i, so the list must hold at most eight players, the length of
			// userLayouts.
			onlineUsers = GameDataManager.getInstance().getPlayers(); 
			for (int i=0 ;i<onlineUsers.size();i++){
				userLayouts[i].setBackgroundDrawable(changeAcc.loadDrawable(context, R.drawable.reg_face_bg));
			}

			loadingBackground = (LinearLayout) loadingView.dialog.findViewById(R.id.loading_bg);
			loadingBackground.setBackgroundDrawable(changeAcc.loadDrawable(context, R.drawable.back_saidao_loading));
		} else {
			// Offline, the display width is stored in selectedIndexGlobal and the height in mode,
			// and these two fields are then passed to show as the dialog size.
			GameData.selectedIndexGlobal=getWindowManager().getDefaultDisplay().getWidth();
			GameData.mode=getWindowManager().getDefaultDisplay().getHeight();
			loadingView.show(context, R.layout.loading,GameData.selectedIndexGlobal,GameData.mode);
			loadingBackground = (LinearLayout) loadingView.dialog.findViewById(R.id.loading_bg);
			loadingBackground.setBackgroundDrawable(changeAcc.loadDrawable(context, R.drawable.load_load));
		}

		uiHandler.post(refreshTask);
	}

	/**
	 * Applies the item uses queued by the room. Nothing is applied or removed while
	 * RaceScene.raceTime is 0 or below, so records keep waiting until that value turns positive.
	 * Each record's seat maps to a car index through carOfSeat, and its type is compared with
	 * coinProductIds entries 1 to 3.
	 */
	@Override
	public final void syncOnlinePlayers() {
		ArrayList onlineRecords = GameDataManager.getInstance().getItemUses();
		LevelHolder slotTracker = new LevelHolder();
		ArrayList handledRecords = new ArrayList();
		if (RaceScene.raceTime <= 0) {
			return;
		}
		// apply each item use received from the room, then drop the handled ones
		for(Iterator recordIter=onlineRecords.iterator(); recordIter.hasNext();){
			PlayerPropEffectInfo record = (PlayerPropEffectInfo) recordIter.next();
			playerIndex = RaceScene.carOfSeat(record.seat);
			propType = record.type;

			// A record of this type must be a LevelHolder, because its level is read as the target
			// seat; the target car is stopped and RaceStats.combo is reset to 0.
			if (propType.equals(GameData.coinProductIds[1])) {
				slotIndex = RaceScene.carOfSeat(((LevelHolder) record).getLevel());
				RaceScene.cars[slotIndex].speed = 0.0F;
				RaceScene.cars[slotIndex].stopped = true;
				com.brivira.moto3d.newsingle.race.RaceStats.combo = 0;
			}

			// A record of this type must be a StageHolder; it is handled like the previous type,
			// but the target seat is read with getStage.
			if (propType.equals(GameData.coinProductIds[2])) {
				slotIndex = RaceScene.carOfSeat(((StageHolder) record).getStage());
				RaceScene.cars[slotIndex].speed = 0.0F;
				RaceScene.cars[slotIndex].stopped = true;
				com.brivira.moto3d.newsingle.race.RaceStats.combo = 0;
			}

			// Only this item acts on the sender's car, whose index is range-checked against the
			// cars array. The first two items stop the car in the target's seat (bombturn).
			if (propType.equals(GameData.coinProductIds[3])
					&& playerIndex >= 0 && playerIndex < RaceScene.cars.length) {

				// The old current action is applied with -1 before it is replaced. The pending
				// action is then applied at the car's current segment and given the record's three
				// offsets as speed, height and angle, fixed tilts of -0.4 and the car's heading.
				// Finally actionActive is set.
				RaceScene.cars[playerIndex].currentAction
						.apply(-1);
				RaceScene.cars[playerIndex].currentAction = RaceScene.cars[playerIndex].pendingAction;
				RaceScene.cars[playerIndex].pendingAction
						.apply(RaceScene.cars[playerIndex].segmentIndex);
				RaceScene.cars[playerIndex].pendingAction.speed = ((FloatHolder) record)
						.getOffsetX();
				RaceScene.cars[playerIndex].pendingAction.height = ((FloatHolder) record)
						.getOffsetY();
				RaceScene.cars[playerIndex].pendingAction.angle = ((FloatHolder) record)
						.getOffsetZ();
				RaceScene.cars[playerIndex].pendingAction.tiltX = -0.4F;
				RaceScene.cars[playerIndex].pendingAction.tiltZ = -0.4F;
				RaceScene.cars[playerIndex].pendingAction.heading = RaceScene.cars[playerIndex].heading;
				RaceScene.cars[playerIndex].actionActive = true;
			}

			// Every record is marked as handled, including those whose type matched none of the
			// three items, so unknown items are dropped as well.
			handledRecords.add(record);
		}

		// Removal happens after the loop because removing through the list while its iterator is
		// open would throw ConcurrentModificationException.
		onlineRecords.removeAll(handledRecords);
	}

	@Override
	public final void resetRaceState() {

		for (Iterator iterator = GameDataManager.getInstance().getResults().iterator(); iterator
				.hasNext(); ) {
			Object element = iterator.next();

		}

		// State 0 is the counterpart of the 1 set by setRaceStarted.
		RaceScene.state = 0;
	}
	
	@Override
	public void finish(){
		// onPause runs here before the lifecycle calls it again, so the loop and music stop at
		// once; onPause must therefore tolerate running twice.
		onPause();
		super.finish();
	}

	@Override
	public final void setRaceStarted() {
		RaceScene.state = 1;
	}

	@Override
	public final void clampRaceCount() {
		// Keeps the race time from going below -3: for example -5 becomes -3, while -2 is left as
		// it is.
		if (RaceScene.raceTime <= -3) {
			RaceScene.raceTime = -3;
		}
	}

	@Override
	public final void fetchRecordArray() {
		int[] rankData = GameDataManager.getInstance().ranks; 
	}

	@Override
	public final void onStatus(boolean success, String message) {
	}

	@Override
	public final void onResult(boolean success, String message) {
	}

	@Override
	public final void onRoomListUpdated() {

		for (Iterator iterator = GameDataManager.getInstance().getPlayers()
				.iterator(); iterator.hasNext();) {
			Object element = iterator.next();

		}
	}

	@Override
	public final void onResponse(String action, HashMap data) {
	}

	@Override
	public final void onTimeout() {
	}

	@Override
	public final boolean onGameStart(boolean canRetry, String retryData) {
		// Returns false for every call, whatever canRetry and retryData hold.
		return false;
	}

	@Override
	public final void onRetry() {
	}

	@Override
	public final void showNetworkError(String errorMsg) {

		// The dialog appears only online, and only while the "gamein" entry holds "1". onCreate
		// sets it to "1" online, and onDestroy resets it to "0".
		if (GameData.pendingCount == 1) {
			if (((String[]) GameData.pageStates.get("gamein"))[0].equals("1")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("网络异常");
				// Because the dialog cannot be cancelled, its positive button, handled by
				// LoginRedirectListener, is the only way to close it.
				builder.setCancelable(false);
				builder.setMessage(errorMsg);
				builder.setPositiveButton("确定", new LoginRedirectListener(this));
				builder.create().show();
			}

		}

	}

	@Override
	public final void returnToCarSelect(boolean success, String message) {
		// message must not be null; an empty message skips the toast.
		if (!message.equals("")) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}

		// This activity finishes before the car selection screen starts.
		activity.finish();

		Intent intent = new Intent();

		intent.setClass(activity, selectCar.class);

		activity.startActivity(intent);
	}

	/**
	 * Field initializers run during construction, so these aliases always refer to this instance.
	 */
	Context context = this;
	Activity activity = this;

	LoadingDialog loadingView = new LoadingDialog();

	LinearLayout loadingBackground;

	LinearLayout barBackground;
	LinearLayout userLayout0 ;
	LinearLayout userLayout1 ;
	LinearLayout userLayout2 ;
	LinearLayout userLayout3 ;
	LinearLayout userLayout4 ;
	LinearLayout userLayout5 ;
	LinearLayout userLayout6 ;
	LinearLayout userLayout7 ;
	LinearLayout[] userLayouts;

	LinearLayout faceLayout0 ;
	LinearLayout faceLayout1 ;
	LinearLayout faceLayout2 ;
	LinearLayout faceLayout3 ;
	LinearLayout faceLayout4 ;
	LinearLayout faceLayout5 ;
	LinearLayout faceLayout6 ;
	LinearLayout faceLayout7 ;
	
	LinearLayout[] faceLayouts;

	TextView usernameView0 ;
	TextView usernameView1 ;
	TextView usernameView2 ;
	TextView usernameView3 ;
	TextView usernameView4 ;
	TextView usernameView5 ;
	TextView usernameView6 ;
	TextView usernameView7 ;

	TextView [] usernameViews;
	
	/**
	 * Created while the activity is being constructed on the main thread, so refreshTask runs on
	 * the UI thread.
	 */
	final Handler uiHandler = new Handler();

	final Runnable refreshTask = new LoadingProgressUpdater(this);

	/**
	 * The three pickers are set to null in onDestroy.
	 */
	LevelHolder slotPickerOne = new LevelHolder();

	StageHolder slotPickerTwo = new StageHolder();

	FloatHolder spawnPicker = new FloatHolder();

	/**
	 * playerIndex, propType and slotIndex are reused by syncOnlinePlayers as working values for
	 * each record.
	 */
	private int playerIndex;

	private String propType;

	ProgressDialog progressDialog = null;


	private int slotIndex;

	int startIndex = 0;

	int lastSlot = -1;

	/**
	 * Removes refreshTask first so it cannot touch views after they are freed. Exceptions while
	 * recycling are printed and not rethrown, so the dialog is still dismissed and
	 * MainTaskRunnable is still posted 200 ms later. The online branch relies on userLayouts and
	 * faceLayouts having been filled by an online showLoadingView.
	 */
	public final void recycleViews() {
		uiHandler.removeCallbacks(refreshTask);

		try {
			if (loadingBackground != null) {
				changeAcc.recycle(loadingBackground);
			}
			changeAcc.recycle(barBackground);

			if (GameData.pendingCount == 1) {

				for (int i=0 ;i<userLayouts.length;i++){
					changeAcc.recycle(userLayouts[i]);
					changeAcc.recycle(faceLayouts[i]);
				}
			
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		loadingView.dismiss();

		new Handler().postDelayed(new MainTaskRunnable(this), 200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only result code 10 does anything. It calls onResume directly, which shows the loading
		// view again and registers the sensor again; other codes are ignored.
		switch (resultCode) {
		case 10:
			onResume();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which comes later in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The volume keys adjust the music stream, which the game audio plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		DisplayMetrics dm = new DisplayMetrics();

		WindowManager windowManager = getWindowManager();

		Display display = windowManager.getDefaultDisplay();

		display.getMetrics(dm);

		GameData.startTime = System.currentTimeMillis();
		showLoadingView();

		PrefsHelper.init(this);

		appContext = this;

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		// The engine, its renderer, the static race scene and the menu renderer are all created
		// before setContentView attaches the engine as the content.
		gameView = new GameEngine(this, viewWidth, viewHeight);
		gameView.setRenderer(new GameRenderer(false, getBaseContext(),
				gameView));

		GameEngine.raceScene = new RaceScene(false, getBaseContext()); 
		
		GameEngine.menuRenderer=new MenuRenderer(false,this); 

		setContentView(gameView);
		GameEngine.sceneMode = 1;

		MyApplication.getInstance().addActivity(this);

		RaceScene.speedPercent = 100;
		

		// A value of -1 means no money was ever saved, which triggers the first-launch seeding
		// below.
		int savedMoney = PrefsHelper.getInt("money", -1);
		
		// pendingCount 0 opens menu screen 10 with "gamein" set to "0"; any other value opens
		// screen 100 with "gamein" set to "1".
		if (GameData.pendingCount == 0) {
			MenuRenderer.screenId = 10;
			GameData.pageStates.put("gamein", new String[] { "0" });
		} else {
			MenuRenderer.screenId = 100;
			GameData.pageStates.put("gamein", new String[] { "1" });
		}


		// first launch: seed the saved progress
		if (savedMoney < 0) {
			PrefsHelper.putInt("money", 50000);
			PrefsHelper.putInt("sdunlock", 0);
			PrefsHelper.putInt("sdunlock0", 0);
			PrefsHelper.putInt("sdunlock1", 0);
			PrefsHelper.putInt("sdunlock2", 0);
			PrefsHelper.putInt("car0", 5);
		}

		// The saved settings and progress are in force from the start.
		RaceScene.controlMode = PrefsHelper.getInt("controlMode", 0);
		RaceScene.mirrored = PrefsHelper.getBoolean("cockpitView", false);
		BaseRenderer.lowEnd = PrefsHelper.getBoolean("lowEnd", false);
		PrefsHelper.vibrateOn = PrefsHelper.getBoolean("vibrate", true);
		MusicManager.musicOn = PrefsHelper.getBoolean("musicOn", true);
		if (PrefsHelper.getBoolean("soundOn", true)) {
			SoundManager.unmute();
		} else {
			SoundManager.mute();
		}
		// Runs after PrefsHelper.init so that the saved progress can be read.
		GameConfig.readProgress();

		sdkHelper = PayManager.create(this, this);
		
		paySdk = new PaySdkClient(getApplicationContext(), CmccLogo.appId,
				CmccLogo.appKey,CmccLogo.channelId,CmccLogo.appName,CmccLogo.companyName,CmccLogo.servicePhone);	
		
		// Offline the room helper stays null; onResume fetches it if it is still null when online.
		if (GameData.pendingCount == 1) {
			onlineRoomHelper = OnlineRoomHelper.getInstance();
		}

		new PlatformSdk(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the loop and sensor input first, then resets "gamein" to "0" so showNetworkError
		// no longer shows dialogs, and frees the loading views last.
		onPause();

		super.onDestroy();

		slotPickerOne = null;
		slotPickerTwo = null;
		spawnPicker = null;

		GameData.pageStates.put("gamein", new String[] { "0" });
		
		recycleViews();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys go to the game view, and its return value decides whether the event is consumed.
		return gameView.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return gameView.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		
		// An earlier instance that finishes after a newer one has started (the tutorial) leaves
		// the shared game loop and music running.
		if (activityInstance == this) {
			gameRunning = false;

			MusicManager.pause();
		}

		super.onPause();

		// Unregistered on every pause, regardless of the instance check above; this pairs with
		// registerListener in onResume.
		sensorManager.unregisterListener(gameView);

		gameView.onPause();
	}

	@Override
	protected void onRestart() {
		gameRunning = true;

		super.onRestart();
	}

	@Override
	protected void onResume() {
		// gameRunning is set before the view resumes, and the loading dialog is shown before the
		// sensor starts sending samples at game rate.
		gameRunning = true;
		
		showLoadingView();

		PaySdkClient.onResume(this);

		PrefsHelper.init(this);

		super.onResume();

		gameView.onResume();

		sensorManager.registerListener(this.gameView, accelerometer,
				SensorManager.SENSOR_DELAY_GAME);

		if (GameData.pendingCount == 1) {

			// Each resume registers this activity again as the client, room, start and race
			// listener, replacing any earlier registration.
			GameClient.getInstance().setListener(this, this);

			if (onlineRoomHelper == null) {
				onlineRoomHelper = OnlineRoomHelper.getInstance();
			}

			onlineRoomHelper.setActivity(this);

			onlineRoomHelper.netCallback = this;
			onlineRoomHelper.startListener = this;
			onlineRoomHelper.setRaceListener(this);

			ArrayList players = GameDataManager.getInstance().getPlayers();

			// One slot per player in the room; a room with empty seats lists fewer than eight.
			for (int i = 0; i < players.size(); i++) {
				// Slot i gets the identity order and the player's name, and LocalStore maps that
				// name to "npc" followed by i; for example, the third player maps to "npc2". The
				// timestamp written to slotScores is then overwritten, so each score ends at
				// 3000000.
				PlayerInfo player = (PlayerInfo) players.get(i);
				GameData.slotOrder[i] = i;
				GameData.slotNames[i] = player.name;
				GameData.slotScores[i] = System.currentTimeMillis();
				LocalStore.put(context,GameData.slotNames[i],  "npc"+i );
				GameData.slotScores[i] = 3000000L;
			}

		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (GameData.pendingCount == 1) {
			// Only online and once raceTime is above 5 are average rates stored, in distance per
			// millisecond since GameData.endTime. For example, a totalDistance of 12000 over 60000
			// ms gives a speedScale of 0.2.
			if (RaceScene.raceTime > 5) {
				long lastElapsed = System.currentTimeMillis()
						- GameData.endTime;
				GameData.speedScale = ((float) RaceScene.totalDistance)
						/ lastElapsed;
				GameData.speedTable = new float[RaceScene.opponentCount];

				for (int i = 0; i < RaceScene.opponentCount; i++) {
					// The opponent's distance over the elapsed time, like speedScale.
					GameData.speedTable[i] = ((float) RaceScene.opponents[i].segmentIndex
							+ RaceScene.currentLap
							* com.brivira.moto3d.newsingle.world.Track.segmentCount) / lastElapsed;
				}

				// Set only after the table is filled.
				GameData.enabled = true;
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Returning false leaves touch handling to the game view, which receives the events before
		// the activity does.
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		super.onWindowFocusChanged(hasFocus);
		
		if (hasFocus) {
			// The parameter hides the static field, so the class name is needed to reach it.
			Moto3DActivity.hasFocus = true;

			MusicManager.onFocusGained();
		} else {
			Moto3DActivity.hasFocus = false;

			MusicManager.onFocusLost();
		}
	}

	/**
	 * Created in onCreate through PayManager.create, with this activity passed as both arguments.
	 */
	PayManager sdkHelper;
	PaySdkClient paySdk;
}
