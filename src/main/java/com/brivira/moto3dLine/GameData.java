/*
 * Holds the game's process-wide state in static fields, shared by every screen: login flags, the
 * selected bike and track, slot scores, drawable resource tables, and price and product-code
 * arrays. It also offers small helpers for clearing the login, clamping a face index, recycling
 * the cached bitmap, opening the screen picked by activityType, and ordering values by index.
 * Every field is static, so a value one screen writes is what all the others read until the
 * process ends.
 */
package com.brivira.moto3dLine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ytt.game.moto3d.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GameData {
	public static boolean enabled=false;
	public static long startTime=0;
	public static long endTime=0;
	public static long lastUpdate=0;
	/**
	 * Both ten-element arrays start as all zeros.
	 */
	public static int[] cheerLevels=new int[10];
	public static int[] slotValues=new int[10];
	public static float[] speedTable;
	public static float speedScale=10.40691F;
	public static int typeFirst=0;
	public static int typeSecond=1;
	public static int typeThird=2;
	public static int typeFourth=3;
	public static int typeFifth=4;
	public static int typeSixth=5;
	public static int typeSeventh=6;
	public static int typeEighth=7;
	public static int typeNinth=8;
	public static int typeTenth=9;
	public static int noSelection=-1;
	public static boolean busy=false;		
	public static String packageName="com.brivira.moto3dOnline";		
	/**
	 * Holds the same four ids as coinProductIds.
	 */
	public static String[] vipProductIds={"4101","4102","4103","4104"};		
	/**
	 * Raw map keyed by page name. shop_a puts a one-element String array holding "0" here under
	 * "shop_a" when it is destroyed.
	 */
	public static Map pageStates = new HashMap();// 页面状态		
	public static int coinCount=0;
	/**
	 * Percent of the game's textures and sounds loaded; the loading screen closes at 100.
	 */
	public static int loadProgress=0;
	protected static int stage=1;		
	public static int pendingCount=0;		
	static List pendingRequests = new ArrayList();		
	/**
	 * Chooses the screen that openPage starts. Its default of 0 opens index.
	 */
	static int activityType;		
	public static float scaleFactor;	
    /**
     * Entry i is the drawable for digit i, so a digit 0-9 can index this array directly.
     */
    static int[] numberImages =	//组装配置信息
    	{
    	R.drawable.online_cnum0, R.drawable.online_cnum1, R.drawable.online_cnum2, R.drawable.online_cnum3, R.drawable.online_cnum4, R.drawable.online_cnum5, R.drawable.online_cnum6, R.drawable.online_cnum7, R.drawable.online_cnum8, 
        R.drawable.online_cnum9
    	};
    static int[] carImages =	//组装配置信息
    	{
    	R.drawable.online_car0, R.drawable.online_car1, R.drawable.online_car2, R.drawable.online_car3, R.drawable.online_car4
    	};
    static int[] carLogoImages =	//组装配置信息
    	{
    	R.drawable.online_car0_logo, R.drawable.online_car1_logo, R.drawable.online_car2_logo, R.drawable.online_car3_logo, R.drawable.online_car4_logo
    	};
    static int[] waitFramesB =	//组装配置信息
    	{
    	R.drawable.online_wait_sd_00_b, R.drawable.online_wait_sd_01_b, R.drawable.online_wait_sd_02_b, R.drawable.online_wait_sd_03_b, R.drawable.online_wait_sd_04_b, R.drawable.online_wait_sd_05_b, 
        R.drawable.online_wait_sd_06_b
    	};
    static int[] waitFramesA =	//组装配置信息
    	{
    	R.drawable.online_wait_sd_00_a, R.drawable.online_wait_sd_01_a, R.drawable.online_wait_sd_02_a, R.drawable.online_wait_sd_03_a, R.drawable.online_wait_sd_04_a, R.drawable.online_wait_sd_05_a, 
        R.drawable.online_wait_sd_06_a
    	};
    /**
     * Ten entries: 0-4 are the online_face_1 set and 5-9 are the online_face_0 set.
     */
    public static int[] faceImages =
    	{
    	R.drawable.online_face_1_0, R.drawable.online_face_1_1, R.drawable.online_face_1_2, R.drawable.online_face_1_3, R.drawable.online_face_1_4, R.drawable.online_face_0_0, R.drawable.online_face_0_1, 
        R.drawable.online_face_0_2, R.drawable.online_face_0_3, R.drawable.online_face_0_4
    	};
    public static int[] nameImages = 
    	{
        R.drawable.name01, R.drawable.name02, R.drawable.name03, R.drawable.name04, R.drawable.name05, R.drawable.name06, R.drawable.name07
    	};
    	public static int[] levelWeights = { 0, 3, 7, 1, 1, 1 };	
    	public static boolean paused = false;		
    	public static int[] trackImagesA = { 
    		R.drawable.sd_l31_lj, 
    		R.drawable.sd_l21_lj,
    		R.drawable.sd_l01_lj, R.drawable.sd_l42_lj, R.drawable.sd_l32_lj, R.drawable.sd_l11_lj,
    		R.drawable.sd_l32_lj };		
    	public static int[] trackImagesB = { 
    		R.drawable.sd_l01_lj, R.drawable.sd_l11_lj,
    		R.drawable.sd_l21_lj, R.drawable.sd_l43_lj, R.drawable.sd_l31_lj, R.drawable.sd_l32_lj,
    		R.drawable.sd_l42_lj };
    	/**
    	 * The first seven codes follow trackImagesA in order, and the eighth is l43, which appears
    	 * only in trackImagesB.
    	 */
    	public static String[] trackCodes = { "l31", "l21","l01", "l42", "l32", "l11", "l32", "l43" };	
    	
    	public static int[] trackCounts = { 2, 5, 1, 7, 0, 4, 3 };
    	
    	/**
    	 * Each triple belongs to a track code and stays the same across both tables. For example,
    	 * l31 has {45, 12, 1} at trackSpecs[0] and trackSpecsAlt[4], and l43 has {114, 28, 1} at
    	 * trackSpecsAlt[3].
    	 */
    	public static int[][] trackSpecs = { 
    		new int[] { 45, 12, 1 }, new int[] { 25, 56, 0 }, 
    		new int[] { 102, 17, 1 }, new int[] { 79, 21, 1 }, new int[] { 112, 74, 0 },
    		new int[] { 82, 18, 1 }, new int[] { 112, 74, 0 } };	
    	public static int[][] trackSpecsAlt = { 
    		new int[] { 102, 17, 1 },
    		new int[] { 82, 18, 1 }, 
    		new int[] { 25, 56, 0 }, 
    		new int[] { 114, 28, 1 },
    		new int[] {45, 12, 1 }, 
    		new int[] { 112, 74, 0 }, 
    		new int[] { 79, 21, 1 } };	
    	
	public static String[] coinProductIds = { "4101", "4102", "4103","4104" };
	public static String[] extraProductIds = { "4105", "4106", "4107", "4108","4109", "4110" };	
	public static String[] bikeNames = { "雅马哈 YZF-R6", "铃木 DR-Z400SM", "MV奥古斯塔F4 1000S", "哈雷-戴维斯 CVO FAT BOY", "杜卡迪 MULTISTRADA 1000S", "骷髅", "道奇战斧" };
	/**
	 * bikePrices and bikeCosts hold the same four values, while bikeNames lists seven bikes.
	 */
	public static int[] bikePrices = {4500,5500,5500,3200 };	
	public static int[] bikeCosts = { 4500, 5500, 5500, 3200 };
	public static int[] rankScores = { 10000, 35000, 120000, 250000, 580000,980000, 1280000 };
	public static int[] rankScoresAlt = { 20000, 30000, 100000, 300000,980000, 1580000, 2580000 };	
	/**
	 * PurchaseResultListener sets carUnlocked[itemIndex] to true after a successful bike purchase.
	 */
	public static boolean[] carUnlocked = { true, false, false, false, false, false, false };//只开通了一个摩托车。
	public static String singKey = "sing";	
	public static int selectedIndexGlobal=0;		
	public static String coinLabel = "金币";	
	public static String pointsLabel = "积分";	
	public static int[] productCodeOrder = { 0, 0, 4103, 4102, 4104, 4101 };
	public static int selectedBike=0;
	public static int mode;
	public static int currentTrack;
	public static boolean switchOn=true;
	protected static boolean needsRefresh=false;
	protected static boolean needsReload=false;
	public static int[] slotOrder=new int[8];
	public static String[] slotNames=new String[8];
	public static long[] slotScores=new long[8];
	public static long totalScore=0;
	/** Wall time when the player's race ended (RaceScene's result screen), 0 until then. */
	public static long finishTime=0;
	/** Online races won, counted by RaceScene up to 2. */
	public static int winCount=0;
	/** Index into Track.props of the spot where each online prop type is put. */
	public static int propSpot1=0, propSpot2=1, propSpot3=2, propSpot4=3, propSpot5=4;
	public static int propSpot6=5, propSpot7=6, propSpot8=7, propSpot9=8, propSpot10=9;
	/**
	 * -1 here means no slot, the same value as noSelection.
	 */
	public static int lastSlot=-1;
	public static int slotCount=0;
	public static int pendingSlot=-1; 
	public static boolean isGuest=false;
	public static boolean autoLoginAllowed=true;
	public static boolean chargeInfoLoaded=false;
	public static boolean loginDone=false;
	public static int loginMode=0;
	public static int loginCount=0;
	public static int[] carPrices=new int[7];
	public static int[] onlinePrices=new int[4];
	// Forgets the login of this run; index calls it when it closes.
	public static void clearState() {
		// Only loginMode and loginDone are reset. isGuest, loginCount and the other login fields
		// keep their values.
		loginMode = 0;
		loginDone = false;
	}
	/**
	 * Any index at or past the end of reg.faceIds becomes 0, and smaller indexes, negatives
	 * included, come back unchanged. With four face ids, 4 gives 0 and 3 gives 3.
	 */
	public static int clampIndex(int index) {
		return index >= reg.faceIds.length ? 0 : index;
	}
	/**
	 * Recycles the bitmap shared through BitmapCache.cachedBitmap and then requests a garbage
	 * collection. A null or already recycled bitmap is skipped, so repeated calls do nothing more.
	 * The field itself is not cleared, so later readers must check isRecycled.
	 */
	public static void recycleBitmap(){
		if (BitmapCache.cachedBitmap != null&& !BitmapCache.cachedBitmap.isRecycled()) {
			BitmapCache.cachedBitmap.recycle();
			System.gc();
		}
	}
	/**
	 * activityType 0, 1, 5 and any unlisted value open index. context must be an Activity, since it
	 * is always finished after the start.
	 */
	public static void openPage(Context context) {
		Intent intent = new Intent();
		// Cases 2, 3, 4 and 6 open login, selectChangci, selectCar and ranlist.
		switch (activityType) {
		default:
		case 0:
			intent.setClass(context, index.class);
			break;
		case 1:
			intent.setClass(context, index.class);
			break;
		case 2:
			intent.setClass(context, login.class);
			break;
		case 3:
			intent.setClass(context, selectChangci.class);
			break;
		case 4:
			intent.setClass(context, selectCar.class);
			break;
		case 5:
			intent.setClass(context, index.class);
			break;
		case 6:
			intent.setClass(context, ranlist.class);	
			break;
		}
		// The caller is finished right after the start, so it leaves the back stack.
		context.startActivity(intent);
		((Activity) context).finish();
	}
	
	static boolean containsText(String text, String search) {
		// A null text throws NullPointerException.
		return text.contains(search);
	}
	// 返回按数值从小到大排列的下标
	public static int[] sortIndices(long[] values) {
		// Selection sort over indexes: each pass starts at the first unpicked index and scans
		// forward for a smaller unpicked value, which takes O(n squared) time. The comparison is
		// strict, so equal values keep the lower index first. For {30, 10, 20} the passes pick 1,
		// 2 and then 0, giving {1, 2, 0}. An empty array gives an empty result.
		int idx=0;
		int[] result=new int[values.length];
		boolean[] picked=new boolean[values.length];
		Arrays.fill(picked, false);
		 int minIdx=0;
		for(int i=0; i<values.length;){
			idx=0;
			// This skip always stops inside the array, because while i is below the length at
			// least one index is still unpicked.
			while(picked[idx]){
				idx++;
			}
			minIdx=idx;
			while(idx<values.length){
				if(picked[idx]==false){
					if(values[idx]<values[minIdx]){
						minIdx=idx;
					}
				}
				idx++;
			}
			result[i]=minIdx;
			// Marking the index keeps it out of every later pass.
			picked[minIdx]=true;
			i++;
		}
		return result;
	}
}
