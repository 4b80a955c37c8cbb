package com.zenvotia.game;

/**
 * The score as BattleWorld last reported it (coin critters add their money to Stage.score).
 */
public class ScoreBoard {
	private int score;

	public void setScore(int score) {
		this.score = score;
	}
}
