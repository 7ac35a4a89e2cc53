/*
 * Posted with a one-second delay from WelcomeActivity.onCreate to start the update-info request.
 */
package com.garvotia.login;

class WelcomeInitRunnable implements Runnable {
	final WelcomeActivity activity;

	WelcomeInitRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.welcomeInfoUtil.getUpdataInfo();
	}

}
