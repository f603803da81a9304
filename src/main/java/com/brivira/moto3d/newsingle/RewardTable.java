/*
 * Fills the table from one formula: row r has base 1000 + 200r, so row 1 gives 2400 for first
 * place, 1200 for second, chase and survival, and 600 for third. Row 0 and columns 4 to 9 stay 0.
 */
package com.brivira.moto3d.newsingle;

/**
 * Training points won per level, in row level + 1: column 1, 2 and 3 for first, second and third
 * place in a standard race, column 10 for a chase and column 0 for survival.
 */
public final class RewardTable {
    /**
     * 23 rows, so levels 0 to 21 use rows 1 to 22.
     */
    public int[][] rewards = new int[23][11];

    public RewardTable() {
        for (int row = 1; row < rewards.length; row++) {
            int base = 1000 + row * 200;
            rewards[row][0] = base;
            rewards[row][1] = base * 2;
            rewards[row][2] = base;
            rewards[row][3] = base / 2;
            rewards[row][10] = base;
        }
    }
}
