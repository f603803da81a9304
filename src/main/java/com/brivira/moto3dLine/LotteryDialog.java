/*
 * Shows a full-screen card draw: setUpDialog loads the sounds and views and shows the dialog, and
 * picking one of ten cards runs handleCardClick. A pending free draw (GameData.lastSlot >= 0) is
 * revealed at once and submitted; otherwise a paid request goes out and onResponse reveals the
 * result on "148:buySubmit". showPrize appends the prize icon to the chosen card's animation and
 * starts CardWaitThread, which hands over to AnimHandler to reveal the other cards and fireworks.
 * The flags cardsFlipped, resultLocked and inputLocked, shared with those helpers, decide whether
 * a click picks a card, resets the board or is ignored.
 */
package com.brivira.moto3dLine;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.data.GameDataManager;
import com.app.client.GameClient;
import com.game.client.ResponseListener;
import com.ytt.game.moto3d.R;

import dalvik.system.VMRuntime;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

public final class LotteryDialog extends Dialog implements View.OnClickListener,
		ResponseListener {
	boolean musicOn = false;

	/**
	 * Both tasks are posted on handler by handleCardClick and removed again in dismiss.
	 */
	final Runnable clearEffectsTask = new ClearEffectTask(this);
	final Handler handler = new Handler();
	final Runnable resetClicksTask = new ResetClicksTask(this);

	/**
	 * Set when a card is picked and cleared by AnimHandler or by a failed purchase. While it is
	 * set, resetting the board is refused.
	 */
	boolean resultLocked = false;
	/**
	 * True from a pick until a reset; while it is true, handleCardClick picks nothing.
	 */
	boolean cardsFlipped = false;
	/**
	 * Index into prizeIconIds and prizeNames, which are both 18 long, so it must stay within
	 * 0..17.
	 */
	int awardIndex = 6;
	int selectedIndex;

	/**
	 * Parallel to prizeNames: entry i is the icon for prize i.
	 */
	int[] prizeIconIds = { R.drawable.lipin_0,
			R.drawable.lipin_1, R.drawable.lipin_2, R.drawable.lipin_3,
			R.drawable.lipin_4, R.drawable.lipin_5, R.drawable.lipin_6,
			R.drawable.lipin_7, R.drawable.lipin_8, R.drawable.lipin_9,
			R.drawable.lipin_10, R.drawable.lipin_11, R.drawable.lipin_12,
			R.drawable.lipin_13, R.drawable.lipin_14, R.drawable.lipin_15,
			R.drawable.lipin_16, R.drawable.lipin_17 };

	private float weightsA[] = { 0F, 0F, 0F, 0.5F, 3F, 15.5F, 50F, 25F, 3F,
			2.5F };
	private float weightsB[] = { 0F, 0F, 0.2F, 0.5F, 3F, 15F, 49F, 25F, 3F,
			2.5F };
	Random random = new Random();

	private final String lotteryTimeKey = "choujiangshijian";
	/**
	 * Sizes cardViews, which is filled from the ten ids card01..card10.
	 */
	private final int cardCount = 10;
	private boolean flipping = false;

	final void setFlipping(boolean flipping) {
		this.flipping = flipping;
	}
	private boolean enabled = true;

	ImageView cardView1;
	ImageView cardView2;
	ImageView cardView3;
	ImageView cardView4;
	ImageView cardView5;
	ImageView cardView6;
	ImageView cardView7;
	ImageView cardView8;
	ImageView cardView9;
	ImageView cardView10;
	/**
	 * cardViews and cards hold the same ten views. cardViews drives the game and is nulled in
	 * onStop.
	 */
	ImageView[] cardViews;
	ImageView[] cards;
	ImageView[] effectViews;
	private TextView tipText1;
	private TextView tipText2;
	private TextView tipText3;
	private TextView buttonText;
	private String lastPrizeText;
	private String dateText;
	private String lastDrawDate;

	AnimationDrawable cardAnimation;
	Thread effectThread;
	int flipSoundId;
	int flipSoundId2;
	int fireworkSoundId;
	SoundPool soundPool;

	TextView coinsText;
	TextView pointsText;
	ImageView restartButton;
	ImageButton backButton;
	RelativeLayout layout;
	Context context;
	/**
	 * The AnimHandler built in the constructor; CardWaitThread posts to it.
	 */
	Handler messageHandler;

	SharedPreferences prefs;

	String[] prizeNames = { "50元话费", "50000积分", "3枚双雷飞弹",
			"20金币", "3枚极速飞驰", "5金币", "5000积分", "3枚暗影地雷", "2000积分", "3枚烈火飞弹",
			"20元话费", "10元话费", "5元话费", "100金币", "50金币", "20000积分", "超级大礼包(极速飞驰x5、烈火飞弹x5、双雷飞弹x5、暗影地雷x5)",
			"幸运大礼包(极速飞驰x2、烈火飞弹x2、双雷飞弹x2、暗影地雷x2)" };

	/**
	 * Shown while a paid draw waits for its response, and dismissed when "148:buySubmit" arrives.
	 */
	LoadingDialog tipHelper = new LoadingDialog();
	/**
	 * True for the 2000 ms after a pick, until ResetClicksTask clears it; it blocks the back key.
	 */
	boolean inputLocked = false;
	private Window window = null;

	public LotteryDialog(Context context) {
		super(context, R.style.FullScreenDialog);

		this.context = context;
		messageHandler = new AnimHandler(this);

		prefs = context.getSharedPreferences(
				"Moto3DActivity", 0);

		musicOn = prefs.getBoolean("musicOn", false);
	}

	@Override
	public void showNetworkError(String msg) {
	}

	@Override
	public void onResponse(String cmd, HashMap data) {

		if (cmd.equals("109")) {
			// 用户金币等信息
			updateBalanceText();
		}
		// 免费抽奖信息
		else if (cmd.equals("148:free")) {
			// GameData.lastSlot >= 0 means a free draw is pending; updateTipText and
			// handleCardClick read it.
			GameData.lastSlot = GameDataManager.getInstance().getFreeAwardIndex();
		}
		// 免费提交
		else if (cmd.equals("148:freeSubmit")) {
			String msg = (String) data.get("msg");
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
		// 金币提交
		else if (cmd.equals("148:buySubmit")) {

			// 3、返回
			String msg = (String) data.get("msg");

			// The "choujiang" flag is "1" from setUpDialog until dismiss, so views are touched
			// only while the dialog is up.
			if (((String[]) GameData.pageStates.get("choujiang"))[0].equals("1"))
				tipHelper.dismiss();

			// 1、成功标识
			String success = (String) data.get("success");
			// 2、奖的编号
			try {
				// awardIndex must be updated before showPrize, and the toast below indexes with
				// it.
				awardIndex = GameDataManager.getInstance().getAwardIndex();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// "0" means the paid draw succeeded. Any other value unlocks the board so the restart
			// button can reset it.
			if (success.equals("0")) {

				if (((String[]) GameData.pageStates.get("choujiang"))[0].equals("1"))
					showPrize();

				Toast.makeText(context,
						"恭喜您抽奖获得:" + prizeNames[awardIndex], Toast.LENGTH_LONG)
						.show();

			} else {
				Toast.makeText(context, "抽奖失败,金币不足.", Toast.LENGTH_LONG)
						.show();
				resultLocked = false;
				cardsFlipped = false;
				if (((String[]) GameData.pageStates.get("choujiang"))[0].equals("1"))
					restartButton
							.setImageDrawable(changeAcc.loadDrawable(context,
									R.drawable.fanhui_choujiang));
			}

			if (((String[]) GameData.pageStates.get("choujiang"))[0].equals("1")) {
				updateBalanceText();
				selectChangci.refresh();

			}
		}
	}

	/**
	 * Returns true only when a card is picked: selected must be one of cardViews and no card may
	 * be flipped already. A false result lets onClick treat the click as a reset.
	 */
	private boolean handleCardClick(View selected) {
		if (cardsFlipped)
			return false;

		// All listeners are detached so no second pick or close can race the flip. ResetClicksTask
		// restores them after 2000 ms.
		backButton.setOnClickListener(null);
		restartButton.setOnClickListener(null);

		inputLocked = true;

		// Counts the ids card01..card10 to step i from 0 to 9, which needs those ten ids to be
		// consecutive.
		for (int i = 0, t = R.id.card01; t <= R.id.card10; t++, i++) {
			cardViews[i].setOnClickListener(null);
			cardViews[i].setImageResource(0);
		}

		handler.postDelayed(resetClicksTask, 2000);
		handler.postDelayed(clearEffectsTask, 5000 + 2000);

		Calendar cal = Calendar.getInstance();
		String cardsDate = (cal.get(Calendar.YEAR)) + "." + (cal.get(Calendar.MONTH) + 1) + "."
				+ (cal.get(Calendar.DATE));

		for (int i = 0; i < cardViews.length; i++) {
			if (selected == cardViews[i]) {

				try {
					if (prefs.getBoolean("soundOn",
							false)) {
						soundPool.play(flipSoundId, 1F, 1F, 1, 0, 1F);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				restartButton.setImageDrawable(changeAcc.loadDrawable(context,
						R.drawable.jixu_choujiang));

				cardsFlipped = true;
				resultLocked = true;

				selectedIndex = i;
				// Dropping the old background before loading cardbutton gives a fresh animation,
				// so showPrize appends its prize frame to a clean frame list.
				cardViews[selectedIndex].setBackgroundDrawable(null);
				System.gc();

				cardViews[selectedIndex]
						.setBackgroundResource(R.drawable.cardbutton);

				cardViews[selectedIndex].setImageResource(R.drawable.jiangpin_ax);

				cardAnimation = (AnimationDrawable) cardViews[selectedIndex]
						.getBackground();
				cardAnimation.setOneShot(true);

				random.nextFloat();

				if (cardsDate.equals(lastDrawDate)) {
				}

				// Free draw: the stored index is revealed at once and submitted one-based, so a
				// stored 4 sends award=5. The string is built before setFreeAwardIndex(-1), which
				// would otherwise make it 0.
				if (GameData.lastSlot >= 0) {
					awardIndex = GameData.lastSlot;
					updateBalanceText();
					showPrize();
					String paramStr = "148&type=0&submit=1&award="
							+ (GameDataManager.getInstance().getFreeAwardIndex() + 1);
					GameDataManager.getInstance().setFreeAwardIndex(-1);
					GameClient.getInstance().getServerClient().sendMessage(paramStr);// 发协议
					GameData.lastSlot = -1;
				} else {
					tipHelper.show(context, "数据加载中,请稍候.....");
					String paramStr = "148&type=1";
					GameClient.getInstance().getServerClient().sendMessage(paramStr);// 发协议
				}
				return true;
			}
		}

		return false;
	}

	void playFireworkSound() {
		try {
			if (prefs.getBoolean("soundOn", false))
				soundPool.play(fireworkSoundId, 1F, 1F, 1, 0, 1F);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Needs the cardAnimation set by handleCardClick. The prize icon becomes its last frame, shown
	 * for 10 ms and then held because the animation is one-shot; CardWaitThread watches for that
	 * frame.
	 */
	private void showPrize() {
		cardAnimation.addFrame(
				context.getResources().getDrawable(prizeIconIds[awardIndex]),
				10);
		int prizeNameIndex = awardIndex;

		Calendar cal = Calendar.getInstance();
		String cardsDate = (cal.get(Calendar.YEAR)) + "." + (cal.get(Calendar.MONTH) + 1) + "."
				+ (cal.get(Calendar.DATE));
		lastPrizeText = "抽奖获得" + prizeNames[prizeNameIndex];

		tipText1.setText("恭喜您抽奖获得:");
		tipText2.setText(prizeNames[prizeNameIndex]);
		tipText3.setText("");

		if (!cardAnimation.isRunning())
			cardAnimation.start();

		(new CardWaitThread(this)).start();
	}

	private void updateBalanceText() {
		coinsText.setText("金币:"+GameClient.getInstance().getUserInfo().gold);
		pointsText.setText("积分:"+GameClient.getInstance().getUserInfo().score);
	}

	private void updateTipText() {
		// Picks the paid-draw or free-draw tip from GameData.lastSlot, using the same test as
		// handleCardClick.
		if (GameData.lastSlot < 0) {
			tipText1.setText("再次抽奖将消耗 ");
			tipText2.setText("10");
			tipText3.setText(" 金币");
		} else {
			tipText1.setText("今天可免费抽奖");
			tipText2.setText(" 1 ");
			tipText3.setText("次");
		}
	}

	/**
	 * Must run before any click: it registers this dialog as the GameClient listener, builds the
	 * sounds and view arrays every handler reads, and ends by calling show().
	 */
	public void setUpDialog() {
		GameClient.getInstance().setListener(context, this);
		final AssetManager asset = context.getAssets();
		AssetFileDescriptor fireworkFile = null, flipFile = null, flipFile2 = null;
		try {
			fireworkFile = asset.openFd("yanhua.mp3");
			flipFile = asset.openFd("fanzhuan.mp3");
			flipFile2 = asset.openFd("fanzhuan2.mp3");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// At most 4 sounds play at once. The three ids below are what the flip and firework calls
		// play.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100); // 声音池
		fireworkSoundId = soundPool.load(fireworkFile, 1);
		flipSoundId = soundPool.load(flipFile, 1);
		flipSoundId2 = soundPool.load(flipFile2, 1);
		try {
			fireworkFile.close();
			flipFile.close();
			flipFile2.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		setContentView(R.layout.choujiangdialog);
		VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
		// Marks the dialog open for onResponse; dismiss sets it back to "0".
		GameData.pageStates.put("choujiang", new String[] { "1" });
		cardView1 = (ImageView) findViewById(R.id.card01);
		cardView2 = (ImageView) findViewById(R.id.card02);
		cardView3 = (ImageView) findViewById(R.id.card03);
		cardView4 = (ImageView) findViewById(R.id.card04);
		cardView5 = (ImageView) findViewById(R.id.card05);
		cardView6 = (ImageView) findViewById(R.id.card06);
		cardView7 = (ImageView) findViewById(R.id.card07);
		cardView8 = (ImageView) findViewById(R.id.card08);
		cardView9 = (ImageView) findViewById(R.id.card09);
		cardView10 = (ImageView) findViewById(R.id.card10);

		cards = new ImageView[] { cardView1, cardView2, cardView3, cardView4,
				cardView5, cardView6, cardView7, cardView8, cardView9,
				cardView10 };

		for (int i = 0; i < cards.length; i++) {
			cards[i].setBackgroundDrawable(changeAcc.loadDrawable(context,
					R.drawable.card_0));
		}

		coinsText = (TextView) findViewById(R.id.jinbi);
		pointsText = (TextView) findViewById(R.id.jifen);

		updateBalanceText();

		layout = (RelativeLayout) findViewById(R.id.mydialoglayout);
		layout.setBackgroundDrawable(changeAcc.loadDrawable(context,
				R.drawable.choujiang_back));
		restartButton = (ImageView) findViewById(R.id.restart);

		restartButton.setOnClickListener(this);

		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);

		effectViews = new ImageView[3];
		cardViews = new ImageView[cardCount];
		flipping = false;

		// Like handleCardClick, this assumes card01..card10 are consecutive ids.
		for (int i = 0, t = R.id.card01; t <= R.id.card10; t++, i++) {
			cardViews[i] = (ImageView) findViewById(t);
			cardViews[i].setOnClickListener(this);
			cardViews[i].setImageDrawable(null);
		}

		// Three effect views taken from consecutive ids starting at texiao1.
		for (int i = 0, t = R.id.texiao1; i < effectViews.length; i++, t++)
			effectViews[i] = (ImageView) findViewById(t);

		Calendar cal = Calendar.getInstance();

		dateText = (cal.get(Calendar.YEAR)) + "." + (cal.get(Calendar.MONTH) + 1) + "."
				+ (cal.get(Calendar.DATE));
		tipText1 = (TextView) findViewById(R.id.tishi1);
		tipText2 = (TextView) findViewById(R.id.tishi2);
		tipText3 = (TextView) findViewById(R.id.tishi3);
		// Today's free draw, which the server announced (148:free) before this dialog listened.
		GameData.lastSlot = GameDataManager.getInstance().getFreeAwardIndex();
		updateTipText();

		// A freshly shown dialog starts with no card flipped and nothing locked.
		cardsFlipped = false;
		resultLocked = false;
		buttonText = (TextView) findViewById(R.id.anniu_neirong);

		restartButton.setImageDrawable(changeAcc.loadDrawable(context,
				R.drawable.fanhui_choujiang));

		setCancelable(true);

		window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.alpha = 1f;
		window.setAttributes(lp);
		setTitle("系统");

		this.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing the flag makes late server responses skip the views. Removing both pending
		// tasks keeps them from running on a closed dialog.
		GameData.pageStates.put("choujiang", new String[] { "0" });
		changeAcc.recycle(layout);
		handler.removeCallbacks(resetClicksTask);
		handler.removeCallbacks(clearEffectsTask);
		// soundPool is nulled after release. The later play calls in playFireworkSound and
		// AnimHandler sit inside try blocks.
		if (soundPool != null) soundPool.release();
		soundPool = null;

		selectChangci.refresh();

		try {
			
			for (int i = 0; i < cards.length; i++) {

				
			}
				

		} catch (Exception ex) {
		}

	
		System.gc();

	}

	@Override
	public void onClick(View src) {
		// Order matters: back closes, restart closes or resets, then a card click is tried as a
		// pick, and any remaining click resets the board.
		if (src == backButton) {
			dismiss();
			return;
		}

		if (src == restartButton) {
			// With no card flipped, the restart button acts as close.
			if (!cardsFlipped) {
				dismiss();
				return;
			} else {
				// A reset is refused until AnimHandler or a failed purchase clears resultLocked.
				if (resultLocked)
					return;

				Calendar cal = Calendar.getInstance();
				dateText = (cal.get(Calendar.YEAR)) + "." + (cal.get(Calendar.MONTH) + 1) + "."
						+ (cal.get(Calendar.DATE));
				updateTipText();

				for (int i = 0; i < cardViews.length; i++) {
					cardViews[i].setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.card_0));
					cardViews[i].setImageDrawable(null);
				}
				cardsFlipped = false;
				for (int i = 0; i < effectViews.length; i++)
					effectViews[i].setBackgroundDrawable(null);
				restartButton.setImageDrawable(changeAcc.loadDrawable(context,
						R.drawable.fanhui_choujiang));
				return;
			}
		}

		if (handleCardClick(src))
			return;

		// A card clicked after a draw lands here because handleCardClick refuses picks while
		// cardsFlipped is true. It resets the board like the restart button.
		if (cardsFlipped) {
			if (resultLocked)
				return;
			Calendar cal = Calendar.getInstance();
			dateText = (cal.get(Calendar.YEAR)) + "." + (cal.get(Calendar.MONTH) + 1) + "."
					+ (cal.get(Calendar.DATE));
			updateTipText();

			for (int i = 0; i < cardViews.length; i++) {
				cardViews[i].setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.card_0));
				cardViews[i].setImageDrawable(null);
			}
			cardsFlipped = false;
			for (int i = 0; i < effectViews.length; i++) {
				effectViews[i].setBackgroundDrawable(null);
			}
			restartButton.setImageDrawable(changeAcc.loadDrawable(context,
					R.drawable.fanhui_choujiang));
			return;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// During the lock the back key is not consumed and does not dismiss.
			if (!inputLocked) {
				dismiss();
				return true;
			} else
				return false;

		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onStop() {
		// View references are dropped here; ClearEffectTask checks for the null effectViews.
		super.onStop();

		backButton = null;
		restartButton = null;
		tipText1 = null;
		tipText2 = null;
		tipText3 = null;
		buttonText = null;
		cardViews = null;

		effectViews = null;

		System.gc();

	}

}
