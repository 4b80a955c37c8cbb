// Stand-in for the billing/statistics controller (com.mirorix.billing), which can't be had.
// Only the members MainActivity, DeckScreen, Stage and PayHandler call. It reports nothing and
// grants nothing: the trial calls unlock no level and lift no limit.
package com.mirorix.billing;

public class BillingManager {
	public void init() {}
	public void updateTrialMaxCount(int count) {}
	public void applyState(int state) {}
	public void showLevel(int level) {}
	public void reportPayment(String sessionId, String point, String price, String status) {}
	public void reportCode(String code) {}
}
