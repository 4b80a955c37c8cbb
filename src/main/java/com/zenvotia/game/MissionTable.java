/*
 * Holds the missions of one stage and the rules that decide each mission's outcome. loadStage
 * turns a STAGES row into Mission objects, and applyConfig copies the row's numbers into the
 * fields that each mission type uses. Game code then feeds counts through the setters and calls
 * the check methods, while getConfig reads a type's fields back as a three-number array. A
 * Mission's result starts at NO_RESULT, and each check returns early once it is set, so the first
 * FAIL or SUCCEED sticks. recordResult appends the result of the mission at cursor to the
 * completed list.
 */
package com.zenvotia.game;

import java.util.ArrayList;

/**
 * The Class MissionTable.
 */
public class MissionTable {

	/**
	 * The Class Mission.
	 */
	public class Mission {

		/** The Constant NO_RESULT. */
		public static final int NO_RESULT = -1;

		/** The Constant FAIL. */
		public static final int FAIL = 0;

		/** The Constant SUCCEED. */
		public static final int SUCCEED = 1;

		/** The type. */
		public byte type;

		/** The result. */
		public int result;

		/** The value b. */
		public byte valueB;

		/** The value c. */
		public byte valueC;

		/** The target d. */
		public int targetD;

		/** The progress e. */
		public int progressE;

		/** The value f. */
		public int valueF;

		/** The value g. */
		public int valueG;

		/** The limit h. */
		public int limitH;

		/** The counter i. */
		public int counterI;

		/** The percent base. */
		public int percentBase;

		/** The limit k. */
		public int limitK;

		/** The count l. */
		public int countL;

		/** The target m. */
		public int targetM;

		/** The progress n. */
		public int progressN;

		/** The target o. */
		public int targetO;

		/** The progress p. */
		public int progressP;

		/** The target q. */
		public int targetQ;

		/** The progress r. */
		public int progressR;

		/** The limit s. */
		public int limitS;

		/** The count t. */
		public int countT;

		/**
		 * Instantiates a new mission.
		 */
		public Mission() {
			// NO_RESULT marks the mission as still open; the check methods write result only while
			// it holds this value.
			result = NO_RESULT;
		}

		public int getResult() {
			return result;
		}

		/* Percent mission helpers */
		public void failIfBelowPercent(int totalUnits, int clearedUnits) {
			if (result != NO_RESULT)
				return;
			// Float division keeps fractions of percentBase: with percentBase 98 and 50 units the
			// threshold is 49.0, so 48 cleared fails and 49 does not.
			if (clearedUnits < (percentBase / 100f) * totalUnits)
				result = FAIL;
		}

		/**
		 * Uses the same threshold as failIfBelowPercent but also decides success, so it can close
		 * the mission either way.
		 */
		public void resolvePercent(int totalUnits, int clearedUnits) {
			if (result != NO_RESULT)
				return;
			if (clearedUnits < (percentBase / 100f) * totalUnits)
				result = FAIL;
			else
				result = SUCCEED;
		}

		/* Count-limited mission helpers */
		public void setCountLimited(int newCount) {

			// The count is stored even after the result is decided; only the FAIL check is
			// skipped. With limitK 0, a count of 1 fails at once.
			countL = newCount;

			if (result != NO_RESULT)
				return;
			if (countL > limitK)
				result = FAIL;
		}

		public void resolveCountLimit() {
			if (result != NO_RESULT)
				return;
			// A count exactly equal to limitK still succeeds; only a count above it fails.
			if (countL <= limitK)
				result = SUCCEED;
			else
				result = FAIL;
		}

		public void setProgressN(int newProgress) {
			progressN = newProgress;
		}

		public void completeIfN() {
			if (result != NO_RESULT)
				return;
			if (progressN >= targetM)
				result = SUCCEED;
		}

		public void setProgressP(int p) {
			progressP = p;
		}

		public void completeIfP() {
			if (result != NO_RESULT)
				return;
			if (progressP >= targetO)
				result = SUCCEED;
		}

		public void setCounterI(int newCount) {
			counterI = newCount;
		}

		public void resolveFlag(boolean penaltyCondition) {
			if (result != NO_RESULT)
				return;
			// A true penaltyCondition fails before counterI is read; otherwise reaching limitH
			// succeeds, and anything lower leaves the mission open.
			if (penaltyCondition)
				result = FAIL;
			else if (counterI >= limitH)
				result = SUCCEED;
		}

		public void setProgressE(int newProgress) {
			progressE = newProgress;
		}

		public void completeIfE() {
			if (result != NO_RESULT)
				return;
			if (progressE >= targetD)
				result = SUCCEED;
		}

		public void setProgressR(int newProgress) {
			progressR = newProgress;
		}

		public void completeIfR() {
			if (result != NO_RESULT)
				return;
			if (progressR >= targetQ)
				result = SUCCEED;
		}

		/**
		 * Writes counterI, the same field setCounterI writes, so this value is what
		 * resolveCounterLow and resolveFlag compare against limitH.
		 */
		public void setCounterG(int newCount) {
			counterI = newCount;
		}

		public void resolveCounterLow() {
			if (result != NO_RESULT)
				return;
			if (counterI <= limitH)
				result = SUCCEED;
			else
				result = FAIL;
		}

		/**
		 * Writes progressE, as setProgressE and setProgressI do; every progressE check below reads
		 * this one field against targetD.
		 */
		public void setProgressH(int newProgress) {
			progressE = newProgress;
		}

		/**
		 * Works the opposite way to completeIfE: it succeeds only while progressE stays strictly
		 * under targetD, so 9 against 10 succeeds and 10 against 10 fails.
		 */
		public void resolveProgressLess() {
			if (result != NO_RESULT)
				return;
			if (progressE < targetD)
				result = SUCCEED;
			else
				result = FAIL;
		}

		/** Reaching targetD fails at once; staying below is only judged at the end (resolveProgressLess). */
		public void failIfProgressReached() {
			if (result == NO_RESULT && progressE >= targetD)
				result = FAIL;
		}

		public void setProgressI(int newProgress) {
			progressE = newProgress;
		}

		public void resolveProgressAtLeast() {
			if (result != NO_RESULT)
				return;
			if (progressE >= targetD)
				result = SUCCEED;
			else
				result = FAIL;
		}

		/**
		 * As with setCountLimited, the new count is kept even once the result is decided, and
		 * going past limitS fails immediately.
		 */
		public void setCountT(int newCount) {
			countT = newCount;

			if (result != NO_RESULT)
				return;
			if (countT > limitS)
				result = FAIL;
		}

		public void resolveCountT() {
			if (result != NO_RESULT)
				return;
			if (countT <= limitS)
				result = SUCCEED;
			else
				result = FAIL;
		}

		/**
		 * Adds one without comparing to targetD; completeIfProgress has to be called to turn
		 * reaching the target into SUCCEED.
		 */
		public void incrementProgress() {
			progressE++;
		}

		public void completeIfProgress() {
			if (result != NO_RESULT)
				return;
			if (progressE >= targetD)
				result = SUCCEED;
		}

		/**
		 * Succeeds with no condition but leaves an already-failed mission failed.
		 */
		public void forceComplete() {
			if (result == NO_RESULT)
				result = SUCCEED;
		}
	}

	/** The missions. */
	private ArrayList<Mission> missions;

	/** The completed. */
	private ArrayList<Integer> completed;

	/** The cursor. */
	public int cursor;

	/**
	 * Instantiates a new mission table.
	 * 
	 * @param stageID
	 *            the stage id
	 */
	public MissionTable(int stageID) {
		// The constructor does all its work through loadStage, so a table holds its missions as
		// soon as it is built.
		loadStage(stageID);
	}

	/**
	 * Gets the missions.
	 * 
	 * @return the missions
	 */
	public ArrayList<Mission> getMissions() {
		return missions;
	}

	/**
	 * Record result.
	 * 
	 * @param stage
	 *            the stage
	 */
	public void recordResult(Stage stage) {

		// Reads the mission at cursor, which loadStage resets to 0; cursor must stay below
		// missions.size().
		int result = missions.get(cursor).getResult();
		completed.add(Integer.valueOf(result));
	}

	/**
	 * Load stage.
	 * 
	 * @param stageID
	 *            the stage id
	 */
	public void loadStage(int stageID) {

		// Replaces the mission list and clears completed and cursor, so results recorded for an
		// earlier stage are discarded.
		missions = new ArrayList<Mission>();

		// stageID must index STAGES, which has 60 stage rows (0 to 59). Each row holds three
		// missions, the last being the single-element {23}. The first number of a mission is its
		// type and the rest are its arguments.
		for (int i = 0; i < STAGES[stageID].length; i++) {
			Mission mission = new Mission();
			mission.type = (byte) STAGES[stageID][i][0];

			applyConfig(mission, STAGES[stageID][i]);
			missions.add(mission);
		}

		cursor = 0;
		completed = new ArrayList<Integer>();
	}

	/**
	 * Apply config.
	 * 
	 * @param mission
	 *            the mission
	 * @param args
	 *            the args
	 */
	public void applyConfig(Mission mission, int[] args) {

		// Types with the same layout fill the same fields: 3, 5, 6 and 9 take a byte value and a
		// target from args[1] and args[2], and 7, 15 and 18 take limitH. A type with no case, such
		// as 23, reads no arguments, which lets its row hold only one element.
		switch (mission.type) {
		case 10:
			mission.percentBase = args[1];
			break;

		case 22:
			mission.targetD = args[1];
			mission.progressE = 0;
			break;

		case 7:
			mission.limitH = args[1];
			mission.counterI = 0;
			break;

		case 15:
			mission.limitH = args[1];
			mission.counterI = 0;
			break;

		case 18:
			mission.limitH = args[1];
			mission.counterI = 0;
			break;

		case 4:
			mission.valueF = args[1];
			mission.valueG = 0;
			break;

		case 12:
			mission.limitK = args[1];
			mission.countL = 0;
			break;

		case 16:
			mission.targetD = args[1];
			mission.progressE = 0;
			break;

		case 2:
			mission.valueB = (byte) args[1];
			break;

		case 5:
			mission.valueC = (byte) args[1];
			mission.targetD = args[2];
			mission.progressE = 0;
			break;

		case 3:
			mission.valueC = (byte) args[1];
			mission.targetD = args[2];
			mission.progressE = 0;
			break;

		case 6:
			mission.valueC = (byte) args[1];
			mission.targetD = args[2];
			mission.progressE = 0;
			break;

		case 9:
			mission.valueC = (byte) args[1];
			mission.targetD = args[2];
			mission.progressE = 0;
			break;

		case 11:
			mission.targetD = args[1];
			mission.progressE = 0;
			break;

		case 8:
			// Type 8 sets both the counter and the progress fields, so like 3, 5, 6 and 9 its row
			// needs three numbers.
			mission.limitH = args[1];
			mission.counterI = 0;
			mission.targetD = args[2];
			mission.progressE = 0;
			break;

		case 13:
			mission.targetM = args[1];
			mission.progressN = 0;
			break;

		case 14:
			mission.targetO = args[1];
			mission.progressP = 0;
			break;

		case 17:
			mission.targetQ = args[1];
			mission.progressR = 0;
			break;

		case 20:
			mission.targetD = args[1];
			mission.progressE = 0;
			break;

		case 21:
			mission.limitS = args[1];
			mission.countT = 0;
			break;

		case 19:
			mission.targetD = args[1];
			mission.progressE = 0;
			break;

		}
	}

	/**
	 * Gets the config.
	 * 
	 * @param mission
	 *            the mission
	 * @return the config
	 */
	public int[] getConfig(Mission mission) {

		// conf[0] carries the type's byte value (valueB or valueC) or 0, conf[1] the current count
		// and conf[2] the limit or target. Type 10 has no count, so only its percentBase goes in
		// conf[2]. Types with no case here, including 23, return all zeros.
		int[] conf = new int[3];

		switch (mission.type) {

		case 18:
			conf[0] = 0;
			conf[1] = mission.counterI;
			conf[2] = mission.limitH;
			break;

		case 21:
			conf[0] = 0;
			conf[1] = mission.countT;
			conf[2] = mission.limitS;
			break;

		case 10:
			conf[0] = 0;
			conf[1] = 0;
			conf[2] = mission.percentBase;
			break;

		case 12:
			conf[0] = 0;
			conf[1] = mission.countL;
			conf[2] = mission.limitK;
			break;

		case 15:
			conf[0] = 0;
			conf[1] = mission.counterI;
			conf[2] = mission.limitH;
			break;

		case 2:
			conf[0] = mission.valueB;
			conf[1] = 0;
			conf[2] = 0;
			break;

		case 17:
			conf[0] = 0;
			conf[1] = mission.progressR;
			conf[2] = mission.targetQ;
			break;

		case 7:
			conf[0] = 0;
			conf[1] = mission.counterI;
			conf[2] = mission.limitH;
			break;

		case 4:
			conf[0] = 0;
			conf[1] = mission.valueG;
			conf[2] = mission.valueF;
			break;

		case 13:
			conf[0] = 0;
			conf[1] = mission.progressN;
			conf[2] = mission.targetM;
			break;

		case 14:
			conf[0] = 0;
			conf[1] = mission.progressP;
			conf[2] = mission.targetO;
			break;

		case 20:
			conf[0] = 0;
			conf[1] = mission.progressE;
			conf[2] = mission.targetD;
			break;

		case 22:
			conf[0] = 0;
			conf[1] = mission.progressE;
			conf[2] = mission.targetD;
			break;

		case 19:
			conf[0] = 0;
			conf[1] = mission.progressE;
			conf[2] = mission.targetD;
			break;

		case 16:
			conf[0] = 0;
			conf[1] = mission.progressE;
			conf[2] = mission.targetD;
			break;

		case 11:
			conf[0] = 0;
			conf[1] = mission.progressE;
			conf[2] = mission.targetD;
			break;

		case 6:
			conf[0] = mission.valueC;
			conf[1] = mission.progressE;
			conf[2] = mission.targetD;
			break;

		case 3:
			conf[0] = mission.valueC;
			conf[1] = mission.progressE;
			conf[2] = mission.targetD;
			break;

		case 5:
			conf[0] = mission.valueC;
			conf[1] = mission.progressE;
			conf[2] = mission.targetD;
			break;

		case 8:
			conf[0] = 0;
			conf[1] = mission.progressE;
			conf[2] = mission.targetD;
			break;

		case 9:
			conf[0] = mission.valueC;
			conf[1] = mission.progressE;
			conf[2] = mission.targetD;
			break;

		default:
			conf[0] = 0;
			conf[1] = 0;
			conf[2] = 0;

		}
		return conf;
	}

	/**
	 * Indices of type.
	 * 
	 * @param type
	 *            the type
	 * @return the array list
	 */
	public ArrayList<Integer> indicesOfType(byte type) {
		// Returns positions in the missions list in ascending order, or an empty list when no
		// mission has that type.
		ArrayList<Integer> result = new ArrayList<Integer>();

		for (int i = 0; i < missions.size(); i++) {
			if (missions.get(i).type == type)
				result.add(Integer.valueOf(i));
		}

		return result;
	}

	/** The Constant STAGES. */
	public static final int[][][] STAGES = new int[][][] {
			// 0
			{ { 14, 1 }, { 13, 8000 }, { 23 } }, { { 10, 100 }, { 13, 10000 }, { 23 } }, { { 14, 1 }, { 13, 12000 }, { 23 } }, { { 16, 5 }, { 12, 0 }, { 23 } }, { { 17, 3 }, { 10, 97 }, { 23 } },
			{ { 13, 15000 }, { 18, 30 }, { 23 } }, { { 12, 0 }, { 14, 3 }, { 23 } }, { { 10, 98 }, { 16, 10 }, { 23 } }, { { 17, 6 }, { 13, 20000 }, { 23 } }, { { 22, 10 }, { 12, 0 }, { 23 } },
			{ { 10, 98 }, { 16, 15 }, { 23 } }, { { 12, 0 }, { 13, 24000 }, { 23 } }, { { 18, 45 }, { 22, 12 }, { 23 } }, { { 14, 5 }, { 10, 95 }, { 23 } }, { { 13, 30000 }, { 16, 18 }, { 23 } },
			// 15
			{ { 22, 12 }, { 18, 50 }, { 23 } }, { { 15, 8 }, { 13, 32000 }, { 23 } }, { { 22, 10 }, { 12, 1 }, { 23 } }, { { 18, 40 }, { 13, 20000 }, { 23 } }, { { 15, 6 }, { 22, 15 }, { 23 } },
			{ { 13, 20000 }, { 10, 96 }, { 23 } }, { { 18, 42 }, { 14, 6 }, { 23 } }, { { 13, 30000 }, { 16, 10 }, { 23 } }, { { 12, 0 }, { 16, 10 }, { 23 } }, { { 18, 48 }, { 13, 32000 }, { 23 } },
			{ { 21, 1 }, { 12, 2 }, { 23 } }, { { 21, 1 }, { 10, 95 }, { 23 } }, { { 21, 1 }, { 13, 36000 }, { 23 } }, { { 21, 2 }, { 22, 10 }, { 23 } }, { { 10, 90 }, { 22, 12 }, { 23 } },
			{ { 19, 1 }, { 13, 32000 }, { 23 } }, { { 19, 1 }, { 12, 1 }, { 23 } }, { { 19, 1 }, { 10, 96 }, { 23 } }, { { 19, 1 }, { 13, 33000 }, { 23 } }, { { 19, 2 }, { 18, 8 }, { 23 } },
			{ { 18, 45 }, { 16, 10 }, { 23 } }, { { 21, 1 }, { 13, 36000 }, { 23 } }, { { 21, 1 }, { 13, 37000 }, { 23 } }, { { 21, 1 }, { 22, 12 }, { 23 } }, { { 21, 1 }, { 10, 100 }, { 23 } },
			{ { 13, 40000 }, { 21, 2 }, { 23 } }, { { 12, 0 }, { 18, 50 }, { 23 } }, { { 19, 1 }, { 10, 90 }, { 23 } },
			{ { 19, 1 }, { 13, 50000 }, { 23 } }, { { 19, 1 }, { 18, 8 }, { 23 } }, { { 19, 1 }, { 16, 10 }, { 23 } }, { { 19, 1 }, { 13, 42000 }, { 23 } }, { { 13, 50000 }, { 22, 10 }, { 23 } },
			{ { 20, 10 }, { 10, 95 }, { 23 } }, { { 20, 12 }, { 13, 60000 }, { 23 } }, { { 20, 16 }, { 18, 12 }, { 23 } }, { { 20, 20 }, { 16, 10 }, { 23 } }, { { 20, 24 }, { 13, 63000 }, { 23 } },
			{ { 13, 75000 }, { 16, 10 }, { 23 } }, { { 21, 1 }, { 20, 16 }, { 23 } },
			// 55
			{ { 21, 1 }, { 20, 16 }, { 23 } }, { { 21, 1 }, { 20, 20 }, { 23 } }, { { 21, 1 }, { 20, 24 }, { 23 } }, { { 21, 1 }, { 20, 24 }, { 23 } }, { { 10, 80 }, { 13, 80000 }, { 23 } }
	};

}
