/*
 * Game constants; REWARD_GOLD is the gold each finished rewarded ad grants.
 */
package com.dorrolor.config;

public class GameConfig {
    public static final int[] COIN_INC = {100, 300, 800, 2000};
    public static final int REWARD_GOLD = 50;
}
