package com.brivira.moto3d.newsingle;

/**
 * Shared static state: the screen size, the race time shown on the result screen and the screen
 * the online result returns to.
 */
public final class GameState {
   public static int screenWidth = 0;
   public static int screenHeight = 0;
   public static int minutes;
   public static int seconds;
   public static int screen;
   /**
    * Set by stopClock; minutes and seconds then keep the finish time until the next countdown.
    */
   public static boolean clockStopped;

   public static void stopClock() {
      clockStopped = true;
   }
}
