package com.brivira.moto3d.newsingle;

/**
 * Two shared static ints, both starting at 0.
 */
public final class GameState {

   public static int sharedIntA = 0;
   public static int sharedIntB = 0;
}
