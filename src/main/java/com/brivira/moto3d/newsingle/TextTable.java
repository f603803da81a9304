/*
 * Turns each number of a new RewardTable into its decimal string, cell by cell, so row 1 column 1
 * reads "2400" and unset cells read "0".
 */
package com.brivira.moto3d.newsingle;

/**
 * RewardTable's rewards as text, laid out the same way, for the level cards.
 */
public final class TextTable {
    public String[][] trackTimings;

    public TextTable() {
        int[][] rewards = new RewardTable().rewards;
        trackTimings = new String[rewards.length][];
        for (int row = 0; row < rewards.length; row++) {
            trackTimings[row] = new String[rewards[row].length];
            for (int column = 0; column < rewards[row].length; column++) {
                trackTimings[row][column] = String.valueOf(rewards[row][column]);
            }
        }
    }
}
