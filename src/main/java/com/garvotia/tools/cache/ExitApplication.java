/*
 * Keeps three lists of activities so that each group can be finished together, or all at once
 * through exit. The lists only grow through the add methods, and the same activity can be added
 * more than once.
 */
package com.garvotia.tools.cache;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class ExitApplication extends Application {
	private List<Activity> tradeActivities = new LinkedList<Activity>();
	private List<Activity> bindEquipmentActivities = new LinkedList<Activity>();
	private List<Activity> singleTaskActivities = new LinkedList<Activity>();
	private static ExitApplication instance;

	private ExitApplication() {
	}

	/**
	 * Created lazily through the private constructor, not by the platform. After exit nulls the
	 * instance, the next call returns a new, empty registry.
	 */
	public static ExitApplication getInstance() {
		if (null == instance) {
			instance = new ExitApplication();
		}
		return instance;
	}

	// 添加Activity到容器中
	public void addBindEquipmentActivity(Activity activity) {
		bindEquipmentActivities.add(activity);
	}

	public void addSingleTaskActivity(Activity activity) {
		singleTaskActivities.add(activity);
	}

	public void addTradeActivity(Activity activity) {
		tradeActivities.add(activity);
	}

	/**
	 * Unlike the other two clear methods, this one calls finish without first checking
	 * isFinishing.
	 */
	public void clearBindEquipmentActivity() {
		for (Activity activity : bindEquipmentActivities) {
			activity.finish();
		}
		bindEquipmentActivities.clear();
	}

	public void clearSingleTask() {
		for (Activity activity : singleTaskActivities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		singleTaskActivities.clear();
	}

	public void clearTradeActivity() {
		for (Activity activity : tradeActivities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		tradeActivities.clear();
	}

	public void exit() {
		clearBindEquipmentActivity();
		clearTradeActivity();
		clearSingleTask();
		// Dropping the instance after the lists are emptied means later additions go into a new
		// registry.
		instance = null;
	}
}
