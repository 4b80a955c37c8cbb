/*
 * Holds mutable game state and fixed tuning tables as static fields. Score and gold are kept only
 * as strings encoded by DesCipher with GameData.cipherKey: each setter encodes, each getter
 * decodes, and the add methods decode, add and re-encode. Every table has four rows, and the slot
 * arrays have four entries.
 */
package com.lanvotro;

import com.mirorix.crypto.DesCipher;
import com.e.cards.GameData;

public class GameConfig {

    public static boolean frozen = false;
    public static byte[] slotBytesA = new byte[4];
    public static byte[] slotBytesB = new byte[4];
    public static long[] slotLongsA = new long[4];
    public static long[] slotLongsB = new long[4];
    /**
     * Stored only in DesCipher-encoded form under GameData.cipherKey. Read and write it through
     * the accessors below, not the field.
     */
    public static String score = "";
    /**
     * Held in the same encoded form as score; read and write it through setGold, getGold and
     * addGold.
     */
    public static String gold = "";
    public static int startLives = 9;
    public static final long[][][] timings = {
        {{1, 2, 3, 4}, {50, 20, 10, 20}, {1800000}},
        {{1, 2, 3, 4}, {50, 20, 10, 20}, {3600000}},
        {{1, 2, 3, 4}, {50, 20, 10, 20}, {9600000}},
        {{1, 2, 3, 4}, {50, 20, 10, 20}, {15600000}}
    };
    public static final int[][][] jumps = {
        {{1, 2, 3, 4}, {20, 100}, {6, 18}},
        {{1, 2, 3, 4}, {20, 100}, {6, 18}},
        {{1, 2, 3, 4}, {20, 100}, {6, 18}},
        {{1, 2, 3, 4}, {20, 100}, {6, 18}}
    };
    public static final int[][] spawnRanges = {
        {1, 50}, {20, 50}, {23, 50}, {44, 50}
    };
    public static final int[][] positions = {
        {20, 100}, {20, 100}, {20, 100}, {20, 100}
    };
    public static final int[][] delays = {
        {5, 20}, {5, 20}, {5, 20}, {5, 20}
    };
    public static final int[][] counts = {
        {1, 3}, {1, 3}, {1, 3}, {1, 3}
    };
    public static final long[] costs = {1, 1, 1, 1};

    /**
     * Replaces the whole stored value; this class never keeps the int in plain form.
     */
    public static void setScore(int value) {
        score = DesCipher.encodeInt(value, GameData.cipherKey);
    }

    /**
     * Decodes the stored string on every call; nothing is cached.
     */
    public static int getScore() {
        return DesCipher.decodeInt(score, GameData.cipherKey);
    }

    // additive variant of setScore (equivalent to setScore(getScore()+value))
    public static void addScore(int value) {
        setScore(getScore() + value);
    }

    public static void setGold(int value) {
        gold = DesCipher.encodeInt(value, GameData.cipherKey);
    }

    public static int getGold() {
        return DesCipher.decodeInt(gold, GameData.cipherKey);
    }

    /**
     * Works like addScore: decode, add, then encode the sum back into gold.
     */
    public static void addGold(int value) {
        setGold(getGold() + value);
    }
}
