/*
 * Draws every front-end screen of the racing game on the OpenGL surface and turns touches on those
 * screens into navigation, settings changes, purchases and race starts. The static screenId
 * decides what drawFrame paints and which hit boxes apply. onTouchDown only records the touched
 * zone in pendingKey, selectedMenu, hoveredMenu or carChoice. onTouchUp then acts on that record:
 * it moves between screens through setScreen, saves settings with PrefsHelper, opens Android
 * dialogs for buying, or fills GameConfig and RaceScene and calls startRace. loadResources has to
 * run before the first drawFrame, because it creates the background textures and registers by name
 * every sprite the screens draw.
 */
package com.brivira.moto3d.newsingle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;

import com.sdk.billing.pay.core.PayManager;
import com.gamesdk.pay.ChargeInfo;
import com.sdk.support.ServiceClient;
import com.brivira.moto3d.newsingle.config.GameConfig;
import com.brivira.moto3d.newsingle.core.BaseRenderer;
import com.brivira.moto3d.newsingle.core.audio.MusicManager;
import com.brivira.moto3d.newsingle.core.audio.SoundManager;
import com.brivira.moto3d.newsingle.core.text.FontFile;
import com.brivira.moto3d.newsingle.core.text.TextRenderer;
import com.brivira.moto3d.newsingle.engine.GameEngine;
import com.brivira.moto3d.newsingle.prefs.PrefsHelper;
import com.brivira.moto3d.newsingle.world.ShopItem;
import com.dialog.AlertDialog2;
import com.brivira.moto3dLine.CmccLogo;
import com.brivira.moto3dLine.GameData;
import com.brivira.moto3dLine.selectCar;
import com.brivira.moto3dLine.shop_a;
import com.brivira.moto3dLine.wait;
import com.ytt.game.moto3d.R;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * 游戏菜单
 */
public final class MenuRenderer extends BaseRenderer {
    static ServiceClient serviceClient;
    private static ShopItem[] shopItems;
    public static String teachMode;
    public static boolean carPicked;
    private static Context appContext;
    /**
     * Built once when the class initializes, so it keeps whatever GameData.pointsLabel held at
     * that moment.
     */
    static String buyLabel = "\u8d2d\u4e70" + GameData.pointsLabel;
    static String itemDescription = "\u540d\u79f0\uff1a$name$\n\u8d44\u8d39\uff1a$rmb$\u5143/\u6b21(\u4e0d\u542b\u901a\u8baf\u8d39)\n\u63d0\u4f9b\uff1a\u793a\u4f8b\u516c\u53f8\n\u8bf4\u660e\uff1a\u70b9\u51fb\u3010\u8d2d\u4e70\u3011\u6309\u952e\u5c06\u8d2d\u4e70\u9053\u5177\uff0c\u7a0d\u540e\u4f1a\u6536\u5230\u77ed\u4fe1\u63d0\u9192\u3002\n\u3000\u3000\u3000\u70b9\u51fb\u3010\u53d6\u6d88\u3011\u53d6\u6d88\u8d2d\u4e70\u3002\n";
    /**
     * A Handler made with the no-argument constructor attaches to the Looper of the thread that
     * creates it. Here that is the thread on which this class is first initialized, so that thread
     * needs a Looper.
     */
    static Handler handler = new Handler();
    /**
     * showPartyPay posts message 1 to this handler instead of building the recharge prompt on the
     * calling thread.
     */
    static Handler startHandler = new RechargeHandler();
    static View.OnClickListener touchListener = new RechargeCancelListener();
    static View.OnClickListener keyListener = new KeyClickListener();
    /**
     * The recharge prompt while it is shown.
     */
    static AlertDialog2 billing;
    /**
     * Current x of the large car image in the garage. drawFrame moves it 100 px a frame toward 190
     * and clamps it there. Car changes reset it to -800 or 800, so the next car slides in from the
     * left or the right. From -800 it reads -700, -600 and so on up to 100, then 200 clamps to
     * 190, so one slide takes ten frames.
     */
    public static int carOffset = -50;
    private static int animStep;
    private static int animTick;
    /**
     * 车图旋转
     */
    static float angle;
    static int tick;
    /**
     * Filled from GameEngine.raceScene by the first onTouchUp that finds it null.
     */
    private static RaceScene activeGame;
    static int scrollIndex;
    static int scrollOffset;
    /**
     * Best-result text for the chosen level or track, rebuilt by selectLevel. It stays null until
     * selectLevel first runs. drawFrame calls equals on it for screens 10 and 2, so selectLevel
     * must have run before either screen is drawn.
     */
    private static String bestTimeText;
    public static int selectedCount;
    /**
     * Set to 20 in the static block, where it also sizes carSpeeds and carTextures.
     */
    static int slotCount;
    private static int maxLevel;
    public static int[] sizes;
    /**
     * Touch zone recorded by onTouchDown and acted on by onTouchUp; -1 means no zone. On the main
     * menu, 0 is the start button, 1 free, 2 ui_set, 3 ui_about, 4 ui_help, 5 ui_quit, 6 bas and 8
     * the mall corner. On other screens, 7 is back, 3 the choose or shop button, and 0 to 3 pick
     * rows or modes. setScreen clears it, so a key never carries into the screen it opened.
     */
    static int pendingKey;
    /**
     * Index of the button drawn with its highlighted _1 or _01 sprite on the main menu and the
     * mode screen; -1 highlights none. onTouchDown sets it and nothing in this class resets it, so
     * a highlight stays after the finger lifts.
     */
    static int selectedMenu;
    static int viewOffset;
    /**
     * Shop selection: 0 to 3 for the four item rows, 100 for the points strip at the top, -1 for
     * none.
     */
    public static int selectedItem;
    public static String selectedItemName;
    /**
     * 屏幕id：1主菜单，2赛道列表，4车库，5关于，6设置，7模式选择，10关卡选择，14声音设置，55帮助，88商店
     */
    public static int screenId;
    public static int clickCount;
    public static String itemName;
    /**
     * Display names for the shop rows. onTouchUp copies one into selectedItemName, and drawFrame
     * copies one into itemLabel for the confirm dialog.
     */
    public static String boostName;
    public static String missileName;
    public static String missile2Name;
    public static String mineName;
    public static String moneyName;
    static String boostHint;
    static String missileHint;
    static String doubleMissileHint;
    static String mineHint;
    static String moneyHint;
    public static int priceTier0;
    public static int priceTier1;
    public static int priceTier2;
    public static int priceTier3;
    public static int priceTier4;
    public static int priceTier5;
    public static int priceTier6;
    public static int priceTier7;
    public static int priceTier8;
    public static Boolean trialOn;
    /**
     * Guard for the leave, buy and insufficient-funds dialogs. It is set true just before one is
     * shown, and while it is true, confirmExit, showInsufficientFunds, confirmPurchase and the
     * garage buy do nothing. No method in this class sets it back to false, so it has to be
     * cleared from outside them before another such dialog can open.
     */
    public static boolean dialogShowing;
    /**
     * Same guard for showMessage alone, so a note can still open while a confirm dialog is up.
     */
    public static boolean messageShowing;
    public static boolean exitPending;
    /**
     * While true, the back and choose zones on several screens ignore touches, drawFrame skips the
     * text labels, and level select draws none of its own content.
     */
    public static boolean purchaseLocked;
    /**
     * One row per screenId from 0 to 14, naming the button sprites or texts that drawFrame walks
     * for that screen; empty strings are skipped. updateMenuLabels rewrites rows 6 and 14. Screens
     * 55, 88 and 100 have no row at all.
     */
    private static String[][] menuLabels;
    static int[] slotScores;
    static float[] carSpeeds;
    private static Texture[] carTextures;
    static float cameraAngle;
    static int pendingSlot;
    public static int pendingCount;
    public static int pendingIndex;
    public static boolean running;
    private Texture basButton;
    /**
     * Preview of the current track. loadResources sets its id to -1, and drawFrame checks that
     * value at the top of each frame and again in the help, level and track branches.
     */
    private Texture trackPreview;
    private Texture teachTexture;
    private Texture garageTexture;
    private Texture garageTexture2;
    private Texture garageTexture3;
    /**
     * Points at the same texture object as garageTexture, because loadResources assigns logo3 to
     * both.
     */
    private Texture onlineBackground;
    /**
     * Card 1 to 5, counted left to right, last touched on the level or track list; 0 means none.
     * onTouchUp turns it into a level change and resets it to 0.
     */
    public int hoveredMenu;
    /**
     * Garage thumbnail 1 to 7 touched last, one more than the car index it selects; 0 means none.
     */
    public int carChoice;
    private Texture lockTexture;
    private Texture carBgTexture;
    int timeout = 8000;
    String payUrl = "http://203.0.113.10:80/paycode/payCode.jsp";
    private ProgressDialog progressDialog = null;
    private String modeLabel = "";
    int rowIndex = 0;
    int colIndex = 0;
    int rowOffset = 0;
    int colOffset = 0;
    /**
     * Quantity on the shop's purchase panel. Picking an item row sets it to 10 and the points
     * strip sets it to 0. The arrows move it by one and keep it within 0 to 50.
     */
    int purchaseCount = 10;
    boolean pauseFlag = false;
    /**
     * Unit price of the selected shop item, copied from GameData.bikePrices on each shop frame.
     * onTouchUp multiplies it by purchaseCount, so the price used is the one from the last frame
     * drawn after the row was picked.
     */
    int itemPrice = 0;
    int itemIndex = 0;
    /**
     * Name of the selected shop item, refreshed by drawFrame together with itemPrice.
     */
    String itemLabel = "";
    int pressCount = 0;
    int releaseCount = 0;
    int moveCount = 0;
    public int pageNumber = 1;
    public boolean firstShow = true;
    public int animCounter = 0;
    /**
     * Counts mall animation steps on the main menu up to 255. Divided by 15 it gives frames 0 to
     * 16, matching the 17 ui_mall_anm_ sprites. At 255 the still ui_mall sprite replaces the
     * animation and mallDone is set.
     */
    public int mallAnimFrame = 0;
    public boolean mallDone = false;
    /**
     * Counter for the start button, raised once slideDone is set until it passes 200. Values 1 to
     * 199 pick ui_start0 to ui_start9 by dividing by 20. From 200 on, the still sprite and its
     * light appear. Starting at -100 gives 100 steps in which nothing is shown.
     */
    public int startAnim = -100;
    /**
     * Drives the delay before slideDone: each pass adds 20 until the value reaches 200, which
     * takes 310 passes from -6000.
     */
    public ProgressCounter slideMall = new ProgressCounter(-6000);
    public boolean slideDone = false;
    /**
     * The six main-menu button counters start at 0 down to -3000 in steps of 600. drawFrame draws
     * each button at its progress and passes its resting x to advanceTo while progress is at or
     * below that x.
     */
    public ProgressCounter slideQuit = new ProgressCounter(0);
    public ProgressCounter slideAbout = new ProgressCounter(-600);
    public ProgressCounter slideBas = new ProgressCounter(-1200);
    public ProgressCounter slideHelp = new ProgressCounter(-1800);
    public ProgressCounter slideSet = new ProgressCounter(-2400);
    public ProgressCounter slideFree = new ProgressCounter(-3000);
    private int swipeState = 0;
    /**
     * Compared with "sc_right" and "sc_left" in the garage, and set to an empty string after a car
     * or level change.
     */
    private String swipeCommand = "";
    /**
     * Preference key of the last best-result lookup, built by selectLevel.
     */
    String bestKey = null;
    /**
     * Holds the trackTimings rows that drawLevelLabel prints for the selected level.
     */
    TextTable textTable = new TextTable();

    static {
        // Runs once when the class initializes. Some fields are assigned more than once here, and
        // the last assignment is the one that holds.
        animStep = 0;
        animTick = 0;
        angle = 0.0F;
        tick = 0;
        activeGame = null;
        scrollIndex = 0;
        scrollOffset = 0;
        bestTimeText = null;
        selectedCount = 0;
        slotCount = 0;
        maxLevel = 0;
        sizes = new int[2];
        pendingKey = 0;
        selectedMenu = -1;
        viewOffset = 64;
        selectedItem = -1;
        selectedItemName = "";
        screenId = 1;
        clickCount = 0;
        itemName = "";
        boostName = "\u6781\u901f\u98de\u9a70";
        missileName = "\u70c8\u706b\u98de\u5f39";
        missile2Name = "\u53cc\u96f7\u98de\u5f39";
        mineName = "\u6697\u5f71\u5730\u96f7";
        moneyName = "\u8d2d\u4e70" + GameData.pointsLabel;
        boostHint = "\u77ac\u95f4\u63d0\u901f.";
        missileHint = "\u53d1\u5c04\u4e00\u679a\u98de\u5f39,\u4f7f\u5bf9\u624b\u51cf\u901f.";
        doubleMissileHint = "\u53d1\u5c04\u4e24\u679a\u98de\u5f39,\u4f7f\u5bf9\u624b\u51cf\u901f.";
        mineHint = "\u5411\u540e\u91ca\u653e\u5730\u96f7,\u4f7f\u5bf9\u624b\u505c\u6ede.";
        moneyHint = "2\u5143\u94b1\u53ef\u8d2d\u5f972\u4e07" + GameData.pointsLabel + ".";
        priceTier0 = 4500;
        priceTier1 = 5500;
        priceTier2 = 30000;
        priceTier3 = 20000;
        priceTier4 = 20000;
        priceTier5 = 50000;
        priceTier6 = 100000;
        priceTier7 = 250000;
        priceTier8 = 500000;
        trialOn = true;
        dialogShowing = false;
        messageShowing = false;
        exitPending = false;
        purchaseLocked = false;
        maxLevel = 5;
        animStep = 0;
        animTick = 0;
        angle = 0.0F;
        selectedCount = 1;
        // Row 1 is the main menu, row 2 the track list, row 4 the garage, row 7 the mode screen
        // and row 10 level select. On rows 2 and 10, slot 3 draws ui_choose2 or ui_choose, and
        // slot 4 draws the shop, continue or back sprite rather than text. Rows 6 and 14 start
        // empty and are filled by updateMenuLabels.
        menuLabels = new String[][]{new String[0], {"start", "free", "ui_set", "ui_quit", "ui_about", "ui_help", "ui_mall"},
                {"", "", "", "free", "back"}, new String[0], {"", "", "", "", "back"}, {"", "", "", ""},
                {"", "", "", ""}, {"ui_standard_mode", "ui_after_the_model", "ui_survival_mode", "", "back"},
                {"", "", "", ""}, {"", "", "", ""}, {"", "", "", "free", "back"}, {"", "", "", ""}, {"", "", "", ""},
                {"", "", "", ""}, {"", "", "", ""}};
        slotCount = 20;
        slotScores = new int[20];
        // Sized from slotCount, so this must follow the assignment of 20 above; before it,
        // slotCount is still 0 and the array would be empty.
        carSpeeds = new float[slotCount];
        carTextures = new Texture[slotCount];
        cameraAngle = 0.0F;
        pendingSlot = 0;
        pendingCount = 0;
        pendingIndex = 0;
        running = true;
    }

    /**
     * The flag argument has no effect. Storing the context statically lets the static dialog
     * helpers and onBackPressed use it. onTouchUp later replaces it with the context of each
     * touch.
     */
    public MenuRenderer(boolean flag, Context context) {
        appContext = context;
    }

    /**
     * 根据模式和成绩计算星级
     */
    private static int scoreRank(int mode, int score) {
        // Thresholds by mode. Mode 0 gives 3 from 65000, 2 from 60000, 1 above 0 and 0 otherwise;
        // mode 1 does the same with 60000 and 55000. Mode 2 gives 3 from 11000, 2 from 8000, then
        // 1 or 0. Any other mode returns 0. For example, mode 0 with 62000 gives 2, mode 2 with
        // 9000 gives 2, and a missing score read as 0 gives 0 in every mode.
        int rank = 3;
        int standardRank = mode == 0 ? score >= 65000 ? 3 : score >= 60000 && score < 65000 ? 2 : score <= 0 ? 0 : 1 : 0;
        if (mode == 1) {
            standardRank = score >= 60000 ? 3 : score >= 55000 && score < 60000 ? 2 : score <= 0 ? 0 : 1;
        }
        if (mode == 2) {
            if (score < 11000) {
                rank = score >= 8000 && score < 11000 ? 2 : score <= 0 ? 0 : 1;
            }
        } else {
            rank = standardRank;
        }
        return rank;
    }

    /**
     * 返回上一级界面
     */
    public static void onBackPressed() {
        // Leaving settings while the control mode is 2 first pops a dialog with the keyboard
        // mapping. Navigation then goes on below, so settings still returns to the main menu.
        if (screenId == 6 && RaceScene.controlMode == 2) {
            new AlertDialog.Builder(appContext)
                    .setMessage("\u63a7\u5236\u6a21\u5f0f\u66f4\u6539\u4e3a\u952e\u76d8:\n\n\u5de6: Q, A, \u6216 <-\n\u53f3: P, W, Z \u6216 ->\n\u91ca\u653e\u9053\u5177: \u56de\u8f66 \u6216 \u7a7a\u683c")
                    .setTitle("\u63d0\u793a").show();
        }
        // Back map: 1 goes to PrefsHelper.exitAfter without a dialog, and 2 goes to the garage. 4
        // goes to mode select in play mode 1, to level select in play mode 0, and stays put for
        // other modes. 14 goes to settings, 10 asks to leave, and every other screen returns to
        // the main menu.
        if (screenId == 1) {
            PrefsHelper.exitAfter(1000L);
        } else if (screenId == 2) {
            setScreen(4);
        } else if (screenId == 4) {
            if (GameConfig.playMode == 1) {
                setScreen(7);
            } else if (GameConfig.playMode == 0) {
                setScreen(10);
            }
        } else if (screenId == 2) {
            setScreen(4);
        } else {
            if (screenId != 7 && screenId != 5) {
                if (screenId == 14) {
                    setScreen(6);
                    return;
                }
                if (screenId == 10) {
                    // Back from level select opens the leave dialog rather than returning to the
                    // main menu.
                    confirmExit(appContext);
                    return;
                }
            }
            setScreen(1);
        }
    }

    /**
     * Called from the garage, the track list and the online branch of drawFrame, each of which
     * fills GameConfig and RaceScene before the call.
     */
    public static void startRace(int raceMode) {
        // state 4 and mode are set before GameEngine.sceneMode becomes 2, so both are in place
        // when the race takes over. State 2 also keeps showPartyPay from firing.
        MusicManager.stop();
        RaceScene.state = 4;
        RaceScene.mode = raceMode;
        GameEngine.sceneMode = 2;
    }

    /**
     * 绘制五个赛道卡片，当前选中的放大显示
     */
    private void drawLevelSelect(int level, int unlockedLevel, int lastIndex, int mode, int freeCount) {
        // Stars for the five visible cards, left to right. A card marked -1 is locked, and no star
        // sprite is drawn for it.
        int[] stars = new int[5];
        // Scores are stored under "score" + index + "_" + extended + "_" + playMode + "_" + mode.
        // Here extended is 0 in play mode 0 and 1 otherwise, and mode is the card's own
        // GameConfig.levelModes entry when the mode argument is 0. For example, index 3 in play
        // mode 0 with levelModes[3] equal to 1 reads "score3_0_0_1".
        int extended = 0;
        if (GameConfig.playMode != 0) {
            extended = 1;
        }
        int playMode = GameConfig.playMode;
        // The five card slots sit at x 40, 172, 304, 436 and 568. Levels 0 and 1 place the
        // selection in slots 0 and 1, the last index or 21 places it in slot 4, and the index
        // before it or 20 in slot 3. Every other level sits in slot 2 with two cards each side, so
        // level 10 shows 8, 9, 10, 11 and 12. The tables therefore need entries four past index 0
        // and two past any middle index.
        if (level == 0) {
            // Neighbour cards use the _b sprite and the "c" label variant, and their lock marker
            // sits 60 px right of the slot's x.
            String name1 = "sd" + GameConfig.levelTracks[level + 1] + "_b";
            sprites.draw(name1, 172, 0);
            int next1 = level + 1;
            int rankMode;
            if (mode == 0) {
                rankMode = GameConfig.levelModes[next1];
            } else {
                rankMode = mode;
            }
            stars[1] = scoreRank(rankMode, PrefsHelper.getInt("score" + next1 + "_" + extended + "_" + playMode + "_" + rankMode, 0));
            drawLevelLabel(next1, "c", 222, 320);
            if (next1 >= freeCount) {
                sprites.draw("lock_small", 232, 200);
                stars[1] = -1;
            }
            String name2 = "sd" + GameConfig.levelTracks[level + 2] + "_b";
            sprites.draw(name2, 304, 0);
            int next2 = level + 2;
            int score2 = PrefsHelper.getInt("score" + next2 + "_" + extended + "_" + playMode + "_"
                    + (mode == 0 ? GameConfig.levelModes[next2] : mode), 0);
            stars[2] = scoreRank(mode == 0 ? GameConfig.levelModes[next2] : mode, score2);
            drawLevelLabel(next2, "c", 354, 320);
            if (next2 >= freeCount) {
                sprites.draw("lock_small", 364, 200);
                stars[2] = -1;
            }
            String name3 = "sd" + GameConfig.levelTracks[level + 3] + "_b";
            sprites.draw(name3, 436, 0);
            int next3 = level + 3;
            int score3 = PrefsHelper.getInt("score" + next3 + "_" + extended + "_" + playMode + "_"
                    + (mode == 0 ? GameConfig.levelModes[next3] : mode), 0);
            stars[3] = scoreRank(mode == 0 ? GameConfig.levelModes[next3] : mode, score3);
            drawLevelLabel(next3, "c", 486, 320);
            if (next3 >= freeCount) {
                sprites.draw("lock_small", 496, 200);
                stars[3] = -1;
            }
            String name4 = "sd" + GameConfig.levelTracks[level + 4] + "_b";
            sprites.draw(name4, 568, 0);
            int next4 = level + 4;
            int score4 = PrefsHelper.getInt("score" + next4 + "_" + extended + "_" + playMode + "_"
                    + (mode == 0 ? GameConfig.levelModes[next4] : mode), 0);
            stars[4] = scoreRank(mode == 0 ? GameConfig.levelModes[next4] : mode, score4);
            drawLevelLabel(next4, "c", 618, 320);
            if (next4 >= freeCount) {
                sprites.draw("lock_small", 628, 200);
                stars[4] = -1;
            }
            // The selected card is drawn last, 10 px left of and 20 px above its slot, with the
            // selection border. This makes it cover the edges of its neighbours.
            String current = "sd" + GameConfig.levelTracks[level] + "_a";
            sprites.draw(current, 30, -20);
            sprites.draw("sel_sd_selbord", 30, -20);
            int currentScore = PrefsHelper.getInt("score" + level + "_" + extended + "_" + playMode + "_"
                    + (mode == 0 ? GameConfig.levelModes[level] : mode), 0);
            stars[0] = scoreRank(mode == 0 ? GameConfig.levelModes[level] : mode, currentScore);
            drawLevelLabel(level, "", 90, 320);
        } else if (level == 1) {
            String name0 = "sd" + GameConfig.levelTracks[level - 1] + "_b";
            sprites.draw(name0, 40, 0);
            int prev1 = level - 1;
            int score0 = PrefsHelper.getInt("score" + prev1 + "_" + extended + "_" + playMode + "_"
                    + (mode == 0 ? GameConfig.levelModes[prev1] : mode), 0);
            stars[0] = scoreRank(mode == 0 ? GameConfig.levelModes[prev1] : mode, score0);
            drawLevelLabel(prev1, "c", 90, 320);
            if (prev1 >= freeCount) {
                sprites.draw("lock_small", 100, 200);
                stars[0] = -1;
            }
            String name2 = "sd" + GameConfig.levelTracks[level + 1] + "_b";
            sprites.draw(name2, 304, 0);
            int next1 = level + 1;
            int score2 = PrefsHelper.getInt("score" + next1 + "_" + extended + "_" + playMode + "_"
                    + (mode == 0 ? GameConfig.levelModes[next1] : mode), 0);
            stars[2] = scoreRank(mode == 0 ? GameConfig.levelModes[next1] : mode, score2);
            drawLevelLabel(next1, "c", 354, 320);
            if (next1 >= freeCount) {
                sprites.draw("lock_small", 364, 200);
                stars[2] = -1;
            }
            String name3 = "sd" + GameConfig.levelTracks[level + 2] + "_b";
            sprites.draw(name3, 436, 0);
            int next2 = level + 2;
            int score3 = PrefsHelper.getInt("score" + next2 + "_" + extended + "_" + playMode + "_"
                    + (mode == 0 ? GameConfig.levelModes[next2] : mode), 0);
            stars[3] = scoreRank(mode == 0 ? GameConfig.levelModes[next2] : mode, score3);
            drawLevelLabel(next2, "c", 486, 320);
            if (next2 >= freeCount) {
                sprites.draw("lock_small", 496, 200);
                stars[3] = -1;
            }
            String name4 = "sd" + GameConfig.levelTracks[level + 3] + "_b";
            sprites.draw(name4, 568, 0);
            int next3 = level + 3;
            int score4 = PrefsHelper.getInt("score" + next3 + "_" + extended + "_" + playMode + "_"
                    + (mode == 0 ? GameConfig.levelModes[next3] : mode), 0);
            stars[4] = scoreRank(mode == 0 ? GameConfig.levelModes[next3] : mode, score4);
            drawLevelLabel(next3, "c", 618, 320);
            if (next3 >= freeCount) {
                sprites.draw("lock_small", 628, 200);
                stars[4] = -1;
            }
            String current = "sd" + GameConfig.levelTracks[level] + "_a";
            sprites.draw(current, 162, -20);
            sprites.draw("sel_sd_selbord", 162, -20);
            int currentScore = PrefsHelper.getInt("score" + level + "_" + extended + "_" + playMode + "_"
                    + (mode == 0 ? GameConfig.levelModes[level] : mode), 0);
            stars[1] = scoreRank(mode == 0 ? GameConfig.levelModes[level] : mode, currentScore);
            drawLevelLabel(level, "", 222, 320);
            if (level >= freeCount) {
                sprites.draw("lock_small", 232, 200);
                stars[1] = -1;
            }
        } else if (level != 20 && level != lastIndex - 1) {
            if (level != 21 && level != lastIndex) {
                String name0 = "sd" + GameConfig.levelTracks[level - 2] + "_b";
                sprites.draw(name0, 40, 0);
                int prev2 = level - 2;
                int score0 = PrefsHelper.getInt("score" + prev2 + "_" + extended + "_" + playMode + "_"
                        + (mode == 0 ? GameConfig.levelModes[prev2] : mode), 0);
                stars[0] = scoreRank(mode == 0 ? GameConfig.levelModes[prev2] : mode, score0);
                drawLevelLabel(prev2, "c", 90, 320);
                if (prev2 >= freeCount) {
                    sprites.draw("lock_small", 100, 200);
                    stars[0] = -1;
                }
                String name1 = "sd" + GameConfig.levelTracks[level - 1] + "_b";
                sprites.draw(name1, 172, 0);
                int prev1 = level - 1;
                int score1 = PrefsHelper.getInt("score" + prev1 + "_" + extended + "_" + playMode + "_"
                        + (mode == 0 ? GameConfig.levelModes[prev1] : mode), 0);
                stars[1] = scoreRank(mode == 0 ? GameConfig.levelModes[prev1] : mode, score1);
                drawLevelLabel(prev1, "c", 222, 320);
                if (prev1 >= freeCount) {
                    sprites.draw("lock_small", 232, 200);
                    stars[1] = -1;
                }
                String name3 = "sd" + GameConfig.levelTracks[level + 1] + "_b";
                sprites.draw(name3, 436, 0);
                int next1 = level + 1;
                int score3 = PrefsHelper.getInt("score" + next1 + "_" + extended + "_" + playMode + "_"
                        + (mode == 0 ? GameConfig.levelModes[next1] : mode), 0);
                stars[3] = scoreRank(mode == 0 ? GameConfig.levelModes[next1] : mode, score3);
                drawLevelLabel(next1, "c", 486, 320);
                if (next1 >= freeCount) {
                    sprites.draw("lock_small", 496, 200);
                    stars[3] = -1;
                }
                String name4 = "sd" + GameConfig.levelTracks[level + 2] + "_b";
                sprites.draw(name4, 568, 0);
                int next2 = level + 2;
                int score4 = PrefsHelper.getInt("score" + next2 + "_" + extended + "_" + playMode + "_"
                        + (mode == 0 ? GameConfig.levelModes[next2] : mode), 0);
                stars[4] = scoreRank(mode == 0 ? GameConfig.levelModes[next2] : mode, score4);
                drawLevelLabel(next2, "c", 618, 320);
                if (next2 >= freeCount) {
                    sprites.draw("lock_small", 628, 200);
                    stars[4] = -1;
                }
                String current = "sd" + GameConfig.levelTracks[level] + "_a";
                sprites.draw(current, 294, -20);
                sprites.draw("sel_sd_selbord", 294, -20);
                int currentScore = PrefsHelper.getInt("score" + level + "_" + extended + "_" + playMode + "_"
                        + (mode == 0 ? GameConfig.levelModes[level] : mode), 0);
                stars[2] = scoreRank(mode == 0 ? GameConfig.levelModes[level] : mode, currentScore);
                drawLevelLabel(level, "", 354, 320);
                if (level >= freeCount) {
                    sprites.draw("lock_small", 364, 200);
                    stars[2] = -1;
                }
            } else {
                String name0 = "sd" + GameConfig.levelTracks[level - 4] + "_b";
                sprites.draw(name0, 40, 0);
                int prev4 = level - 4;
                int score0 = PrefsHelper.getInt("score" + prev4 + "_" + extended + "_" + playMode + "_"
                        + (mode == 0 ? GameConfig.levelModes[prev4] : mode), 0);
                stars[0] = scoreRank(mode == 0 ? GameConfig.levelModes[prev4] : mode, score0);
                drawLevelLabel(prev4, "c", 90, 320);
                if (prev4 >= freeCount) {
                    sprites.draw("lock_small", 100, 200);
                    stars[0] = -1;
                }
                String name1 = "sd" + GameConfig.levelTracks[level - 3] + "_b";
                sprites.draw(name1, 172, 0);
                int prev3 = level - 3;
                int score1 = PrefsHelper.getInt("score" + prev3 + "_" + extended + "_" + playMode + "_"
                        + (mode == 0 ? GameConfig.levelModes[prev3] : mode), 0);
                stars[1] = scoreRank(mode == 0 ? GameConfig.levelModes[prev3] : mode, score1);
                drawLevelLabel(prev3, "c", 222, 320);
                if (prev3 >= freeCount) {
                    sprites.draw("lock_small", 232, 200);
                    stars[1] = -1;
                }
                String name2 = "sd" + GameConfig.levelTracks[level - 2] + "_b";
                sprites.draw(name2, 304, 0);
                int prev2 = level - 2;
                int score2 = PrefsHelper.getInt("score" + prev2 + "_" + extended + "_" + playMode + "_"
                        + (mode == 0 ? GameConfig.levelModes[prev2] : mode), 0);
                stars[2] = scoreRank(mode == 0 ? GameConfig.levelModes[prev2] : mode, score2);
                drawLevelLabel(prev2, "c", 354, 320);
                if (prev2 >= freeCount) {
                    sprites.draw("lock_small", 364, 200);
                    stars[2] = -1;
                }
                String name3 = "sd" + GameConfig.levelTracks[level - 1] + "_b";
                sprites.draw(name3, 436, 0);
                int prev1 = level - 1;
                int score3 = PrefsHelper.getInt("score" + prev1 + "_" + extended + "_" + playMode + "_"
                        + (mode == 0 ? GameConfig.levelModes[prev1] : mode), 0);
                stars[3] = scoreRank(mode == 0 ? GameConfig.levelModes[prev1] : mode, score3);
                drawLevelLabel(prev1, "c", 486, 320);
                if (prev1 >= freeCount) {
                    sprites.draw("lock_small", 496, 200);
                    stars[3] = -1;
                }
                String current = "sd" + GameConfig.levelTracks[level] + "_a";
                sprites.draw(current, 558, -20);
                sprites.draw("sel_sd_selbord", 558, -20);
                int currentScore = PrefsHelper.getInt("score" + level + "_" + extended + "_" + playMode + "_"
                        + (mode == 0 ? GameConfig.levelModes[level] : mode), 0);
                stars[4] = scoreRank(mode == 0 ? GameConfig.levelModes[level] : mode, currentScore);
                drawLevelLabel(level, "", 618, 320);
                if (level >= freeCount) {
                    sprites.draw("lock_small", 628, 200);
                    stars[4] = -1;
                }
            }
        } else {
            // One before the last index, or 20: three earlier cards fill slots 0 to 2, and the
            // next card goes in slot 4.
            String name0 = "sd" + GameConfig.levelTracks[level - 3] + "_b";
            sprites.draw(name0, 40, 0);
            int prev3 = level - 3;
            int score0 = PrefsHelper.getInt("score" + prev3 + "_" + extended + "_" + playMode + "_"
                    + (mode == 0 ? GameConfig.levelModes[prev3] : mode), 0);
            stars[0] = scoreRank(mode == 0 ? GameConfig.levelModes[prev3] : mode, score0);
            drawLevelLabel(prev3, "c", 90, 320);
            if (prev3 >= freeCount) {
                sprites.draw("lock_small", 100, 200);
                stars[0] = -1;
            }
            String name1 = "sd" + GameConfig.levelTracks[level - 2] + "_b";
            sprites.draw(name1, 172, 0);
            int prev2 = level - 2;
            int score1 = PrefsHelper.getInt("score" + prev2 + "_" + extended + "_" + playMode + "_"
                    + (mode == 0 ? GameConfig.levelModes[prev2] : mode), 0);
            stars[1] = scoreRank(mode == 0 ? GameConfig.levelModes[prev2] : mode, score1);
            drawLevelLabel(prev2, "c", 222, 320);
            if (prev2 >= freeCount) {
                sprites.draw("lock_small", 232, 200);
                stars[1] = -1;
            }
            String name2 = "sd" + GameConfig.levelTracks[level - 1] + "_b";
            sprites.draw(name2, 304, 0);
            int prev1 = level - 1;
            int score2 = PrefsHelper.getInt("score" + prev1 + "_" + extended + "_" + playMode + "_"
                    + (mode == 0 ? GameConfig.levelModes[prev1] : mode), 0);
            stars[2] = scoreRank(mode == 0 ? GameConfig.levelModes[prev1] : mode, score2);
            drawLevelLabel(prev1, "c", 354, 320);
            if (prev1 >= freeCount) {
                sprites.draw("lock_small", 364, 200);
                stars[2] = -1;
            }
            String name4 = "sd" + GameConfig.levelTracks[level + 1] + "_b";
            sprites.draw(name4, 568, 0);
            int next1 = level + 1;
            int score4 = PrefsHelper.getInt("score" + next1 + "_" + extended + "_" + playMode + "_"
                    + (mode == 0 ? GameConfig.levelModes[next1] : mode), 0);
            stars[4] = scoreRank(mode == 0 ? GameConfig.levelModes[next1] : mode, score4);
            drawLevelLabel(next1, "c", 618, 320);
            if (next1 >= freeCount) {
                sprites.draw("lock_small", 628, 200);
                stars[4] = -1;
            }
            String current = "sd" + GameConfig.levelTracks[level] + "_a";
            sprites.draw(current, 426, -20);
            sprites.draw("sel_sd_selbord", 426, -20);
            int currentScore = PrefsHelper.getInt("score" + level + "_" + extended + "_" + playMode + "_"
                    + (mode == 0 ? GameConfig.levelModes[level] : mode), 0);
            stars[3] = scoreRank(mode == 0 ? GameConfig.levelModes[level] : mode, currentScore);
            drawLevelLabel(level, "", 486, 320);
            if (level >= freeCount) {
                sprites.draw("lock_small", 496, 200);
                stars[3] = -1;
            }
        }
        // Star strips go 65 px into each 132 px slot at y 280, giving x 65, 197, 329, 461 and 593.
        for (int slot = 0; slot < 5; slot++) {
            if (stars[slot] >= 0) {
                sprites.draw("star_" + stars[slot], slot * 132 + 65, 280);
            }
        }
    }

    /**
     * Draws value in decimal, one sprite per digit named prefix plus the digit, 14 px apart.
     * Negative values print as 0, which covers a money preference read back as -1. For example,
     * 305 with prefix "m" draws m3, m0 and m5 at x, x + 14 and x + 28.
     */
    static void drawDigits(int value, int x, int y, String prefix) {
        int shown = value < 0 ? 0 : value;
        char[] digits = String.valueOf(shown).toCharArray();
        for (int index = 0; index < digits.length; index++) {
            sprites.draw(prefix + digits[index], index * 14 + x, y);
        }
    }

    /**
     * Same as drawDigits, with the gap between digits given by spacing; the garage price uses 10.
     */
    static void drawDigitsSpaced(int value, int x, int y, String prefix, int spacing) {
        int shown = value < 0 ? 0 : value;
        char[] digits = String.valueOf(shown).toCharArray();
        for (int index = 0; index < digits.length; index++) {
            sprites.draw(prefix + digits[index], index * spacing + x, y);
        }
    }

    /**
     * Prints only on level select. Each card gets the name sprite sd_name plus level plus one, so
     * levels 0 to 21 use sd_name1 to sd_name22, with the "c" suffix for neighbours. The selected
     * card, passed an empty suffix, also gets timing text from textTable.trackTimings row level
     * plus one.
     */
    private void drawLevelLabel(int level, String suffix, int x, int y) {
        if (screenId == 10) {
            int levelMode = GameConfig.levelModes[level];
            if (suffix.equals("")) {
                sprites.draw("sd_name" + (level + 1) + suffix, x - 20, 110);
                if (levelMode == 0) {
                    // Standard levels print columns 1 to 3 next to the gold, silver and bronze
                    // sprites that drawFrame puts at x 125, 300 and 475. Mode 1 prints column 10
                    // and mode 2 column 0. Only digits, "m" and ":" have sdms_ sprites.
                    drawNumber(textTable.trackTimings[level + 1][1], 230, 420, "sdms_" + suffix, 20);
                    drawNumber(textTable.trackTimings[level + 1][2], 405, 420, "sdms_" + suffix, 20);
                    drawNumber(textTable.trackTimings[level + 1][3], 580, 420, "sdms_" + suffix, 20);
                } else if (levelMode == 1) {
                    drawNumber(textTable.trackTimings[level + 1][10], 230, 420, "sdms_" + suffix, 20);
                } else if (levelMode == 2) {
                    drawNumber(textTable.trackTimings[level + 1][0], 230, 420, "sdms_" + suffix, 20);
                }
            } else if (suffix.equals("c")) {
                sprites.draw("sd_name" + (level + 1) + suffix, x - 20, 110);
            }
        }
    }

    /**
     * Shows a non-cancelable leave dialog whose key listener is MenuKeyBlocker. Nothing is shown
     * while dialogShowing is already set, so repeated back presses cannot stack dialogs.
     */
    public static void confirmExit(Context context) {
        if (!dialogShowing) {
            dialogShowing = true;
            new AlertDialog.Builder(context).setCancelable(false).setTitle("\u79bb\u5f00\u6e38\u620f\uff1f")
                    .setMessage("\u662f\u5426\u79bb\u5f00?").setOnKeyListener(new MenuKeyBlocker())
                    .setPositiveButton("\u786e\u5b9a", new ExitConfirmListener(context))
                    .setNegativeButton("\u53d6\u6d88", new ResetFlagListener()).show();
        }
    }

    /**
     * The buy button passes the item name, the required amount and the current money to
     * DialogPurchaseListener. playerMoney may be -1 when no money value is stored.
     */
    private static void showInsufficientFunds(Context context, int playerMoney, int requiredMoney, String itemName) {
        String message = "\u62b1\u6b49,\u60a8\u76ee\u524d\u7684" + GameData.pointsLabel
                + "\u4e0d\u8db3,\n\u6b64\u9053\u5177\u9700\u8981" + requiredMoney + GameData.pointsLabel
                + ",\u6682\u65f6\u65e0\u6cd5\u4f7f\u7528\u8be5\u9053\u5177,\u662f\u5426\u7acb\u5373\u5145\u503c\u8d2d\u4e70\u9053\u5177?";
        if (!dialogShowing) {
            dialogShowing = true;
            new AlertDialog.Builder(context).setCancelable(false)
                    .setTitle(new StringBuilder(String.valueOf(GameData.pointsLabel)).append("\u4e0d\u8db3")
                            .toString()).setMessage(message).setOnKeyListener(new MenuKeyBlocker())
                    .setNegativeButton("\u7ee7\u7eed\u6e38\u620f", new ResetDialogListener())
                    .setPositiveButton("\u8d2d\u4e70" + GameData.pointsLabel,
                            new DialogPurchaseListener(context, itemName, requiredMoney, playerMoney)).show();
        }
    }

    /**
     * While GameData.paused is set, no new payment starts and the player is only told to wait.
     */
    public static void buyItem(Context context, int payId, String itemName, int amount, int quantity) {
        if (!GameData.paused) {
            launchPurchase(context, payId, itemName, amount, quantity);
        } else {
            showMessage(context, "\u8bf7\u7b49\u5f85\u8d2d\u4e70\u6210\u529f.");
        }
    }

    /**
     * Uses its own messageShowing guard, separate from dialogShowing, so a note can appear while a
     * confirm dialog is open.
     */
    public static void showMessage(Context context, String message) {
        if (!messageShowing) {
            messageShowing = true;
            new AlertDialog.Builder(context).setCancelable(false).setTitle("\u63d0\u793a").setMessage(message)
                    .setOnKeyListener(new MenuKeyBlocker()).setPositiveButton("\u786e\u5b9a", new MessageOkListener()).show();
        }
    }

    /**
     * Characters go from x 30, y 220 in 12 px steps; the garage, its only caller here, passes
     * those same coordinates. A null text draws nothing.
     */
    private static void drawText(String text, int x, int y, String prefix) {
        if (text != null) {
            char[] chars = text.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                sprites.draw(prefix + chars[index], index * 12 + 30, 220);
            }
        }
    }

    /**
     * Like drawDigits but for text, so letters and separators such as "x", "m" and ":" can be
     * mixed in where matching sprites exist. For example, "x12" with prefix "mib_" and spacing 17
     * draws mib_x, mib_1 and mib_2 at x, x + 17 and x + 34.
     */
    static void drawNumber(String text, int x, int y, String prefix, int spacing) {
        if (text != null) {
            char[] chars = text.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                sprites.draw(prefix + chars[index], index * spacing + x, y);
            }
        }
    }

    public static int getScreen() {
        return screenId;
    }

    /**
     * price is the total for the whole quantity and is compared with the stored money. That value
     * reads -1 when absent, so without a money record any positive price opens the
     * insufficient-funds dialog. For example, 10 items at 300 each ask for 3000.
     */
    public static void confirmPurchase(Context context, int price, String itemName, int itemIndex, int quantity) {
        int playerMoney = PrefsHelper.getInt("money", -1);
        if (playerMoney < price) {
            showInsufficientFunds(context, playerMoney, price, itemName);
        } else {
            String message = "\u8d2d\u4e70" + quantity + "\u4e2a" + itemName + "\u9700\u8981" + price + GameData.pointsLabel;
            if (!dialogShowing) {
                dialogShowing = true;
                new AlertDialog.Builder(context).setCancelable(false).setTitle("\u8d2d\u4e70\u9053\u5177")
                        .setMessage(message).setOnKeyListener(new MenuKeyBlocker())
                        .setNegativeButton("\u8fd4\u56de", new ResetDialogListener())
                        .setPositiveButton("\u786e\u5b9a\u8d2d\u4e70", new PurchaseItemListener(price, itemIndex, quantity, context)).show();
            }
        }
    }

    /**
     * The null check lets this run whether or not RaceScene.engineAmbience has been set.
     */
    public static void stopSounds() {
        MusicManager.stop();
        if (RaceScene.engineAmbience != null) {
            RaceScene.engineAmbience.stop();
        }
    }

    /**
     * Clearing pendingKey stops the touch that opened a screen from acting on it. Settings and
     * sound labels are refreshed before the switch, so their first frame shows current values.
     * showPartyPay runs on every call but only acts when the new screen is level select.
     */
    public static void setScreen(int newScreen) {
        pendingKey = -1;
        if (newScreen == 6 || newScreen == 14) {
            updateMenuLabels();
        }
        if (newScreen != screenId) {
            screenId = newScreen;
        }
        showPartyPay();
    }

    /**
     * Only payId, amount and quantity reach PayManager.choosePay; itemName stays here.
     */
    private static void launchPurchase(Context context, int payId, String itemName, int amount, int quantity) {
        PayManager.choosePay(context, CmccLogo.payListener, payId, amount, quantity);
    }

    public static void showPartyPay() {
        // Fires only on level select outside a race (GameEngine.sceneMode != 2), offline, with
        // charging enabled, and while party_pay is not stored as true. The prompt itself goes
        // through startHandler rather than the GL thread.
        if (Moto3DActivity.isCMGame && screenId == 10 && GameEngine.sceneMode != 2
                && !PrefsHelper.getBoolean("party_pay", false) && ChargeInfo.isEnabled() && GameData.pendingCount == 0) {
            startHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Row 6 holds sound, view, control and display quality in slots 0 to 3. Row 14 holds sound,
     * music and vibration in slots 0 to 2. controlMode 0 maps to gravity, 1 to touch and any other
     * value to keyboard. Every name written here needs a description entry in drawFrame, or the
     * lookup there throws, and a plain and an _01 sprite in loadResources.
     */
    private static void updateMenuLabels() {
        menuLabels[6][0] = "ui_sound";
        if (RaceScene.controlMode == 0) {
            menuLabels[6][2] = "ui_gravity_induction";
        } else if (RaceScene.controlMode == 1) {
            menuLabels[6][2] = "ui_touch";
        } else {
            menuLabels[6][2] = "ui_keyboard";
        }
        if (RaceScene.mirrored) {
            menuLabels[6][1] = "ui_view_front";
        } else {
            menuLabels[6][1] = "ui_view_behind";
        }
        if (SoundManager.isMuted()) {
            menuLabels[14][0] = "ui_sound_close";
        } else {
            menuLabels[14][0] = "ui_sound_open";
        }
        if (MusicManager.musicOn) {
            menuLabels[14][1] = "ui_music_open";
        } else {
            menuLabels[14][1] = "ui_music_close";
        }
        if (PrefsHelper.vibrateOn) {
            menuLabels[14][2] = "ui_vibration_open";
        } else {
            menuLabels[14][2] = "ui_vibration_close";
        }
        if (lowEnd) {
            menuLabels[6][3] = "ui_display_general";
        } else {
            menuLabels[6][3] = "ui_display_best";
        }
    }

    /**
     * Large money display for the track list and the shop. drawMoneySmall is the corner version
     * used on level select and in the garage.
     */
    private static void drawMoney() {
        sprites.draw("money01", 142, 425);
        drawDigits(PrefsHelper.getInt("money", -1), 410, 440, "m");
    }

    private static void drawMoneySmall() {
        sprites.draw("money01", 10, 20);
        drawDigits(PrefsHelper.getInt("money", -1), 130, 25, "m");
    }

    /**
     * The zone checks below run in turn, so where zones overlap, the later one decides pendingKey.
     * The zones cover x up to 800 and y up to 480. Only the help teach button and the level-select
     * shop zone act here; everything else waits for onTouchUp.
     */
    public final void onTouchDown(float x, float y, Context context) {
        pendingKey = -1;
        if (screenId == 1) {
            // The bottom strip holds the six sliding buttons. Their x ranges follow the resting
            // positions -65, 69, 203, 337, 471 and 605 used in drawFrame.
            if (y > 380.0F && y < 480.0F) {
                if (x > 0.0F && x < 125.0F) {
                    pendingKey = 1;
                    selectedMenu = 0;
                }
                if (x > 140.0F && x < 265.0F) {
                    pendingKey = 2;
                    selectedMenu = 1;
                }
                if (x > 280.0F && x < 385.0F) {
                    pendingKey = 4;
                    selectedMenu = 2;
                }
                if (x > 420.0F && x < 525.0F) {
                    pendingKey = 6;
                    selectedMenu = 3;
                }
                if (x > 540.0F && x < 650.0F) {
                    pendingKey = 3;
                    selectedMenu = 4;
                }
                if (x > 675.0F) {
                    pendingKey = 5;
                    selectedMenu = 5;
                }
            }
            // The top-left corner is the mall icon drawn near (2, 2); key 8 opens the shop.
            if (x < 150.0F && y < 125.0F) {
                pendingKey = 8;
            }
            // Area of the start button drawn at (650, 200); key 0 opens level select.
            if (x > 650.0F && x < 780.0F && y > 210.0F && y < 325.0F) {
                pendingKey = 0;
            }
        }
        // Top-right on level select is back, where ui_choose2 is drawn at (680, 15).
        if (screenId == 10 && x > 660.0F && y > 20.0F && y < 74.0F && !purchaseLocked) {
            pendingKey = 3;
            if (screenId == 10) {
                pendingKey = 7;
            }
        }
        // Garage back zone, where ui_choose2 is drawn at (680, 14).
        if (screenId == 4 && x > 680.0F && y > 20.0F && y < 74.0F && !purchaseLocked) {
            pendingKey = 7;
        }
        // Garage shop or continue button, drawn at (658, 350).
        if (screenId == 4 && x > 688.0F && y > 350.0F && y < 470.0F && !purchaseLocked) {
            pendingKey = 3;
        }
        // Bottom-right back button, drawn at (580, 410) or (580, 420) on these screens.
        if ((screenId == 5 || screenId == 6 || screenId == 7 || screenId == 14 || screenId == 2 || screenId == 55
                || screenId == 88) && x < 790.0F && x > 640.0F && y > 420.0F && !purchaseLocked) {
            pendingKey = 7;
        }
        // Shop or continue button, drawn at (680, 350) on level select.
        if (screenId == 10 && x > 680.0F && y > 390.0F && !purchaseLocked) {
            pendingKey = 3;
        }
        // The track list's choose button, drawn at (-12, 410).
        if (screenId == 2 && x < 244.0F && y > 410.0F && !purchaseLocked) {
            pendingKey = 3;
        }
        // The mode screen splits into three columns for the three menuLabels[7] entries. Keys 0, 1
        // and 2 become GameConfig.raceMode in onTouchUp.
        if (screenId == 7 && x < 290.0F && y > 0.0F && y < 390.0F) {
            pendingKey = 0;
            selectedMenu = 0;
            modeLabel = "\u6807\u51c6\u6a21\u5f0f";
        }
        if (screenId == 7 && x < 520.0F && x > 295.0F && y > 0.0F && y < 390.0F) {
            pendingKey = 1;
            selectedMenu = 1;
            modeLabel = "\u8ffd\u8d76\u6a21\u5f0f";
        }
        if (screenId == 7 && x > 525.0F && y > 0.0F && y < 390.0F) {
            pendingKey = 2;
            selectedMenu = 2;
            modeLabel = "\u751f\u5b58\u6a21\u5f0f";
        }
        // Rows match drawFrame, which draws row i at y 80 * i + 100. For example, row 1 is drawn
        // at y 180 and taken from y 200 to 260. The sound screen has three rows and settings has
        // four.
        if (x < 360.0F && x > 70.0F) {
            if (screenId == 14) {
                if (y > 110.0F && y < 180.0F) {
                    pendingKey = 0;
                    selectedMenu = 0;
                }
                if (y > 200.0F && y < 260.0F) {
                    pendingKey = 1;
                    selectedMenu = 1;
                }
                if (y > 270.0F && y < 320.0F) {
                    pendingKey = 2;
                    selectedMenu = 2;
                }
            }
            if (screenId == 6) {
                if (y > 110.0F && y < 180.0F) {
                    pendingKey = 0;
                    selectedMenu = 0;
                }
                if (y > 200.0F && y < 260.0F) {
                    pendingKey = 1;
                    selectedMenu = 1;
                }
                if (y > 270.0F && y < 320.0F) {
                    pendingKey = 2;
                    selectedMenu = 2;
                }
                if (y > 350.0F && y < 410.0F) {
                    pendingKey = 3;
                    selectedMenu = 3;
                }
            }
        }
        // Acts on touch down: it starts Moto3DTeachActivity with teachMode "tech" and
        // GameData.singKey "online", then calls PrefsHelper.exitAfter.
        if (screenId == 55 && x < 290.0F && x > 100.0F && y > 420.0F) {
            Intent intent = new Intent();
            intent.setClass(context, Moto3DTeachActivity.class);
            teachMode = "tech";
            GameData.singKey = "online";
            context.startActivity(intent);
            PrefsHelper.exitAfter(1000L);
        }
        // Also acts on touch down and casts context to Activity to finish it, so the context
        // passed in must be an Activity.
        if (screenId == 10 && x >= 550.0F && x < 670.0F && y < 70.0F) {
            context.startActivity(new Intent(context, shop_a.class));
            ((Activity) context).finish();
        }
        // Card zones run left to right; a touch in the small gaps between them leaves hoveredMenu
        // as it was.
        if ((screenId == 10 || screenId == 2) && y > 100.0F && y < 380.0F) {
            if (x > 80.0F && x < 175.0F) {
                hoveredMenu = 1;
            }
            if (x > 180.0F && x < 320.0F) {
                hoveredMenu = 2;
            }
            if (x > 325.0F && x < 460.0F) {
                hoveredMenu = 3;
            }
            if (x > 465.0F && x < 605.0F) {
                hoveredMenu = 4;
            }
            if (x > 610.0F && x < 700.0F) {
                hoveredMenu = 5;
            }
        }
        // Thumbnails are drawn every 80 px from x 30, and carChoice is the thumbnail's position
        // plus one.
        if (screenId == 4 && x > 30.0F && x < 110.0F && y > 400.0F && y < 464.0F) {
            carChoice = 1;
        }
        if (screenId == 4 && x > 110.0F && x < 190.0F && y > 400.0F && y < 464.0F) {
            carChoice = 2;
        }
        if (screenId == 4 && x > 190.0F && x < 270.0F && y > 400.0F && y < 464.0F) {
            carChoice = 3;
        }
        if (screenId == 4 && x > 270.0F && x < 370.0F && y > 400.0F && y < 464.0F) {
            carChoice = 4;
        }
        if (screenId == 4 && x > 370.0F && x < 450.0F && y > 400.0F && y < 464.0F) {
            carChoice = 5;
        }
        if (screenId == 4 && x > 450.0F && x < 530.0F && y > 400.0F && y < 464.0F) {
            carChoice = 6;
        }
        if (screenId == 4 && x > 530.0F && x < 600.0F && y > 400.0F && y < 464.0F) {
            carChoice = 7;
        }
    }

    @Override
    public final void drawFrame(GL10 gl) {
        // In online mode, once a car is picked, the race is set up from wait.levelIndex and
        // selectCar.carIndex. GameData.selectedBike 0, 1 and 2 map to GameConfig.carIndex 0, 2 and 4.
        // The speed factor of level 2 is used.
        if (carPicked && GameData.pendingCount == 1) {
            GameConfig.raceMode = GameConfig.levelModes[1];
            GameConfig.levelIndex = wait.levelIndex;
            GameConfig.trackIndex = GameConfig.levelTracks[wait.levelIndex];
            RaceScene.carIndex = selectCar.selectedIndex;
            if (GameData.selectedBike == 0) {
                GameConfig.carIndex = 0;
            }
            if (GameData.selectedBike == 1) {
                GameConfig.carIndex = 2;
            }
            if (GameData.selectedBike == 2) {
                GameConfig.carIndex = 4;
            }
            GameConfig.speedFactor = GameConfig.levelSpeedFactors[2];
            RaceScene.trackIndex = GameConfig.trackModels[GameConfig.levelTracks[wait.levelIndex]];
            startRace(GameConfig.raceMode);
        }
        // textureIds[0] == -1 marks the preview as not yet uploaded; loadResources sets that value,
        // and the load here runs on the GL thread during a frame. Because this check runs before
        // the per-screen ones below, the preview is first loaded from wait.levelIndex.
        if (trackPreview.textureIds[0] == -1) {
            trackPreview.textureIds[0] = BaseRenderer.loadTexture(GameConfig.trackPreviews[GameConfig.levelTracks[wait.levelIndex]]);
        }
        currentGl = gl;
        viewOffset = 320;
        updateClock();
        // Advances the rotation by 2 per unit of frameDelta and wraps it at 65536 to keep the
        // float small.
        angle = (angle + 2.0F * frameDelta) % 65536.0F;
        gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        prepareFrame(gl);
        setupCamera(gl);
        setupOverlay(gl);
        // Background: the main menu draws none, and help, shop, settings, mode, about and sound
        // share teachTexture. The garage uses garageTexture2 when GameData.pendingCount is 1 and
        // garageTexture3 otherwise. Screen 100, or a locked screen while pendingCount is 1, uses
        // onlineBackground; the rest use garageTexture.
        if (screenId != 1) {
            if (screenId != 55 && screenId != 88 && screenId != 6 && screenId != 7 && screenId != 5 && screenId != 14) {
                if (screenId == 4) {
                    if (GameData.pendingCount == 1) {
                        garageTexture2.draw(gl, 0, 0);
                    } else {
                        garageTexture3.draw(gl, 0, 0);
                    }
                } else if (screenId != 100 && (GameData.pendingCount != 1 || !purchaseLocked)) {
                    garageTexture.draw(gl, 0, 0);
                } else {
                    onlineBackground.draw(gl, 0, 0);
                }
            } else {
                teachTexture.draw(gl, 0, 0);
            }
        }
        // Walks the label row of the current screen; the first check keeps screens without a row
        // out of the loop.
        for (int index = 0; index < 7; index++) {
            if (screenId < menuLabels.length && index < menuLabels[screenId].length && menuLabels[screenId][index] != null
                    && !menuLabels[screenId][index].equals("")) {
                String label = menuLabels[screenId][index];
                // Text row y values run 160, 240, 320 and so on.
                int labelY = index * 80 + 160;
                int highlight;
                if (pendingKey == index) {
                    highlight = 1;
                } else {
                    highlight = 0;
                }
                // This block draws the whole main menu and runs once per non-empty label in row 1,
                // which is seven times a frame. The counters below therefore step up to seven
                // times per frame.
                if (screenId == 1) {
                    // Each button is handed its resting x while progress is at or below it. It is
                    // then drawn at progress, using the _1 sprite when it is selectedMenu.
                    if (slideFree.progress <= -65) {
                        slideFree.advanceTo(-65);
                    }
                    if (selectedMenu == 0) {
                        sprites.draw("free_1", slideFree.progress, 400);
                    } else {
                        sprites.draw("free", slideFree.progress, 400);
                    }
                    if (slideSet.progress <= 69) {
                        slideSet.advanceTo(69);
                    }
                    if (selectedMenu == 1) {
                        sprites.draw("ui_set_1", slideSet.progress, 400);
                    } else {
                        sprites.draw("ui_set", slideSet.progress, 400);
                    }
                    if (slideHelp.progress <= 203) {
                        slideHelp.advanceTo(203);
                    }
                    if (selectedMenu == 2) {
                        sprites.draw("ui_help_1", slideHelp.progress, 400);
                    } else {
                        sprites.draw("ui_help", slideHelp.progress, 400);
                    }
                    if (slideBas.progress <= 337) {
                        slideBas.advanceTo(337);
                    }
                    if (selectedMenu == 3) {
                        sprites.draw("bas_1", slideBas.progress, 400);
                    } else {
                        sprites.draw("bas", slideBas.progress, 400);
                    }
                    if (slideAbout.progress <= 471) {
                        slideAbout.advanceTo(471);
                    }
                    if (selectedMenu == 4) {
                        sprites.draw("ui_about_1", slideAbout.progress, 400);
                    } else {
                        sprites.draw("ui_about", slideAbout.progress, 400);
                    }
                    if (slideQuit.progress <= 605) {
                        slideQuit.advanceTo(605);
                    }
                    if (selectedMenu == 5) {
                        sprites.draw("ui_quit_1", slideQuit.progress, 400);
                    } else {
                        sprites.draw("ui_quit", slideQuit.progress, 400);
                    }
                    // Once slideDone is set, mallAnimFrame steps through the 17 animation frames,
                    // a new one every 15 steps, and then the still mall icon stays.
                    if (slideDone) {
                        if (mallAnimFrame < 255) {
                            String frameName = "ui_mall_anm_" + mallAnimFrame / 15;
                            sprites.draw(frameName, -60, -60);
                            mallAnimFrame++;
                        } else {
                            sprites.draw("ui_mall", 2, 2);
                            mallDone = true;
                        }
                    }
                    if (slideDone) {
                        // For example, startAnim 100 shows ui_start5 and 199 shows ui_start9. From
                        // 200 on, the still start sprite and its light appear, and the counter
                        // stops rising at 201.
                        if (startAnim < 200 && startAnim > 0) {
                            sprites.draw("ui_start" + startAnim / 20, 650, 200);
                        } else if (startAnim >= 200) {
                            sprites.draw("start", 650, 200);
                            // The light alternates between its two sprites depending on whether
                            // blinkClock is past 500.
                            if (blinkClock > 500L) {
                                sprites.draw("ui_light_01", 650, 210);
                            } else {
                                sprites.draw("ui_light_02", 650, 210);
                            }
                        }
                        if (startAnim <= 200) {
                            startAnim++;
                        }
                    }
                    // From -6000 the counter needs 310 steps of 20 to reach 200. At seven passes
                    // per frame that is 45 frames, after which the next pass sets slideDone. The
                    // continue only ends the current pass early.
                    if (this.slideMall.progress < 200) {
                        ProgressCounter mall = this.slideMall;
                        if (mall.progress < 200) {
                            mall.progress += 20;
                            if (mall.progress <= 200) {
                                continue;
                            }
                        }
                        mall.progress = 200;
                    } else {
                        slideDone = true;
                    }
                } else if (screenId != 6 && screenId != 14) {
                    // Mode cards sit 266 px apart at x -123, 143 and 409. The selected card uses
                    // its _01 sprite, and slot 4 is the back button.
                    if (screenId == 7) {
                        if (index == 4) {
                            sprites.draw("back", 580, 410);
                        } else {
                            if (selectedMenu == index) {
                                label = label + "_01";
                            }
                            sprites.draw(label, index * 266 - 123, -16);
                        }
                    } else if (screenId != 10 && screenId != 2 || index != 3 || purchaseLocked) {
                        if (screenId != 10 && screenId != 2 || index != 4 || purchaseLocked) {
                            if (!purchaseLocked) {
                                // Text at x 570 on the row's y, skipped entirely while
                                // purchaseLocked.
                                TextRenderer.drawText(gl, label, 570, labelY, 32, highlight);
                            }
                        } else if (screenId == 10) {
                            // Levels from GameConfig.freeLevelCount up show the shop sprite here.
                            // These are the levels for which key 3 in onTouchUp may start a paid
                            // unlock.
                            if (GameConfig.levelIndex >= GameConfig.freeLevelCount) {
                                sprites.draw("ui_shop", 680, 350);
                            } else {
                                sprites.draw("ui_jixu", 680, 350);
                            }
                        } else {
                            sprites.draw("back", 580, 410);
                        }
                    } else if (screenId == 10) {
                        sprites.draw("ui_choose2", 680, 15);
                    } else {
                        sprites.draw("ui_choose", -12, 410);
                    }
                } else {
                    // Settings and sound rows: the description map is rebuilt on every pass, and
                    // each key must match a name from updateMenuLabels.
                    Map<String, String[]> descriptions = new HashMap<>();
                    descriptions.put("ui_sound", new String[]{"\u58f0\u97f3\u4e0e\u632f\u52a8\u7684\u76f8\u5173\u8bbe\u7f6e"});
                    descriptions.put("ui_view_front",
                            new String[]{"\u8c03\u6574\u6e38\u620f\u4e2d\u7684\u7684\u89c6\u89d2\u5728\u524d\u65b9"});
                    descriptions.put("ui_view_behind",
                            new String[]{"\u8c03\u6574\u6e38\u620f\u4e2d\u7684\u7684\u89c6\u89d2\u5728\u540e\u65b9"});
                    descriptions.put("ui_gravity_induction",
                            new String[]{"\u901a\u8fc7\u5de6\u53f3\u6643\u52a8\u624b\u673a\u6765\u63a7\u5236\u8d5b\u8f66\u65b9\u5411"});
                    descriptions.put("ui_keyboard",
                            new String[]{"\u901a\u8fc7\u952e\u76d8\u6309\u952e\u6765\u63a7\u5236\u8d5b\u8f66\u65b9\u5411 "});
                    descriptions.put("ui_touch",
                            new String[]{"\u901a\u8fc7\u70b9\u51fb\u5de6\u53f3\u5c4f\u5e55\u4f4d\u7f6e \u6765\u63a7\u5236\u8d5b\u8f66\u65b9\u5411"});
                    descriptions.put("ui_display_general",
                            new String[]{"\u8bbe\u7f6e\u56fe\u50cf\u8d28\u91cf\u4e3a\u4f4e\uff0c\u63d0\u9ad8\u6e38\u620f\u8fd0\u884c\u6027\u80fd"});
                    descriptions.put("ui_display_best",
                            new String[]{"\u8bbe\u7f6e\u56fe\u50cf\u8d28\u91cf\u4e3a\u9ad8\uff0c\u8fbe\u5230\u6700\u4f73\u4f53\u9a8c\u6548\u679c"});
                    descriptions.put("ui_sound_close", new String[]{"\u8bbe\u7f6e\u6e38\u620f\u58f0\u97f3[\u5173]"});
                    descriptions.put("ui_sound_open", new String[]{"\u8bbe\u7f6e\u6e38\u620f\u58f0\u97f3[\u5f00]"});
                    descriptions.put("ui_music_close", new String[]{"\u8bbe\u7f6e\u6e38\u620f\u80cc\u666f\u97f3\u4e50[\u5173]"});
                    descriptions.put("ui_music_open", new String[]{"\u8bbe\u7f6e\u6e38\u620f\u80cc\u666f\u97f3\u4e50[\u5f00]"});
                    descriptions.put("ui_vibration_close", new String[]{"\u8bbe\u7f6e\u6e38\u620f\u632f\u52a8[\u5173]"});
                    descriptions.put("ui_vibration_open", new String[]{"\u8bbe\u7f6e\u6e38\u620f\u632f\u52a8[\u5f00]"});
                    // The highlight here follows pendingKey, not selectedMenu. It shows from the
                    // touch down on that row until the next touch or screen change.
                    if (index == pendingKey) {
                        sprites.draw(label + "_01", -90, labelY - 60);
                    } else {
                        sprites.draw(label, -90, labelY - 60);
                    }
                    // ui_set_logo is drawn on every row pass; the back button only on the row-0
                    // pass.
                    sprites.draw("ui_set_logo", 350, 5);
                    // A label without a map entry makes get return null, and this line throws.
                    String description = descriptions.get(label)[0];
                    // The description sits 40 px above the row's text line, which is 20 px below
                    // the top of the row sprite.
                    labelY -= 40;
                    TextRenderer.drawText(gl, description, 320, labelY, 29, highlight);
                    if (index == 0) {
                        sprites.draw("back", 580, 420);
                    }
                }
            }
        }
        // Help screen: the preview load is repeated here using GameConfig.levelIndex in case the
        // id is still -1. The numbered lines step 40 px from y 150.
        if (screenId == 55) {
            if (trackPreview.textureIds[0] == -1) {
                trackPreview.textureIds[0] = BaseRenderer.loadTexture(GameConfig.trackPreviews[GameConfig.levelTracks[GameConfig.levelIndex]]);
            }
            TextRenderer.drawText(gl, "\u6e38\u620f\u5e2e\u52a9", 320, 20, 40, 4);
            TextRenderer.drawText(gl,
                    "\u8fd9\u662f\u4e00\u6b3e\u64cd\u4f5c\u7b80\u5355\u6613\u4e0a\u624b,\u800c\u53c8\u7ade\u6280\u6027\u6781\u5f3a\u76843D\u7ade\u6280\u7c7b\u6e38\u620f.",
                    10, 90, 29, 0);
            TextRenderer.drawText(gl,
                    "1.\u6e38\u620f\u4e2d\u901a\u8fc7\u5de6\u53f3\u6446\u52a8\u7684\u91cd\u529b\u611f\u5e94\u6765\u6539\u53d8\u884c\u8fdb\u7684\u65b9\u5411.",
                    10, 150, 22, 0);
            TextRenderer.drawText(gl,
                    "2.\u8d5b\u9053\u4e2d\u5982\u679c\u8e29\u5230\u52a0\u901f\u6807\u5fd7\u5c31\u4f1a\u4f7f\u8f66\u52a0\u901f;\u5982\u679c\u8e29\u5230O\u5f62\u6807\u5fd7\u5c31\u4f1a\u968f\u673a\u83b7\u5f97\u4e00\u4ef6\u9053\u5177.",
                    10, 190, 22, 0);
            TextRenderer.drawText(gl,
                    "3.\u62fe\u53d6\u9053\u5177\u540e\u53f3\u4fa7\u4f1a\u6709\u9053\u5177\u56fe\u6807,\u70b9\u51fb\u4f7f\u7528,\u53ef\u4ee5\u8fdb\u884c\u52a0\u901f,\u706b\u7bad,\u5e03\u96f7\u7b49\u5404\u9879\u6709\u8da3\u7684\u4f53\u9a8c.",
                    10, 230, 22, 0);
            TextRenderer.drawText(gl,
                    "4.\u6e38\u620f\u8bb2\u6c42\u8fd0\u7528\u64cd\u4f5c\u6280\u5de7,\u9053\u5177\u4f7f\u7528\u7b56\u7565,\u8fd0\u6c14,\u5360\u9053\u7b49\u591a\u79cd\u9014\u5f84\u6765\u83b7\u53d6\u6700\u7ec8\u80dc\u5229.",
                    10, 270, 22, 0);
            TextRenderer.drawText(gl,
                    "5.\u6e38\u620f\u6a21\u5f0f\u751f\u52a8,\u6709\u7ade\u901f,\u6709\u8ffd\u8d76,\u6709\u751f\u5b58\u7b49\u591a\u79cd\u6a21\u5f0f\u4f9b\u73a9\u5bb6\u4f53\u9a8c.",
                    10, 310, 22, 0);
            sprites.draw("back", 580, 420);
            sprites.draw("ui_teach", -10, 420);
        } else if (screenId == 88) {
            // Stored item counts, 0 when missing, printed next to each row.
            int boostCount = PrefsHelper.getInt("boost_num", 0);
            int missileCount = PrefsHelper.getInt("miss_num", 0);
            int missile2Count = PrefsHelper.getInt("miss2_num", 0);
            int mineCount = PrefsHelper.getInt("mines_num", 0);
            // Each frame copies the price and name of the selected row into itemPrice and
            // itemLabel. The points strip at 100 only changes itemLabel.
            if (selectedItem == 0) {
                sprites.draw("ui_boostico_01", -100, 100);
                itemPrice = GameData.bikePrices[0];
                itemLabel = boostName;
            } else {
                sprites.draw("ui_boostico", -100, 100);
            }
            if (selectedItem == 1) {
                sprites.draw("ui_missico_01", -100, 180);
                itemPrice = GameData.bikePrices[1];
                itemLabel = missileName;
            } else {
                sprites.draw("ui_missico", -100, 180);
            }
            if (selectedItem == 2) {
                sprites.draw("ui_miss2ico_01", -100, 260);
                itemPrice = GameData.bikePrices[2];
                itemLabel = missile2Name;
            } else {
                sprites.draw("ui_miss2ico", -100, 260);
            }
            if (selectedItem == 3) {
                sprites.draw("ui_minesico_01", -100, 340);
                itemPrice = GameData.bikePrices[3];
                itemLabel = mineName;
            } else {
                sprites.draw("ui_minesico", -100, 340);
            }
            if (selectedItem == 100) {
                sprites.draw("ui_money_01", 450, 5);
                itemLabel = moneyName;
            } else {
                sprites.draw("ui_money", 450, 5);
            }
            // The selected row prints its count with miw_ digits and the others with mib_. Both
            // sets include the x sprite needed by "x" + count.
            String boostPrefix = selectedItem == 0 ? "miw_" : "mib_";
            drawNumber("x" + boostCount, 210, 112, boostPrefix, 17);
            String missilePrefix = selectedItem == 1 ? "miw_" : "mib_";
            drawNumber("x" + missileCount, 210, 192, missilePrefix, 17);
            String missile2Prefix = selectedItem == 2 ? "miw_" : "mib_";
            drawNumber("x" + missile2Count, 210, 272, missile2Prefix, 17);
            String minePrefix = selectedItem == 3 ? "miw_" : "mib_";
            drawNumber("x" + mineCount, 210, 352, minePrefix, 17);
            TextRenderer.drawText(gl,
                    "\u77ac\u95f4\u63d0\u5347\u81ea\u5df1\u8f66\u901f\uff0c\u4f7f\u4e4b\u8ffd\u8d76\u524d\u8f66\u3002",
                    310, 120, 22, 0);
            TextRenderer.drawText(gl,
                    "\u8fc5\u901f\u53d1\u5c04\u98de\u5f39\uff0c\u51fb\u4e2d\u540e\u4f7f\u524d\u8f66\u53d7\u4f24", 310,
                    190, 22, 0);
            TextRenderer.drawText(gl, "\u5e76\u505c\u6ede\u4e00\u6bb5\u65f6\u95f4\u3002", 310, 210, 22,
                    0);
            TextRenderer.drawText(gl,
                    "\u5411\u524d\u65b9\u53d1\u5c04\u4e00\u5bf9\u98de\u5f39\uff0c\u51fb\u4e2d\u5bf9\u624b\u540e", 310,
                    270, 22, 0);
            TextRenderer.drawText(gl, "\u505c\u6ede\u5e76\u5e26\u6709\u51cf\u901f\u6548\u679c\u3002",
                    310, 290, 22, 0);
            TextRenderer.drawText(gl,
                    "\u5411\u8eab\u540e\u6295\u63b7\u4e00\u9897\u5a01\u529b\u5f3a\u52b2\u7684\u5730\u96f7", 310, 350,
                    22, 0);
            TextRenderer.drawText(gl,
                    "\u4ee5\u4f7f\u8eab\u540e\u7684\u73a9\u5bb6\u53d7\u4f24\u51cf\u901f\u3002", 310, 370, 22, 0);
            sprites.draw("danjia03", 650, 110);
            sprites.draw("danjia02", 650, 190);
            sprites.draw("danjia02", 650, 270);
            sprites.draw("danjia01", 650, 350);
            sprites.draw("ui_mall_01", 350, 5);
            // The purchase panel opens for rows 0 to 3. Its arrows, confirm and return sprites
            // line up with the onTouchUp zones: minus at x 280 to 320, plus at 380 to 420, confirm
            // at 300 to 410 and return at 500 to 600. The total is purchaseCount times price, so
            // 10 at 300 shows 3000.
            if (selectedItem >= 0 && selectedItem < 4) {
                int item = selectedItem;
                int price = itemPrice;
                sprites.draw("s_buy", 180, 100);
                sprites.draw("item" + item, 320, 120);
                sprites.draw("ui_shuliang", 290, 185);
                sprites.draw("s_left", 270, 225);
                drawDigits(purchaseCount, 330, 235, "sm");
                sprites.draw("s_right", 370, 225);
                sprites.draw("ui_zongjia", 450, 185);
                drawDigits(purchaseCount * price, 450, 240, "sm");
                sprites.draw("ui_sure", 280, 280);
                sprites.draw("ui_return", 480, 280);
            }
            sprites.draw("back", 580, 420);
            drawMoney();
        } else if (screenId == 5) {
            PackageManager packageManager = appContext.getPackageManager();
            try {
                String versionName = packageManager.getPackageInfo(appContext.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The about lines all come from string resources and are read again on every frame.
            String appName = appContext.getString(R.string.app_name);
            String aboutTitle = appContext.getString(R.string.about_title);
            String aboutCompany = appContext.getString(R.string.about_company);
            String aboutVersion = appContext.getString(R.string.about_version);
            String moreGameUrl = appContext.getString(R.string.moregameurl);
            String gameName = appContext.getString(R.string.Gamename);
            String gameType = appContext.getString(R.string.GameType);
            String phone = appContext.getString(R.string.phone);
            String define = appContext.getString(R.string.define);
            String define1 = appContext.getString(R.string.define1);
            TextRenderer.drawText(gl, aboutTitle, 20, 20, 40, 4);
            TextRenderer.drawText(gl, aboutCompany, 20, 100, 22, 0);
            TextRenderer.drawText(gl, aboutVersion, 20, 140, 22, 0);
            TextRenderer.drawText(gl,
                    gameName + appName, 20, 180, 22, 0);
            TextRenderer.drawText(gl, gameType, 20, 220, 22, 0);
            TextRenderer.drawText(gl, phone, 20, 260, 22, 0);
            TextRenderer.drawText(gl, define, 20, 300, 22, 0);
            TextRenderer.drawText(gl, define1, 109, 340, 22, 0);
            TextRenderer.drawText(gl, moreGameUrl, 20, 390, 22, 0);
            sprites.draw("back", 580, 420);
        } else if (screenId == 10 && !purchaseLocked) {
            selectLevel(GameConfig.levelIndex);
            new TextTable();
            drawMoneySmall();
            if (trackPreview.textureIds[0] == -1) {
                trackPreview.textureIds[0] = BaseRenderer.loadTexture(GameConfig.trackPreviews[GameConfig.levelTracks[GameConfig.levelIndex]]);
            }
            int level = GameConfig.levelIndex;
            int freeCount = GameConfig.freeLevelCount;
            // Level select passes 21 as the last index and 0 as the mode, so each card uses its
            // own level mode.
            drawLevelSelect(level, PrefsHelper.getInt("sdunlock", -1), 21, 0, freeCount);
            // The arrows appear only where onTouchUp allows a step: left above level 0, right
            // below GameConfig.levelCount - 1.
            if (GameConfig.levelIndex > 0) {
                sprites.draw("left1", 0, 170);
            }
            if (GameConfig.levelIndex < GameConfig.levelCount - 1) {
                sprites.draw("right1", 740, 170);
            }
            sprites.draw("duihuan", 555, 15);
            sprites.draw("best", 33, 353);
            String bestText = bestTimeText;
            sprites.draw("sel_sd_best", 12, 360);
            sprites.draw("sel_sd_bottom", 15, 370);
            sprites.draw("sel_sd_jin", 125, 360);
            sprites.draw("sel_sd_yin", 300, 360);
            sprites.draw("sel_sd_tong", 475, 360);
            // selectLevel writes this placeholder when no best is stored. It gets its own sprite
            // because the digit sets hold no letters.
            if (bestText.equals("\u672a\u5b8c\u6210")) {
                sprites.draw("sdms_weiwancheng", 127, 353);
            } else {
                drawNumber(bestText, 127, 353, "sdmss_", 10);
            }
            // Goal line by level mode. Standard shows the target as is, mode 1 shows ten times the
            // target with "m" (a target of 30 reads 300m), and mode 2 shows the target with "m".
            if (GameConfig.levelModes[GameConfig.levelIndex] == 0) {
                sprites.draw("standard_mode", 250, 0);
                sprites.draw("sdm_huode", 355, 0);
                drawDigits(GameConfig.levelTargets[GameConfig.levelIndex], 460, 0, "sdms_");
            } else if (GameConfig.levelModes[GameConfig.levelIndex] == 1) {
                sprites.draw("afte_the_model", 250, 0);
                sprites.draw("sdm_chaoguo", 360, 0);
                drawNumber(GameConfig.levelTargets[GameConfig.levelIndex] * 10 + "m", 480, 0, "sdms_", 17);
            } else if (GameConfig.levelModes[GameConfig.levelIndex] == 2) {
                sprites.draw("survival_mode", 250, 0);
                sprites.draw("sdm_wusunxingshi", 360, 0);
                drawNumber(GameConfig.levelTargets[GameConfig.levelIndex] + "m", 480, 0, "sdms_", 17);
            }
        } else if (screenId == 2) {
            drawMoney();
            if (trackPreview.textureIds[0] == -1) {
                trackPreview.textureIds[0] = BaseRenderer.loadTexture(GameConfig.trackPreviews[GameConfig.trackIndex]);
            }
            int track = GameConfig.trackIndex;
            int freeCount = GameConfig.freeTrackCount;
            drawLevelSelect(track, PrefsHelper.getInt("sdunlock" + GameConfig.raceMode, -1), 7, GameConfig.raceMode, freeCount);
            sprites.draw("sd_name" + (track + 1), 10, 10);
            if (GameConfig.trackIndex > 0) {
                sprites.draw("left1", -20, 200);
            }
            if (GameConfig.trackIndex < GameConfig.trackCount - 1) {
                sprites.draw("right1", 758, 200);
            }
            sprites.draw("best", 250, 40);
            String bestText = bestTimeText;
            if (bestText.equals("\u672a\u5b8c\u6210")) {
                sprites.draw("sdms_weiwancheng", 390, 40);
            } else {
                drawNumber(bestText, 435, 57, "sdmss_", 20);
            }
            if (GameConfig.raceMode == 0) {
                sprites.draw("standard_mode", 250, 0);
                sprites.draw("sdm_huode", 360, 0);
                // The standard goal reads GameConfig.levelTargets at the level index, not the
                // track index. The chase goal is the fixed text 300m.
                drawDigits(GameConfig.levelTargets[GameConfig.levelIndex], 500, 16, "sdms_");
            } else if (GameConfig.raceMode == 1) {
                sprites.draw("afte_the_model", 250, 0);
                sprites.draw("sdm_chaoguo", 360, 0);
                drawNumber("300m", 530, 16, "sdms_", 17);
            } else if (GameConfig.raceMode == 2) {
                sprites.draw("survival_mode", 250, 0);
                sprites.draw("sdm_baochi", 360, 0);
            }
        } else if (screenId == 4) {
            drawMoneySmall();
            if (GameConfig.raceMode == 0) {
                modeLabel = "\u6807\u51c6\u6a21\u5f0f";
            }
            if (GameConfig.raceMode == 1) {
                modeLabel = "\u8ffd\u8d76\u6a21\u5f0f";
            }
            if (GameConfig.raceMode == 2) {
                modeLabel = "\u751f\u5b58\u6a21\u5f0f";
            }
            setupOverlay(gl);
            int car = RaceScene.carIndex;
            int specCar = RaceScene.carIndex;
            String carImage = "car0" + car;
            sprites.draw(carImage, carOffset, 140);
            // 车图滑入到中间位置
            if (carOffset < 190 && (carOffset += 100) > 190) {
                carOffset = 190;
            }
            if (carOffset > 190 && (carOffset -= 100) < 190) {
                carOffset = 190;
            }
            sprites.draw("jiage", 300, 329);
            drawDigitsSpaced(GameData.rankScores[car], 340, 345, "sdm_c", 10);
            sprites.draw("select_carname_bg", 200, 20);
            sprites.draw("select_carname_" + car, 200, 20);
            // Each of the seven thumbnails uses car_a_ when it is the selected car and car_b_
            // otherwise. The lock, shop or continue, and ui_choose2 sprites inside the loop sit at
            // fixed spots, so each is drawn once per pass on top of itself.
            for (int index = 0; index < 7; index++) {
                String thumb = car == index ? "car_a_0" + index : "car_b_0" + index;
                sprites.draw(thumb, index * 80 + 30, 400);
                int ownedThis = PrefsHelper.getInt("car" + index, -1);
                int ownedSelected = PrefsHelper.getInt("car" + car, -1);
                int onlineThis = PrefsHelper.getInt("on_car" + index, -1);
                int onlineSelected = PrefsHelper.getInt("on_car" + car, -1);
                // The lock blinks with blinkClock only while the selected car has neither car{n}
                // nor on_car{n} stored at 0 or more, and the thumbnail car on this pass is unowned
                // too.
                if (ownedThis < 0 && onlineThis < 0 && ownedSelected < 0 && blinkClock > 500L && onlineSelected < 0) {
                    sprites.draw("lock", 350, 240);
                }
                // The shop sprite shows while the selected car is unowned and continue otherwise;
                // key 3 in onTouchUp then buys the car or moves on.
                if (ownedSelected < 0 && onlineSelected < 0) {
                    sprites.draw("ui_shop", 658, 350);
                } else {
                    sprites.draw("ui_jixu", 658, 350);
                }
                sprites.draw("ui_choose2", 680, 14);
            }
            if (RaceScene.carIndex > 0) {
                sprites.draw("left1", 125, 250);
            }
            // carIndex runs 0 to 6, the size of the BikeSpecs tables and of the
            // thumbnail sprite sets.
            if (RaceScene.carIndex < 6) {
                sprites.draw("right1", 600, 250);
            }
            // Bar length uses topSpeed = 15 * stats[3] * 14.5 - 220, one bar per 25. For stats 2.0
            // that is 435 - 220 = 215, or 8 bars. The number beside it comes from the
            // BikeSpecs.topSpeeds table, not from this value.
            int topSpeed = (int) (15.0F * CarRenderConfig.carSpecs[specCar][3] * 14.5 - 220.0);
            sprites.draw("maximum_speed", 182, 86);
            int speedBars = topSpeed / 25;
            sprites.draw("acceleration_1", 182, 116);
            // Cell 0 always shows the cap sprite, and cells 1 up to speedBars - 1 are filled,
            // capped at ten cells.
            for (int bar = 0; bar < 10; bar++) {
                int barX = bar * 15 + 222;
                if (bar == 0) {
                    sprites.draw("acceleration_2", barX, 124);
                } else if (bar < speedBars) {
                    sprites.draw("acceleration_4", barX, 124);
                }
            }
            // Digits with an empty prefix use the sprites registered as "0" to "9".
            drawDigits(BikeSpecs.topSpeeds[RaceScene.carIndex], 197, 146, "");
            sprites.draw("km", 247, 147);
            // acceleration = (int)(220 * stats[4]) * 8, one bar per 50. Stats 0.5 gives 880, or 17
            // bars, cut to the 10 cells. The text comes from BikeSpecs.accelerationTimes by car index and
            // needs the "." sprite.
            int acceleration = (int) (220.0F * CarRenderConfig.carSpecs[specCar][4]) * 8;
            String accelerationText = String.valueOf(BikeSpecs.accelerationTimes[RaceScene.carIndex]);
            sprites.draw("acceleration", 15, 160);
            drawText(accelerationText, 30, 220, "");
            sprites.draw("s", 80, 220);
            carBgTexture.draw(gl, -10, -10);
            int accelerationBars = acceleration / 50;
            sprites.draw("acceleration_1", 15, 190);
            for (int bar = 0; bar < 10; bar++) {
                int barX = bar * 15 + 55;
                if (bar == 0) {
                    sprites.draw("acceleration_2", barX, 198);
                } else if (bar < accelerationBars) {
                    sprites.draw("acceleration_4", barX, 198);
                }
            }
            // Control is stats[1] as a percentage, one bar per 3. For example, stats 0.25 gives 25
            // and 8 bars, so cells 1 to 7 are filled.
            int control = (int) (100.0F * CarRenderConfig.carSpecs[specCar][1]);
            sprites.draw("control", 555, 125);
            drawDigits(control, 570, 185, "");
            int controlBars = control / 3;
            sprites.draw("acceleration_1", 555, 155);
            for (int bar = 0; bar < 10; bar++) {
                int barX = bar * 15 + 595;
                if (bar == 0) {
                    sprites.draw("acceleration_2", barX, 163);
                } else if (bar < controlBars) {
                    sprites.draw("acceleration_4", barX, 163);
                }
            }
            return;
        }
    }

    /**
     * Handling order: shop row picks first, then back and quit, then the settings and sound
     * toggles, then the per-screen actions. The context is saved statically for later dialogs.
     */
    public final void onTouchUp(float x, float y, Context context) {
        appContext = context;
        if (screenId == 88) {
            // Left-column rows start at y 100, 180, 260 and 340, each 50 px tall, matching the
            // icons drawn there. Picking a row resets the quantity to 10.
            if (x >= 29.0F && x <= 300.0F) {
                if (y >= 100.0F && y <= 150.0F) {
                    selectedItem = 0;
                    selectedItemName = boostName;
                    purchaseCount = 10;
                }
                if (y >= 180.0F && y <= 230.0F) {
                    selectedItem = 1;
                    selectedItemName = missileName;
                    purchaseCount = 10;
                }
                if (y >= 260.0F && y <= 310.0F) {
                    selectedItem = 2;
                    selectedItemName = missile2Name;
                    purchaseCount = 10;
                }
                if (y >= 340.0F && y <= 390.0F) {
                    selectedItem = 3;
                    selectedItemName = mineName;
                    purchaseCount = 10;
                }
            }
            // The top strip from x 62 picks the points purchase. The same touch then reaches the
            // launchPurchase call further down, since selectedItem is already 100 there.
            if (x >= 62.0F && y <= 70.0F) {
                selectedItem = 100;
                selectedItemName = GameData.pointsLabel;
                purchaseCount = 0;
            }
        }
        if (activeGame == null) {
            activeGame = GameEngine.raceScene;
        }
        // Back runs before the per-screen branches, which then see the new screenId. setScreen
        // inside it clears pendingKey, so the later back checks fire only when onBackPressed left
        // the screen as it was. On level select, the second call finds dialogShowing set and shows
        // no second dialog.
        if (pendingKey == 7) {
            onBackPressed();
        }
        // The quit button on the main menu asks before leaving.
        if (pendingKey == 5 && screenId == 1) {
            confirmExit(appContext);
        }
        if (screenId == 6) {
            if (pendingKey == 2) {
                // Cycles 0, 1, 2, 0 and saves under "controlMode". View and display quality are
                // flipped and saved under "cockpitView" and "lowEnd". The labels are refreshed
                // afterwards so the drawn names stay in step.
                RaceScene.controlMode = (RaceScene.controlMode + 1) % 3;
                PrefsHelper.putInt("controlMode", RaceScene.controlMode);
            } else if (pendingKey == 0) {
                setScreen(14);
            } else if (pendingKey == 1) {
                RaceScene.mirrored = !RaceScene.mirrored;
                PrefsHelper.putBoolean("cockpitView", RaceScene.mirrored);
            } else if (pendingKey == 3) {
                if (lowEnd) {
                    lowEnd = false;
                } else {
                    lowEnd = true;
                }
                PrefsHelper.putBoolean("lowEnd", lowEnd);
            }
            updateMenuLabels();
        }
        if (screenId == 14) {
            if (pendingKey == 2) {
                PrefsHelper.vibrateOn = !PrefsHelper.vibrateOn;
                PrefsHelper.putBoolean("vibrate", PrefsHelper.vibrateOn);
            } else if (pendingKey == 0) {
                if (SoundManager.isMuted()) {
                    SoundManager.unmute();
                } else {
                    SoundManager.mute();
                }
                // Sound is saved as soundOn, the opposite of the muted state after the toggle.
                PrefsHelper.putBoolean("soundOn", !SoundManager.isMuted());
            } else if (pendingKey == 1) {
                if (MusicManager.musicOn) {
                    MusicManager.musicOn = false;
                    MusicManager.stop();
                } else {
                    MusicManager.musicOn = true;
                    // Turning music on starts the menu track at once; turning it off stops
                    // playback.
                    MusicManager.playNow("car3d_music.mp3", true);
                }
                PrefsHelper.putBoolean("musicOn", MusicManager.musicOn);
            }
            updateMenuLabels();
        } else if (screenId != 1 && (screenId != 6 || !(x > 670.0F) || !(y < 150.0F))) {
            if (screenId == 88) {
                // The arrows change the quantity by one, and the result is held between 0 and 50.
                if (y >= 215.0F && y <= 265.0F) {
                    if (x >= 280.0F && x <= 320.0F) {
                        purchaseCount--;
                    }
                    if (x >= 380.0F && x <= 420.0F) {
                        purchaseCount++;
                    }
                    if (purchaseCount < 0) {
                        purchaseCount = 0;
                    }
                    if (purchaseCount > 50) {
                        purchaseCount = 50;
                    }
                }
                // Confirm asks for the total itemPrice times purchaseCount; a quantity of 0 gets a
                // note instead. Return closes the panel by clearing the selection.
                if (selectedItem >= 0 && selectedItem < 4 && y >= 280.0F && y <= 350.0F) {
                    if (x >= 300.0F && x <= 410.0F) {
                        if (purchaseCount > 0) {
                            confirmPurchase(appContext, itemPrice * purchaseCount, itemLabel, selectedItem, purchaseCount);
                        } else {
                            showMessage(context, "\u8bf7\u8f93\u5165\u8d2d\u4e70\u6570\u91cf.");
                        }
                    }
                    if (x >= 500.0F && x <= 600.0F) {
                        selectedItem = -1;
                    }
                }
                // Runs on every shop touch-up while the points strip is selected, starting payment
                // 100 with amount 20 and quantity 0.
                if (selectedItem == 100) {
                    launchPurchase(appContext, 100, "\u8d2d\u4e70" + GameData.pointsLabel, 20, 0);
                }
            } else if (screenId == 7) {
                if (pendingKey >= 0 && pendingKey < 3) {
                    // Modes open only once "sdunlock" reaches 22; with 21 stored, for example,
                    // only the note appears. Otherwise the touched mode becomes
                    // GameConfig.raceMode and the garage opens.
                    if (PrefsHelper.getInt("sdunlock", -1) < 22) {
                        showMessage(context, "\u8bf7\u5728\u666e\u901a\u6a21\u5f0f\u4e2d\u6311\u6218\u5b8c\u6210\u6240\u6709\u5173\u5361\u4efb\u52a1\uff0c\u624d\u80fd\u5f00\u542f\u8be5\u6a21\u5f0f\u3002");
                    } else {
                        GameConfig.raceMode = pendingKey;
                        GameConfig.readProgress();
                        setScreen(4);
                    }
                }
            } else if (screenId == 4) {
                // Left zones or a sc_right swipe step to the previous car, and right zones or
                // sc_left to the next, within 0 to 6. The offset makes the new car slide in from
                // the side it came from.
                if ((x < 90.0F && y < 150.0F || x < 160.0F && y < 329.0F && y > 250.0F || swipeCommand == "sc_right")
                        && RaceScene.carIndex > 0) {
                    RaceScene.carIndex--;
                    swipeCommand = "";
                    carOffset = -800;
                } else if ((x > 710.0F && y < 150.0F || x > 615.0F && x < 680.0F && y < 329.0F && y > 250.0F
                        || swipeCommand == "sc_left") && RaceScene.carIndex < 6) {
                    RaceScene.carIndex++;
                    swipeCommand = "";
                    carOffset = 800;
                }
                // A thumbnail tap overrides the arrow step: the car jumps to carChoice - 1 and
                // slides in from the left or right depending on where it sits relative to the old
                // car.
                if (carChoice > 0) {
                    if (RaceScene.carIndex > carChoice - 1) {
                        carOffset = -800;
                    }
                    if (RaceScene.carIndex < carChoice - 1) {
                        carOffset = 800;
                    }
                    RaceScene.carIndex = carChoice - 1;
                    carChoice = 0;
                } else if (pendingKey == 3) {
                    int car = RaceScene.carIndex;
                    String key = "car" + car;
                    int owned = PrefsHelper.getInt(key, -1);
                    int ownedOnline = PrefsHelper.getInt("on_" + key, -1);
                    String name = GameData.bikeNames[car];
                    int price = GameData.rankScores[car];
                    if (owned <= 0 && ownedOnline <= 0) {
                        int money = PrefsHelper.getInt("money", -1);
                        // Money reads -1 when absent, so with no record any positive price opens
                        // the insufficient-funds dialog.
                        if (money < price) {
                            showInsufficientFunds(context, money, price, name);
                        } else {
                            String message = "\u8d2d\u4e70" + name + "\u9700\u8981" + price + GameData.pointsLabel;
                            if (!dialogShowing) {
                                dialogShowing = true;
                                new AlertDialog.Builder(context).setCancelable(false).setTitle("\u8d2d\u4e70\u8d5b\u8f66")
                                        .setMessage(message).setOnKeyListener(new MenuKeyBlocker())
                                        .setNegativeButton("\u8fd4\u56de", new ResetFlagListener())
                                        .setPositiveButton("\u786e\u5b9a\u8d2d\u4e70", new PurchaseMoneyListener(price, key, context)).show();
                            }
                        }
                    } else if (GameConfig.playMode == 1) {
                        // Play mode 1 goes to the track list, calling selectLevel first so
                        // bestTimeText is ready for its first frame.
                        selectLevel(GameConfig.trackIndex);
                        setScreen(2);
                    } else if (GameConfig.playMode == 0) {
                        // Play mode 0 takes the track, car, race mode and speed from the tables
                        // for the current level and starts the race at once.
                        GameConfig.raceMode = GameConfig.levelModes[GameConfig.levelIndex];
                        GameConfig.trackIndex = GameConfig.levelTracks[GameConfig.levelIndex];
                        GameConfig.carIndex = GameConfig.levelCars[GameConfig.levelIndex];
                        GameConfig.speedFactor = GameConfig.levelSpeedFactors[GameConfig.levelIndex];
                        RaceScene.trackIndex = GameConfig.trackModels[GameConfig.levelTracks[GameConfig.levelIndex]];
                        startRace(GameConfig.raceMode);
                    }
                }
                if (pendingKey == 7) {
                    onBackPressed();
                }
            } else if (screenId == 10) {
                int level = GameConfig.levelIndex;
                // The arrow zones step one level within 0 to GameConfig.levelCount - 1.
                if (x < 55.0F && y > 200.0F && y < 310.0F && level > 0) {
                    selectLevel(level - 1);
                    swipeCommand = "";
                } else if (x > 740.0F && y > 200.0F && y < 310.0F && level < GameConfig.levelCount - 1) {
                    selectLevel(level + 1);
                    swipeCommand = "";
                }
                // Maps cards 1 to 5 to a level using the slot layout of drawLevelSelect. Near the
                // start, card k is level k - 1, so card 3 at level 0 gives level 2. At 20 and 21
                // the right end is fixed, so card 1 at 21 gives 17. Elsewhere card 3 is the
                // current level and the offset is card - 3: at level 10, card 5 gives 12 and card
                // 1 gives 8, clamped to 0 to 21.
                if (hoveredMenu > 0) {
                    int slot = level + 1;
                    if (slot < hoveredMenu) {
                        selectLevel(hoveredMenu - slot + level);
                    }
                    if (slot >= hoveredMenu) {
                        if (level == 21) {
                            selectLevel(hoveredMenu - 5 + level);
                        } else if (level == 20) {
                            selectLevel(hoveredMenu - 4 + level);
                        } else {
                            int target = hoveredMenu - 3 + level;
                            if (hoveredMenu > 3) {
                                if (target > 21) {
                                    target = 21;
                                }
                                selectLevel(target);
                            }
                            if (hoveredMenu < 3) {
                                selectLevel(target < 0 ? 0 : target);
                            }
                        }
                    }
                    hoveredMenu = 0;
                }
                // Key 3 starts a paid unlock: payment 1000 for a non-free level from index 3 up,
                // or 1001 for a non-free level beyond the stored unlock. Both pass 100000 as the
                // amount and the current money as the quantity. Any other level loads its car and
                // opens the garage.
                if (pendingKey == 3) {
                    int money = PrefsHelper.getInt("money", -1);
                    if (level >= 3 && level >= GameConfig.freeLevelCount) {
                        launchPurchase(appContext, 1000, "\u89e3\u9501", 100000, money);
                    } else if (level > PrefsHelper.getInt("sdunlock", -1) && level >= GameConfig.freeLevelCount) {
                        launchPurchase(appContext, 1001, "\u89e3\u9501", 100000, money);
                    } else {
                        RaceScene.carIndex = GameConfig.levelCars[GameConfig.levelIndex];
                        setScreen(4);
                    }
                }
                if (pendingKey == 7) {
                    onBackPressed();
                }
            } else if (screenId == 2) {
                int track = GameConfig.trackIndex;
                // Same stepping as level select, with edge zones below x 25 and above x 770,
                // bounded by GameConfig.trackCount.
                if (x < 25.0F && y > 200.0F && y < 310.0F && track > 0) {
                    selectLevel(track - 1);
                    swipeCommand = "";
                } else if (x > 770.0F && y > 200.0F && y < 310.0F && track < GameConfig.trackCount - 1) {
                    selectLevel(track + 1);
                    swipeCommand = "";
                }
                if (hoveredMenu > 0) {
                    int slot = track + 1;
                    if (slot < hoveredMenu) {
                        selectLevel(hoveredMenu - slot + track);
                    }
                    if (slot >= hoveredMenu) {
                        // Tracks 6 and 7 use the end layouts, as drawLevelSelect does for last
                        // index 7.
                        if (track == 7) {
                            selectLevel(hoveredMenu - 5 + track);
                        } else if (track == 6) {
                            selectLevel(hoveredMenu - 4 + track);
                        } else {
                            int target = hoveredMenu - 3 + track;
                            if (hoveredMenu > 3) {
                                if (target > 21) {
                                    target = 21;
                                }
                                selectLevel(target);
                            }
                            if (hoveredMenu < 3) {
                                selectLevel(target < 0 ? 0 : target);
                            }
                        }
                    }
                    hoveredMenu = 0;
                }
                // Unlocks here check the per-mode "sdunlock" key. An unlocked track starts at once
                // with the current garage car and a fixed speed factor of 1.05.
                if (pendingKey == 3) {
                    int money = PrefsHelper.getInt("money", -1);
                    if (GameConfig.trackIndex >= 3 && GameConfig.trackIndex >= GameConfig.freeTrackCount) {
                        launchPurchase(appContext, 1000, "\u89e3\u9501", 100000, money);
                    } else if (track > PrefsHelper.getInt("sdunlock" + GameConfig.raceMode, -1) && GameConfig.trackIndex >= GameConfig.freeTrackCount) {
                        launchPurchase(appContext, 1001, "\u89e3\u9501", 100000, money);
                    } else {
                        GameConfig.carIndex = RaceScene.carIndex;
                        GameConfig.speedFactor = 1.05;
                        RaceScene.trackIndex = GameConfig.trackModels[GameConfig.trackIndex];
                        startRace(GameConfig.raceMode);
                    }
                }
                if (pendingKey == 7) {
                    onBackPressed();
                }
            }
        } else if (pendingKey != 6 || screenId != 1) {
            // Main-menu actions; key 6, the bas button, has none. Key 1 enters mode select in play
            // mode 1, and key 0 enters level select in play mode 0, starting from level 0.
            if (pendingKey == 3) {
                setScreen(5);
            } else if (pendingKey == 2) {
                setScreen(6);
            } else if (pendingKey == 4) {
                setScreen(55);
            } else if (pendingKey == 8) {
                setScreen(88);
            } else if (pendingKey == 1) {
                GameConfig.playMode = 1;
                setScreen(7);
            } else if (pendingKey == 0) {
                GameConfig.playMode = 0;
                GameConfig.levelIndex = 0;
                selectLevel(GameConfig.levelIndex);
                setScreen(10);
            }
        }
    }

    /**
     * 选择关卡并读取最佳成绩
     */
    public final void selectLevel(int level) {
        // In play mode 0 the level also fixes GameConfig.raceMode, and normalMode is 1. Otherwise
        // level is a track index, and raceMode stays as chosen on the mode screen.
        int normalMode = 0;
        if (GameConfig.playMode == 0) {
            GameConfig.levelIndex = level;
            GameConfig.raceMode = GameConfig.levelModes[GameConfig.levelIndex];
            normalMode = 1;
        } else {
            GameConfig.trackIndex = level;
        }
        // The key always uses GameConfig.levelIndex, in track mode too. For example, level 2 in
        // play mode 0 with race mode 1 gives "mBest_2_1_0_1".
        bestKey = "mBest_" + GameConfig.levelIndex + "_" + normalMode + "_" + GameConfig.playMode + "_" + GameConfig.raceMode;
        int best = PrefsHelper.getInt(bestKey, -1);
        bestTimeText = "";
        // -1 means nothing is stored and shows the placeholder. Mode 2 prints the stored number as
        // is. Other modes treat it as seconds and print mm:ss with zero padding, so 125 becomes
        // 02:05 and 605 becomes 10:05.
        if (best == -1) {
            bestTimeText += "\u672a\u5b8c\u6210";
        } else if (GameConfig.raceMode == 2) {
            bestTimeText += best;
        } else {
            if (best / 60 < 10) {
                bestTimeText += "0";
            }
            bestTimeText += best / 60;
            bestTimeText += ":";
            if (best % 60 < 10) {
                bestTimeText += "0";
            }
            bestTimeText += best % 60;
        }
    }

    /**
     * Adds a fixed menu camera on top of the base setup: a shift, a tilt about x, and a second
     * shift.
     */
    @Override
    public final void setupCamera(GL10 gl) {
        super.setupCamera(gl);
        // glTranslatex takes 16.16 fixed point, so 65536 is 1.0. This first step moves by 0, -2.5
        // and -2.0 units. After the -170 degree tilt, the second step shifts by about -1.55, -1.70
        // and 1.10.
        gl.glTranslatex(0, -163840, -131072);
        gl.glRotatef(-170.0F, 1.0F, 0.0F, 0.0F);
        gl.glTranslatex(-101580, -111411, 72089);
    }

    /**
     * Creates the background textures and registers by name every sprite the screens draw, raising
     * GameData.loadProgress as it goes (52 in all), then re-enters the current screen. It needs
     * appContext from the constructor and runs with the GL context passed in, before drawFrame.
     */
    @Override
    public final void loadResources(GL10 gl) {
        // The two font files load only while TextRenderer.ready is false.
        if (!TextRenderer.ready) {
            TextRenderer.init(new FontFile("car3d_ziti0.ttf"), new FontFile("car3d_ziti.ttf"));
        }
        carBgTexture = new Texture(gl, 8, 16, appContext.getResources().openRawResource(R.drawable.car3d_spbg), false);
        GameData.loadProgress++;
        // The four 800 by 800 backgrounds. logo_2 is decoded twice, so garageTexture2 and
        // garageTexture3 are separate objects, while garageTexture and onlineBackground share
        // logo3.
        Texture logo4 = new Texture(gl, 800, 800, appContext.getResources().openRawResource(R.drawable.logo_4));
        Texture logo3 = new Texture(gl, 800, 800, appContext.getResources().openRawResource(R.drawable.logo_3));
        Texture logo2 = new Texture(gl, 800, 800, appContext.getResources().openRawResource(R.drawable.logo_2));
        Texture logo2Copy = new Texture(gl, 800, 800, appContext.getResources().openRawResource(R.drawable.logo_2));
        GameData.loadProgress++;
        teachTexture = logo4;
        garageTexture = logo3;
        garageTexture2 = logo2;
        garageTexture3 = logo2Copy;
        onlineBackground = logo3;
        // Each register call binds a name that drawFrame looks up to a drawable and a size.
        // Several names share one drawable at different sizes, such as lock and lock_small.
        sprites.register("right", R.drawable.car3d_you_32, 690, 60, 32, 32, false, false);
        sprites.register("left", R.drawable.car3d_zuo_32, 15, 60, 32, 32, false, false);
        sprites.register("rights", R.drawable.car3d_you_32, 690, 60, 32, 32, false, false);
        sprites.register("lefts", R.drawable.car3d_zuo_32, 15, 60, 32, 32, false, false);
        sprites.register("right1", R.drawable.car3d_you_64, 690, 60, 64, 64, false, false);
        sprites.register("left1", R.drawable.car3d_zuo_64, 15, 60, 64, 64, false, false);
        sprites.register("lock", R.drawable.err, 250, 120, 96, 96, false, false);
        sprites.register("back", R.drawable.back, 700, 210, 256, 64, false, false);
        sprites.register("ui_choose", R.drawable.ui_choose, 100, 100, 256, 64, false, false);
        sprites.register("ui_choose2", R.drawable.return_b, 100, 100, 128, 64, false, false);
        sprites.register("ui_jixu", R.drawable.ui_jixu, 700, 210, 128, 128, false, false);
        sprites.register("lock_small", R.drawable.err, 250, 120, 64, 64, false, false);
        GameData.loadProgress++;
        // star_0 to star_3 match the four results of scoreRank.
        sprites.register("star_0", R.drawable.star_0, 0, 0, 128, 32, false, false);
        sprites.register("star_1", R.drawable.star_1, 0, 0, 128, 32, false, false);
        sprites.register("star_2", R.drawable.star_2, 0, 0, 128, 32, false, false);
        sprites.register("star_3", R.drawable.star_3, 0, 0, 128, 32, false, false);
        sprites.register("sel_sd_best", R.drawable.sel_sd_best, 100, 100, 512, 25, false, false);
        sprites.register("sel_sd_bottom", R.drawable.sel_sd_bottom, 100, 100, 512, 84, false, false);
        sprites.register("sel_sd_jin", R.drawable.sel_sd_jin, 100, 100, 128, 128, false, false);
        sprites.register("sel_sd_yin", R.drawable.sel_sd_yin, 100, 100, 128, 128, false, false);
        sprites.register("sel_sd_tong", R.drawable.sel_sd_tong, 100, 100, 128, 128, false, false);
        sprites.register("sel_sd_selbord", R.drawable.sel_sd_selbord, 100, 100, 205, 470, false, false);
        GameData.loadProgress++;
        // Card sprites sd0 to sd7 for track numbers 0 to 7. drawLevelSelect builds these names
        // from GameConfig.levelTracks, so every entry there has to lie within 0 to 7. The _a set
        // is the large selected card and the _b set the smaller neighbour card.
        sprites.register("sd0_a", R.drawable.sd_l41_a, 100, 100, 205, 470, false, false);
        sprites.register("sd1_a", R.drawable.sd_l31_a, 100, 100, 205, 470, false, false);
        sprites.register("sd2_a", R.drawable.sd_l21_a, 100, 100, 205, 470, false, false);
        sprites.register("sd3_a", R.drawable.sd_l01_a, 100, 100, 205, 470, false, false);
        sprites.register("sd4_a", R.drawable.sd_l42_a, 100, 100, 205, 470, false, false);
        sprites.register("sd5_a", R.drawable.sd_l32_a, 100, 100, 205, 470, false, false);
        sprites.register("sd6_a", R.drawable.sd_l11_a, 100, 100, 205, 470, false, false);
        sprites.register("sd7_a", R.drawable.sd_l32_a, 100, 100, 205, 470, false, false);
        GameData.loadProgress++;
        sprites.register("sd0_b", R.drawable.sd_l41_b, 100, 100, 180, 430, false, false);
        sprites.register("sd1_b", R.drawable.sd_l31_b, 100, 100, 180, 430, false, false);
        sprites.register("sd2_b", R.drawable.sd_l21_b, 100, 100, 180, 430, false, false);
        sprites.register("sd3_b", R.drawable.sd_l01_b, 100, 100, 180, 430, false, false);
        sprites.register("sd4_b", R.drawable.sd_l42_b, 100, 100, 180, 430, false, false);
        sprites.register("sd5_b", R.drawable.sd_l32_b, 100, 100, 180, 430, false, false);
        sprites.register("sd6_b", R.drawable.sd_l11_b, 100, 100, 180, 430, false, false);
        sprites.register("sd7_b", R.drawable.sd_l32_b, 100, 100, 180, 430, false, false);
        sprites.register("duihuan", R.drawable.index_mall, 100, 100, 128, 64, false, false);
        GameData.loadProgress++;
        sprites.register("car00", R.drawable.car01, 100, 100, 512, 256, false, false);
        sprites.register("car01", R.drawable.car02, 100, 100, 512, 256, false, false);
        sprites.register("car02", R.drawable.car03, 100, 100, 512, 256, false, false);
        sprites.register("car03", R.drawable.car04, 100, 100, 512, 256, false, false);
        sprites.register("car04", R.drawable.car05, 100, 100, 512, 256, false, false);
        sprites.register("car05", R.drawable.car06, 100, 100, 512, 256, false, false);
        sprites.register("car06", R.drawable.car07, 100, 100, 512, 256, false, false);
        GameData.loadProgress++;
        sprites.register("a512_512", R.drawable.a512_512, 100, 100, 512, 512, false, false);
        sprites.register("car_a_00", R.drawable.car_a_01, 100, 100, 128, 64, false, false);
        sprites.register("car_a_01", R.drawable.car_a_02, 100, 100, 128, 64, false, false);
        sprites.register("car_a_02", R.drawable.car_a_03, 100, 100, 128, 64, false, false);
        sprites.register("car_a_03", R.drawable.car_a_04, 100, 100, 128, 64, false, false);
        sprites.register("car_a_04", R.drawable.car_a_05, 100, 100, 128, 64, false, false);
        sprites.register("car_a_05", R.drawable.car_a_06, 100, 100, 128, 64, false, false);
        sprites.register("car_a_06", R.drawable.car_a_07, 100, 100, 128, 64, false, false);
        GameData.loadProgress++;
        sprites.register("car_b_00", R.drawable.car_b_01, 100, 100, 128, 64, false, false);
        sprites.register("car_b_01", R.drawable.car_b_02, 100, 100, 128, 64, false, false);
        sprites.register("car_b_02", R.drawable.car_b_03, 100, 100, 128, 64, false, false);
        sprites.register("car_b_03", R.drawable.car_b_04, 100, 100, 128, 64, false, false);
        sprites.register("car_b_04", R.drawable.car_b_05, 100, 100, 128, 64, false, false);
        sprites.register("car_b_05", R.drawable.car_b_06, 100, 100, 128, 64, false, false);
        sprites.register("car_b_06", R.drawable.car_b_07, 100, 100, 128, 64, false, false);
        sprites.register("vcap_l", R.drawable.car3d_spbg_l, 100, 100, 16, 16, false, false);
        sprites.register("vcap_2", R.drawable.car3d_spbg_2, 100, 100, 16, 16, false, false);
        sprites.register("speed_2", R.drawable.car3d_speed_2, 100, 100, 168, 32, false, false);
        GameData.loadProgress++;
        sprites.register("ui_set", R.drawable.ui_set, 100, 100, 256, 64, false, false);
        sprites.register("ui_set_1", R.drawable.ui_set_01, 100, 100, 256, 64, false, false);
        sprites.register("ui_quit", R.drawable.ui_quit, 100, 100, 256, 64, false, false);
        sprites.register("ui_quit_1", R.drawable.ui_quit_01, 100, 100, 256, 64, false, false);
        sprites.register("free", R.drawable.free, 100, 100, 256, 64, false, false);
        sprites.register("free_1", R.drawable.free_1, 100, 100, 256, 64, false, false);
        sprites.register("start", R.drawable.ui_start, 100, 100, 128, 128, false, false);
        // All ten start frames share one drawable.
        for (int frame = 0; frame < 10; frame++) {
            sprites.register("ui_start" + frame, R.drawable.ui_start_anm, 100, 100, 128, 128, false, false);
        }
        sprites.register("ui_mall", R.drawable.ui_mall, 100, 100, 128, 128, false, false);
        // 17 frames for mallAnimFrame / 15, which runs from 0 to 16.
        for (int frame = 0; frame < 17; frame++) {
            sprites.register("ui_mall_anm_" + frame, R.drawable.ui_mall_anm, 100, 100, 256, 256, false, false);
        }
        GameData.loadProgress++;
        sprites.register("ui_help", R.drawable.ui_help, 100, 100, 256, 64, false, false);
        sprites.register("ui_help_1", R.drawable.ui_help_01, 100, 100, 256, 64, false, false);
        sprites.register("ui_about", R.drawable.ui_about, 100, 100, 256, 64, false, false);
        sprites.register("ui_about_1", R.drawable.ui_about_01, 100, 100, 256, 64, false, false);
        sprites.register("ui_teach", R.drawable.ui_teach, 100, 100, 512, 64, false, false);
        // bas and bas_1 are the fourth main-menu button, and bas is also the source of basButton
        // below.
        sprites.register("bas", R.drawable.ui_button_more, 450, 388, 256, 64, false, false);
        sprites.register("bas_1", R.drawable.ui_button_more_01, 450, 388, 256, 64, false, false);
        GameData.loadProgress += 2;
        sprites.register("ui_light_01", R.drawable.ui_light_01, 100, 100, 64, 64, false, false);
        sprites.register("ui_light_02", R.drawable.ui_light_02, 100, 100, 64, 64, false, false);
        GameData.loadProgress += 4;
        sprites.register("maximum_speed", R.drawable.maximum_speed, 100, 100, 256, 32, false, false);
        sprites.register("acceleration", R.drawable.acceleration, 100, 100, 256, 32, false, false);
        sprites.register("control", R.drawable.control, 100, 100, 256, 32, false, false);
        sprites.register("acceleration_1", R.drawable.acceleration_1, 100, 100, 256, 40, false, false);
        sprites.register("acceleration_2", R.drawable.acceleration_2, 100, 100, 16, 20, false, false);
        sprites.register("acceleration_3", R.drawable.acceleration_3, 100, 100, 256, 32, false, false);
        sprites.register("acceleration_4", R.drawable.acceleration_4, 100, 100, 32, 20, false, false);
        sprites.register("chebiao_back", R.drawable.chebiao_back, 100, 100, 775, 64, false, false);
        sprites.register("jiage", R.drawable.jiage, 100, 100, 256, 64, false, false);
        GameData.loadProgress++;
        // Empty-prefix glyphs for drawDigits and drawText in the garage, with ".", "s" and "km"
        // beside them.
        sprites.register("0", R.drawable.c0, 100, 100, 32, 32, false, false);
        sprites.register("1", R.drawable.c1, 100, 100, 32, 32, false, false);
        sprites.register("2", R.drawable.c2, 100, 100, 32, 32, false, false);
        sprites.register("3", R.drawable.c3, 100, 100, 32, 32, false, false);
        sprites.register("4", R.drawable.c4, 100, 100, 32, 32, false, false);
        sprites.register("5", R.drawable.c5, 100, 100, 32, 32, false, false);
        sprites.register("6", R.drawable.c6, 100, 100, 32, 32, false, false);
        sprites.register("7", R.drawable.c7, 100, 100, 32, 32, false, false);
        sprites.register("8", R.drawable.c8, 100, 100, 32, 32, false, false);
        sprites.register("9", R.drawable.c9, 100, 100, 32, 32, false, false);
        sprites.register(".", R.drawable.dot_03, 100, 100, 32, 32, false, false);
        sprites.register("s", R.drawable.s, 100, 100, 32, 32, false, false);
        sprites.register("km", R.drawable.km, 100, 100, 32, 32, false, false);
        GameData.loadProgress++;
        // m digits for the money counters.
        sprites.register("m0", R.drawable.m0, 100, 100, 32, 32, false, false);
        sprites.register("m1", R.drawable.m1, 100, 100, 32, 32, false, false);
        sprites.register("m2", R.drawable.m2, 100, 100, 32, 32, false, false);
        sprites.register("m3", R.drawable.m3, 100, 100, 32, 32, false, false);
        sprites.register("m4", R.drawable.m4, 100, 100, 32, 32, false, false);
        sprites.register("m5", R.drawable.m5, 100, 100, 32, 32, false, false);
        sprites.register("m6", R.drawable.m6, 100, 100, 32, 32, false, false);
        sprites.register("m7", R.drawable.m7, 100, 100, 32, 32, false, false);
        sprites.register("m8", R.drawable.m8, 100, 100, 32, 32, false, false);
        sprites.register("m9", R.drawable.m9, 100, 100, 32, 32, false, false);
        GameData.loadProgress++;
        // The shop's row counts use mib_ and miw_, each with an x glyph.
        sprites.register("mib_0", R.drawable.mib_0, 100, 100, 32, 32, false, false);
        sprites.register("mib_1", R.drawable.mib_1, 100, 100, 32, 32, false, false);
        sprites.register("mib_2", R.drawable.mib_2, 100, 100, 32, 32, false, false);
        sprites.register("mib_3", R.drawable.mib_3, 100, 100, 32, 32, false, false);
        sprites.register("mib_4", R.drawable.mib_4, 100, 100, 32, 32, false, false);
        sprites.register("mib_5", R.drawable.mib_5, 100, 100, 32, 32, false, false);
        sprites.register("mib_6", R.drawable.mib_6, 100, 100, 32, 32, false, false);
        sprites.register("mib_7", R.drawable.mib_7, 100, 100, 32, 32, false, false);
        sprites.register("mib_8", R.drawable.mib_8, 100, 100, 32, 32, false, false);
        sprites.register("mib_9", R.drawable.mib_9, 100, 100, 32, 32, false, false);
        sprites.register("mib_x", R.drawable.mib_x, 100, 100, 32, 32, false, false);
        GameData.loadProgress++;
        sprites.register("miw_0", R.drawable.miw_0, 100, 100, 32, 32, false, false);
        sprites.register("miw_1", R.drawable.miw_1, 100, 100, 32, 32, false, false);
        sprites.register("miw_2", R.drawable.miw_2, 100, 100, 32, 32, false, false);
        sprites.register("miw_3", R.drawable.miw_3, 100, 100, 32, 32, false, false);
        sprites.register("miw_4", R.drawable.miw_4, 100, 100, 32, 32, false, false);
        sprites.register("miw_5", R.drawable.miw_5, 100, 100, 32, 32, false, false);
        sprites.register("miw_6", R.drawable.miw_6, 100, 100, 32, 32, false, false);
        sprites.register("miw_7", R.drawable.miw_7, 100, 100, 32, 32, false, false);
        sprites.register("miw_8", R.drawable.miw_8, 100, 100, 32, 32, false, false);
        sprites.register("miw_9", R.drawable.miw_9, 100, 100, 32, 32, false, false);
        sprites.register("miw_x", R.drawable.miw_x, 100, 100, 32, 32, false, false);
        GameData.loadProgress++;
        sprites.register("s0", R.drawable.s0, 100, 100, 32, 32, false, false);
        sprites.register("s1", R.drawable.s1, 100, 100, 32, 32, false, false);
        sprites.register("s2", R.drawable.s2, 100, 100, 32, 32, false, false);
        sprites.register("s3", R.drawable.s3, 100, 100, 32, 32, false, false);
        sprites.register("s4", R.drawable.s4, 100, 100, 32, 32, false, false);
        sprites.register("s5", R.drawable.s5, 100, 100, 32, 32, false, false);
        sprites.register("s6", R.drawable.s6, 100, 100, 32, 32, false, false);
        sprites.register("s7", R.drawable.s7, 100, 100, 32, 32, false, false);
        sprites.register("s8", R.drawable.s8, 100, 100, 32, 32, false, false);
        sprites.register("s9", R.drawable.s9, 100, 100, 32, 32, false, false);
        GameData.loadProgress++;
        // sm digits for the shop's quantity and total.
        sprites.register("sm0", R.drawable.sm0, 100, 100, 32, 32, false, false);
        sprites.register("sm1", R.drawable.sm1, 100, 100, 32, 32, false, false);
        sprites.register("sm2", R.drawable.sm2, 100, 100, 32, 32, false, false);
        sprites.register("sm3", R.drawable.sm3, 100, 100, 32, 32, false, false);
        sprites.register("sm4", R.drawable.sm4, 100, 100, 32, 32, false, false);
        sprites.register("sm5", R.drawable.sm5, 100, 100, 32, 32, false, false);
        sprites.register("sm6", R.drawable.sm6, 100, 100, 32, 32, false, false);
        sprites.register("sm7", R.drawable.sm7, 100, 100, 32, 32, false, false);
        sprites.register("sm8", R.drawable.sm8, 100, 100, 32, 32, false, false);
        sprites.register("sm9", R.drawable.sm9, 100, 100, 32, 32, false, false);
        GameData.loadProgress++;
        sprites.register("sdm_0", R.drawable.sdm_0, 100, 100, 32, 32, false, false);
        sprites.register("sdm_1", R.drawable.sdm_1, 100, 100, 32, 32, false, false);
        sprites.register("sdm_2", R.drawable.sdm_2, 100, 100, 32, 32, false, false);
        sprites.register("sdm_3", R.drawable.sdm_3, 100, 100, 32, 32, false, false);
        sprites.register("sdm_4", R.drawable.sdm_4, 100, 100, 32, 32, false, false);
        sprites.register("sdm_5", R.drawable.sdm_5, 100, 100, 32, 32, false, false);
        sprites.register("sdm_6", R.drawable.sdm_6, 100, 100, 32, 32, false, false);
        sprites.register("sdm_7", R.drawable.sdm_7, 100, 100, 32, 32, false, false);
        sprites.register("sdm_8", R.drawable.sdm_8, 100, 100, 32, 32, false, false);
        sprites.register("sdm_9", R.drawable.sdm_9, 100, 100, 32, 32, false, false);
        sprites.register("sdm_:", R.drawable.sdms_maohao, 100, 100, 32, 32, false, false);
        GameData.loadProgress++;
        // sdm_c digits for the garage price.
        sprites.register("sdm_c0", R.drawable.sdm_c0, 100, 100, 32, 32, false, false);
        sprites.register("sdm_c1", R.drawable.sdm_c1, 100, 100, 32, 32, false, false);
        sprites.register("sdm_c2", R.drawable.sdm_c2, 100, 100, 32, 32, false, false);
        sprites.register("sdm_c3", R.drawable.sdm_c3, 100, 100, 32, 32, false, false);
        sprites.register("sdm_c4", R.drawable.sdm_c4, 100, 100, 32, 32, false, false);
        sprites.register("sdm_c5", R.drawable.sdm_c5, 100, 100, 32, 32, false, false);
        sprites.register("sdm_c6", R.drawable.sdm_c6, 100, 100, 32, 32, false, false);
        sprites.register("sdm_c7", R.drawable.sdm_c7, 100, 100, 32, 32, false, false);
        sprites.register("sdm_c8", R.drawable.sdm_c8, 100, 100, 32, 32, false, false);
        sprites.register("sdm_c9", R.drawable.sdm_c9, 100, 100, 32, 32, false, false);
        GameData.loadProgress++;
        sprites.register("sdm_jl", R.drawable.sdm_jl, 100, 100, 64, 32, false, false);
        sprites.register("sdm_jlc", R.drawable.sdm_jl, 100, 100, 64, 32, false, false);
        sprites.register("sdm_no1", R.drawable.sdm_no1, 100, 100, 64, 32, false, false);
        sprites.register("sdm_no1c", R.drawable.sdm_no1c, 100, 100, 64, 32, false, false);
        sprites.register("sdm_no2", R.drawable.sdm_no2, 100, 100, 64, 32, false, false);
        sprites.register("sdm_no2c", R.drawable.sdm_no2c, 100, 100, 64, 32, false, false);
        sprites.register("sdm_no3", R.drawable.sdm_no3, 100, 100, 64, 32, false, false);
        sprites.register("sdm_no3c", R.drawable.sdm_no3c, 100, 100, 64, 32, false, false);
        GameData.loadProgress++;
        // The sdms_ and sdmss_ sets carry "m" and ":" so that distances and mm:ss times can be
        // drawn with drawNumber.
        sprites.register("sdms_0", R.drawable.sdms_0, 100, 100, 32, 32, false, false);
        sprites.register("sdms_1", R.drawable.sdms_1, 100, 100, 32, 32, false, false);
        sprites.register("sdms_2", R.drawable.sdms_2, 100, 100, 32, 32, false, false);
        sprites.register("sdms_3", R.drawable.sdms_3, 100, 100, 32, 32, false, false);
        sprites.register("sdms_4", R.drawable.sdms_4, 100, 100, 32, 32, false, false);
        sprites.register("sdms_5", R.drawable.sdms_5, 100, 100, 32, 32, false, false);
        sprites.register("sdms_6", R.drawable.sdms_6, 100, 100, 32, 32, false, false);
        sprites.register("sdms_7", R.drawable.sdms_7, 100, 100, 32, 32, false, false);
        sprites.register("sdms_8", R.drawable.sdms_8, 100, 100, 32, 32, false, false);
        sprites.register("sdms_9", R.drawable.sdms_9, 100, 100, 32, 32, false, false);
        sprites.register("sdms_m", R.drawable.sdms_m, 100, 100, 32, 32, false, false);
        sprites.register("sdms_:", R.drawable.sdms_maohao, 100, 100, 32, 32, false, false);
        GameData.loadProgress++;
        sprites.register("sdmss_0", R.drawable.sdmss_0, 100, 100, 32, 32, false, false);
        sprites.register("sdmss_1", R.drawable.sdmss_1, 100, 100, 32, 32, false, false);
        sprites.register("sdmss_2", R.drawable.sdmss_2, 100, 100, 32, 32, false, false);
        sprites.register("sdmss_3", R.drawable.sdmss_3, 100, 100, 32, 32, false, false);
        sprites.register("sdmss_4", R.drawable.sdmss_4, 100, 100, 32, 32, false, false);
        sprites.register("sdmss_5", R.drawable.sdmss_5, 100, 100, 32, 32, false, false);
        sprites.register("sdmss_6", R.drawable.sdmss_6, 100, 100, 32, 32, false, false);
        sprites.register("sdmss_7", R.drawable.sdmss_7, 100, 100, 32, 32, false, false);
        sprites.register("sdmss_8", R.drawable.sdmss_8, 100, 100, 32, 32, false, false);
        sprites.register("sdmss_9", R.drawable.sdmss_9, 100, 100, 32, 32, false, false);
        sprites.register("sdmss_m", R.drawable.sdms_m, 100, 100, 32, 32, false, false);
        sprites.register("sdmss_:", R.drawable.sdmss_maohao, 100, 100, 32, 32, false, false);
        GameData.loadProgress++;
        sprites.register("sdm_wusunxingshi", R.drawable.sdm_wusunxingshi, 100, 100, 128, 32, false, false);
        sprites.register("sdm_chaoguo", R.drawable.sdm_chaoguo, 100, 100, 128, 32, false, false);
        sprites.register("sdm_huode", R.drawable.sdm_huode, 100, 100, 128, 32, false, false);
        sprites.register("sdms_weiwancheng", R.drawable.sdms_weiwancheng, 100, 100, 128, 32, false, false);
        sprites.register("sdm_baochi", R.drawable.sdm_baochi, 100, 100, 128, 32, false, false);
        GameData.loadProgress++;
        sprites.register("o_huodeqian", R.drawable.o_huodeqian, 100, 100, 256, 64, false, false);
        sprites.register("o_chaoguo", R.drawable.o_chaoguo, 100, 100, 256, 64, false, false);
        sprites.register("o_chaoguoqian", R.drawable.o_chaoguoqian, 100, 100, 256, 64, false, false);
        sprites.register("o_keep", R.drawable.o_keep, 100, 100, 256, 64, false, false);
        sprites.register("o_wusunhui", R.drawable.o_wusunhui, 100, 100, 256, 64, false, false);
        sprites.register("s_jia", R.drawable.s_jia, 100, 100, 32, 32, false, false);
        sprites.register("s_jian", R.drawable.s_jian, 100, 100, 32, 32, false, false);
        GameData.loadProgress++;
        sprites.register("s_buy", R.drawable.goumai_ui, 100, 100, 512, 256, false, false);
        sprites.register("s_left", R.drawable.left_02, 100, 100, 64, 64, false, false);
        sprites.register("s_right", R.drawable.right_02, 100, 100, 64, 64, false, false);
        sprites.register("item0", R.drawable.ui_jisu, 100, 100, 256, 64, false, false);
        sprites.register("item1", R.drawable.ui_liehuo, 100, 100, 256, 64, false, false);
        sprites.register("item2", R.drawable.ui_shuanglei, 100, 100, 256, 64, false, false);
        sprites.register("item3", R.drawable.item3, 100, 100, 256, 64, false, false);
        sprites.register("ui_boostico", R.drawable.ui_boostico, 100, 100, 512, 64, false, false);
        sprites.register("ui_boostico_01", R.drawable.ui_boostico_01, 100, 100, 512, 64, false, false);
        sprites.register("ui_missico", R.drawable.ui_missico, 100, 100, 512, 64, false, false);
        sprites.register("ui_missico_01", R.drawable.ui_missico_01, 100, 100, 512, 64, false, false);
        sprites.register("ui_miss2ico", R.drawable.ui_miss2ico, 100, 100, 512, 64, false, false);
        sprites.register("ui_miss2ico_01", R.drawable.ui_miss2ico_01, 100, 100, 512, 64, false, false);
        sprites.register("ui_minesico", R.drawable.ui_minesico, 100, 100, 512, 64, false, false);
        sprites.register("ui_minesico_01", R.drawable.ui_minesico_01, 100, 100, 512, 64, false, false);
        sprites.register("ui_money", R.drawable.ui_money, 100, 100, 256, 64, false, false);
        sprites.register("ui_money_01", R.drawable.ui_money_01, 100, 100, 256, 64, false, false);
        sprites.register("ui_mall_01", R.drawable.ui_mall_01, 100, 100, 128, 64, false, false);
        sprites.register("buyMoney", R.drawable.ui_goumai, 100, 100, 256, 64, false, false);
        sprites.register("ui_return", R.drawable.ui_return, 100, 100, 128, 64, false, false);
        sprites.register("ui_shuliang", R.drawable.ui_shuliang, 100, 100, 128, 32, false, false);
        sprites.register("ui_zongjia", R.drawable.ui_zongjia, 100, 100, 128, 32, false, false);
        sprites.register("ui_sure", R.drawable.ui_sure, 100, 100, 128, 64, false, false);
        sprites.register("wan", R.drawable.wan, 100, 100, 32, 32, false, false);
        GameData.loadProgress++;
        // Level names sd_name1 to sd_name22 for levels 0 to 21, with a "c" set for neighbour cards
        // below.
        sprites.register("sd_name1", R.drawable.name01, 100, 100, 128, 32, false, false);
        sprites.register("sd_name2", R.drawable.name02, 100, 100, 128, 32, false, false);
        sprites.register("sd_name3", R.drawable.name03, 100, 100, 128, 32, false, false);
        sprites.register("sd_name4", R.drawable.name04, 100, 100, 128, 32, false, false);
        sprites.register("sd_name5", R.drawable.name05, 100, 100, 128, 32, false, false);
        sprites.register("sd_name6", R.drawable.name06, 100, 100, 128, 32, false, false);
        sprites.register("sd_name7", R.drawable.name07, 100, 100, 128, 32, false, false);
        sprites.register("sd_name8", R.drawable.name08, 100, 100, 128, 32, false, false);
        sprites.register("sd_name9", R.drawable.name09, 100, 100, 128, 32, false, false);
        sprites.register("sd_name10", R.drawable.name10, 100, 100, 128, 32, false, false);
        sprites.register("sd_name11", R.drawable.name11, 100, 100, 128, 32, false, false);
        sprites.register("sd_name12", R.drawable.name12, 100, 100, 128, 32, false, false);
        sprites.register("sd_name13", R.drawable.name13, 100, 100, 128, 32, false, false);
        sprites.register("sd_name14", R.drawable.name14, 100, 100, 128, 32, false, false);
        sprites.register("sd_name15", R.drawable.name15, 100, 100, 128, 32, false, false);
        sprites.register("sd_name16", R.drawable.name16, 100, 100, 128, 32, false, false);
        sprites.register("sd_name17", R.drawable.name17, 100, 100, 128, 32, false, false);
        sprites.register("sd_name18", R.drawable.name18, 100, 100, 128, 32, false, false);
        sprites.register("sd_name19", R.drawable.name19, 100, 100, 128, 32, false, false);
        sprites.register("sd_name20", R.drawable.name20, 100, 100, 128, 32, false, false);
        sprites.register("sd_name21", R.drawable.name21, 100, 100, 128, 32, false, false);
        sprites.register("sd_name22", R.drawable.name22, 100, 100, 128, 32, false, false);
        GameData.loadProgress++;
        sprites.register("sd_name1c", R.drawable.name01_a, 100, 100, 128, 32, false, false);
        sprites.register("sd_name2c", R.drawable.name02_a, 100, 100, 128, 32, false, false);
        sprites.register("sd_name3c", R.drawable.name03_a, 100, 100, 128, 32, false, false);
        sprites.register("sd_name4c", R.drawable.name04_a, 100, 100, 128, 32, false, false);
        sprites.register("sd_name5c", R.drawable.name05_a, 100, 100, 128, 32, false, false);
        sprites.register("sd_name6c", R.drawable.name06_a, 100, 100, 128, 32, false, false);
        sprites.register("sd_name7c", R.drawable.name07_a, 100, 100, 128, 32, false, false);
        sprites.register("sd_name8c", R.drawable.name08_a, 100, 100, 128, 32, false, false);
        sprites.register("sd_name9c", R.drawable.name09_a, 100, 100, 128, 32, false, false);
        sprites.register("sd_name10c", R.drawable.name10_a, 100, 100, 128, 32, false, false);
        sprites.register("sd_name11c", R.drawable.name11_a, 100, 100, 128, 32, false, false);
        sprites.register("sd_name12c", R.drawable.name12_a, 100, 100, 128, 32, false, false);
        sprites.register("sd_name13c", R.drawable.name13_a, 100, 100, 128, 32, false, false);
        sprites.register("sd_name14c", R.drawable.name14_a, 100, 100, 128, 32, false, false);
        sprites.register("sd_name15c", R.drawable.name15_a, 100, 100, 128, 32, false, false);
        sprites.register("sd_name16c", R.drawable.name16_a, 100, 100, 128, 32, false, false);
        sprites.register("sd_name17c", R.drawable.name17_a, 100, 100, 128, 32, false, false);
        sprites.register("sd_name18c", R.drawable.name18_a, 100, 100, 128, 32, false, false);
        sprites.register("sd_name19c", R.drawable.name19_a, 100, 100, 128, 32, false, false);
        sprites.register("sd_name20c", R.drawable.name20_a, 100, 100, 128, 32, false, false);
        sprites.register("sd_name21c", R.drawable.name21_a, 100, 100, 128, 32, false, false);
        sprites.register("sd_name22c", R.drawable.name22_a, 100, 100, 128, 32, false, false);
        GameData.loadProgress++;
        sprites.register("money01", R.drawable.money01, 100, 100, 128, 35, false, false);
        sprites.register("money02", R.drawable.money02, 100, 100, 256, 64, false, false);
        sprites.register("money05", R.drawable.money05, 100, 100, 256, 64, false, false);
        sprites.register("s_money04", R.drawable.s_money04, 100, 100, 256, 64, false, false);
        sprites.register("select_carname_0", R.drawable.select_carname_0, 100, 100, 512, 64, false, false);
        sprites.register("select_carname_1", R.drawable.select_carname_1, 100, 100, 512, 64, false, false);
        sprites.register("select_carname_2", R.drawable.select_carname_2, 100, 100, 512, 64, false, false);
        sprites.register("select_carname_3", R.drawable.select_carname_3, 100, 100, 512, 64, false, false);
        sprites.register("select_carname_4", R.drawable.select_carname_4, 100, 100, 512, 64, false, false);
        sprites.register("select_carname_5", R.drawable.select_carname_5, 100, 100, 512, 64, false, false);
        sprites.register("select_carname_6", R.drawable.select_carname_6, 100, 100, 512, 64, false, false);
        sprites.register("select_carname_bg", R.drawable.select_carname_bg, 100, 100, 512, 64, false, false);
        GameData.loadProgress++;
        sprites.register("best", R.drawable.best, 100, 100, 128, 32, false, false);
        sprites.register("afte_the_model", R.drawable.after_the_model, 100, 100, 100, 20, false, false);
        sprites.register("standard_mode", R.drawable.standard_mode, 100, 100, 128, 32, false, false);
        sprites.register("survival_mode", R.drawable.survival_mode, 100, 100, 128, 32, false, false);
        sprites.register("ui_standard_mode", R.drawable.ui_standard_mode, 100, 100, 512, 512, false, false);
        sprites.register("ui_standard_mode_01", R.drawable.ui_standard_mode_01, 100, 100, 512, 512, false, false);
        sprites.register("ui_after_the_model", R.drawable.ui_after_the_model, 100, 100, 512, 512, false, false);
        sprites.register("ui_after_the_model_01", R.drawable.ui_after_the_model_01, 100, 100, 512, 512, false, false);
        sprites.register("ui_survival_mode", R.drawable.ui_survival_mode, 100, 100, 512, 512, false, false);
        sprites.register("ui_survival_mode_01", R.drawable.ui_survival_mode_01, 100, 100, 512, 512, false, false);
        GameData.loadProgress++;
        sprites.register("ui_shop", R.drawable.ui_shop, 100, 100, 128, 128, false, false);
        sprites.register("danjia01", R.drawable.danjia01, 100, 100, 128, 32, false, false);
        sprites.register("danjia02", R.drawable.danjia02, 100, 100, 128, 32, false, false);
        sprites.register("danjia03", R.drawable.danjia03, 100, 100, 128, 32, false, false);
        GameData.loadProgress++;
        sprites.register("login_back", R.drawable.login_back, 100, 100, 64, 64, false, false);
        GameData.loadProgress += 2;
        // Settings rows: each name that updateMenuLabels can write has a plain and an _01 sprite
        // here.
        sprites.register("ui_set_logo", R.drawable.ui_set_02, 100, 100, 128, 64, false, false);
        sprites.register("ui_sound", R.drawable.ui_sound, 100, 100, 512, 128, false, false);
        sprites.register("ui_sound_01", R.drawable.ui_sound_01, 100, 100, 512, 128, false, false);
        sprites.register("ui_view_front", R.drawable.ui_view_front, 100, 100, 512, 128, false, false);
        sprites.register("ui_view_front_01", R.drawable.ui_view_front_01, 100, 100, 512, 128, false, false);
        sprites.register("ui_view_behind", R.drawable.ui_view_behind, 100, 100, 512, 128, false, false);
        sprites.register("ui_view_behind_01", R.drawable.ui_view_behind_01, 100, 100, 512, 128, false, false);
        sprites.register("ui_gravity_induction", R.drawable.ui_gravity_induction, 100, 100, 512, 128, false, false);
        sprites.register("ui_gravity_induction_01", R.drawable.ui_gravity_induction_01, 100, 100, 512, 128, false, false);
        sprites.register("ui_touch", R.drawable.ui_touch, 100, 100, 512, 128, false, false);
        sprites.register("ui_touch_01", R.drawable.ui_touch_01, 100, 100, 512, 128, false, false);
        sprites.register("ui_keyboard", R.drawable.ui_keyboard, 100, 100, 512, 128, false, false);
        sprites.register("ui_keyboard_01", R.drawable.ui_keyboard_01, 100, 100, 512, 128, false, false);
        sprites.register("ui_display_general", R.drawable.ui_display_general, 100, 100, 512, 128, false, false);
        sprites.register("ui_display_general_01", R.drawable.ui_display_general_01, 100, 100, 512, 128, false, false);
        sprites.register("ui_display_best", R.drawable.ui_display_best, 100, 100, 512, 128, false, false);
        sprites.register("ui_display_best_01", R.drawable.ui_display_best_01, 100, 100, 512, 128, false, false);
        sprites.register("ui_sound_open", R.drawable.ui_sound_open, 100, 100, 512, 128, false, false);
        sprites.register("ui_sound_open_01", R.drawable.ui_sound_open_01, 100, 100, 512, 128, false, false);
        sprites.register("ui_sound_close", R.drawable.ui_sound_close, 100, 100, 512, 128, false, false);
        sprites.register("ui_sound_close_01", R.drawable.ui_sound_close_01, 100, 100, 512, 128, false, false);
        sprites.register("ui_music_open", R.drawable.ui_music_open, 100, 100, 512, 128, false, false);
        sprites.register("ui_music_open_01", R.drawable.ui_music_open_01, 100, 100, 512, 128, false, false);
        sprites.register("ui_music_close", R.drawable.ui_music_close, 100, 100, 512, 128, false, false);
        sprites.register("ui_music_close_01", R.drawable.ui_music_close_01, 100, 100, 512, 128, false, false);
        sprites.register("ui_vibration_open", R.drawable.ui_vibration_open, 100, 100, 512, 128, false, false);
        sprites.register("ui_vibration_open_01", R.drawable.ui_vibration_open_01, 100, 100, 512, 128, false, false);
        sprites.register("ui_vibration_close", R.drawable.ui_vibration_close, 100, 100, 512, 128, false, false);
        sprites.register("ui_vibration_close_01", R.drawable.ui_vibration_close_01, 100, 100, 512, 128, false, false);
        GameData.loadProgress++;
        // Both come from the registry, so they must follow the register calls above.
        lockTexture = sprites.get("lock");
        basButton = sprites.get("bas");
        // The preview is created here, then marked -1 so that drawFrame uploads the current
        // track's preview on the next frame.
        trackPreview = new Texture(gl, 220, 140, appContext.getResources().openRawResource(GameConfig.trackPreviews[GameConfig.levelTracks[0]]), false);
        trackPreview.textureIds[0] = -1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        GameData.loadProgress += 13;
        // Forcing screenId to 1 and calling setScreen with the old value leaves screenId as
        // before. It still clears pendingKey, refreshes the settings labels when the screen is 6
        // or 14, and runs the recharge check for level select.
        int previousScreen = screenId;
        screenId = 1;
        setScreen(previousScreen);
        shopItems = new ShopItem[7];
    }
}
