package com.eldera.gongjiao.help;

/**
 * Quits the app after the home screen has finished itself.
 */
public class ExitApplication {
	private static ExitApplication instance = new ExitApplication();

	public static ExitApplication getInstance() {
		return instance;
	}

	public void exit() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
